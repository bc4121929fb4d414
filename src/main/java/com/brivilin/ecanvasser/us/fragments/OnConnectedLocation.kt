package com.brivilin.ecanvasser.us.fragments

import android.location.Location

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Receives the last known location once the location client has connected: stores it on the
 * fragment and centres the map on it the way a location update does.
 */
internal class OnConnectedLocation(private val fragment: GMapFragment) : OnSuccessListener<Location> {

    override fun onSuccess(location: Location?) {
        // The last known location is null while the device has no fix; then nothing changes.
        if (location != null) {
            fragment.loc = location
            fragment.onLocationChanged(location)
        }
    }
}
