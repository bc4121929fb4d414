package com.brivilin.ecanvasser.us.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.maps.android.clustering.ClusterManager
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.RouteActivity
import com.brivilin.ecanvasser.us.RouteSummaryActivity
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.PolygonService
import com.brivilin.ecanvasser.us.util.DistanceUtilities
import com.brivilin.ecanvasser.us.util.Utilities
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

open class GMapFragment : AsyncFragment(), GoogleMap.OnMapClickListener, LocationListener,
    GroupBottomSheetFragment.OnCloseListener {
    /**
     * Only "map" and "drawing" are set in this file. "drawing" is set while the touch overlay is
     * visible.
     */
    private var currentMode = "map"        // Possible values include "map" and "drawing"
    private var map: GoogleMap? = null

    // Polygon / Drawing tools
    private var mClusterManager: ClusterManager<MyItem>? = null
    private val mPolygonMarkerArray = ArrayList<Marker>()
    private var polygonService: PolygonService? = null

    // Routes
    private var lastSelected: Marker? = null
    private var selectedRouteStopHouseModel: HouseModel? = null
    private var routeHouses: ArrayList<HouseModel>? = ArrayList()
    private var routeHousePolylines = ArrayList<Polyline?>()
    private var polyLine: Polyline? = null
    private var routeStopHouseModels: MutableList<HouseModel>? = null
    private var canvassedRouteStops = ArrayList<LatLng>()
    private lateinit var routeStartDateTime: Date
    private var startLocationText: String? = null
    private var startLocationLatitude: String? = null
    private var startLocationLongitude: String? = null
    private var endLocationText: String? = null
    private var endLocationLatitude: String? = null
    private var endLocationLongitude: String? = null
    private var routeDistance = 0
    private var routeDuration = 0
    private var orderedRouteHids = ArrayList<Int>()
    private var autoSelect: LatLng? = null
    private var lastClickedPin: MyItem? = null
    /**
     * This gives 24-hour "yyyy-MM-dd HH:mm:ss" text in the device's default time zone for the
     * route summary.
     */
    private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    // Layout elements
    private var settings: SharedPreferences? = null
    private var confirmPolygonBottomSheet: BottomSheetBehavior<*>? = null
    private var startPolygonBottomSheet: BottomSheetBehavior<*>? = null
    private var mapStyleBottomSheet: BottomSheetBehavior<*>? = null
    internal var appointmentListBottomSheet: BottomSheetBehavior<*>? = null
    private var activeRouteBottomSheet: BottomSheetBehavior<*>? = null
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    internal lateinit var binding: FragmentGmapBinding
    internal var startRouteActivityIntent: ActivityResultLauncher<Intent>? = null

    /*
     * Populate the contextual header info in the route start bottom sheet, including the type of route, the duration, distance and number of stops
     */
    private fun populateStartCard() {
        // "-1" marks that no route settings are saved. The title then stays "driving", which is
        // also used for any transport_mode other than "walking".
        val routeSettings = settings!!.getString("route_settings", "-1")
        val distanceUnits = Utilities.getSavedDistanceUnits(settings)
        var routeSettingsObject: JSONObject? = null
        var routeTitle = "${getString(R.string.driving)} ${getString(R.string.route)}"

        if (routeSettings != "-1") {
            routeSettingsObject = JSONObject(routeSettings!!)
        }

        if (routeSettingsObject != null) {
            if (routeSettingsObject.has("transport_mode")) {
                val transportMode = routeSettingsObject.get("transport_mode")
                if (transportMode == "walking") {
                    routeTitle = "${getString(R.string.walking)} ${getString(R.string.route)}"
                }
            }
        }

        binding.activeRouteView.beforeStartBottomSheetHeadingTitle.text = routeTitle

        // routeDuration is in seconds. For example, 3725 s gives 1 h and (125 / 60) = 2 min. Under
        // an hour only minutes are shown, so 59 s shows as 0 minutes.
        val durationHours: Int = routeDuration / 3600
        val durationMins: Int = (routeDuration % 3600) / 60
        var durationTimeString: String = if (durationHours > 0) {
            getString(
                R.string.num_hours_and_minutes,
                durationHours.toString(),
                durationMins.toString()
            )
        } else {
            getString(R.string.num_minutes, durationMins.toString())
        }


        var durationString: String = getString(R.string.route_duration, durationTimeString)
        // routeDistance is in metres and is divided by 1000 before formatting, so 2500 becomes 2.5
        // in the saved distance units.
        var distanceString: String = getString(
            R.string.route_distance,
            DistanceUtilities.distanceString(routeDistance.toDouble() / 1000, distanceUnits),
        )

        binding.activeRouteView.durationSubtitle.text = durationString
        binding.activeRouteView.distanceSubtitle.text = distanceString
        // The number of stops is the size of routeHouses, which resetRouteItems empties.
        binding.activeRouteView.numStopsSubtitle.text =
            getString(R.string.num_stops, routeHouses!!.size.toString())
    }

    /*
     * Given a map style string ("default", "satellite", "terrain"), select the appropriate highlight on the map style bottom sheet,
     * apply the matching map type and save the choice
     */
    private fun selectMapStyle(type: String) {
        // Reset all the buttons
        binding.mapStyleView.defaultButtonIconWrapper.background = null
        // All three highlights are cleared first so only the chosen style stays highlighted. An
        // unknown type leaves none highlighted and the map type unchanged, but is still saved.
        binding.mapStyleView.satelliteButtonIconWrapper.background = null
        binding.mapStyleView.terrainButtonIconWrapper.background = null

        when (type) {
            "default" -> {
                binding.mapStyleView.defaultButtonIconWrapper.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.selected_item_border)
                map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            }

            "terrain" -> {
                binding.mapStyleView.terrainButtonIconWrapper.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.selected_item_border)
                map!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }

            "satellite" -> {
                binding.mapStyleView.satelliteButtonIconWrapper.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.selected_item_border)
                // "satellite" uses the hybrid type, which is satellite imagery with road and place
                // labels.
                map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
        }

        val editor = settings!!.edit()
        editor.putString("map_style", type)
        editor.apply()
    }

    private fun reorderHidsBasedOnRouteOrder(
        waypointOrder: JSONArray,
        hids: JSONArray
    ): ArrayList<Int> {
        val reorderedHids = ArrayList<Int>()

        for (i in 0 until hids.length()) {
            reorderedHids.add(hids.getInt(i))
        }

        return reorderedHids
    }


    /*
     * Animate the camera to fit the "northeast" / "southwest" bounds in the given object
     */
    private fun setCameraBounds(jsonObj: JSONObject) {
        val bounds: LatLngBounds
        try {
            val northeastObj = JSONObject(jsonObj.get("northeast").toString())
            val southwestObj = JSONObject(jsonObj.get("southwest").toString())

            val northeastCoord = LatLng(
                northeastObj.get("lat").toString().toDouble(),
                northeastObj.get("lng").toString().toDouble()
            )
            val southwestCoord = LatLng(
                southwestObj.get("lat").toString().toDouble(),
                southwestObj.get("lng").toString().toDouble()
            )

            // LatLngBounds takes southwest first. The lat/lng values go through toString() so both
            // numeric and string JSON values parse.
            bounds = LatLngBounds(southwestCoord, northeastCoord)
            // The 240 px padding keeps the route off the screen edges, and the camera animates
            // over 200 ms. Exceptions from parsing or from the camera update go to the caller.
            map!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 240), 200, null)
        } catch (e: Exception) {
            throw e
        }
    }


    /*
     * Enter polygon drawing mode: show the touch overlay, expand the start polygon bottom sheet
     * and hide the fabs.
     */
    private fun startDrawingPolygonMode() {
        // The overlay takes the map touches while a polygon is drawn.
        binding.mapTouchOverlay.visibility = View.VISIBLE
        startPolygonBottomSheet!!.state = BottomSheetBehavior.STATE_EXPANDED
        currentMode = "drawing"
        hideFabs()
    }

    private fun hideBottomSheets() {
        startPolygonBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        confirmPolygonBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        activeRouteBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        houseListBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        appointmentListBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        mapStyleBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /*
     * Cancel any of the following:
     * + drawing polygons
     * + prompt to confirm drawing polygons
     */
    private fun cancelDrawingPolygonMode() {
        currentMode = "map"
        binding.mapTouchOverlay.visibility = View.GONE

        showFabs()
        polygonService?.removePolygons()
        mPolygonMarkerArray.clear()
        // This removes the markers in the cluster manager's marker collection. mPolygonMarkerArray
        // is cleared above so it holds no markers that are gone from the map.
        mClusterManager!!.markerCollection.clear()
        // This hides every bottom sheet, including the active route and list sheets, not just the
        // polygon ones.
        hideBottomSheets()

    }

    private fun showPopup(v: View) {
        context?.let {
            PopupMenu(it, v).apply {
                menuInflater.inflate(R.menu.route_options_menu, menu)
                setForceShowIcon(true);
                show() // Show the PopupMenu

                // Handle clicks on the menu items
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.directions -> {
                            val lat = selectedRouteStopHouseModel?.hlatitude
                            val lng = selectedRouteStopHouseModel?.hlongitude
                            val gmmIntentUri =
                                Uri.parse("geo:$lat,$lng?mode=d&q=${selectedRouteStopHouseModel!!.makeAddress()}")
                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            // Limiting the intent to the Google Maps app skips the app chooser.
                            // The q parameter carries the address as the label for the lat/lng.
                            mapIntent.setPackage("com.google.android.apps.maps")
                            startActivity(mapIntent)
                        }

                        R.id.edit -> {
                            val intent = Intent(activity, RouteActivity::class.java)

                            // Passes the current stop order and start and end points so
                            // RouteActivity opens on the existing route. Its result comes back
                            // through startRouteActivityIntent.
                            val hids = JSONArray(orderedRouteHids)
                            intent.putExtra("hids", hids.toString())
                            intent.putExtra("startLocationText", startLocationText)
                            intent.putExtra("startLocationLongitude", startLocationLongitude)
                            intent.putExtra("startLocationLatitude", startLocationLatitude)
                            intent.putExtra("endLocationText", endLocationText)
                            intent.putExtra("endLocationLongitude", endLocationLongitude)
                            intent.putExtra("endLocationLatitude", endLocationLatitude)

                            startRouteActivityIntent!!.launch(intent)
                        }

                        R.id.end -> {
                            // Ask for confirmation before ending the route
                            MaterialAlertDialogBuilder(requireActivity()).setTitle(getString(R.string.end_route))
                                .setMessage(R.string.end_route_message)
                                .setPositiveButton(R.string.confirm) { dialog, _ ->
                                    endActiveRoute()
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.cancel) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                    // Every item counts as handled, including ids not matched above.
                    true // Return true to indicate that the click event has been handled
                }
            }
        }
    }

    private fun endActiveRoute(editRoute: Boolean = false) {
        lastSelected = null
        lastClickedPin = null
        autoSelect = null
        // The selection fields are nulled first, so this click at (0, 0) goes through onMapClick
        // with no pin selected.
        onMapClick(LatLng(0.0, 0.0))
        val results = Intent(activity, RouteSummaryActivity::class.java)
        // The summary extras are read here, before resetRouteItems runs, because the reset empties
        // routeHouses and, unless editRoute is true, canvassedRouteStops. routeStartDateTime is
        // lateinit, so this throws if no route start time was ever set.
        results.putExtra("started", df.format(routeStartDateTime))
        results.putExtra("canvassed", canvassedRouteStops.size)
        results.putExtra("stops", routeHouses!!.size)
        startActivity(results)
        // The spacer above the fabs is only needed while the route sheet is shown.
        activeRouteBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
        binding.fabBottomSpacer.visibility = View.GONE
        lastSelected = null
        resetRouteItems(editRoute)
        cancelDrawingPolygonMode()
        // Pins and groups are reloaded after the reset so the map shows every house again, not
        // only the route stops, and then clustering is redone.
        loadPins()
        drawGroups()
        mClusterManager!!.cluster()
    }

    private fun resetRouteItems(editRoute: Boolean = false) {
        routeDuration = 0
        routeDistance = 0
        polyLine?.remove()
        routeHouses = ArrayList()
        routeStopHouseModels = null
        if (!editRoute) {
            // When the route is only being edited, the canvassed stops are kept so progress
            // carries over to the new route order.
            canvassedRouteStops = ArrayList()
        }
        orderedRouteHids = ArrayList()
        for (routeHousePolyline in routeHousePolylines) {
            routeHousePolyline?.remove()
        }
        routeHousePolylines.clear()
    }
}
