package com.brivilin.ecanvasser.us

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.SupportMapFragment

/**
 * Map fragment that tells its owner once its view exists, so the owner sets the map up only then
 * (GMapFragment calls getMapAsync and looks up the map's own location button from that call).
 */
class MySupportMapFragment : SupportMapFragment() {

    var itsMapViewCreatedListener: MapViewCreatedListener? = null

    interface MapViewCreatedListener {
        fun onMapCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is in place here, so requireView() works inside the listener.
        itsMapViewCreatedListener?.onMapCreated()
    }
}
