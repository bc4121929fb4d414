/*
 * When a camera animation finishes, it colours the fragment's last selected marker; a cancelled
 * animation changes nothing.
 */
package com.brivilin.ecanvasser.us.fragments

import com.google.android.gms.maps.GoogleMap

class MarkerClickCallback(private val fragment: GMapFragment) : GoogleMap.CancelableCallback {

    override fun onFinish() {
        fragment.setLastSelectedColor(true)
    }

    override fun onCancel() {

    }
}
