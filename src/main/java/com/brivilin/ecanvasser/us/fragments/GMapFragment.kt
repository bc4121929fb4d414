/*
 * Shows canvassing data as clustered house pins and turf polygons on a map, and lets the user draw
 * a polygon that becomes a route walked stop by stop. The map only exists after locationGranted
 * adds the child map fragment and initPlacesGoogleMapCtrl receives it. That callback creates the
 * cluster manager, so loadPins skips its work before then and the other marker code expects it.
 * Pins come from House queries for the visible bounds and are drawn by MyItemRenderer with
 * MarkerService icons; tapping a pin location opens a house list, appointment list, building sheet
 * or quick canvass sheet. The currentMode string (map, drawing, route) decides how map clicks,
 * marker clicks, camera moves and activity results behave, while lastSelected and autoSelect track
 * the highlighted marker across reloads. Route data arrives as directions JSON from RouteActivity
 * and fills the route fields that loadRouteStop, setRouteMarkerColors and stopFinished read.
 */
package com.brivilin.ecanvasser.us.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.PolyUtil
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.brivilin.ecanvasser.us.AddMapHouseActivity
import com.brivilin.ecanvasser.us.AppointmentActivity
import com.brivilin.ecanvasser.us.BuildingActivity
import com.brivilin.ecanvasser.us.HouseActivity
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.MySupportMapFragment
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.RouteActivity
import com.brivilin.ecanvasser.us.RouteSummaryActivity
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.AppointmentArrayAdapter
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.behavior.BottomSheetScrollViewBehaviour
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.AppointmentsBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.BuildingBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.HousesBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.model.CanvassModel
import com.brivilin.ecanvasser.us.model.CanvassStatusModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import com.brivilin.ecanvasser.us.services.PolygonService
import com.brivilin.ecanvasser.us.sync.RouteSync
import com.brivilin.ecanvasser.us.util.DistanceUtilities
import com.brivilin.ecanvasser.us.util.Utilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import java.io.Serializable
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the GoogleMap click listener, as the fused-location listener registered in
 * startLocationUpdates, and as the close listener for group sheets opened by openGroupBottomSheet;
 * the AsyncFragment hooks executeTask, dataLoaded and setDataLoaded are overridden further down.
 */
open class GMapFragment : AsyncFragment(),
        GoogleMap.OnMapClickListener, LocationListener, GroupBottomSheetFragment.OnCloseListener
        {

    // PREFS_NAME is the preferences file read here for effortid, map_style, MapSortFilter,
    // campaignid and route_settings; drawGroups opens the same file by its literal name to read
    // uid.
    companion object {
        const val CLASS = "GMapFragment"
        const val PREFS_NAME = "MyPrefsFile"
    }

    // Assigned in onCreateView; every listener and most methods read it, so none of them may run
    // before the view is created.
    internal lateinit var binding: FragmentGmapBinding
    var settings: SharedPreferences? = null
    // Built in onCreate, connected in onStart and disconnected in onStop; its onConnected callback
    // fetches a first location and starts updates.
    protected var mGoogleApiClient: GoogleApiClient? = null

    internal var mLastUpdateTime: Date? = null
    // Set to true in onCreate and not changed in this class, so each connect of the client starts
    // location updates.
    protected var mRequestingLocationUpdates: Boolean? = null

    // Coordinate of the pin that should become lastSelected once markers exist. It is set after
    // adding a house, on a pin tap and on each route stop; autoSelect() matches it against marker
    // snippets, and setLastSelectedColor(false) clears it.
    private var autoSelect: LatLng? = null

    // Group id whose zoom threw because the map had no size yet; the map-loaded callback retries
    // zoomToPolygon with it.
    private var animateToGid: Int? = null
    // Tag (group gid) of the highlighted turf polygon; drawGroups redraws it with the selected
    // colours, and map clicks, polygon clicks and group sheet closes reset it.
    private var selectedPolygonGid: Int? = null
    // House of the route stop on screen, set by loadRouteStop and read by every active-route
    // button.
    private var selectedRouteStopHouseModel: HouseModel? = null
    private var itsMySupportMapFragment: MySupportMapFragment? = null
    var map: GoogleMap? = null
    var effortid: Int = 0
    var cssid: Int? = null
    var appointmentStatus: String? = null
    var adapter: HouseArrayAdapter? = null
    var house: House? = null
    // Marker currently highlighted. Its snippet holds the MyItem JSON that setLastSelectedColor,
    // stopFinished and updateHouseLastCanvass rebuild items from.
    var lastSelected: Marker? = null
    // Last pin tapped in map mode; onActivityResult reloads the appointments at its coordinates
    // for result codes it does not otherwise handle.
    private var lastClickedPin: MyItem? = null
    private var markerClickListener: GoogleMap.OnMarkerClickListener? = null

    // Camera zoom at the last pin reload, compared by shouldReloadPins and read by the renderer.
    // It starts at 10, so the zoomTo(17f) in the map callback differs by 7, well over 0.7, and the
    // first camera change reloads pins.
    var zoom: Float = 10.0F
    // Camera target at the last pan-triggered reload; shouldReloadPins moves it only when a pan
    // causes a reload.
    var previous: LatLng = LatLng(0.0, 0.0)
    private var houseMenuShown: Boolean = false
    // Set by the confirm button while the houses lookup for a drawn polygon runs.
    internal var housesInBoundsLoading: Boolean = false
    var canvassStatusModels: List<CanvassStatusModel> = ArrayList()
    // Set by openQuickCanvass; bottomSheetDismissed clears the pin selection only while it is
    // true.
    var deselectPin: Boolean = true
    var loc: Location? = null
    // Set when the camera moved far enough to reload while a pin was selected, or by a dismissed
    // sheet; the next onMapClick performs the deferred loadPins and drawGroups and clears it.
    private var loadOnClose: Boolean = false

    // One of map, drawing or route. Marker clicks, map clicks, camera reloads, cluster rendering,
    // sheet callbacks and activity results all branch on it.
    private var currentMode: String? = "map"


    // Latest fix from onLocationChanged; isOnCurrentLocation measures the camera target against
    // it.
    private var currentLocation: Location? = null

    private var confirmPolygonBottomSheet: BottomSheetBehavior<*>? = null
    var polygon: Polygon? = null
    // Turf polygons drawn by drawGroups, each tagged with its gid so clicks and highlight resets
    // can find them.
    private var polygons: MutableList<Polygon> = ArrayList()
    // Route overview line decoded from the directions response; resetRouteItems removes it.
    private var polyLine: Polyline? = null
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    internal var appointmentListBottomSheet: BottomSheetBehavior<*>? = null
    private var activeRouteBottomSheet: BottomSheetBehavior<*>? = null
    private var startPolygonBottomSheet: BottomSheetBehavior<*>? = null
    private var mapStyleBottomSheet: BottomSheetBehavior<*>? = null
    private var bottomSheetFragment: BottomSheetDialogFragment? = null

    private var buildingBottomSheetFragment: BuildingBottomSheetFragment? = null


    // Vertex markers of the polygon being drawn, in tap order. The same list instance is given to
    // PolygonService in onCreate, so points it adds or undoes show up here; the touch overlay
    // treats element 0 as the closing point and the confirm button sends them all.
    private val mPolygonMarkerArray = ArrayList<Marker>()


    // Created in the getMapAsync callback and null until then. House pins are its cluster items;
    // route markers and polygon vertices are added straight to its markerCollection.
    private var mClusterManager: ClusterManager<MyItem>? = null

    private var mLocationRequest: LocationRequest? = null

    // Time of the last ACTION_DOWN on the drawing overlay, used to tell taps from drags.
    private var touchEventDownStart: Long? = null

    var appointment: Appointment? = null
    var appointmentAdapter: AppointmentArrayAdapter? = null

    private var locationButton: View? = null


    var sortFilter: MapSortFilter? = null


    // Houses sharing the current stop's coordinates; more than one turns the house button into a
    // list.
    private var routeStopHouseModels: List<HouseModel>? = null
    // One HouseModel per route stop in visiting order; its index is the stop position used by
    // loadRouteStop and findRouteHousePosition.
    private var routeHouses = ArrayList<HouseModel>()
    // Dashed connector lines, one per found house, from the routed stop point to the house
    // location.
    private var routeHousePolylines = ArrayList<Polyline?>()
    // Coordinates of stops counted as canvassed. resetRouteItems keeps them when a route is
    // edited, and the summary and finished screen count them.
    private var canvassedRouteStops = ArrayList<LatLng>()
    // House ids in the order the directions response visits them; sent back to RouteActivity when
    // the route is edited.
    private var orderedRouteHids = ArrayList<Int>()
    // Bounds object of the first route, reused to frame the whole route on the start and finished
    // screens.
    private var routeBounds: JSONObject? = null
    // routeDistance and routeDuration are sums of each leg's distance and duration values;
    // populateStartCard divides them by 1000 and by 3600 and 60, treating them as metres and
    // seconds.
    private var routeDistance: Int = 0
    private var routeDuration: Int = 0
    // Index into routeHouses of the shown stop; -1 is the start screen and routeHouses.size is the
    // finished screen.
    private var routePosition: Int = 0
    // lateinit and set only when a route first starts, not on edits, so it must be set before
    // endActiveRoute or stopFinished formats it.
    private lateinit var routeStartDateTime: Date

    // Start and end locations received from RouteActivity, passed back unchanged when the route is
    // edited.
    private var startLocationLatitude: String? = null
    private var startLocationLongitude: String? = null
    private var startLocationText: String? = null
    private var endLocationLatitude: String? = null
    private var endLocationLongitude: String? = null
    private var endLocationText: String? = null

    // Launches RouteActivity; its callback in onCreateView builds the active route. Registration
    // happens in onCreateView because activity-result launchers must be registered before the
    // fragment is started.
    internal var startRouteActivityIntent: ActivityResultLauncher<Intent>? = null
    // Launches AddMapHouseActivity; its result recentres on the new house.
    private var startActivityIntent: ActivityResultLauncher<Intent>? = null

    // MarkerService supplies icons and camera centring, PolygonService handles the drawn vertices;
    // both receive the map in the map-ready callback.
    private var markerService: MarkerService? = null
    private var polygonService: PolygonService? = null

    // Saved map type name, restored from preferences and applied once the map is ready.
    private var selectedMapStyle: String? = "default"

    // Formats route start times for the summary and the canvassed-during-route query.
    private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // UTC keeps the route start strings independent of the device time zone.
        df.timeZone = TimeZone.getTimeZone("UTC")

        // Initialises the Maps SDK so bitmap descriptors can be created before the map view
        // exists.
        MapsInitializer.initialize(requireActivity().applicationContext)
        settings = requireActivity().getSharedPreferences(PREFS_NAME, 0)
        // -1 when the preference is absent; passed as is to every house query.
        effortid = settings!!.getInt("effortid", -1)

        selectedMapStyle = settings!!.getString("map_style", "default")

        mRequestingLocationUpdates = true
        mLastUpdateTime = null

        // House and Appointment are the local data accessors behind every pin, stop and list query
        // in this class.
        house = House(activity as Context?, requireActivity().application as MyApplication)
        appointment = Appointment(activity as Context?, requireActivity().application as MyApplication)

        // Also creates mLocationRequest, which startLocationUpdates needs once the client connects
        // in onStart.
        buildGoogleApiClient()

        var sortFilterJson = requireActivity().getSharedPreferences(PREFS_NAME, 0).getString("MapSortFilter", null)
        markerService = MarkerService(activity as Activity?)
        // PolygonService receives mPolygonMarkerArray itself, so both sides work on one list.
        polygonService = PolygonService(activity as Activity?, mPolygonMarkerArray)

        // Restore the saved filter; fall back to a default one if it is missing or invalid
        sortFilter = try {
            if (sortFilterJson != null) MapSortFilter(activity as Activity?, JSONObject(sortFilterJson)) else MapSortFilter(activity as Activity?)
        }
        catch (e: Exception) {
            MapSortFilter(activity as Activity?)
        }



        // MarkerService is handed the same filter instance restored above.
        markerService!!.sortFilter = sortFilter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGmapBinding.inflate(inflater, container, false)

        // With neither location permission it asks for fine location; otherwise it clicks the
        // map's own view found in the map callback, or, when that view was not found, centres on
        // map.myLocation.
        binding.myLocationFab.setOnClickListener {
            if (map != null) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf<String>(
                            Manifest.permission.ACCESS_FINE_LOCATION),
                        1340)
                } else {
                    locationButton?.callOnClick() ?: markerService!!.centerCamera(
                        map!!.myLocation)
                }
            }
        }
        // On RESULT_OK it centres on the returned lat/lng, stores them in autoSelect and reloads
        // pins, so autoSelect() after the reload makes the new house's pin lastSelected.
        val contract = ActivityResultContracts.StartActivityForResult()
        startActivityIntent = registerForActivityResult<Intent, ActivityResult>(
            contract,
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // This function executes when the second activity
                        // finishes successfully
                        val intent = result.data!!
                        val latitude: Double = intent.extras!!.getDouble("lat")
                        val longitude: Double = intent.extras!!.getDouble("lng")
                        markerService!!.centerCamera(latitude, longitude)
                        autoSelect = LatLng(latitude, longitude)
                        filterAndSort(sortFilter!!)
                    }
                }
            })

        // Passes the camera centre as the suggested house location, plus the current filter as
        // JSON.
        binding.createHouseFab.setOnClickListener {
            if (map != null) {
                val intent = Intent(activity, AddMapHouseActivity::class.java)
                intent.putExtra("lat", map!!.cameraPosition.target.latitude)
                intent.putExtra("lng", map!!.cameraPosition.target.longitude)
                intent.putExtra("filter", sortFilter!!.toJSONObject().toString())
                startActivityIntent!!.launch(intent)
            }
        }

        // Drawing starts only when fine or coarse location is granted; otherwise fine location is
        // requested and nothing else happens.
        binding.createRouteFab.setOnClickListener {
            if (map != null) {
                // Check if location permissions are enabled, if not, request them
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf<String>(
                            Manifest.permission.ACCESS_FINE_LOCATION),
                        1340)
                } else {
                    startDrawingPolygonMode()
                }
            }
        }

        val appGlobals = requireActivity().application as MyApplication
        // House creation is hidden when the ADD_HOUSE feature is off for this app.
        if (!appGlobals.checkFeature("ADD_HOUSE")) {
            binding.createHouseFab.visibility = View.GONE
        }

        // The start, confirm and active-route sheets are not draggable, so only code opens and
        // closes them.
        startPolygonBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.startPolygonView.frameLayout)
        startPolygonBottomSheet!!.isDraggable = false
        confirmPolygonBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.confirmPolygonView.frameLayout)
        confirmPolygonBottomSheet!!.isDraggable = false
        activeRouteBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.activeRouteView.frameLayout)
        activeRouteBottomSheet!!.isDraggable = false

        // The cast expects these layouts to use BottomSheetScrollViewBehaviour; the drag handle is
        // then the part that drags the sheet.
        houseListBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.houseListView.frameLayout)
        (houseListBottomSheet as BottomSheetScrollViewBehaviour<*>).draggableView = binding.houseListView.dragHandle

        appointmentListBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.appointmentListView.frameLayout)
        (appointmentListBottomSheet as BottomSheetScrollViewBehaviour<*>).draggableView = binding.appointmentListView.dragHandle

        mapStyleBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.mapStyleView.frameLayout)

        // Starts empty; loadOnCoordinates, the route house button and updateHouseLastCanvass
        // replace its houses.
        adapter = HouseArrayAdapter(activity as Activity?, sortFilter, childFragmentManager,
            android.R.layout.simple_list_item_1, ArrayList<HouseModel?>())
        binding.houseListView.housesList.setAdapter(adapter)
        // Houses in a building open BuildingActivity, others SingleCanvassActivity; both use
        // request code 1, which onActivityResult handles outside route mode.
        binding.houseListView.housesList.setOnItemClickListener(
            fun(parent: AdapterView<*>?, view: View?, i: Int, _id: Long) {
                if (adapter!!.houses.get(i).bid != null) {
                    val intent = Intent(activity, BuildingActivity::class.java)
                    intent.putExtra("position", i)
                    intent.putExtra("filter", sortFilter!!.toJSONObject().toString())
                    intent.putExtra("from", "houses")
                    intent.putExtra("bid", adapter!!.houses.get(i).bid as Serializable?)
                    startActivityForResult(intent, 1)
                } else {
                    val intValue: Int = adapter!!.houses.get(i).hid!!.toInt()
                    val intent = Intent(activity, SingleCanvassActivity::class.java)
                    intent.putExtra("hid", intValue)
                    intent.putExtra("position", i)
                    startActivityForResult(intent, 1)
                }
                requireActivity().overridePendingTransition(R.anim.right_slide_in,
                    R.anim.right_slide_out)
            })

        // Filled by loadOnCoordinates, the route appointment button and onActivityResult; a click
        // opens AppointmentActivity with request code 1.
        appointmentAdapter = AppointmentArrayAdapter(ArrayList<AppointmentModel>())
        binding.appointmentListView.housesList.setAdapter(appointmentAdapter)
        binding.appointmentListView.housesList.setOnItemClickListener(
            fun(parent: AdapterView<*>?, view: View?, i: Int, _id: Long) {
                val intent = Intent(activity, AppointmentActivity::class.java)
                intent.putExtra("id", appointmentAdapter!!.appointmentModels.get(i).id!!.toInt())
                intent.putExtra("position", i)
                startActivityForResult(intent, 1)
                requireActivity().overridePendingTransition(R.anim.right_slide_in,
                    R.anim.right_slide_out)
            })

        // Hiding the confirm sheet while drawing fires its hidden callback below, which re-enables
        // the overlay and undoes the closing step.
        binding.confirmPolygonView.backButton.setOnClickListener(View.OnClickListener {
            if (map == null) return@OnClickListener
            confirmPolygonBottomSheet!!.setState(BottomSheetBehavior.STATE_HIDDEN)
        })

        // Builds an active route from RouteActivity's result. The route extra is a directions JSON
        // object whose routes[0] supplies legs, waypoint_order, bounds and overview_polyline, and
        // hids lists the chosen houses in request order.
        startRouteActivityIntent = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result : ActivityResult ->
                // This function executes when the second activity
                // finishes  successfully
                if (result.resultCode == Activity.RESULT_OK) {
                    // The start time is set only when no route is loaded, so editing an active
                    // route keeps the original start.
                    if (routeHouses == null || routeHouses!!.size <= 0) {
                        routeStartDateTime = Date()
                    }
                    // true keeps canvassedRouteStops across an edit while clearing lines, houses
                    // and totals.
                    resetRouteItems(true)
                    binding.activeRouteView.beforeStart.setVisibility(View.VISIBLE)
                    binding.activeRouteView.unfinished.setVisibility(View.GONE)
                    binding.activeRouteView.finished.setVisibility(View.GONE)

                    // Drawn polygon state is cleared before the mode switch, because
                    // cancelDrawingPolygonMode itself sets currentMode to map.
                    cancelDrawingPolygonMode()
                    currentMode = "route"
                    // Removes leftover markers before the route markers are added.
                    mClusterManager!!.markerCollection.clear()
                    activeRouteBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                    binding.fabBottomSpacer.visibility = View.VISIBLE
                    routePosition = 0

                    val string = result.data!!
                        .extras!!.getString("route")
                    startLocationText = result.data!!
                        .extras!!.getString("startLocationText")
                    startLocationLongitude = result.data!!
                        .extras!!.getString("startLocationLongitude")
                    startLocationLatitude = result.data!!
                        .extras!!.getString("startLocationLatitude")
                    endLocationText = result.data!!.extras!!
                        .getString("endLocationText")
                    endLocationLongitude = result.data!!
                        .extras!!.getString("endLocationLongitude")
                    endLocationLatitude = result.data!!.extras!!
                        .getString("endLocationLatitude")

                    var data: JSONObject? = null
                    data = JSONObject(string!!)
                    val legs = JSONObject(JSONArray(data.get("routes").toString()).get(0).toString())
                        .get("legs")
                        .toString()
                    val legArray = JSONArray(legs)
                    val routes = JSONArray(data.get("routes").toString()).get(0).toString()
                    val waypointOrder = JSONObject(routes)
                        .get("waypoint_order")
                        .toString()
                    val hids = JSONArray(result.data!!.extras!!
                        .getString("hids"))
                    // Stops are numbered in the routed order, not the request order.
                    orderedRouteHids = reorderHidsBasedOnRouteOrder(JSONArray(waypointOrder), hids)
                    val boundsJson = JSONObject(JSONArray(data.get("routes").toString())
                        .get(0)
                        .toString()).get("bounds").toString()
                    val bounds = JSONObject(boundsJson)
                    this.routeBounds = bounds
                    // addRouteMarkers must run before loadPins, which numbers pins through
                    // findRouteHousePosition over the routeHouses it fills, and before
                    // populateStartCard, which reads the totals it sums.
                    setCameraBounds(bounds)
                    addRouteMarkers(legArray, orderedRouteHids)
                    loadPins(orderedRouteHids)
                    drawGroups()
                    populateStartCard()
                    val overviewJson = JSONObject(JSONArray(data.get("routes").toString())
                        .get(0)
                        .toString()).get("overview_polyline").toString()
                    val polyPoints = JSONObject(overviewJson).get("points").toString()
                    // Draws the whole route as one line from the encoded overview points.
                    polyLine = map?.addPolyline(
                        PolylineOptions().addAll(PolyUtil.decode(polyPoints)).width(8f)
                            .color(Color.parseColor("#096ca1")))
                }
            })

        binding.confirmPolygonView.confirmButton.setOnClickListener(View.OnClickListener {
            if (map == null) return@OnClickListener
            // This guard keeps repeated taps from starting several lookups or launching the route
            // screen twice. It is cleared only when the houses lookup answers.
            if (housesInBoundsLoading) return@OnClickListener
            housesInBoundsLoading = true
            // Dims the button while the lookup runs.
            binding.confirmPolygonView.confirmButton.alpha = 0.5f
            val context: Context? = activity
            val intent = Intent(context, RouteActivity::class.java)
            intent.putExtra("map_filter", sortFilter!!.toJSONObject().toString())
            // Collects the drawn vertices in tap order, used both as an intent extra and in the
            // lookup body.
            val points = JSONArray()
            for (polygonMarker in mPolygonMarkerArray) {
                val point = JSONObject()
                point.put("latitude", polygonMarker.position.latitude)
                point.put("longitude", polygonMarker.position.longitude)
                points.put(point)
            }
            intent.putExtra("polygonPoints", points.toString())
            val json = JSONObject()
            val filters = JSONObject()
            // The lookup body carries empty effort and group filters together with the polygon
            // points.
            filters.put("efforts", "{}")
            filters.put("group", "[]")
            json.put("filters", filters)
            json.put("points", points)
            // -1 when no campaign is stored.
            val campaignId = settings!!.getInt("campaignid", -1)
            val currentActivity = requireActivity()
            val appGlobals = currentActivity.application as MyApplication
            val routeSync = RouteSync(currentActivity, appGlobals)
            // The houses inside the polygon go to RouteActivity as the "hids" extra it reads; the
            // lookup also restores the button and clears the loading flag.
            loadHousesInBounds(routeSync, json, campaignId, this@GMapFragment, intent)
        })

        // Leaving drawing mode clears every markerCollection marker, so pins and turfs are
        // reloaded.
        binding.startPolygonView.cancelPolygonButton.setOnClickListener(View.OnClickListener {
            if (map == null) return@OnClickListener
            cancelDrawingPolygonMode()
            loadPins()
            drawGroups()
        })

        binding.startPolygonView.undoPolygonButton.setOnClickListener(View.OnClickListener {
            if (map == null) return@OnClickListener
            polygonService!!.undoLastPolygonStep(mClusterManager?.markerCollection)
        })

        // Giving the sheet containers a click listener makes them clickable, so taps on blank
        // parts of a sheet are consumed by the sheet.
        binding.startPolygonView.bottomSheetContainer.setOnClickListener(View.OnClickListener {})

        binding.confirmPolygonView.bottomSheetContainer.setOnClickListener(View.OnClickListener {})

        binding.activeRouteView.bottomSheetContainer.setOnClickListener(View.OnClickListener {})

        // Hiding the start sheet while drawing leaves drawing mode. cancelDrawingPolygonMode sets
        // currentMode to map before hiding the sheets, so this callback does not run it a second
        // time.
        startPolygonBottomSheet!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (currentMode == "drawing" && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancelDrawingPolygonMode()
                }
            }
        })

        // When the confirm sheet is hidden while still drawing, the overlay returns and the
        // closing step is undone so the user can keep placing points; after a cancel the mode is
        // already map and nothing is undone.
        confirmPolygonBottomSheet!!.addBottomSheetCallback(object :
            com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (currentMode == "drawing" && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    binding.mapTouchOverlay.visibility = View.VISIBLE
                    polygonService!!.undoLastPolygonStep(mClusterManager?.markerCollection)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // In route mode closing the house list checks whether the stop was canvassed; in other
        // modes it clears the pin selection through onMapClick.
        houseListBottomSheet!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (currentMode == "route") {
                        stopFinished()
                    } else {
                        onMapClick(LatLng(0.0, 0.0))
                    }
                }
            }
        })

        // Closing the appointment list clears the pin selection.
        appointmentListBottomSheet!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onMapClick(LatLng(0.0, 0.0))
                }
            }
        })

        // Always opens the house quick-canvass sheet (view 0), whatever the filter view.
        binding.activeRouteView.canvassButtonLayout.setOnClickListener(View.OnClickListener {
            val hid: Int = selectedRouteStopHouseModel!!.hid!!.toInt()
            openQuickCanvass(hid, 0)
        })

        // A stop with several houses shows them in the list, half expanded above 4 entries; a
        // single house opens HouseActivity with request code 3, whose result in route mode runs
        // stopFinished.
        binding.activeRouteView.houseButtonLayout.setOnClickListener(View.OnClickListener {
            if (routeStopHouseModels!!.size > 1) {
                adapter!!.houses = routeStopHouseModels
                binding.houseListView.housesList.setVisibility(View.VISIBLE)
                binding.houseListView.housesProgress.setVisibility(View.GONE)
                adapter!!.notifyDataSetChanged()
                if (adapter!!.houses.size > 4) {
                    houseListBottomSheet!!.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                } else {
                    houseListBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            } else {
                val intent = Intent(activity, HouseActivity::class.java)
                intent.putExtra("hid",
                    if (selectedRouteStopHouseModel != null) selectedRouteStopHouseModel!!.hid else null as Serializable?)
                startActivityForResult(intent, 3)
            }
        })

        // Opens navigation with a geo URI built from the stop's coordinates and address,
        // restricted to the maps app package named here.
        binding.activeRouteView.mapButtonLayout.setOnClickListener(View.OnClickListener {
            val hlatitude = selectedRouteStopHouseModel?.hlatitude
            val hlongitude = selectedRouteStopHouseModel?.hlongitude
            val address: String = selectedRouteStopHouseModel!!.makeAddress()
            val gmmIntentUri = Uri
                .parse("geo:" + hlatitude + "," + hlongitude + "?mode=d&q=" + address)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        })

        // Only stops that belong to a building open the building sheet.
        binding.activeRouteView.buildingButtonLayout.setOnClickListener(View.OnClickListener {
            val bid: Int? = selectedRouteStopHouseModel!!.bid
            if (bid != null) {
                openBuildingBottomSheet(bid)
            }
        })

        // Lists the appointments at the stop's coordinates in the appointment sheet.
        binding.activeRouteView.appointmentButtonLayout.setOnClickListener(View.OnClickListener {
            val hlat = selectedRouteStopHouseModel!!.hlatitude!!.toDouble()
            val hlng = selectedRouteStopHouseModel!!.hlongitude!!.toDouble()

            val appointmentModels: List<AppointmentModel> =
                appointment!!.getAppointmentsForCoordinates(hlat, hlng, sortFilter!!)

            appointmentAdapter!!.appointmentModels = appointmentModels

            CoroutineScope(Dispatchers.Main).launch {
                appointmentListBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        })

        // Next after the last stop reaches routeHouses.size, the finished screen; back from the
        // first stop reaches -1, the start screen.
        binding.activeRouteView.nextButton.setOnClickListener(View.OnClickListener {
            loadRouteStop(routePosition + 1)
        })

        binding.activeRouteView.backButton.setOnClickListener(View.OnClickListener {
            loadRouteStop(routePosition - 1)
        })

        // From the finished screen, zooms in and returns to the last stop.
        binding.activeRouteView.finishedBackButton.setOnClickListener(View.OnClickListener {
            map!!.moveCamera(CameraUpdateFactory.zoomTo(19f))
            loadRouteStop(routePosition - 1)
        })

        binding.activeRouteView.routeOptionsButton.setOnClickListener { view ->
            showPopup(view)
        }

        binding.activeRouteView.startScreenRouteOptionsButton.setOnClickListener { view ->
            showPopup(view)
        }

        binding.mapStyleFab.setOnClickListener(View.OnClickListener {
            if (map != null) {
                mapStyleBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        })

        binding.mapStyleView.close.setOnClickListener { view: View? ->
            mapStyleBottomSheet!!.setState(
                BottomSheetBehavior.STATE_HIDDEN
            )
        }

        // Each style button highlights itself, sets the map type and saves the choice through
        // selectMapStyle.
        binding.mapStyleView.defaultButtonLayout.setOnClickListener { view: View? ->
            selectMapStyle(
                "default"
            )
        }

        binding.mapStyleView.satelliteButtonLayout.setOnClickListener { view: View? ->
            selectMapStyle(
                "satellite"
            )
        }

        binding.mapStyleView.terrainButtonLayout.setOnClickListener { view: View? ->
            selectMapStyle(
                "terrain"
            )
        }

        // All behaviours exist by now, so every sheet starts hidden.
        hideBottomSheets()

        // Ends the route without the confirmation dialog that the options menu shows.
        binding.activeRouteView.finishButton.setOnClickListener(View.OnClickListener {
            endActiveRoute()
        })

        // Zooms to street level before showing stop 0.
        binding.activeRouteView.startRouteButton.setOnClickListener(View.OnClickListener {
            map!!.moveCamera(CameraUpdateFactory.zoomTo(19f))
            loadRouteStop(0)
        })

        // While drawing, this overlay turns short taps into polygon points and passes every event
        // on to the map, so panning and zooming still work.
        binding.mapTouchOverlay.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Calculate the duration between down and up events
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchEventDownStart = Instant.now().toEpochMilli()
                } else if (event.action == MotionEvent.ACTION_UP && touchEventDownStart != null) {
                    val now = Instant.now().toEpochMilli()
                    // A press shorter than 120 ms counts as a tap; longer presses are left to the
                    // map as drags.
                    if (now - touchEventDownStart!! < 120) {
                        val tapPoint = Point(event.x.toInt(), event.y.toInt())
                        val projection = map!!.projection
                        val coordinate = projection.fromScreenLocation(tapPoint)
                        // With points already placed, a tap within 130 px of the first one adds
                        // nothing and is left to the map, where it can land on the first vertex
                        // marker. For example, first vertex at (500, 800) and tap at (560, 880)
                        // gives dx 60, dy 80, distance 100, so no point is added.
                        if (mPolygonMarkerArray.size > 0) {
                            val initialMarker = mPolygonMarkerArray[0]
                            val initialPoint = projection.toScreenLocation(initialMarker.position)
                            val maxRadius = 130.0
                            val deltaX = tapPoint.x - initialPoint.x
                            val deltaY = tapPoint.y - initialPoint.y
                            val distance = sqrt(deltaX.toDouble().pow(2.0) + deltaY.toDouble().pow(2.0))
                            // Only add a point when the tap is away from the first polygon point
                            if (distance > maxRadius) {
                                polygonService!!.newPolygonPointOnMap(
                                    LatLng(coordinate.latitude, coordinate.longitude),
                                    mClusterManager!!.markerCollection,
                                    mPolygonMarkerArray)
                            }
                        } else if (polygon == null) {
                            polygonService!!.newPolygonPointOnMap(
                                LatLng(coordinate.latitude, coordinate.longitude),
                                mClusterManager!!.markerCollection,
                                mPolygonMarkerArray)
                        }
                    }
                }
                // Forward the touch event to the map
                binding.map.dispatchTouchEvent(event)
                return true // Consume the event
            }
        })

        return binding.root
    }

    /*
     * Populate the contextual header info in the route start bottom sheet, including the type of route, the duration, distance and number of stops
     */
    private fun populateStartCard() {
        // The -1 default marks a missing route_settings entry; the title stays a driving route
        // unless transport_mode is walking.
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

        // routeDuration is whole seconds: 5430 gives 1 hour and (5430 % 3600) / 60 = 30 minutes;
        // under an hour only minutes are shown.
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
        // Distance is passed in kilometres, so 12345 becomes 12.345, and formatted in the saved
        // units.
        var distanceString: String = getString(
            R.string.route_distance,
            DistanceUtilities.distanceString(routeDistance.toDouble() / 1000, distanceUnits),
        )

        binding.activeRouteView.durationSubtitle.text = durationString
        binding.activeRouteView.distanceSubtitle.text = distanceString
        // The stop count is routeHouses.size, so houses not found by hid are not counted.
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
        binding.mapStyleView.satelliteButtonIconWrapper.background = null
        binding.mapStyleView.terrainButtonIconWrapper.background = null

        // Satellite uses the hybrid type, which overlays labels. An unknown name clears every
        // highlight, keeps the current map type and is still saved. map must already exist.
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
                map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
        }

        // Saved so onCreate restores it next time.
        val editor = settings!!.edit()
        editor.putString("map_style", type)
        editor.apply()
    }

    // waypoint_order lists indexes into the requested hids. For order [2, 0, 1] and hids [11, 22,
    // 33] the result is [33, 11, 22]. The output has one entry per waypoint, and an index past the
    // end of hids throws JSONException.
    private fun reorderHidsBasedOnRouteOrder(
        waypointOrder: JSONArray,
        hids: JSONArray
    ): ArrayList<Int> {
        val reorderedHids = ArrayList<Int>()

        for (i in 0 until waypointOrder.length()) {
            reorderedHids.add(hids.getInt(waypointOrder.getInt(i)))
        }

        return reorderedHids
    }


    /*
     * Animate the camera to fit the "northeast" / "southwest" bounds in the given object
     */
    private fun setCameraBounds(jsonObj: JSONObject) {
        // Coordinates are read through toString(), so numbers stored as JSON numbers or strings
        // both parse. The bounds get 240 px padding and a 200 ms animation; a missing key, or a
        // southwest latitude above the northeast one, throws out of this method.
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

            bounds = LatLngBounds(southwestCoord, northeastCoord)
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
        // The overlay must be visible for taps to become polygon points.
        binding.mapTouchOverlay.visibility = View.VISIBLE
        startPolygonBottomSheet!!.state = BottomSheetBehavior.STATE_EXPANDED
        currentMode = "drawing"
        hideFabs()
    }

    private fun hideBottomSheets() {
        // Safe calls let this run before the behaviours are looked up.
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
        // currentMode changes first so the hidden-sheet callbacks fired by hideBottomSheets see
        // map mode and neither cancel again nor undo a step. Clearing markerCollection also
        // removes any route markers.
        currentMode = "map"
        binding.mapTouchOverlay.visibility = View.GONE

        showFabs()
        polygonService?.removePolygons()
        mPolygonMarkerArray.clear()
        mClusterManager!!.markerCollection.clear()
        hideBottomSheets()

    }

    // Options menu for the active route, shown only while the fragment has a context.
    private fun showPopup(v: View) {
        context?.let {
            PopupMenu(it, v).apply {
                menuInflater.inflate(R.menu.route_options_menu, menu)
                setForceShowIcon(true);
                show() // Show the PopupMenu

                // Handle clicks on the menu items
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        // Same navigation intent as the map button.
                        R.id.directions -> {
                            val lat = selectedRouteStopHouseModel?.hlatitude
                            val lng = selectedRouteStopHouseModel?.hlongitude
                            val gmmIntentUri =
                                Uri.parse("geo:$lat,$lng?mode=d&q=${selectedRouteStopHouseModel!!.makeAddress()}")
                            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            mapIntent.setPackage("com.google.android.apps.maps")
                            startActivity(mapIntent)
                        }

                        // Sends the current ordered hids and start/end locations back to
                        // RouteActivity; the existing result callback then rebuilds the route
                        // while keeping the start time and canvassed stops.
                        R.id.edit -> {
                            val intent = Intent(activity, RouteActivity::class.java)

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
                    true // Return true to indicate that the click event has been handled
                }
            }
        }
    }

    private fun endActiveRoute(editRoute: Boolean = false) {
        // Selection state is cleared before the summary so no stale marker survives the reset.
        lastSelected = null
        lastClickedPin = null
        autoSelect = null
        onMapClick(LatLng(0.0, 0.0))
        // The summary extras are read before resetRouteItems, because with the default editRoute
        // false the reset empties canvassedRouteStops.
        val results = Intent(activity, RouteSummaryActivity::class.java)
        results.putExtra("started", df.format(routeStartDateTime))
        results.putExtra("canvassed", canvassedRouteStops.size)
        results.putExtra("stops", routeHouses!!.size)
        startActivity(results)
        activeRouteBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
        binding.fabBottomSpacer.visibility = View.GONE
        lastSelected = null
        resetRouteItems(editRoute)
        // Returns to map mode and clears route markers, then reloads normal pins and turfs for the
        // visible area.
        cancelDrawingPolygonMode()
        loadPins()
        drawGroups()
        mClusterManager!!.cluster()
    }

    private fun resetRouteItems(editRoute: Boolean = false) {
        // Totals are zeroed because addRouteMarkers adds onto them.
        routeDuration = 0
        routeDistance = 0
        polyLine?.remove()
        routeHouses = ArrayList()
        routeStopHouseModels = null
        if (!editRoute) {
            canvassedRouteStops = ArrayList()
        }
        orderedRouteHids = ArrayList()
        for (routeHousePolyline in routeHousePolylines) {
            routeHousePolyline?.remove()
        }
        routeHousePolylines.clear()
    }

    private fun setMyLocationButtonColor(active : Boolean){

        val value = TypedValue()

        // Active uses the theme's mainColor attribute; inactive shows the searching icon tinted
        // black at alpha 150 of 255.
        if(active){

            binding.myLocationFab.setImageResource(R.drawable.baseline_my_location_24)

            context?.theme?.resolveAttribute(R.attr.mainColor, value, true)
            binding.myLocationFab.setColorFilter(value.data)

        }else{

            binding.myLocationFab.setImageResource(R.drawable.baseline_location_searching_24)
            binding.myLocationFab.setColorFilter(Color.argb(150, 0, 0, 0))

        }

    }

    private val isOnCurrentLocation: Boolean
        get() {
            // True when the camera target is under 15 metres from the latest fix
            // (Location.distanceTo returns metres); false while there is no fix.
            val targetLocation = Location("gps")
            targetLocation.latitude = map!!.cameraPosition.target.latitude
            targetLocation.longitude = map!!.cameraPosition.target.longitude
            val distance = currentLocation?.distanceTo(targetLocation)
            return distance != null && distance < 15
        }

    // Runs once the child map view exists. It builds the marker click handler, then asks for the
    // map; everything that needs the map, including the cluster manager, renderer and camera
    // listener, is created in that callback.
    fun initPlacesGoogleMapCtrl() {
        //######## Check Availability of Play Services Begin ###########
        var iGoogleMapSupported: Int = ConnectionResult.DEVELOPER_ERROR
        // With no activity the DEVELOPER_ERROR default stays and nothing below runs.
        val currentActivity = activity
        if (currentActivity != null) {
            GoogleApiAvailability.getInstance().apply {
                iGoogleMapSupported = isGooglePlayServicesAvailable(currentActivity)
            }
        }
        if (iGoogleMapSupported == ConnectionResult.SUCCESS) {

            markerClickListener =
                object : GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {

                    override fun onMarkerClick(marker: Marker): Boolean {

                        // The snippet type is checked before the mode, so any marker whose snippet
                        // type is polygon goes to polygonService, in route mode too. When
                        // markerClicked returns true the overlay is hidden and the confirm sheet
                        // opens.
                        if (JSONObject(marker.snippet!!).getString("type") == "polygon") {

                            if (polygonService!!.markerClicked(marker)) {

                                binding.mapTouchOverlay.visibility = View.GONE

                                confirmPolygonBottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED

                            }

                        } else if (currentMode == "route") {

                            // In route mode a tap finds the stop whose house coordinates equal the
                            // marker position, 0 when none do, and shows that stop.
                            lastSelected = marker
                            val position =
                                findRouteHousePosition(
                                    marker.position.latitude,
                                    marker.position.longitude
                                )
                            loadRouteStop(position)
                            map!!.animateCamera(
                                CameraUpdateFactory.newLatLng(
                                    LatLng(
                                        marker.position.latitude,
                                        marker.position.longitude
                                    )
                                ), 200, null
                            )

                        } else if (currentMode != "drawing") {
                            //    Force center marker
                            marker.showInfoWindow()
                            // In map mode the camera recentres over 50 ms and MarkerClickCallback
                            // continues once the animation finishes or is cancelled.
                            map!!.animateCamera(
                                CameraUpdateFactory.newLatLng(
                                    LatLng(
                                        marker.position.latitude,
                                        marker.position.longitude
                                    )
                                ), 50,
                                MarkerClickCallback(this@GMapFragment)
                            )

                        }

                        // Returning true stops the map's default marker handling.
                        return true

                    }

                    override fun onMarkerDragStart(marker: Marker) {
                    }

                    override fun onMarkerDrag(marker: Marker) {
                    }

                    override fun onMarkerDragEnd(marker: Marker) {
                    }

                }

            itsMySupportMapFragment!!.getMapAsync { googleMap ->
                if (activity != null && !requireActivity().isDestroyed) {
                    // A map delivered after the activity is gone is ignored.
                    map = googleMap

                    // Retries a group zoom that failed before the map had a size.
                    map?.setOnMapLoadedCallback {
                        if (animateToGid != null) {
                            zoomToPolygon(animateToGid!!)
                        }
                    }

                    // Resets the previously highlighted group, highlights the tapped one, then
                    // either zooms to it and opens its sheet after the animation, when it is
                    // already fully on screen, or opens the sheet straight away.
                    map?.setOnPolygonClickListener {
                        if (selectedPolygonGid != null) {
                            for (polygon in polygons) {
                                if (selectedPolygonGid == polygon!!.tag) {
                                    polygon.fillColor =
                                        ContextCompat.getColor(requireActivity(), R.color.polygon_fill)
                                    polygon.strokeColor =
                                        ContextCompat.getColor(requireActivity(), R.color.polygon_stroke)
                                    selectedPolygonGid = null
                                }
                            }
                        }
                        selectedPolygonGid = it.tag as Int?
                        it.fillColor =
                            ContextCompat.getColor(requireActivity(), R.color.polygon_selected_fill)
                        it.strokeColor =
                            ContextCompat.getColor(requireActivity(), R.color.polygon_selected_stroke)
                        if (isWholePolygonVisible(it)) {
                            zoomToPolygon(it.tag as Int, true)
                        } else {
                            openGroupBottomSheet(it.tag as Int)
                        }
                    }

                    // Both services need the map before any icon, centring or vertex work.
                    markerService?.map = map
                    polygonService?.map = map

                    selectMapStyle(selectedMapStyle!!)

                    drawGroups()


                    try {
                        // loc may still be null here; exceptions from centring or enabling the
                        // location layer are recorded, not thrown.
                        markerService!!.centerCamera(loc)
                        if (ActivityCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(
                                requireActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            map!!.isMyLocationEnabled = true
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }


                    // Plain map clicks go to this fragment's onMapClick.
                    map!!.setOnMapClickListener(this)



                    // The view found by this id is kept for the location fab to click and hidden
                    // from the map.
                    locationButton = itsMySupportMapFragment!!.requireView()
                        .findViewById<View>(Integer.parseInt("2"))
                    locationButton?.visibility = View.GONE




                    // House pins become cluster items rendered by MyItemRenderer; polygon vertices
                    // and route markers go straight into markerCollection, whose click, drag and
                    // info-window handlers are set below.
                    mClusterManager = ClusterManager(activity, map)
                    mClusterManager!!.renderer = MyItemRenderer(map!!, mClusterManager!!)

                    mClusterManager!!.setOnClusterClickListener {

                        true

                    }
                    mClusterManager?.markerCollection?.setOnMarkerClickListener(markerClickListener)
                    mClusterManager?.markerCollection?.setOnMarkerDragListener(polygonService!!.polygonMarkerDragged())
                    mClusterManager!!.markerCollection
                        .setInfoWindowAdapter(MarkerInfoWindowAdapter(this))

                    mClusterManager!!
                        .setOnClusterClickListener { false }


                    // Pins reload only outside route mode. The padding is a quarter of the visible
                    // span, e.g. a view 0.02 degrees wide gives 0.005 degrees horizontally, and
                    // shouldReloadPins uses it to judge whether the view moved enough.
                    map!!.setOnCameraChangeListener { cameraPosition: CameraPosition ->
                        if(currentMode != "route") {

                            val latLngBounds: LatLngBounds = map!!.projection.visibleRegion.latLngBounds
                            val horizontalPadding: Double = kotlin.math.abs(latLngBounds.northeast.longitude - latLngBounds.southwest.longitude) / 4.0
                            val verticalPadding: Double = kotlin.math.abs(latLngBounds.northeast.latitude - latLngBounds.southwest.latitude) / 4.0

                            autoSelect()
                            setMyLocationButtonColor(isOnCurrentLocation)
                            if (shouldReloadPins(cameraPosition, verticalPadding, horizontalPadding)) {
                                // While a pin is selected the reload is deferred through
                                // loadOnClose so the selected marker is not replaced.
                                if (lastSelected == null) {
                                    loadPins()
                                    zoom = cameraPosition.zoom
                                } else {
                                    loadOnClose = true
                                }
                            }
                        }
                    }
                    // Triggers the camera listener, which loads the first pins.
                    map!!.moveCamera(CameraUpdateFactory.zoomTo(17f))
                }

            }
        }
    }

    // Builds the location client and the location request. onConnected asks for the last known
    // location only while loc is null, recentres a map still at (0, 0), and starts updates; a
    // missing permission on the first request is recorded rather than thrown.
    @Synchronized
    protected fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(requireActivity())
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(bundle: Bundle?) {

                    if(loc == null){
                        try {
                            //                    initialize location
                            LocationServices.getFusedLocationProviderClient(requireActivity())
                                .lastLocation.addOnSuccessListener(requireActivity(), OnConnectedLocation(this@GMapFragment))
                        }catch (e : SecurityException){
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }

                    // A camera target of exactly (0, 0) is treated as not yet positioned and moved
                    // to loc.
                    if (loc != null && map != null && map?.cameraPosition!!.target.latitude == 0.0 && map?.cameraPosition!!.target.longitude == 0.0 && markerService != null) {
                        markerService!!.centerCamera(loc)
                    }

                    if (mRequestingLocationUpdates!!) {
                        startLocationUpdates()
                    }
                }


                override fun onConnectionSuspended(i: Int) {

                }
            })
            .addOnConnectionFailedListener { }
            .addApi(LocationServices.API)
            .build()
        createLocationRequest()
    }

    // Coordinates are compared exactly, so a pin must carry the same doubles as routeHouses. An
    // unmatched coordinate maps to stop 0.
    fun findRouteHousePosition(latitude: Double, longitude: Double): Int {
        for (i in 0 until routeHouses.size) {
            if (routeHouses[i].hlatitude == latitude) {
                if (routeHouses[i].hlongitude == longitude) {
                    return i
                }
            }
        }
        return 0
    }


    override fun onLocationChanged(location: Location) {
        // Fixes are ignored until the map exists.
        if (map != null) {
            currentLocation = location

            setMyLocationButtonColor(isOnCurrentLocation)

            // Only centres when the camera is within 0.1 degrees of (0, 0) on both axes, treated
            // as not yet positioned; a target of (0.05, -0.02) is centred, while (40.7, -74.0)
            // returns.
            if (!(map!!.cameraPosition.target.latitude < .1 && map!!.cameraPosition.target.latitude > -.1 && map!!.cameraPosition.target.longitude < .1 && map!!.cameraPosition.target.longitude > -.1)) {
                return
            }

            markerService!!.centerCamera(location)
        }
    }

    override fun onPause() {
        super.onPause()

        //Stop location updates, but don't disconnect the GoogleApiClient object.
        if (this.mGoogleApiClient!!.isConnected()) {
            stopLocationUpdates()
        }
    }

    override fun onStart() {
        super.onStart()

            // Connecting triggers onConnected, which starts location updates.
            mGoogleApiClient!!.connect()

    }

    override fun onStop() {
        super.onStop()

            mGoogleApiClient!!.disconnect()

    }

    override fun executeTask(isAdding: Boolean) {
        // AsyncFragment hook; the isAdding flag does not change what is reloaded.
        this.loadPins()
        drawGroups()

    }

    fun locationGranted(){
        // Creates the child map fragment only once; its created listener runs
        // initPlacesGoogleMapCtrl, the path by which this class gets its map.
        if(itsMySupportMapFragment == null) {
            itsMySupportMapFragment = MySupportMapFragment()
            itsMySupportMapFragment!!.itsMapViewCreatedListener = object :
                MySupportMapFragment.MapViewCreatedListener {
                override fun onMapCreated() {
                    initPlacesGoogleMapCtrl()
                }
            }
            getChildFragmentManager().beginTransaction().replace(R.id.map, itsMySupportMapFragment!!)
                .commit()
        }

    }

    fun updateCanvassStatuses(canvassStatusModels: List<CanvassStatusModel>) {
        // Stored only; loadPins replaces the list with a fresh CanvassStatus query on each reload.
        this.canvassStatusModels = canvassStatusModels
    }


    // Turns route legs into markers and totals. With N stops there are N+1 legs: the first leg's
    // start gets the start flag, the last leg's end the end flag, and each other leg end becomes a
    // stop marker whose snippet type is polygon. stopPoints holds every leg end, so index k is
    // stop k and the last entry is the end point.
    @Throws(JSONException::class)
    private fun addRouteMarkers(legs: JSONArray, hids: List<Int>) {

        val stopPoints = java.util.ArrayList<LatLng>()
        val markerList = java.util.ArrayList<MarkerOptions>()
        val iconFactory = IconGenerator(this.activity)
        iconFactory.setBackground(resources.getDrawable(R.drawable.route_house_pin_grey))

        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val iconView = inflater.inflate(R.layout.route_marker_view, null, false);

        iconFactory.setContentView(iconView)

        for (i in 0..<legs.length()) {
            val obj = legs.getJSONObject(i)
            val endLocation = obj.get("end_location").toString()
            val endLatLng = JSONObject(endLocation)
            // Totals accumulate, so resetRouteItems must zero them before a new route.
            routeDuration += obj.getJSONObject("duration").getString("value").toInt()
            routeDistance += obj.getJSONObject("distance").getString("value").toInt()

            if (i == 0) {
                // start
                val startLocation = obj.get("start_location").toString()
                val startLatLng = JSONObject(startLocation)

                val startGeo = LatLng(
                    startLatLng.get("lat").toString().toDouble(),
                    startLatLng.get("lng").toString().toDouble()
                )
                addStartEndLocationMarker("start", startGeo)
            }

            // end
            val endGeo = LatLng(
                endLatLng.get("lat").toString().toDouble(),
                endLatLng.get("lng").toString().toDouble()
            )

            if (i == legs.length() - 1) {
                //end
                addStartEndLocationMarker("end", endGeo)
            } else {
                val polygonIcon = markerService!!.getPolygonIcon()
                val json = JSONObject()
                json.put("type", "polygon")
                json.put("index", endGeo.latitude)
                json.put("lat", endGeo.latitude)
                json.put("lng", endGeo.longitude)

                val markerOptions: MarkerOptions =
                    MarkerOptions().position(endGeo).draggable(true).snippet(json.toString())
                        .icon(polygonIcon).anchor(0.5f, 0.5f)

                markerList.add(markerOptions)
            }

            if (i <= legs.length() - 1) {
                stopPoints.add(endGeo)
            }
        }

        // Each found house gets a dashed line from its routed stop point to its own location, and
        // stop marker k is rewritten to carry index k and the house's coordinates, which is how
        // setRouteMarkerColors matches it to lastSelected. A house not found by hid adds no line
        // or marker.
        routeHouses = ArrayList<HouseModel>()
        routeHousePolylines = ArrayList<Polyline?>()
        for (hid in hids.indices) {
            val houseModel = house?.getHouseForHID(hids[hid])

            if (houseModel != null) {
                routeHouses!!.add(houseModel)

                val poly: MutableList<LatLng?> =
                    mutableListOf(stopPoints[hid], houseModel.latLng)
                routeHousePolylines.add(
                    map?.addPolyline(
                        PolylineOptions().addAll(poly)
                            .width(5f).pattern(polygonService!!.patternPolygonAlpha)
                            .color(Color.parseColor("#7E1596BB"))
                    )
                )

                val options = markerList[hid]
                val json =
                    if (options.getSnippet() != null) JSONObject(options.getSnippet()!!) else JSONObject()
                json.put("index", hid)
                json.put("lat", houseModel.hlatitude)
                json.put("lng", houseModel.hlongitude)

                options.snippet(json.toString())

                mClusterManager?.markerCollection?.addMarker(options)
            }
        }
    }

    @Throws(JSONException::class)
    private fun addStartEndLocationMarker(type: String, latLng: LatLng) {
        // Flag marker with snippet type start_end, which setRouteMarkerColors leaves unchanged.
        var icon = R.drawable.start_flag_outlined
        if (type == "end") {
            icon = R.drawable.end_flag_outlined
        }

        val drawable = ContextCompat.getDrawable(
            requireActivity(),
            icon
        )

        val iconFactory = IconGenerator(this.activity)
        iconFactory.setBackground(drawable)
        val iconBitmap = iconFactory.makeIcon()

        val json = JSONObject()
        json.put("type", "start_end")

        mClusterManager?.markerCollection?.addMarker(
            MarkerOptions().position(latLng)
                .draggable(true).snippet(json.toString())
                .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap))
                .anchor(0.5f, 0.5f)
        )
    }

    override fun onMapClick(point: LatLng) {
        // Ignored while drawing or routing. Other methods call it with (0, 0) to clear the
        // selection: it drops the turf highlight, runs a deferred reload, closes both lists and
        // resets lastSelected's icon, which also clears lastSelected and autoSelect.
        if(currentMode != "drawing" && currentMode != "route") {
            if (selectedPolygonGid != null) {
                for (polygon in polygons) {
                    if (selectedPolygonGid == polygon.tag) {
                        polygon.fillColor = ContextCompat.getColor(
                            requireActivity(),
                            R.color.polygon_fill
                        )
                        polygon.strokeColor = ContextCompat.getColor(
                            requireActivity(),
                            R.color.polygon_stroke
                        )
                        selectedPolygonGid = null
                    }
                }
            }

            // Performs the reload deferred while a pin was selected.
            if (loadOnClose) {

                loadOnClose = false

                loadPins();
                drawGroups();

            }

            if (houseMenuShown) {
                showFabs()
            }

            try {

                // autoSelect() runs first so lastSelected points at the marker currently at the
                // chosen coordinate before its icon is reset.
                autoSelect()

                houseListBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
                appointmentListBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN

                setLastSelectedColor()


            } catch (e: Exception) {
                Log.e("MAP ERROR", "Cluster color problem")
            }
        }
    }

    private fun createLocationRequest() {
        // Intervals come from string resources parsed as milliseconds; priority is high accuracy.
        mLocationRequest = LocationRequest.create()
        mLocationRequest!!.setInterval(getString(R.string.gps_refresh_interval).toInt().toLong())
        mLocationRequest!!.setFastestInterval(getString(R.string.gps_refresh_interval_fastest).toInt().toLong())
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    @SuppressLint("MissingPermission")
    protected fun startLocationUpdates() {
        // Updates arrive on the main looper; without permission the SecurityException is swallowed
        // and no updates run.
        try {
                val locationClient: FusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(requireActivity())
                locationClient.requestLocationUpdates(
                    mLocationRequest!!, this,
                    Looper.getMainLooper()
                )
        } catch (e: SecurityException) {
        }
    }

    private fun stopLocationUpdates() {
            val locationClient: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(requireActivity())
            locationClient.removeLocationUpdates(this)
    }


    private fun shouldReloadPins(
        cameraPosition: CameraPosition,
        vPadding: Double,
        hPadding: Double
    ): Boolean {
        // A zoom change of 0.7 or more reloads: from zoom 17.0, 17.5 does not and 17.8 does. This
        // path leaves previous unchanged, and the caller updates zoom only when it reloads at
        // once.
        if (abs((zoom - cameraPosition.zoom).toDouble()) >= 0.7) {
            return true
        }

        // Latitude is tested against vPadding and longitude against hPadding. For example,
        // previous latitude 40.0, target 40.3 and vPadding 0.25 give a reload. previous moves only
        // when a pan triggers a reload.
        if (abs(previous.latitude - cameraPosition.target.latitude) > vPadding || abs(previous.longitude - cameraPosition.target.longitude) > hPadding) {
            previous = cameraPosition.target
            return true
        }

        return false
    }

    // Recolours markerCollection for route mode. Stop markers (type polygon) get the highlighted
    // icon and z 998 when their lat/lng equal lastSelected's position, else a random z below 500;
    // start/end flags are left alone; other markers are read as MyItem pins.
    private fun setRouteMarkerColors() {
        for (m in mClusterManager!!.markerCollection.markers) {
            try {
                var data = JSONObject(m.snippet!!)

                val type = data.getString("type")
                if (type == "polygon" || type == "start_end") {
                    if (type == "polygon") {
                        var found =
                            (lastSelected != null && lastSelected!!.position.latitude == data.get("lat")
                                    && lastSelected!!.position.longitude == data.get("lng"))
                        m.setIcon(markerService!!.getPolygonIcon(found))

                        if (found) {
                            m.zIndex = 998f
                        } else {
                            m.zIndex = (0..499).random().toFloat()
                        }
                    }

                } else {
                    var item = MyItem(data)

                    var inflater =
                        requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                    var iconView = inflater.inflate(R.layout.route_marker_view, null, false)

                    var drawable = ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.route_house_pin_grey
                    )

                    var iconFactory = IconGenerator(this.activity)

                    // Pins stack by stop: z = 500 + (stops - stop_number), so with 10 stops
                    // stop_number 2 gets 508 and earlier stops sit above later ones.
                    var baseZIndex = 500f;
                    var itemIndex: Float? = null
                    if (routeHouses != null) {
                        itemIndex = (routeHouses!!.size - item.stop_number!!.toInt()).toFloat()

                    }


                    m.zIndex = baseZIndex + itemIndex!!

                    // The selected pin is yellow; a canvassed pin is green with z 999, above every
                    // stop marker.
                    if (m == lastSelected) {
                        drawable = ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.route_house_pin_yellow
                        )
                    } else {
                        var canvassed = stopIsCanvassed(m.position)

                        if (canvassed) {
                            m.zIndex = 999f
                            drawable = ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.route_house_pin_green
                            )
                        }
                    }

                    iconFactory.setBackground(drawable)

                    iconFactory.setContentView(iconView)

                    try {
                        // Labels show stop_number + 1, so the first stop reads 1.
                        val bm =
                            iconFactory.makeIcon((item.stop_number!!.toInt() + 1).toString())
                        m.setIcon(BitmapDescriptorFactory.fromBitmap(bm))
                    } catch (e: Exception) {
                        var msg = e.message
                        if (msg != null) {
                            Log.e("PIN_ERROR", msg)
                        }
                    }
                }


            } catch (e: JSONException) {
                // A snippet that is not JSON aborts the whole pass as an unchecked exception.
                throw RuntimeException(e)
            }



        }
    }

    private fun stopIsCanvassed(markerLatLng: LatLng): Boolean {
        // LatLng equality compares exact coordinates, so stops must be stored from the same values
        // the markers use.
        for (it in canvassedRouteStops) {
            if (markerLatLng == it) {

                return true
            }
        }
        return false
    }

    // Re-renders lastSelected's icon from its snippet with the given selected flag. With false it
    // also forgets lastSelected and autoSelect, ending the selection; errors go to the
    // application's exception reporter.
    internal fun setLastSelectedColor(selected: Boolean = false) {
        try {
            if (lastSelected != null) {
                val myItem = MyItem(JSONObject(lastSelected!!.snippet!!))
                myItem.selected = selected
                lastSelected!!.setIcon(markerService!!.icon(myItem, sortFilter!!.view))

                if (!selected) {
                    lastSelected = null
                    autoSelect = null
                }
            }
        }catch (e: Exception){
            (requireActivity().application as MyApplication).sendException(e)
        }
    }

    // Entry point for a tapped pin; only map mode acts on it, remembering the pin for
    // onActivityResult.
    internal fun pinClicked(pin: MyItem) {
        try {
            if (currentMode == "map") {
                lastClickedPin = pin
                loadOnCoordinates(pin.latitude, pin.longitude, pin.bid)
            }
        }catch (e: IllegalStateException) {}
    }

    private fun loadRouteStop(position: Int) {
        // Default camera transition of 350 ms; stopFinished uses 800 ms.
        loadRouteStop(position, 350)
    }

// loads stop based on position
    private fun loadRouteStop(position: Int, transitionTime: Int) {
        // Three cases by position: below 0 shows the start screen over the whole route, 0 until
        // routeHouses.size shows that stop, and anything larger shows the finished screen. With 5
        // stops, -1 is start, 0 to 4 are stops and 5 is finished.
        routePosition = position;
        binding.activeRouteView.stopNumberText.text = getString(R.string.stop_number_x_of_x, (position + 1).toString(), routeHouses.size.toString())

        if (position < 0) { // back to start
            setCameraBounds(routeBounds!!) // move to start marker and bounds)
            binding.activeRouteView.beforeStart.visibility = View.VISIBLE
            binding.activeRouteView.unfinished.visibility = View.GONE
            binding.activeRouteView.finished.visibility = View.GONE
            lastSelected = null
            setRouteMarkerColors()
            return
        } else if (position < routeHouses.size) { // single stop
            binding.activeRouteView.unfinished.visibility = View.VISIBLE
            binding.activeRouteView.finished.visibility = View.GONE


            selectedRouteStopHouseModel = routeHouses[position];
            val latitude = selectedRouteStopHouseModel!!.hlatitude!!;
            val longitude = selectedRouteStopHouseModel!!.hlongitude!!;
            // Several houses can share a stop's coordinates; this list drives the house button in
            // showHideRouteCTAs.
            routeStopHouseModels = house!!.getHousesForCoordinates(latitude, longitude, effortid, sortFilter)
            showHideRouteCTAs()


            binding.activeRouteView.bottomSheetHeadingTitle.text = selectedRouteStopHouseModel!!.makeFirstLine()
            binding.activeRouteView.bottomSheetHeadingSubtitle.text = selectedRouteStopHouseModel!!.makeSecondLine()


            // Setting the stop's coordinate and calling autoSelect() makes lastSelected the pin at
            // that house, and setLastSelectedColor(true) highlights it without clearing the
            // selection.
            autoSelect = selectedRouteStopHouseModel!!.latLng

            autoSelect()

            setLastSelectedColor(lastSelected != null)

            map!!.animateCamera(CameraUpdateFactory.newLatLng(selectedRouteStopHouseModel!!.latLng), transitionTime, null)
            setRouteMarkerColors()
        } else { // at end of route
            lastSelected = null
            setRouteMarkerColors()
            binding.activeRouteView.finished.visibility = View.VISIBLE
            binding.activeRouteView.unfinished.visibility = View.GONE
            // Counts canvassed stops against all stops, e.g. 3 of 5.
            binding.activeRouteView.visitedStopsText.text = getString(R.string.num_visited_stops, canvassedRouteStops.size.toString(), routeHouses.size.toString())

            setCameraBounds(routeBounds!!) // move to start marker and bounds)

        }
    }

    private fun showHideRouteCTAs() {
        val viewMode =
        sortFilter!!.view
        // Filter view 0 lists houses, so the navigation button is offered; other views list
        // appointments and get the appointment button.
        if (viewMode == 0) { // if map mode
            binding.activeRouteView.appointmentButtonLayout.visibility = View.GONE;
            binding.activeRouteView.mapButtonLayout.visibility = View.VISIBLE;
        } else { // if appointments mode
            binding.activeRouteView.appointmentButtonLayout.visibility = View.VISIBLE;
            binding.activeRouteView.mapButtonLayout.visibility = View.GONE;
        }

        // hide completion icons
        binding.activeRouteView.houseCompleteIcon.visibility = View.GONE
        binding.activeRouteView.canvassCompleteIcon.visibility = View.GONE;
        binding.activeRouteView.buildingCompleteIcon.visibility = View.GONE;

        if (selectedRouteStopHouseModel!!.bid != null) { // if a building, no canvass button

            // hide canvass/house buttons and show building button
            binding.activeRouteView.canvassButtonLayout.visibility = View.GONE;
            binding.activeRouteView.houseButtonLayout.visibility = View.GONE;
            binding.activeRouteView.buildingButtonLayout.visibility = View.VISIBLE;

            if (stopIsCanvassed(selectedRouteStopHouseModel!!.latLng)) // fix canvassed icons
                binding.activeRouteView.buildingCompleteIcon.visibility = View.VISIBLE;


        } else {

            binding.activeRouteView.buildingButtonLayout.visibility = View.GONE;
            binding.activeRouteView.houseButtonLayout.visibility = View.VISIBLE;

            var button_name:String
            // Several houses at the stop replace the canvass button with a list button labelled as
            // houses; a single house shows the canvass button. Completion icons appear only for
            // stops in canvassedRouteStops.
            if (routeStopHouseModels!!.size > 1) {
                binding.activeRouteView.canvassButtonLayout.visibility = View.GONE;
                button_name = getString(R.string.houses);

                if (stopIsCanvassed(selectedRouteStopHouseModel!!.latLng)) // fix canvassed icons
                    binding.activeRouteView.houseCompleteIcon.visibility = View.VISIBLE;
            } else {
                binding.activeRouteView.canvassButtonLayout.visibility = View.VISIBLE;
                button_name = getString(R.string.title_activity_house)

                if (stopIsCanvassed(selectedRouteStopHouseModel!!.latLng)) // fix canvassed icons
                    binding.activeRouteView.canvassCompleteIcon.visibility = View.VISIBLE;
            }
            binding.activeRouteView.houseButtonText.text = button_name
            binding.activeRouteView.houseButtonIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_teal_24dp))

        }

        // The appointment button label is singular only for exactly one appointment at the
        // coordinates.
        if (sortFilter!!.view == 1) {
            val latitude = selectedRouteStopHouseModel!!.hlatitude!!;
            val longitude = selectedRouteStopHouseModel!!.hlongitude!!;
            val appointments = appointment!!.getAppointmentsForCoordinates(latitude, longitude, sortFilter!!)
            if (appointments.size == 1) {
                binding.activeRouteView.appointmentButtonText.text = requireActivity().getString(R.string.appointment)
            } else {
                binding.activeRouteView.appointmentButtonText.text = requireActivity().getString(R.string.appointments)
            }

        }
    }

    // Opens whatever belongs at a tapped coordinate in map mode, setting autoSelect to it first.
    // The house view queries houses there and other views appointments; the UI changes run in a
    // Main-dispatcher coroutine.
    private fun loadOnCoordinates(latitude: Double, longitude: Double, bid :Int?) {

        try{
            if (currentMode == "map") {
                autoSelect = LatLng(latitude, longitude)
                if (sortFilter?.view == 0) {
                    val mHouses: List<HouseModel> = house!!.getHousesForCoordinates(
                        latitude,
                        longitude,
                        effortid,
                        sortFilter
                    )
                    adapter!!.houses = mHouses
                    CoroutineScope(Dispatchers.Main).launch {
                        adapter!!.notifyDataSetChanged()

                        // Only open the building sheet when every listed house belongs to the given building
                        var onlyBuildings = bid != null
                        // For bid 7 and houses with bids 7 and 7 the building sheet opens; one
                        // house with a null or different bid sends it on to the single-house or
                        // list cases.
                        if (bid != null) {
                            for (house in adapter!!.houses) {
                                if (house.bid != null && house.bid == bid) {
                                } else {
                                    onlyBuildings = false
                                }
                            }
                        }

                        if (onlyBuildings && bid != null) {
                            openBuildingBottomSheet(bid)
                        } else if (adapter!!.houses.size == 1) {
                            openQuickCanvass(adapter!!.houses[0].hid!!)
                        } else {
                            binding.houseListView.housesList.visibility = View.VISIBLE
                            binding.houseListView.housesProgress.visibility = View.GONE
                            if (adapter!!.houses.size > 4) {
                                houseListBottomSheet!!.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                            } else {
                                houseListBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                        }
                        
                    }
                } else {
                    val items = appointment!!.getAppointmentsForCoordinates(
                        latitude,
                        longitude,
                        sortFilter!!
                    )
                    appointmentAdapter!!.appointmentModels = items
                    CoroutineScope(Dispatchers.Main).launch {
                        appointmentAdapter!!.notifyDataSetChanged()
                        // One appointment opens its sheet by id; otherwise the list shows, even
                        // when empty.
                        if (items.size == 1) {
                            openQuickCanvass(items[0].id!!)
                        } else {
                            binding.appointmentListView.housesList.visibility = View.VISIBLE
                            binding.appointmentListView.housesProgress.visibility = View.GONE
                            if (appointmentAdapter!!.appointmentModels.size > 4) {
                                appointmentListBottomSheet!!.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                            } else {
                                appointmentListBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                        }
                    }
                }
            }
        }catch (e: IllegalStateException){ }

    }




    private fun stopFinished(){
        // Acts only once the house list is hidden, so returning from one house of a multi-house
        // stop does not advance while the list is still open.
        if (houseListBottomSheet!!.state == BottomSheetBehavior.STATE_HIDDEN) {
            try{
                val mp = MyItem(JSONObject(lastSelected!!.snippet!!))

                // If any house at the selected pin was canvassed since routeStartDateTime, the
                // coordinate is recorded once and the route advances to the next stop with an 800
                // ms camera move.
                if(house!!.houseOnCoordsCanvassedDuringRoute(mp.latitude, mp.longitude,sortFilter,df.format(routeStartDateTime)) == true){
                    var found: Boolean = false
                    for (stop in canvassedRouteStops ) {
                        if(stop == LatLng(mp.latitude, mp.longitude)){
                            found = true
                        }
                    }
                    if(!found) canvassedRouteStops.add(LatLng(mp.latitude, mp.longitude))
                    loadRouteStop(routePosition+1,800)
                }
                // Recolours in every case so a new canvass turns the pin green. A null
                // lastSelected or unset start time ends in the catch and is recorded.
                setRouteMarkerColors()
            }catch (e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Refreshes the planner when the host, cast to MainActivity, has a PlannerFragment at
        // fragments[4].
        if(activity != null
            && (activity as MainActivity?)!!.fragments[4] != null
            && (activity as MainActivity?)!!.fragments[4] is PlannerFragment){
            ((activity as MainActivity?)!!.fragments[4] as PlannerFragment).refresh()
        }

        try {
            // In route mode every result counts as a possible canvass: stopFinished may advance,
            // then lastSelected's snippet is refreshed.
            if(currentMode == "route"){
                stopFinished()
                updateHouseLastCanvass(data)
            } else {
                if (requestCode == 1) {
                    // RESULT_OK, code 1, or a cancel in the appointment view refresh the selected
                    // pin, then clear the selection and dismiss any quick sheets.
                    if (resultCode == Activity.RESULT_OK || resultCode == 1 || (resultCode == Activity.RESULT_CANCELED && sortFilter?.view == 1)) {
                        autoSelect()
                        if (lastSelected != null) {
                            updateHouseLastCanvass(data)
                            onMapClick(LatLng(0.0, 0.0))
                            showFabs()
                            if (bottomSheetFragment != null) bottomSheetFragment!!.dismiss()
                            if (buildingBottomSheetFragment != null) buildingBottomSheetFragment!!.dismiss()
                        }
                    } else if (resultCode == 2) {
                        // Codes 2 and 5 remove the selected marker; 5 also reloads pins with the
                        // current filter.
                        lastSelected!!.remove()
                        lastSelected = null
                        showFabs()
                    } else if (resultCode == 5) {
                        lastSelected!!.remove()
                        lastSelected = null
                        showFabs()
                        filterAndSort(sortFilter!!)
                    } else {
                        // Any other code reloads the appointment list for the last tapped pin.
                        val items = appointment!!.getAppointmentsForCoordinates(
                            lastClickedPin!!.latitude,
                            lastClickedPin!!.longitude,
                            sortFilter!!
                        )
                        appointmentAdapter!!.appointmentModels = items
                        appointmentAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (ex: Exception) {
            sendException(ex)
        }
    }

    // Writes a new canvass outcome into lastSelected's snippet so its next icon render shows it. A
    // cssid extra gives the cssid in the house view and the status in other views; without it, the
    // house from the hid extra supplies its current canvass cssid.
    private fun updateHouseLastCanvass(data: Intent?) {
        try {
            if (data != null) {
                val house = House(this.activity, this.requireActivity().application as MyApplication)

                if (data.hasExtra("cssid")) {
                    if (sortFilter != null && sortFilter!!.view == 0) {
                        cssid = data.getIntExtra("cssid", 0)
                    } else {
                        appointmentStatus = data.getStringExtra("status")
                    }
                } else {
                    if (sortFilter != null && sortFilter!!.view == 0) {
                        val houseModel = house.getHouseForHID(data.getIntExtra("hid", 0))
                        val canvass: CanvassModel? = houseModel.getCanvass(requireActivity(), requireActivity().application as MyApplication)
                        if (canvass != null)
                            cssid = canvass.cssid
                    }
                }

                if (lastSelected != null) {
                    val item: MyItem = MyItem(JSONObject(lastSelected!!.snippet!!))
                    // position indexes the item's cssids or statuses arrays; the -1 default makes
                    // the write throw, which the catch records.
                    val position: Int = data.getIntExtra("position", -1)

                    if (sortFilter != null && sortFilter!!.view == 0) {
                        val houses: List<HouseModel> = house.getHousesForCoordinates(item.latitude, item.longitude, effortid, sortFilter)
                        adapter!!.houses = houses
                        adapter!!.notifyDataSetChanged()
                        // A cssid of 0 with a single canvassed house falls back to that house's
                        // cssid.
                        if (cssid == 0 && houses.size == 1 && houses[0].canvassModel != null) {
                            cssid = houses[0].canvassModel!!.cssid
                        }

                        if (currentMode != "route" && currentMode != "drawing") {
                            item.cssids[position] = cssid!!
                        }
                    } else {
                        val appointments: List<AppointmentModel> = appointment!!.getAppointmentsForCoordinates(item.latitude, item.longitude, sortFilter!!)
                        appointmentAdapter!!.appointmentModels = appointments
                        appointmentAdapter!!.notifyDataSetChanged()
                        if (appointmentStatus == "" && appointments.size == 1 && appointments[0].status != null) {
                            appointmentStatus = appointments[0].status
                        }
                        if (currentMode != "route" && currentMode != "drawing") {
                            item.statuses[position] = appointments[position].status
                        }
                    }

                    // setLastSelectedColor rebuilds the icon from this snippet.
                    lastSelected!!.snippet = item.toJSON().toString()
                }
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    fun filterAndSort(filter: MapSortFilter) {
        // Replaces the filter used by every query in this class, reloads all pins and turfs and
        // closes the house list.
        sortFilter = filter
        loadPins(null)
        drawGroups()
        houseListBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // Reloads cluster items. When hids is given (the route's ordered houses) the query is limited
    // to them, every result is kept regardless of bounds, and each pin is numbered by its route
    // position; without it, results outside the bounds MarkerService.expandBounds returns are
    // dropped.
    private fun loadPins(hids: ArrayList<Int>? = null) {
        if (mClusterManager != null) {
            try {
                var mybounds: LatLngBounds
                if (map != null) {
                    mybounds = map!!.projection.visibleRegion.latLngBounds
                } else {
                    // Whole world while the map is not available
                    mybounds = LatLngBounds(LatLng(-90.0, -180.0), LatLng(90.0, 180.0))
                }
                // Old items are cleared at once; new ones are added when the coroutine runs.
                mClusterManager!!.clearItems()

                CoroutineScope(Dispatchers.Main).launch {
                    val st: CanvassStatus = CanvassStatus(this@GMapFragment.activity, this@GMapFragment.requireActivity().application as MyApplication)
                    // Fresh statuses are handed to MarkerService for icon colours.
                    canvassStatusModels = st.canvassStatuses()
                    markerService!!.canvassStatusModels = canvassStatusModels
                    val json: JSONArray = house!!.allHouses(effortid, mybounds, sortFilter, hids)
                    var cnt: Int = 0
                    // The query uses the visible bounds; the containment test below uses the
                    // expanded ones.
                    mybounds = markerService!!.expandBounds(mybounds)
                    var houseExists: Boolean = false

                    for (i in 0 until json.length()) {
                        try {
                            if (hids != null) {
                                cnt = findRouteHousePosition(json.getJSONObject(i).getString("hlatitude").toDouble(), json.getJSONObject(i).getString("hlongitude").toDouble())
                            } else {
                                cnt = i + 0
                            }
                            val m: MyItem = myItemFromJson(json.getJSONObject(i), cnt)
                            if (mybounds.contains(m.position) || hids != null) {
                                mClusterManager!!.addItem(m)
                            }
                        } catch (ie: Exception) {
                            sendException(ie)
                        } catch (ex: JSONException) {
                            sendException(ex)
                        }
                    }
                    mClusterManager!!.cluster()
                    mClusterManager!!.cluster()

                    // Re-matches autoSelect against the markers present now.
                    autoSelect()

                    setLastSelectedColor(lastSelected != null || houseExists)
                    // In route mode the pins are recoloured now and again after 350 ms, reaching
                    // markers the cluster renderer adds after the first pass.
                    if (currentMode == "route") {
                        setRouteMarkerColors()
                        Handler().postDelayed({
                            setRouteMarkerColors()
                        }, 350)
                    }
                }
            } catch (ie: IllegalStateException) {
                FirebaseCrashlytics.getInstance().recordException(ie)
            }
        }
    }

    private fun myItemFromJson(jsonObj: JSONObject, pos: Int): MyItem {
        // bid is optional and the coordinates arrive as strings. Items are marked route_house in
        // route mode and house otherwise, and start selected when they share autoSelect's
        // location.
        val bid = if (jsonObj.has("bid")) {
            jsonObj.getInt("bid")
        } else {
            null
        }

        val field = if (currentMode == "route") "route_house" else "house"

        val item: MyItem = MyItem(jsonObj.getString("hlatitude").toDouble(), jsonObj.getString("hlongitude").toDouble(), Utilities.toIntArray(jsonObj.optJSONArray("cssids")), Utilities.toStringArray(jsonObj.optJSONArray("statuses")), jsonObj.getInt("count"), false, bid, pos, false, field)

        item.selected = markerService!!.sameLocation(autoSelect, item)

        return item
    }

    fun sendException(ex: Exception) {
        (requireActivity().application as MyApplication).sendException(ex)
    }

    private fun openBuildingBottomSheet(bid: Int) {
        // The sheet gets the building id, the filter JSON and the last location when known. Hiding
        // the house list afterwards fires its hidden callback if it was open, which in route mode
        // runs stopFinished.
        buildingBottomSheetFragment = BuildingBottomSheetFragment()

        val bundle: Bundle = Bundle()

        bundle.putInt("bid", bid)
        bundle.putInt("position", 0)
        bundle.putString("from", "map")
        bundle.putString("view", "sheet")
        if (loc != null) {
            bundle.putParcelable("location", loc)
        }
        bundle.putString("filter", sortFilter!!.toJSONObject().toString())
        buildingBottomSheetFragment!!.arguments = bundle

        if (!requireActivity().isDestroyed) {
            buildingBottomSheetFragment!!.show(childFragmentManager, buildingBottomSheetFragment!!.tag)
        }
        houseListBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun openQuickCanvass(id: Int, view: Int) {
        // Marks that closing this sheet should deselect the pin. View 0 opens the house sheet by
        // hid, any other view the appointment sheet by id; the sheet is shown only while the
        // activity is resumed and not finishing, otherwise it is created but not shown.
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
        // Chooses the sheet type from the filter's view.
        openQuickCanvass(id, sortFilter!!.view)
    }

    fun bottomSheetDismissed() {
        bottomSheetDismissed(false)
    }

    fun bottomSheetDismissed(loadOnClose: Boolean) {
        // loadOnClose is stored before onMapClick, which reads and clears it, so a closing sheet
        // can ask for a pin reload.
        this.loadOnClose = loadOnClose
        showFabs()
        if (deselectPin) {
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
        // Makes the first non-polygon marker at autoSelect's location the lastSelected marker and
        // stops there; does nothing while autoSelect is null. A snippet that is not valid JSON
        // aborts with a RuntimeException.
        if (autoSelect != null) {
            for (marker in mClusterManager!!.markerCollection.markers) {
                try {
                    if (JSONObject(marker.snippet!!).getString("type") != "polygon") {
                        val item = MyItem(JSONObject(marker.snippet!!))

                        if (markerService!!.sameLocation(autoSelect!!, item)) {
                            lastSelected = marker
                            item.selected = false
                            return
                        }
                    }
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    fun drawGroups() {
        // Removes and redraws every turf polygon, so repeated calls do not stack polygons.
        for (p in polygons) p.remove()
        polygons = mutableListOf()
        if (sortFilter!!.showTurfs) {
            val sharedPref =
                requireActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            // uid defaults to -1 when not stored.
            val uid = sharedPref.getString("uid", "-1")!!.toInt()

            for (g in Group(activity, requireActivity().application).getGroupsList(
                uid,
                sortFilter,
                true
            )) {
                // Groups without polygon points are skipped.
                if (g.gpolygon != null && g.polygonPoints.size > 0) {
                    val polygonOptions = PolygonOptions()
                        .addAll(g.polygonPoints)
                        .strokeWidth(8f)
                    // The highlighted group keeps its selected colours across redraws.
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

                    val polygon = if (map != null) {
                        map!!.addPolygon(polygonOptions)
                    } else {
                        null
                    }
                    // The gid tag is how polygon clicks, onMapClick and onBottomSheetClose find a
                    // group's polygon; nothing is drawn while map is null.
                    polygon?.tag = g.gid
                    if (polygon != null) {
                        polygons.add(polygon)
                        polygon.isClickable = true
                    }
                }
            }
        }
    }

    private fun getPolygonLatLngBounds(polygon: List<LatLng>): LatLngBounds {
        // Smallest bounds containing every point; an empty list makes build() throw
        // IllegalStateException.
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
        // Looks the group up in the filter's groups, not in the drawn polygons. It fits the points
        // with 200 px padding over 1000 ms and, when asked, opens the group sheet only after the
        // animation finishes, not when it is cancelled.
        for (g in sortFilter!!.groups!!) {
            if (g.gid == gid) {
                try {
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
                // Only the first group with this gid is used.
                break
            }
        }
    }

    fun isWholePolygonVisible(polygon: Polygon): Boolean {
        // Every vertex is checked against the visible box; one vertex outside returns false.
        val bounds = map!!.projection.visibleRegion.latLngBounds
        for (point in polygon.points) {
            if (point.latitude > bounds.northeast.latitude || point.longitude > bounds.northeast.longitude || point.latitude < bounds.southwest.latitude || point.longitude < bounds.southwest.longitude) {
                return false
            }
        }
        return true
    }

    fun openGroupBottomSheet(gid: Int) {
        // The sheet reports its close through onBottomSheetClose, which clears the highlight. It
        // is shown on the activity's fragment manager, and not at all when the activity is missing
        // or destroyed.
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
        bottomSheetFragment.show(activity?.supportFragmentManager!!, bottomSheetFragment.tag)
    }

    override fun onBottomSheetClose() {
        // Restores normal colours on the highlighted group and forgets it.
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

    override fun dataLoaded(): Int {
        // AsyncFragment status hooks; this fragment always reports 0 and ignores updates.
        return 0
    }

    override fun setDataLoaded(dataLoaded: Int) {
    }

    // Renders house pins. Each marker's snippet is set to the item's JSON so click handling,
    // autoSelect and setLastSelectedColor can rebuild the MyItem, and the icon comes from
    // MarkerService for the filter's view.
    private inner class MyItemRenderer(mMap: GoogleMap, mClusterManager: ClusterManager<MyItem>) :
        DefaultClusterRenderer<MyItem>(requireActivity().applicationContext, mMap, mClusterManager) {
        override fun onBeforeClusterItemRendered(mi: MyItem, markerOptions: MarkerOptions) {
            markerOptions.snippet(mi.toJSON().toString())
            markerOptions.icon(markerService!!.icon(mi, sortFilter!!.view))
        }

        override fun shouldRenderAsCluster(cluster: Cluster<MyItem>): Boolean {
            // Route mode never clusters, so each stop stays visible. Otherwise the size a cluster
            // needs grows with zoom: below 17 more than 5 items, below 18 more than 18, below 19
            // more than 30, and from 19 up nothing clusters; zoom 17.5 with 20 items clusters,
            // with 15 it does not. The default renderer's own test must also agree.
            if (currentMode == "route") {
                return false
            }
            if (getZoom() < 17f && cluster.size > 5 && super.shouldRenderAsCluster(cluster)) return true
            if (getZoom() < 18f && cluster.size > 18 && super.shouldRenderAsCluster(cluster)) return true
            return getZoom() < 19f && cluster.size > 30 && super.shouldRenderAsCluster(cluster)
        }

        /**
         * The camera zoom stored at the last pin reload. The renderer asks from its worker thread,
         * where the map itself may not be read.
         */
        private fun getZoom(): Float {
            return zoom
        }
    }
}
