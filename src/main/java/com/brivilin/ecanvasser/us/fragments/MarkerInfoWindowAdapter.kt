/*
 * Treats a marker's info window lookup as selecting that marker. The snippet JSON is parsed into
 * an item, the house list is replaced by its progress indicator, and the fragment loads that pin
 * and colours the marker as selected.
 */
package com.brivilin.ecanvasser.us.fragments

import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.brivilin.ecanvasser.us.model.MyItem

import org.json.JSONObject

internal class MarkerInfoWindowAdapter(private val fragment: GMapFragment) :
    GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? {
        try {
            fragment.autoSelect()
            // A missing or malformed snippet throws here, which skips all the selection steps and
            // sends the exception to sendException.
            val markerJson = JSONObject(marker.snippet!!)
            val markerObject = MyItem(markerJson)
            fragment.binding.houseListView.housesList.visibility = View.GONE
            fragment.binding.houseListView.housesProgress.visibility = View.VISIBLE
            fragment.showFabs()
            fragment.pinClicked(markerObject)
            fragment.lastSelected = marker
            fragment.setLastSelectedColor(true)

        } catch (ex: Exception) {
            fragment.sendException(ex)
        }
        // Returning null here and from getInfoContents makes the map use its default info window.
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

}
