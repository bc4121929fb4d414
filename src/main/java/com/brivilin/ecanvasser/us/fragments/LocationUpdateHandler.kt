/*
 * Receives location updates as a plain function and stores each fix on the fragment with the time
 * it arrived, replacing the previous values.
 */
package com.brivilin.ecanvasser.us.fragments

import android.location.Location

import java.util.Date

internal class LocationUpdateHandler(private val fragment: GMapFragment) : Function1<Location, Unit> {

    override fun invoke(location: Location) {

        fragment.loc = location
        fragment.mLastUpdateTime = Date()

    }
}
