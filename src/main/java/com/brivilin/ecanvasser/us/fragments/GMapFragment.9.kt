package com.brivilin.ecanvasser.us.fragments

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.AppointmentsBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.HousesBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import org.json.JSONException
import org.json.JSONObject

class GMapFragment : AsyncFragment(), GoogleMap.OnMapClickListener, LocationListener,
    GroupBottomSheetFragment.OnCloseListener {
    internal lateinit var binding: FragmentGmapBinding
    private var polygons: MutableList<Polygon> = mutableListOf()

    private var sortFilter: MapSortFilter? = null
    private var map: GoogleMap? = null
    private var mClusterManager: ClusterManager<MyItem>? = null
    private var markerService: MarkerService? = null
    private var bottomSheetFragment: BottomSheetDialogFragment? = null
    private var currentMode: String = "map"

    private var loc: Location? = null

    private var deselectPin = true
    private var selectedPolygonGid: Int? = null
    private var lastSelected: Marker? = null
    private var polygon: Polygon? = null
    private var autoSelect: LatLng? = null

    private var loadOnClose: Boolean = false
    /**
     * This is set only when zoomToPolygon could not start its animation.
     */
    private var animateToGid: Int? = null

    /**
     * View 0 opens the house sheet keyed by "hid"; any other view opens the appointment sheet
     * keyed by "id".
     */
    private fun openQuickCanvass(id: Int, view: Int) {
        // A later dismissal will clear the pin selection.
        deselectPin = true
        if (view == 0) {
            bottomSheetFragment = HousesBottomSheetFragment()
            val bundle = Bundle()
            bundle.putInt("hid", id)

            bundle.putInt("position", 0)
            if (loc != null) {
                bundle.putParcelable("location", loc)
            }

            bottomSheetFragment!!.arguments = bundle
            // A dialog shown after the activity saved its state throws, so the sheet is shown only
            // while resumed. Otherwise it is built but never displayed.
            if (!requireActivity().isDestroyed && !requireActivity().isFinishing &&
                requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            ) {
                bottomSheetFragment!!.show(
                    childFragmentManager,
                    bottomSheetFragment!!.tag
                )
            }
        } else {
            bottomSheetFragment = AppointmentsBottomSheetFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            if (loc != null) {
                bundle.putParcelable("location", loc)
            }
            bottomSheetFragment!!.arguments = bundle
            if (!requireActivity().isDestroyed && !requireActivity().isFinishing &&
                requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            ) {
                bottomSheetFragment!!.show(
                    childFragmentManager,
                    bottomSheetFragment!!.tag
                )
            }
        }

    }

    internal fun openQuickCanvass(id: Int) {
        // sortFilter must already be set; its view picks which sheet opens.
        openQuickCanvass(id, sortFilter!!.view)
    }

    fun bottomSheetDismissed() {
        bottomSheetDismissed(false)
    }

    fun bottomSheetDismissed(loadOnClose: Boolean) {
        this.loadOnClose = loadOnClose
        showFabs()
        if (deselectPin) {
            // Deselection reuses the map-tap path, as if the map were tapped at (0, 0).
            onMapClick(LatLng(0.0, 0.0))
        }
    }

    internal fun showFabs() {
        binding.expandableFab.visibility = View.VISIBLE
        binding.myLocationFab.visibility = View.VISIBLE
    }

    private fun hideFabs() {
        binding.expandableFab.visibility = View.GONE
        binding.myLocationFab.visibility = View.GONE
    }

    internal fun autoSelect() {
        if (autoSelect != null) {
            for (marker in mClusterManager!!.markerCollection.markers) {
                try {
                    // The snippet holds the item JSON written by MyItemRenderer; polygon markers
                    // are skipped.
                    if (JSONObject(marker.snippet!!).getString("type") != "polygon") {
                        val item = MyItem(JSONObject(marker.snippet!!))

                        if (markerService!!.sameLocation(autoSelect!!, item)) {
                            lastSelected = marker
                            item.selected = false
                            // Only the first marker at the auto-select location is taken.
                            return
                        }
                    }
                } catch (e: JSONException) {
                    // A marker whose snippet is missing, is not JSON, or lacks "type" aborts the
                    // scan with an unchecked exception.
                    throw RuntimeException(e)
                }
            }
        }
    }

    fun drawGroups() {
        // Old polygons are removed before redrawing so repeated calls do not stack outlines.
        for (p in polygons) p.remove()
        polygons = mutableListOf()
        if (sortFilter!!.showTurfs) {
            val sharedPref =
                requireActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            // A stored uid that is not numeric makes toInt throw.
            val uid = sharedPref.getString("uid", "-1")!!.toInt()

            for (g in Group(activity, requireActivity().application).getGroupsList(
                uid,
                sortFilter,
                true
            )) {
                // Groups without a polygon or with no points are not drawn.
                if (g.gpolygon != null && g.polygonPoints.size > 0) {
                    val polygonOptions = PolygonOptions()
                        .addAll(g.polygonPoints)
                        .strokeWidth(8f)
                    if (selectedPolygonGid != null && selectedPolygonGid == g.gid) {
                        polygonOptions
                            .strokeColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.polygon_selected_stroke
                                )
                            )
                            .fillColor(
                                ContextCompat.getColor(requireActivity(), R.color.polygon_selected_fill)
                            )

                    } else {
                        polygonOptions
                            .strokeColor(
                                ContextCompat.getColor(requireActivity(), R.color.polygon_stroke)
                            )
                            .fillColor(ContextCompat.getColor(requireActivity(), R.color.polygon_fill))

                    }

                    // Before the map is ready, nothing is added and the group is not tracked in
                    // polygons.
                    val polygon = if (map != null) {
                        map!!.addPolygon(polygonOptions)
                    } else {
                        null
                    }
                    // The gid tag is what onBottomSheetClose matches against selectedPolygonGid.
                    polygon?.tag = g.gid
                    selectedPolygonGid = g.gid
                    if (polygon != null) {
                        polygons.add(polygon)
                        polygon.isClickable = true
                    }
                }
            }
        }
    }

    /**
     * LatLngBounds.Builder.build() throws when no point was included, so an empty point list fails
     * here. In zoomToPolygon that failure is caught and the gid is kept for later.
     */
    private fun getPolygonLatLngBounds(polygon: List<LatLng>): LatLngBounds {
        val builder = LatLngBounds.builder()
        for (latLng in polygon) {
            builder.include(latLng)
        }
        return builder.build()
    }

    fun zoomToPolygon(gid: Int) {
        zoomToPolygon(gid, false)
    }

    fun zoomToPolygon(gid: Int, loadBottomSheet: Boolean) {
        for (g in sortFilter!!.groups!!) {
            if (g.gid == gid) {
                try {
                    // The bounds get 200 px of padding, and the animation runs for 1000 ms. The
                    // group sheet opens only if the animation finishes, not if it is cancelled.
                    map!!.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            getPolygonLatLngBounds(g.polygonPoints),
                            200
                        ),
                        1000,
                        object : GoogleMap.CancelableCallback {
                            override fun onFinish() {
                                if (loadBottomSheet) {
                                    openGroupBottomSheet(gid)
                                }
                            }

                            override fun onCancel() {}
                        }
                    )
                    animateToGid = null
                } catch (e: Exception) {
                    // The map may not be laid out yet; remember the group to animate to later
                    animateToGid = gid
                }
                // Only the first group with a matching gid is used.
                break
            }
        }
    }

    /**
     * This is true only when every vertex lies inside the visible rectangle, so a polygon with no
     * points counts as visible.
     */
    fun isWholePolygonVisible(polygon: Polygon): Boolean {
        val bounds = map!!.projection.visibleRegion.latLngBounds
        for (point in polygon.points) {
            if (point.latitude > bounds.northeast.latitude || point.longitude > bounds.northeast.longitude || point.latitude < bounds.southwest.latitude || point.longitude < bounds.southwest.longitude) {
                return false
            }
        }
        return true
    }

    fun openGroupBottomSheet(gid: Int) {
        val bottomSheetFragment = GroupBottomSheetFragment()
        val bundle = Bundle()
        bundle.putInt("gid", gid)
        bundle.putString("filter", sortFilter!!.toJSONObject().toString())
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.setOnCloseListener(this)

        if (activity == null) {
            return
        }
        if (requireActivity().isDestroyed) {
            return
        }
        // Unlike the quick-canvass sheets, this one is shown on the activity's fragment manager,
        // not the child manager.
        bottomSheetFragment.show(activity?.supportFragmentManager!!, bottomSheetFragment.tag)
    }

    /**
     * The selected polygon goes back to the normal colours, and the selection is cleared.
     */
    override fun onBottomSheetClose() {
        if (selectedPolygonGid != null) {
            for (p in polygons) {
                if (selectedPolygonGid == p.tag) {
                    p.fillColor =
                        ContextCompat.getColor(requireActivity(), R.color.polygon_fill)
                    p.strokeColor =
                        ContextCompat.getColor(requireActivity(), R.color.polygon_stroke)
                    selectedPolygonGid = null
                }
            }
        }
    }

    /**
     * This always reports 0, and the setter keeps nothing.
     */
    override fun dataLoaded(): Int {
        return 0
    }

    override fun setDataLoaded(dataLoaded: Int) {
    }

    companion object

    private inner class MyItemRenderer(mMap: GoogleMap, mClusterManager: ClusterManager<MyItem>) :
        DefaultClusterRenderer<MyItem>(requireActivity().applicationContext, mMap, mClusterManager) {
        override fun onBeforeClusterItemRendered(mi: MyItem, markerOptions: MarkerOptions) {
            // The item JSON rides in the snippet so that autoSelect can rebuild the item from the
            // marker.
            markerOptions.snippet(mi.toJSON().toString())
            markerOptions.icon(markerService!!.icon(mi, getSortFilter()!!.view))
        }

        /**
         * In "route" mode markers are never clustered. Otherwise the clustering threshold tightens
         * as the zoom rises, and the default renderer must also agree. At zoom 17.5, a group of 10
         * draws as single pins and a group of 20 draws as a cluster. At zoom 19 and above, nothing
         * clusters.
         */
        override fun shouldRenderAsCluster(cluster: Cluster<MyItem>): Boolean {
            if (currentMode == "route") {
                return false
            }
            if (getZoom() < 17f && cluster.size > 5 && super.shouldRenderAsCluster(cluster)) return true
            if (getZoom() < 18f && cluster.size > 18 && super.shouldRenderAsCluster(cluster)) return true
            return getZoom() < 19f && cluster.size > 30 && super.shouldRenderAsCluster(cluster)
        }
    }
}
