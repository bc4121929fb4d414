package com.brivilin.ecanvasser.us.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.IconGenerator
import com.brivilin.ecanvasser.us.MySupportMapFragment
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.model.CanvassStatusModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import com.brivilin.ecanvasser.us.services.PolygonService
import java.util.ArrayList
import kotlin.math.abs

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Map screen that also draws a driving route; map clicks, location updates and closing the group
 * sheet are all received here.
 */
open class GMapFragment : AsyncFragment(), GoogleMap.OnMapClickListener, LocationListener,
    GroupBottomSheetFragment.OnCloseListener {

    private var itsMySupportMapFragment: MySupportMapFragment? = null
    private var map: GoogleMap? = null
    private var polygon: Polygon? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null
    private var mClusterManager: ClusterManager<MyItem>? = null
    private var markerService: MarkerService? = null
    private var loadOnClose = false
    private var zoom = 10.0f
    /**
     * Starts at (0,0), so the first pan check compares against that point until a pan reload
     * replaces it.
     */
    private var previous = LatLng(0.0,0.0)
    private var houseMenuShown = false
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    var appointmentListBottomSheet: BottomSheetBehavior<*>? = null
    private var autoSelect: LatLng? = null
    private var canvassStatusModels: List<CanvassStatusModel?> = java.util.ArrayList<CanvassStatusModel?>()
    private var selectedPolygonGid: Int? = null
    private var currentMode: String = "map"
    private var routeHouses: ArrayList<HouseModel>? = ArrayList<HouseModel>()
    private var routeHousePolylines = ArrayList<Polyline?>()
    private var polygonService: PolygonService? = null

    var routeDistance: Int = 0
    var routeDuration: Int = 0

    private var canvassedRouteStops = ArrayList<LatLng>()
    private var lastSelected: Marker? = null
    private var house: House? = null
    private var polygons: MutableList<Polygon> = ArrayList<Polygon>()

    override fun onPause() {
        super.onPause()

        //Stop location updates, but don't disconnect the GoogleApiClient object.
        if (this.mGoogleApiClient!!.isConnected()) {
            stopLocationUpdates()
        }
    }

    override fun onStart() {
        super.onStart()

            // Throws if the client was never assigned before the fragment starts.
            mGoogleApiClient!!.connect()

    }

    override fun onStop() {
        super.onStop()

            mGoogleApiClient!!.disconnect()

    }

    override fun executeTask(isAdding: Boolean) {
        this.loadPins()
        drawGroups()

    }

    /**
     * Creates the map fragment at most once; the map is set up only after its view exists, through
     * onMapCreated.
     */
    fun locationGranted(){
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

    fun updateCanvassStatuses(canvassStatusModels: List<CanvassStatusModel?>) {
        this.canvassStatusModels = canvassStatusModels
    }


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
            // Totals keep adding across calls; this method never resets them.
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

            // Always true inside the loop, so every leg end, including the last, is added to
            // stopPoints.
            if (i <= legs.length() - 1) {
                stopPoints.add(endGeo)
            }
        }

        // Rebuilt on every call. A hid with no house is skipped, so routeHouses can be shorter
        // than hids and its positions need not match hid.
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
                // Replaces the stop's index, lat and lng with the hid position and the house's own
                // coordinates.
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
        // Clicks do nothing while drawing or showing a route.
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
                        // Once this is null, no later polygon in the loop can match, so only the
                        // selected one is restored.
                        selectedPolygonGid = null
                    }
                }
            }

            if (loadOnClose) {

                loadOnClose = false

                loadPins();
                drawGroups();

            }

            if (houseMenuShown) {
                showFabs()
            }

            // An exception from autoSelect stops the bottom sheets from being hidden, and every
            // failure is logged with the same message.
            try {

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
        mLocationRequest = LocationRequest.create()
        // Both intervals come from string resources in milliseconds, and a value that is not a
        // number throws NumberFormatException.
        mLocationRequest!!.setInterval(getString(R.string.gps_refresh_interval).toInt().toLong())
        mLocationRequest!!.setFastestInterval(getString(R.string.gps_refresh_interval_fastest).toInt().toLong())
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    @SuppressLint("MissingPermission")
    protected fun startLocationUpdates() {
        try {
                val locationClient: FusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(requireActivity())
                // Updates arrive on the main thread. A SecurityException from a revoked permission
                // is ignored, so there are no updates and no error.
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
        // A zoom change of 0.7 or more reloads the pins. The stored zoom is not updated here.
        if (abs((zoom - cameraPosition.zoom).toDouble()) >= 0.7) {
            return true
        }

        // Latitude is tested against hPadding and longitude against vPadding. For example,
        // previous latitude 40.0, target 40.3 and hPadding 0.25 give a reload. previous moves only
        // when a pan triggers a reload.
        if (abs(previous.latitude - cameraPosition.target.latitude) > hPadding || abs(previous.longitude - cameraPosition.target.longitude) > vPadding) {
            previous = cameraPosition.target
            return true
        }

        return false
    }

    private fun setRouteMarkerColors() {
        // Z order: random 0–499 for stop markers, 998 for the selected stop, 500 plus an offset
        // for house pins, and 999 for canvassed pins, so canvassed pins draw on top.
        for (m in mClusterManager!!.markerCollection.markers) {
            try {
                // A marker without a snippet throws here. Bad JSON is rethrown as RuntimeException
                // and is not caught in this method.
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

                    var baseZIndex = 500f;
                    var itemIndex: Float? = null
                    if (routeHouses != null) {
                        // Lower stop numbers get a higher z-index. For example, with 5 houses,
                        // stop 0 gets 505 and stop 4 gets 501.
                        itemIndex = (routeHouses!!.size - item.stop_number!!.toInt()).toFloat()

                    }


                    // Throws when routeHouses is null, because itemIndex is then still null.
                    m.zIndex = baseZIndex + itemIndex!!

                    // The selected pin turns yellow and keeps its z-index. Otherwise a canvassed
                    // pin turns green and moves to the top.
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
                throw RuntimeException(e)
            }



        }
    }

    private fun stopIsCanvassed(markerLatLng: LatLng): Boolean {
        for (it in canvassedRouteStops) {
            // Exact LatLng equality, with no tolerance for small coordinate differences.
            if (markerLatLng == it) {

                return true
            }
        }
        return false
    }
}
