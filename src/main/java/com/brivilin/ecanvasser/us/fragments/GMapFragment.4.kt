package com.brivilin.ecanvasser.us.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.clustering.ClusterManager
import com.brivilin.ecanvasser.us.MySupportMapFragment
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import com.brivilin.ecanvasser.us.services.PolygonService
import org.json.JSONObject

open class GMapFragment : AsyncFragment(),
        GoogleMap.OnMapClickListener, LocationListener,
        GroupBottomSheetFragment.OnCloseListener {

    lateinit var binding: FragmentGmapBinding

    var map: GoogleMap? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    var loc: Location? = null
    private var currentLocation: Location? = null
    var lastSelected: Marker? = null
    private var selectedPolygonGid: Int? = null
    private var polygon: Polygon? = null
    private var zoom: Float = 10.0f
    private var loadOnClose: Boolean = false
    private var locationButton: View? = null

    private var markerClickListener: GoogleMap.OnMarkerClickListener? = null
    private var polygonService: PolygonService? = null
    private var markerService: MarkerService? = null

//    route mode
    private var currentMode: String = "map"
    var routeHouses: ArrayList<HouseModel> = ArrayList()
    private var autoSelect: LatLng? = null

//    cluster
    private var mClusterManager: ClusterManager<MyItem>? = null
    protected var mRequestingLocationUpdates: Boolean? = null
    private var confirmPolygonBottomSheet: BottomSheetBehavior<*>? = null
    private var itsMySupportMapFragment: MySupportMapFragment? = null

    private var animateToGid: Int? = null
    private var selectedMapStyle: String = "default"
    var polygons: MutableList<Polygon?> = arrayListOf()

    private fun setMyLocationButtonColor(active : Boolean){

        val value = TypedValue()

        if(active){

            binding.myLocationFab.setImageResource(R.drawable.baseline_my_location_24)

            // If no context is attached, value.data is left at 0 and that is used as the tint.
            context?.theme?.resolveAttribute(R.attr.mainColor, value, true)
            binding.myLocationFab.setColorFilter(value.data)

        }else{

            binding.myLocationFab.setImageResource(R.drawable.baseline_location_searching_24)
            // The inactive state uses black at 150/255 alpha, about 59% opacity.
            binding.myLocationFab.setColorFilter(Color.argb(150, 0, 0, 0))

        }

    }

    /**
     * This is true when the camera target is under 15 m from the last known location. It is false
     * if no location has arrived yet, and it requires map to be set.
     */
    private val isOnCurrentLocation: Boolean
        get() {
            // The provider name only labels this Location; only its coordinates are used for the
            // distance.
            val targetLocation = Location("gps")
            targetLocation.latitude = map!!.cameraPosition.target.latitude
            targetLocation.longitude = map!!.cameraPosition.target.longitude
            val distance = currentLocation?.distanceTo(targetLocation)
            return distance != null && distance < 15
        }

    fun initPlacesGoogleMapCtrl() {
        //######## Check Availability of Play Services Begin ###########
        var iGoogleMapSupported: Int = ConnectionResult.DEVELOPER_ERROR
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

                        // Every clustered marker needs a JSON snippet with a "type" field. A null
                        // snippet or a missing field throws here.
                        if (JSONObject(marker.snippet!!).getString("type") == "polygon") {

                            if (polygonService!!.markerClicked(marker)) {

                                binding.mapTouchOverlay.visibility = View.GONE

                                confirmPolygonBottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED

                            }

                        } else if (currentMode == "route") {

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
                            map!!.animateCamera(
                                CameraUpdateFactory.newLatLng(
                                    LatLng(
                                        marker.position.latitude,
                                        marker.position.longitude
                                    )
                                ), 50,
                                MarkerCancelableCallback(this@GMapFragment)
                            )

                        }

                        // Returning true consumes the click, so the map does not center the camera
                        // or open the info window itself. The non-drawing branch does both
                        // explicitly.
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
                    map = googleMap

                    // A zoom requested before the map finished loading is applied here via
                    // animateToGid.
                    map?.setOnMapLoadedCallback {
                        if (animateToGid != null) {
                            zoomToPolygon(animateToGid!!)
                        }
                    }

                    map?.setOnPolygonClickListener {
                        // Restores the default colors of the previously selected polygon before
                        // the clicked one is highlighted and recorded. polygons entries are
                        // dereferenced with !!, so a null entry throws here.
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
                        // A polygon that fits on screen is zoomed to; otherwise its group sheet is
                        // opened.
                        if (isWholePolygonVisible(it)) {
                            zoomToPolygon(it.tag as Int, true)
                        } else {
                            openGroupBottomSheet(it.tag as Int)
                        }
                    }

                    markerService?.setMap(map)
                    polygonService?.setMap(map)

                    selectMapStyle(selectedMapStyle)

                    drawGroups()


                    // Exceptions from centering or enabling the location layer are recorded rather
                    // than rethrown, so the rest of the map setup still runs.
                    try {
                        markerService!!.centerCamera(loc)
                        // The location layer is enabled if either fine or coarse permission has
                        // been granted.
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


                    map!!.setOnMapClickListener(this)



                    // findViewById returns null if no such view exists, which the safe call on the
                    // next line tolerates.
                    locationButton = itsMySupportMapFragment!!.requireView()
                        .findViewById<View>(Integer.parseInt("2"))
                    locationButton?.visibility = View.GONE




                    mClusterManager = ClusterManager(activity, map)
                    mClusterManager!!.renderer = MyItemRenderer(map, mClusterManager)

                    mClusterManager!!.setOnClusterClickListener {

                        true

                    }
                    mClusterManager?.markerCollection?.setOnMarkerClickListener(markerClickListener)
                    mClusterManager?.markerCollection?.setOnMarkerDragListener(polygonService!!.polygonMarkerDragged())
                    mClusterManager!!.markerCollection
                        .setInfoWindowAdapter(MarkerInfoWindowAdapter(this))

                    mClusterManager!!
                        .setOnClusterClickListener { false }


                    map!!.setOnCameraChangeListener { cameraPosition: CameraPosition ->
                        if(currentMode != "route") {

                            val latLngBounds: LatLngBounds = map!!.projection.visibleRegion.latLngBounds
                            val horizontalPadding: Double = kotlin.math.abs(latLngBounds.northeast.longitude - latLngBounds.southwest.longitude) / 4.0
                            val verticalPadding: Double = kotlin.math.abs(latLngBounds.northeast.latitude - latLngBounds.southwest.latitude) / 4.0

                            autoSelect()
                            setMyLocationButtonColor(isOnCurrentLocation)
                            // The padding is a quarter of the visible span. For example, a view
                            // 0.02 degrees wide gives 0.005 of horizontal padding.
                            if (shouldReloadPins(cameraPosition, verticalPadding, horizontalPadding)) {
                                // While a marker is selected, the pin reload is deferred by
                                // setting loadOnClose instead. In that case zoom is not updated
                                // either.
                                if (lastSelected == null) {
                                    loadPins()
                                    zoom = cameraPosition.zoom
                                } else {
                                    loadOnClose = true
                                }
                            }
                        }
                    }
                    // The initial zoom of 17 is applied after all map listeners are registered.
                    map!!.moveCamera(CameraUpdateFactory.zoomTo(17f))
                }

            }
        }
    }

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

                    // Centers only if the camera target is exactly 0.0, 0.0. The lastLocation
                    // lookup above answers asynchronously, so on this same call loc may still be
                    // null.
                    if (loc != null && map != null && map?.cameraPosition!!.target.latitude == 0.0 && map?.cameraPosition!!.target.longitude == 0.0 && markerService != null) {
                        markerService!!.centerCamera(loc)
                    }

                    // Throws if mRequestingLocationUpdates was never set, so it must be assigned
                    // before the client connects.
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
        // The location request is created after the client is built; connecting is left to the
        // caller.
        createLocationRequest()
    }

    /**
     * Coordinates are matched with exact double equality. If nothing matches, including when
     * routeHouses is empty, this returns 0.
     */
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


    /**
     * Before the map exists, incoming locations are ignored and currentLocation is not updated.
     */
    override fun onLocationChanged(location: Location) {
        if (map != null) {
            currentLocation = location

            setMyLocationButtonColor(isOnCurrentLocation)

            // Location updates only recenter while the camera target is still within 0.1 degrees
            // of 0,0, meaning the map has not been positioned yet; after that they just update the
            // button tint and leave the camera where it is.
            if (!(map!!.cameraPosition.target.latitude < .1 && map!!.cameraPosition.target.latitude > -.1 && map!!.cameraPosition.target.longitude < .1 && map!!.cameraPosition.target.longitude > -.1)) {
                return
            }

            markerService!!.centerCamera(location)
        }
    }
}
