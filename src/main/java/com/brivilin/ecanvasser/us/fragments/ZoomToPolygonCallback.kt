/*
 * When a camera animation finishes, it opens the group bottom sheet for gid, but only if
 * loadBottomSheet is true; cancelling does nothing.
 */
package com.brivilin.ecanvasser.us.fragments

import com.google.android.gms.maps.GoogleMap

class ZoomToPolygonCallback(private val loadBottomSheet: Boolean, private val fragment: GMapFragment, private val gid: Int) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        if (loadBottomSheet) fragment.openGroupBottomSheet(gid)
    }

    override fun onCancel() {

    }
}
