package com.brivilin.ecanvasser.us.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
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
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.PolyUtil
import com.google.maps.android.clustering.ClusterManager
import com.brivilin.ecanvasser.us.AddMapHouseActivity
import com.brivilin.ecanvasser.us.AppointmentActivity
import com.brivilin.ecanvasser.us.BuildingActivity
import com.brivilin.ecanvasser.us.HouseActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.RouteActivity
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.AppointmentArrayAdapter
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.behavior.BottomSheetScrollViewBehaviour
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import com.brivilin.ecanvasser.us.services.PolygonService
import com.brivilin.ecanvasser.us.sync.RouteSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.time.Instant
import java.util.ArrayList
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

// GMapFragment shows a Google Map with clustered pins, polygon drawing,
// route creation/playback, and a built-in house/appointment list.
open class GMapFragment : AsyncFragment(), com.google.android.gms.maps.GoogleMap.OnMapClickListener, LocationListener, GroupBottomSheetFragment.OnCloseListener {
    // --- Map and service objects ---
    private lateinit var binding: FragmentGmapBinding
    private var map: GoogleMap? = null
    private var settings: SharedPreferences? = null
    /**
     * The first element is the starting point used by the 130 px tap check in the touch overlay.
     */
    private val mPolygonMarkerArray = ArrayList<Marker>()
    private var mClusterManager: ClusterManager<MyItem>? = null
    private var sortFilter: MapSortFilter? = null
    private var polygonService: PolygonService? = null
    private var markerService: MarkerService? = null
    private var startPolygonBottomSheet: BottomSheetBehavior<*>? = null
    private var confirmPolygonBottomSheet: BottomSheetBehavior<*>? = null
    /**
     * This holds "map", "drawing" or "route", and the sheet callbacks check it before acting.
     */
    private var currentMode = "map"
    private var activeRouteBottomSheet: BottomSheetBehavior<*>? = null
    private var autoSelect: LatLng? = null

    // --- Bottom sheet panels ---
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    private var appointmentListBottomSheet: BottomSheetBehavior<*>? = null

    // --- House list & selection state ---
    private var adapter: HouseArrayAdapter? = null
    private var selectedRouteStopHouseModel: HouseModel? = null
    private var routeStopHouseModels : List<HouseModel>? = null

    // --- Appointment list & state ---
    private var appointmentAdapter: AppointmentArrayAdapter? = null
    private var appointment: Appointment? = null
    /**
     * This is the index of the current route stop, reset to 0 whenever a new route is loaded.
     */
    private var routePosition: Int = 0
    private var routeStartDateTime: java.util.Date? = null
    private var routeBounds: JSONObject? = null
    private var routeHouses: ArrayList<HouseModel>? = ArrayList()
    private var orderedRouteHids = ArrayList<Int>()

    // --- Gesture tracking ---
    private var touchEventDownStart: Long? = null

    // --- Map overlays & visuals ---
    private var polygon: Polygon? = null
    private var polyLine: Polyline? = null
    private var locationButton: View? = null
    private var startActivityIntent: ActivityResultLauncher<Intent>? = null
    private lateinit var startRouteActivityIntent: ActivityResultLauncher<Intent>
    private var endLocationText : String? = null
    private var endLocationLongitude: String? = null
    private var endLocationLatitude: String? = null
    private var startLocationText : String? = null
    private var startLocationLongitude: String? = null
    private var startLocationLatitude: String? = null
    private var mapStyleBottomSheet: BottomSheetBehavior<*>? = null

    // --- UI state flags ---
    private var housesInBoundsLoading = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGmapBinding.inflate(inflater, container, false)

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
                    // Either location permission is enough to go on, but the request asks only for
                    // fine location, using request code 1340.
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf<String>(
                            Manifest.permission.ACCESS_FINE_LOCATION),
                        1340)
                } else {
                    // The map's own location button is clicked when one was found. Otherwise the
                    // camera is centred on map.myLocation.
                    locationButton?.callOnClick() ?: markerService!!.centerCamera(
                        map!!.myLocation)
                }
            }
        }
        val contract = ActivityResultContracts.StartActivityForResult()
        // Result launchers must be registered before the fragment reaches STARTED, which is why
        // they are set up while the view is created.
        startActivityIntent = registerForActivityResult<Intent, ActivityResult>(
            contract,
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // This function executes when the second activity
                        // finishes successfully
                        val intent = result.data!!
                        // getDouble returns 0.0 for a missing key. autoSelect is set before
                        // filterAndSort so the refresh can use the new point.
                        val latitude: Double = intent.extras!!.getDouble("lat")
                        val longitude: Double = intent.extras!!.getDouble("lng")
                        markerService!!.centerCamera(latitude, longitude)
                        autoSelect = LatLng(latitude, longitude)
                        filterAndSort(sortFilter)
                    }
                }
            })

        binding.createHouseFab.setOnClickListener {
            if (map != null) {
                val intent = Intent(activity, AddMapHouseActivity::class.java)
                intent.putExtra("lat", map!!.cameraPosition.target.latitude)
                intent.putExtra("lng", map!!.cameraPosition.target.longitude)
                intent.putExtra("filter", sortFilter!!.toJSONObject().toString())
                startActivityIntent!!.launch(intent)
            }
        }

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
        // The add-house button is shown only when the ADD_HOUSE feature is enabled.
        if (!appGlobals.checkFeature("ADD_HOUSE")) {
            binding.createHouseFab.visibility = View.GONE
        }

        // These sheets cannot be dragged, so their state changes only through code.
        startPolygonBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.startPolygonView.frameLayout)
        startPolygonBottomSheet!!.isDraggable = false
        confirmPolygonBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.confirmPolygonView.frameLayout)
        confirmPolygonBottomSheet!!.isDraggable = false
        activeRouteBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.activeRouteView.frameLayout)
        activeRouteBottomSheet!!.isDraggable = false

        houseListBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.houseListView.frameLayout)
        (houseListBottomSheet as BottomSheetScrollViewBehaviour<*>).setDraggableView(binding.houseListView.dragHandle)

        appointmentListBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.appointmentListView.frameLayout)
        (appointmentListBottomSheet as BottomSheetScrollViewBehaviour<*>).setDraggableView(binding.appointmentListView.dragHandle)

        mapStyleBottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(
            binding.mapStyleView.frameLayout)

        adapter = HouseArrayAdapter(activity as Activity?, sortFilter, childFragmentManager,
            android.R.layout.simple_list_item_1, ArrayList<HouseModel?>())
        binding.houseListView.housesList.setAdapter(adapter)
        binding.houseListView.housesList.setOnItemClickListener(
            fun(parent: AdapterView<*>?, view: View?, i: Int, _id: Long) {
                // Rows that belong to a building open BuildingActivity by bid. Other rows open
                // SingleCanvassActivity by hid, both with request code 1.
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

        appointmentAdapter = AppointmentArrayAdapter(ArrayList<AppointmentModel?>())
        binding.appointmentListView.housesList.setAdapter(appointmentAdapter)
        binding.appointmentListView.housesList.setOnItemClickListener(
            fun(parent: AdapterView<*>?, view: View?, i: Int, _id: Long) {
                val intent = Intent(activity, AppointmentActivity::class.java)
                intent.putExtra("id", appointmentAdapter!!.getAppointmentModels().get(i).id!!.toInt())
                intent.putExtra("position", i)
                startActivityForResult(intent, 1)
                requireActivity().overridePendingTransition(R.anim.right_slide_in,
                    R.anim.right_slide_out)
            })

        binding.confirmPolygonView.backButton.setOnClickListener(View.OnClickListener {
            if (map == null) return@OnClickListener
            confirmPolygonBottomSheet!!.setState(BottomSheetBehavior.STATE_HIDDEN)
        })

        startRouteActivityIntent = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result : ActivityResult ->
                // This function executes when the second activity
                // finishes  successfully
                if (result.resultCode == Activity.RESULT_OK) {
                    // The start time is taken only when no route houses are held yet, so starting
                    // again over an existing list keeps the first start time.
                    if (routeHouses == null || routeHouses!!.size <= 0) {
                        routeStartDateTime = Date()
                    }
                    resetRouteItems(true)
                    binding.activeRouteView.beforeStart.setVisibility(View.VISIBLE)
                    binding.activeRouteView.unfinished.setVisibility(View.GONE)
                    binding.activeRouteView.finished.setVisibility(View.GONE)

                    cancelDrawingPolygonMode()
                    currentMode = "route"
                    // Clearing the cluster markers leaves only the route's own pins on the map
                    // while in route mode.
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
                    // This reads the Directions-style response: routes[0] supplies legs,
                    // waypoint_order, bounds and overview_polyline. If any key is missing, or
                    // "route" is absent, an exception is thrown before any route UI is drawn.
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
                    // waypoint_order gives the order in which the directions service visits the
                    // waypoints. The hids from the extras are rearranged to match, so stop N lines
                    // up with leg N.
                    orderedRouteHids = reorderHidsBasedOnRouteOrder(JSONArray(waypointOrder), hids)
                    val boundsJson = JSONObject(JSONArray(data.get("routes").toString())
                        .get(0)
                        .toString()).get("bounds").toString()
                    val bounds = JSONObject(boundsJson)
                    // The bounds are kept on the fragment as well as applied to the camera. The
                    // route markers and pins below both rely on orderedRouteHids, which was set
                    // above.
                    this.routeBounds = bounds
                    setCameraBounds(bounds)
                    addRouteMarkers(legArray, orderedRouteHids)
                    loadPins(orderedRouteHids)
                    drawGroups()
                    populateStartCard()
                    val overviewJson = JSONObject(JSONArray(data.get("routes").toString())
                        .get(0)
                        .toString()).get("overview_polyline").toString()
                    val polyPoints = JSONObject(overviewJson).get("points").toString()
                    // The overview polyline is decoded into points and drawn 8 px wide. It is
                    // drawn only when the map exists.
                    polyLine = map?.addPolyline(
                        PolylineOptions().addAll(PolyUtil.decode(polyPoints)).width(8f)
                            .color(Color.parseColor("#096ca1")))
                }
            })

        binding.confirmPolygonView.confirmButton.setOnClickListener(View.OnClickListener {
            if (map == null) return@OnClickListener
            // This guard keeps repeated taps from starting several lookups or launching the route
            // screen twice. It is cleared only when the coroutine reaches its end.
            if (housesInBoundsLoading) return@OnClickListener
            housesInBoundsLoading = true
            // The dimmed button shows that the lookup is still running.
            binding.confirmPolygonView.confirmButton.alpha = 0.5f
            val context: Context? = activity
            val intent = Intent(context, RouteActivity::class.java)
            intent.putExtra("map_filter", sortFilter!!.toJSONObject().toString())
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
            // "efforts" and "group" are put as JSON strings holding an empty object and an empty
            // array, not as nested JSON values.
            filters.put("efforts", "{}")
            filters.put("group", "[]")
            json.put("filters", filters)
            json.put("points", points)
            // A value of -1 is sent when no campaign id has been stored.
            val campaignId = settings!!.getInt("campaignid", -1)
            val currentActivity = requireActivity()
            val appGlobals = currentActivity.application as MyApplication
            val routeSync = RouteSync(currentActivity, appGlobals)
            CoroutineScope(Dispatchers.Main).launch {
                var cachedHouseModels = ArrayList<HouseModel?>()
                val houseModels =
                    routeSync.getHousesInBounds(json, campaignId, true, false).await()
                // Only the houses array of the first element in the response is read. An empty
                // response array throws here.
                JSONArray(houseModels).getJSONObject(0).getJSONArray("houses").let {
                    var i = 0
                    while (i < it.length()) {
                        cachedHouseModels.add(HouseModel(it.get(i).toString()))
                        i++
                    }
                }
                // The route screen opens only when the drawn area holds at least one house.
                // Otherwise the button is simply re-enabled.
                if (cachedHouseModels.size > 0) {
                    // The house list is handed over through DataHelper rather than the intent. It
                    // is set before launch so it is in place when RouteActivity starts.
                    DataHelper.cachedHouseModels = cachedHouseModels
                    startRouteActivityIntent.launch(intent)
                }
                housesInBoundsLoading = false
                binding.confirmPolygonView.confirmButton.alpha = 1f
            }
        })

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

        // An empty listener makes the sheet clickable, so taps on it are consumed and never reach
        // the map or overlay beneath.
        binding.startPolygonView.bottomSheetContainer.setOnClickListener(View.OnClickListener {})

        binding.confirmPolygonView.bottomSheetContainer.setOnClickListener(View.OnClickListener {})

        binding.activeRouteView.bottomSheetContainer.setOnClickListener(View.OnClickListener {})

        startPolygonBottomSheet!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, p1: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dismissing the start sheet in the middle of drawing leaves drawing mode
                // entirely.
                if (currentMode == "drawing" && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancelDrawingPolygonMode()
                }
            }
        })

        confirmPolygonBottomSheet!!.addBottomSheetCallback(object :
            com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the confirm sheet while still drawing returns to drawing: the touch
                // overlay comes back and the last polygon step is undone.
                if (currentMode == "drawing" && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    binding.mapTouchOverlay.visibility = View.VISIBLE
                    polygonService!!.undoLastPolygonStep(mClusterManager?.markerCollection)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        houseListBottomSheet!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, p1: Float) {
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // In route mode, closing the list ends the current stop. Otherwise it goes through
                // the map-click handler with a placeholder coordinate.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (currentMode == "route") {
                        stopFinished()
                    } else {
                        onMapClick(LatLng(0.0, 0.0))
                    }
                }
            }
        })

        appointmentListBottomSheet!!.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, p1: Float) {
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // This uses the same placeholder map click as the house list when the appointment
                // sheet is hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onMapClick(LatLng(0.0, 0.0))
                }
            }
        })

        binding.activeRouteView.canvassButtonLayout.setOnClickListener(View.OnClickListener {
            val hid: Int = selectedRouteStopHouseModel!!.hid!!.toInt()
            openQuickCanvass(hid, 0)
        })

        binding.activeRouteView.houseButtonLayout.setOnClickListener(View.OnClickListener {
            // A stop with several houses shows them as a list, half expanded when there are more
            // than four. A single-house stop opens HouseActivity directly, passing a null hid if
            // no stop is selected.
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

        binding.activeRouteView.buildingButtonLayout.setOnClickListener(View.OnClickListener {
            val bid: Int? = selectedRouteStopHouseModel!!.getBid()
            if (bid != null) {
                openBuildingBottomSheet(bid)
            }
        })

        binding.activeRouteView.appointmentButtonLayout.setOnClickListener(View.OnClickListener {
            val hlat = selectedRouteStopHouseModel!!.hlatitude!!.toDouble()
            val hlng = selectedRouteStopHouseModel!!.hlongitude!!.toDouble()

            val appointmentModels: List<AppointmentModel> =
                appointment!!.getAppointmentsForCoordinates(hlat, hlng, sortFilter!!)

            appointmentAdapter!!.setAppointmentModels(appointmentModels)

            // Launching on Dispatchers.Main posts the expand call, so it runs after this click
            // handler returns and after the adapter has its new models.
            CoroutineScope(Dispatchers.Main).launch {
                appointmentListBottomSheet!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        })

        binding.activeRouteView.nextButton.setOnClickListener(View.OnClickListener {
            loadRouteStop(routePosition + 1)
        })

        binding.activeRouteView.backButton.setOnClickListener(View.OnClickListener {
            loadRouteStop(routePosition - 1)
        })

        binding.activeRouteView.finishedBackButton.setOnClickListener(View.OnClickListener {
            // The camera zooms to 19 before stepping back, matching the zoom used when a route
            // starts.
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

        hideBottomSheets()

        binding.activeRouteView.finishButton.setOnClickListener(View.OnClickListener {
            endActiveRoute()
        })

        binding.activeRouteView.startRouteButton.setOnClickListener(View.OnClickListener {
            map!!.moveCamera(CameraUpdateFactory.zoomTo(19f))
            loadRouteStop(0)
        })

        binding.mapTouchOverlay.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Calculate the duration between down and up events
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchEventDownStart = Instant.now().toEpochMilli()
                } else if (event.action == MotionEvent.ACTION_UP && touchEventDownStart != null) {
                    val now = Instant.now().toEpochMilli()
                    // A press counts as a tap only if the finger lifts within 120 ms of going
                    // down. Longer presses and drags add no point but are still passed to the map,
                    // so panning keeps working while drawing.
                    if (now - touchEventDownStart!! < 120) {
                        val tapPoint = Point(event.x.toInt(), event.y.toInt())
                        val projection = map!!.projection
                        val coordinate = projection.fromScreenLocation(tapPoint)
                        if (mPolygonMarkerArray.size > 0) {
                            val initialMarker = mPolygonMarkerArray[0]
                            val initialPoint = projection.toScreenLocation(initialMarker.position)
                            // This radius is in screen pixels, not metres, so it covers the same
                            // on-screen area at every zoom level. For example, a tap 78 px right
                            // and 104 px below the first marker is exactly 130 px away and adds no
                            // point; one pixel further out, it does.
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

}
