/*
 * Lets a user outline an area on a GoogleMap with draggable markers. Each new point appends a
 * marker to a list and redraws an open polyline through the markers in list order. Clicking the
 * first marker, once there are at least two, closes the outline into a filled polygon. Dragging
 * redraws the outline and closes it again if it was closed. The marker list, map, polygon and
 * polyLine are shared state, and map must be set before anything is drawn.
 */
package com.brivilin.ecanvasser.us.services

import android.app.Activity
import android.graphics.Color
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.collections.MarkerManager
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.CanvassStatusModel
import org.json.JSONObject

class PolygonService(var activity: Activity?, var mPolygonMarkerArray: ArrayList<Marker>) {
    /**
     * While this is null, the addPolygon and addPolyline calls are skipped and the stored shapes
     * become null.
     */
    var map: GoogleMap?=null
    private var mMarkerService: MarkerService
    private val PATTERN_GAP_LENGTH_PX = 20
    private val PATTERN_DASH_LENGTH_PX = 20

    /**
     * This is non-null only while the outline is closed. The drag listener and undo read it to
     * tell an open shape from a closed one.
     */
    var polygon: Polygon?=null
    var polyLine: Polyline?=null

    private val DASH: PatternItem = Dash(PATTERN_DASH_LENGTH_PX.toFloat())
    private val GAP: PatternItem =Gap(PATTERN_GAP_LENGTH_PX.toFloat())
    /**
     * A stroke pattern of a 20-pixel dash followed by a 20-pixel gap.
     */
    val patternPolygonAlpha: List<PatternItem> = listOf(DASH, GAP)

    var type: String?= null
    var sortFilter: MapSortFilter?=null
    var canvassStatusModels: List<CanvassStatusModel>? = null

    init {
        mMarkerService = MarkerService(activity)
    }
    fun polygonMarkerDragged() : GoogleMap.OnMarkerDragListener {
        return object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {}
            override fun onMarkerDragEnd(marker: Marker) {
                // Whether the shape was closed must be read before drawPolygon clears polygon, or
                // a dragged closed shape would stay open.
                var areaClosed = false
                if (polygon!=null) areaClosed=true

                drawPolygon(mPolygonMarkerArray)
                if (areaClosed) closePolygon()
            }

            override fun onMarkerDrag(marker: Marker) {}
        }
    }

    fun removePolygons() {
        polygon?.remove()
        polyLine?.remove()
        polygon=null
    }

    fun closePolygon() {
        removePolygons()
        // Vertices follow marker list order. The first position is read, so the list must not be
        // empty.
        val polygonList = ArrayList<LatLng>()
        mPolygonMarkerArray.forEach { polygonList.add(it.position) }

        polygonList.toMutableList().add(polygonList[0])

        polygon = map?.addPolygon(PolygonOptions()
            .addAll(polygonList)
            .strokeWidth(8f)
            .strokeColor(Color.parseColor("#096ca1"))
            .fillColor(Color.parseColor("#411596BB"))
        )
    }

    /**
     * Returns true only when at least two markers exist and the clicked one is the first. For
     * example, with three markers, tapping marker 0 closes a triangle.
     */
    fun markerClicked(marker: Marker): Boolean {
        if (mPolygonMarkerArray.size > 1 && mPolygonMarkerArray.first().equals(marker)) {
            closePolygon()
            return true
        }
        return false
    }

    /**
     * A marker is removed only while the shape is open. On a closed shape this just redraws it as
     * an open line. On an empty list, last() throws, and the exception is recorded to Crashlytics.
     */
    fun undoLastPolygonStep(markerCollection: MarkerManager.Collection?) {
        if (polygon==null) {
            try {
                markerCollection?.remove(mPolygonMarkerArray.last())
                mPolygonMarkerArray.removeLast()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        drawPolygon(mPolygonMarkerArray)
    }

    fun newPolygonPointOnMap(position: LatLng, markerCollection: MarkerManager.Collection, markerArray: ArrayList<Marker>) {
        //add point
        val snippetJson = JSONObject()
        // The JSON snippet tags the marker as a polygon vertex.
        snippetJson.put("type", "polygon")
        val mark: Marker? = markerCollection.addMarker(
            MarkerOptions()
                .position(position)
                .draggable(true)
                .snippet(snippetJson.toString())
                .icon(mMarkerService.getPolygonIcon())
                .zIndex(1100f)
                .anchor(.5f,.5f))

        // If addMarker returns null, nothing is appended, but the line is still redrawn.
        mark?.let {
            markerArray.add(it)
        }

        drawPolygon(markerArray)
    }

    fun drawPolygon(markerArray: ArrayList<Marker>) {
        val polylineList = ArrayList<LatLng>()
        markerArray.forEach {
            polylineList.add(it.position)
        }

        // Any closed polygon is always discarded here, so the shape stays open until closePolygon
        // runs again.
        polygon?.remove()
        polyLine?.remove()
        polygon=null

        polyLine = map?.addPolyline(PolylineOptions()
            .addAll(polylineList)
            .width(8f)
            .zIndex(1100f)
            .color(Color.parseColor("#096ca1")))
    }

    companion object {

    }
}
