package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.maps.android.clustering.ClusterManager
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.MySupportMapFragment
import com.brivilin.ecanvasser.us.adapter.AppointmentArrayAdapter
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.BuildingBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.CanvassStatusModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import com.brivilin.ecanvasser.us.services.PolygonService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

/**
 * Map screen fragment that also receives map clicks, fused location updates and close events from
 * the group bottom sheet.
 */
open class GMapFragment : AsyncFragment(),
        GoogleMap.OnMapClickListener, LocationListener, GroupBottomSheetFragment.OnCloseListener
        {

    companion object {
        const val CLASS = "GMapFragment"
        /**
         * One preferences file holds the effort id, the map style and the saved MapSortFilter
         * JSON.
         */
        const val PREFS_NAME = "MyPrefsFile"
    }

    private lateinit var binding: FragmentGmapBinding
    var settings: SharedPreferences? = null
    protected var mGoogleApiClient: GoogleApiClient? = null

    protected var mLastUpdateTime: Date? = null
    protected var mRequestingLocationUpdates: Boolean? = null

    private var autoSelect: LatLng? = null

    private var animateToGid: Int? = null
    private var selectedRouteStopHouseModel: HouseModel? = null
    private var itsMySupportMapFragment: MySupportMapFragment? = null
    var map: GoogleMap? = null
    var effortid: Int = 0
    var cssid: Int? = null
    var appointmentStatus: String? = null
    var adapter: HouseArrayAdapter? = null
    var house: House? = null
    var lastSelected: Marker? = null
    private var lastClickedPin: MyItem? = null
    private var markerClickListener: GoogleMap.OnMarkerClickListener? = null

    var zoom: Float = 10.0F
    var previous: LatLng = LatLng(0.0, 0.0)
    private var houseMenuShown: Boolean = false
    private var housesInBoundsLoading: Boolean = false
    var canvassStatusModels: List<CanvassStatusModel> = ArrayList()
    var deselectPin: Boolean = true
    var loc: Location? = null
    private var loadOnClose: Boolean = false

    private var currentMode: String? = "map"


    private var currentLocation: Location? = null

    private var confirmPolygonBottomSheet: BottomSheetBehavior<*>? = null
    var polygon: Polygon? = null
    private var polygons: MutableList<Polygon> = ArrayList()
    private var polyLine: Polyline? = null
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    private var appointmentListBottomSheet: BottomSheetBehavior<*>? = null
    private var activeRouteBottomSheet: BottomSheetBehavior<*>? = null
    private var startPolygonBottomSheet: BottomSheetBehavior<*>? = null
    private var mapStyleBottomSheet: BottomSheetBehavior<*>? = null
    private var bottomSheetFragment: BottomSheetDialogFragment? = null

    private var buildingBottomSheetFragment: BuildingBottomSheetFragment? = null


    private val mPolygonMarkerArray = ArrayList<Marker?>()


    private var mClusterManager: ClusterManager<MyItem>? = null

    private var mLocationRequest: LocationRequest? = null

    private var touchEventDownStart: Long? = null

    var appointment: Appointment? = null
    var appointmentAdapter: AppointmentArrayAdapter? = null

    private var locationButton: View? = null


    var sortFilter: MapSortFilter? = null


    private var routeStopHouseModels: List<HouseModel>? = null
    private var routeHouses = ArrayList<HouseModel>()
    private var routeHousePolylines = ArrayList<Polyline>()
    private var canvassedRouteStops = ArrayList<LatLng>()
    private var orderedRouteHids = ArrayList<Int>()
    private var routeBounds: JSONObject? = null
    private var routeDistance: Int = 0
    private var routeDuration: Int = 0
    private var routePosition: Int = 0
    private var routeStartDateTime: Date? = null

    private var startLocationLatitude: String? = null
    private var startLocationLongitude: String? = null
    private var startLocationText: String? = null
    private var endLocationLatitude: String? = null
    private var endLocationLongitude: String? = null
    private var endLocationText: String? = null

    private var startRouteActivityIntent: ActivityResultLauncher<Intent>? = null
    private var startActivityIntent: ActivityResultLauncher<Intent>? = null

    private var markerService: MarkerService? = null
    private var polygonService: PolygonService? = null

    private var selectedMapStyle: String? = "default"

    // Set to UTC in onCreate, so text it formats or parses carries UTC times whatever the device
    // zone is.
    private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        df.timeZone = TimeZone.getTimeZone("UTC")

        // Initialises the Maps SDK so factories such as BitmapDescriptorFactory work before the
        // map itself is ready.
        MapsInitializer.initialize(requireActivity().applicationContext)
        // Mode 0 is Context.MODE_PRIVATE.
        settings = requireActivity().getSharedPreferences(PREFS_NAME, 0)
        // Falls back to -1 when no effort has been stored.
        effortid = settings!!.getInt("effortid", -1)

        // Falls back to "default" when no style has been saved.
        selectedMapStyle = settings!!.getString("map_style", "default")

        // Location updates are requested by default, and no update time exists yet.
        mRequestingLocationUpdates = true
        mLastUpdateTime = null

        // The casts throw if the application object is not a MyApplication.
        house = House(activity as Context?, requireActivity().application as MyApplication)
        appointment = Appointment(activity as Context?, requireActivity().application as MyApplication)

        buildGoogleApiClient()

        // Null when no filter has been saved, which selects the default filter below.
        var sortFilterJson = requireActivity().getSharedPreferences(PREFS_NAME, 0).getString("MapSortFilter", null)
        markerService = MarkerService(activity as Activity?)
        // Gets this fragment's polygon marker list rather than keeping one of its own.
        polygonService = PolygonService(activity as Activity?, mPolygonMarkerArray)

        // Restore the saved filter; fall back to a default one if it is missing or invalid
        sortFilter = try {
            // A malformed string makes JSONObject throw, which the catch turns into a default
            // filter.
            if (sortFilterJson != null) MapSortFilter(activity as Activity?, JSONObject(sortFilterJson)) else MapSortFilter(activity as Activity?)
        }
        catch (e: Exception) {
            MapSortFilter(activity as Activity?)
        }



        // Must run after sortFilter is assigned, so the marker service gets either the restored
        // filter or the default one.
        markerService!!.setSortFilter(sortFilter)
    }


}
