/*
 * Shows an ordered, draggable list of route stops built from house ids passed in the launching
 * intent. The user picks start and end points in RouteStartEndActivity and then asks RouteSync for
 * a route. An optimize request reorders the list by the response's waypoint_order and stays on
 * screen. A start request returns the route, the stop ids and both endpoints to the caller and
 * finishes. Control runs from onCreate through the device's last location into getHousesFromIds
 * and housesLoaded, which builds stops and the adapter. getRoute then reads stops, startLocation
 * and endLocation, so the list must be loaded and both locations set before either request; the
 * click handlers check only the locations.
 */
package com.brivilin.ecanvasser.us

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.adapter.RouteStopsAdapter
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.databinding.ActivityRouteBinding
import com.brivilin.ecanvasser.us.filters.HouseSortFilter
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.RouteStopModel
import com.brivilin.ecanvasser.us.sync.RouteSync
import com.woxthebox.draglistview.DragItem
import com.woxthebox.draglistview.DragListView

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RouteActivity : BaseActivity() {

    private lateinit var crashlytics: FirebaseCrashlytics
    private lateinit var binding: ActivityRouteBinding
    private lateinit var activity: RouteActivity
    private lateinit var mAdapter: RouteStopsAdapter
    private lateinit var stops: ArrayList<RouteStopModel>
    /**
     * Read from preferences in onCreate, with -1 when the key is absent; reading it before that
     * assignment throws.
     */
    private var effortid by Delegates.notNull<Int>()
    private lateinit var houses: ArrayList<HouseModel>
    private lateinit var house: House
    /**
     * Appended to by getHousesFromIds and never cleared, so it holds one load's ids only because
     * onCreate triggers at most one load.
     */
    private val hids = ArrayList<Int>()
    private lateinit var settings: SharedPreferences
    private lateinit var houseFilter: HouseSortFilter
    /**
     * Set either by the device fix or by setStartLocation; both route actions test isInitialized
     * first, so they stay inert until a location exists.
     */
    private lateinit var startLocation: Location
    private lateinit var endLocation: Location
    private lateinit var routeSync: RouteSync
    private lateinit var bigCogRotateAnimation: RotateAnimation
    private lateinit var smallCogRotateAnimation: RotateAnimation
    /**
     * True while an optimize request is in flight; it blocks opening route settings and is cleared
     * by housesLoaded or the optimize error paths.
     */
    private var optimizing = false
    /**
     * Mirrored in the optimize button's alpha and clickability by toggleCanReOptimize; the click
     * handler also checks it.
     */
    private var canReOptimize = true
    private var canStartRoute = true
    private lateinit var settingsActivityIntent: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRouteBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.toolbar.title = getString(R.string.route)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        routeSync = RouteSync(this, application as MyApplication)
        house = House(this, application as MyApplication)


        // Same preferences file that getRoute reads campaignid from.
        settings = getSharedPreferences("MyPrefsFile", 0)
        effortid = settings.getInt("effortid", -1)

        crashlytics = FirebaseCrashlytics.getInstance()
        activity = this
        val bundle = this.intent.extras

        houseFilter = HouseSortFilter(activity)

        // Get device location and get houses after, we have initial location for houseFilter
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
        }
        // lastLocation can complete with a null result when no fix is cached, which the listener
        // below treats like a failure.
        val task = fusedLocationClient.lastLocation
        // Completion rather than success, so the houses still load when the fix fails (no
        // location permission).
        task.addOnCompleteListener(this) { done ->
            val location: Location? = if (done.isSuccessful) done.result else null
            // With no fix, houseFilter keeps its own location and both endpoints stay unset until
            // the bundle or the picker supplies them.
            if (location != null) {
                houseFilter.location = location
                startLocation = location
                endLocation = location
            }
            // Without extras no houses are loaded, so the loading spinner stays visible and stops
            // is never initialized.
            if (bundle != null) {
                // Must be a JSON array string of integers, such as "[12, 7]"; a missing key fails
                // on the non-null assertion.
                val housesS = bundle.getString("hids")!!
                val housesIds = JSONArray(housesS)
                // These keys are the ones startRoute writes into its result, so their presence
                // means the caller is reopening a route it got back earlier. The ids are then
                // loaded with serverId false and their given order kept, and the saved endpoints
                // replace the device fix.
                if (bundle.containsKey("startLocationText") && bundle.containsKey("endLocationText")) {
                    getHousesFromIds(housesIds, serverId = false, maintainHidOrder = true)
                    setStartLocation(
                        bundle.getString("startLocationText")!!,
                        bundle.getString("startLocationLatitude")!!.toDouble(),
                        bundle.getString("startLocationLongitude")!!.toDouble()
                    )
                    setEndLocation(
                        bundle.getString("endLocationText")!!,
                        bundle.getString("endLocationLatitude")!!.toDouble(),
                        bundle.getString("endLocationLongitude")!!.toDouble()
                    )
                } else {
                    getHousesFromIds(housesIds, serverId = true, maintainHidOrder = false)
                }
            }
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)
        }

        binding.startRouteButton.setOnClickListener {
            startRoute()
        }
        // A cancelled picker or an unknown start_or_end value leaves both endpoints unchanged.
        val startEndLocationIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val lat = data!!.extras!!.getDouble("lat")
                    val lng = data.extras!!.getDouble("lng")
                    val startOrEnd = data.extras!!.getString("start_or_end")
                    if (startOrEnd == "start") {
                        setStartLocation(data.extras!!.getString("address"), lat, lng)
                    } else if (startOrEnd == "end") {
                        setEndLocation(data.extras!!.getString("address"), lat, lng)
                    }
                }
            }
        binding.startLocationContainer.setOnClickListener {
            val intent = Intent(activity, RouteStartEndActivity::class.java)
            // startLocation is passed when it has been set, either by the device fix or by
            // setStartLocation.
            if (::startLocation.isInitialized) {
                intent.putExtra("lat", startLocation.latitude)
                intent.putExtra("lng", startLocation.longitude)
            }
            intent.putExtra("start_or_end", "start")
            startEndLocationIntent.launch(intent)
        }
        binding.endLocationContainer.setOnClickListener {
            val intent = Intent(activity, RouteStartEndActivity::class.java)
            if (::endLocation.isInitialized) {
                intent.putExtra("lat", endLocation.latitude)
                intent.putExtra("lng", endLocation.longitude)
            }
            intent.putExtra("start_or_end", "end")
            startEndLocationIntent.launch(intent)
        }
        binding.optimizeButton.setOnClickListener {
            // A tap while a request is running, or before both endpoints exist, does nothing.
            if (canReOptimize && ::startLocation.isInitialized && ::endLocation.isInitialized) {
                val listener: Response.Listener<JSONObject> =
                    Response.Listener { response: JSONObject ->
                        try {
                            val data = response?.getJSONObject("data")
                            // On ZERO_RESULTS a dialog is shown and the current houses are
                            // reloaded unchanged by housesLoaded below.
                            if (data?.getString("status") == "ZERO_RESULTS") {
                                MaterialAlertDialogBuilder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.no_route_available)
                                    .setPositiveButton(R.string.close) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                                    .show()
                            } else {
                                val intent = Intent()
                                intent.putExtra("route", data.toString())
                                intent.putExtra("hids", stops.map { it.hid }.toString())
                                // waypoint_order indexes the current stop ids. For stops [12, 7,
                                // 30] and order [2, 0, 1] this yields [30, 12, 7].
                                val hids = mapRouteOrderToHouseList(data, stops.map { it.hid!! })
                                // Reloads the houses for the reordered ids with the last argument
                                // true, so the list follows the route's order.
                                this.houses = house.allHousesModel(
                                    effortid,
                                    houseFilter,
                                    null,
                                    null,
                                    null,
                                    null,
                                    hids,
                                    false,
                                    true
                                )
                            }
                            // Rebuilds the list, clears optimizing and hides the loading overlay.
                            // Optimize stays disabled until a drag, a delete, a new endpoint or a
                            // return from settings re-enables it.
                            housesLoaded(houses)
                            toggleCanStartRoute(true)
                        } catch (e: Exception) {
                            crashlytics.recordException(e)
                            toggleCanReOptimize(true)
                            toggleCanStartRoute(true)
                            optimizing = false
                            binding.loadingContainer.visibility = View.GONE
                        }
                    }
                val errorListener: Response.ErrorListener = Response.ErrorListener {
                    try {
                        toggleCanReOptimize(true)
                        toggleCanStartRoute(true)
                        optimizing = false
                        binding.loadingContainer.visibility = View.GONE
                        Toast.makeText(this, R.string.error_has_occurred_try_again, Toast.LENGTH_LONG)
                            .show()
                    } catch (e: Exception) {
                        crashlytics.recordException(e)
                    }
                }
                // getRoute only posts a coroutine to the main dispatcher, so these flags are set
                // before any listener can run.
                optimizing = true
                binding.loadingContainer.visibility = View.VISIBLE
                getRoute(true, listener, errorListener)
                toggleCanReOptimize(false)
                toggleCanStartRoute(false)
            }
        }

        // Any return from settings, whatever its result code, allows optimizing again.
        settingsActivityIntent = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { toggleCanReOptimize(true) }

        // The big cog spins clockwise about its centre once every 2000 ms, forever.
        bigCogRotateAnimation = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        bigCogRotateAnimation.interpolator = LinearInterpolator()
        bigCogRotateAnimation.duration = 2000
        bigCogRotateAnimation.repeatCount = Animation.INFINITE

        // From 360 to 0 degrees, so the small cog turns the opposite way, slightly faster at 1800
        // ms per turn.
        smallCogRotateAnimation = RotateAnimation(
            360.0f,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        smallCogRotateAnimation.interpolator = LinearInterpolator()
        smallCogRotateAnimation.duration = 1800
        smallCogRotateAnimation.repeatCount = Animation.INFINITE

        binding.bigCog.startAnimation(bigCogRotateAnimation)
        binding.smallCog.startAnimation(smallCogRotateAnimation)
    }

    /**
     * Turning on gives the button a fully opaque background, and turning off dims it to 90 of 255.
     * Clickable and focusable follow the same flag.
     */
    private fun toggleCanReOptimize(turnOn: Boolean) {
        canReOptimize = turnOn
        if (canReOptimize) {
            binding.optimizeButton.background.alpha = 255
        } else {
            binding.optimizeButton.background.alpha = 90
        }
        binding.optimizeButton.isClickable = turnOn
        binding.optimizeButton.isFocusable = turnOn
    }

    /**
     * The disabled start button is dimmed less than optimize, to 180 of 255.
     */
    private fun toggleCanStartRoute(turnOn: Boolean) {
        canStartRoute = turnOn
        if (canStartRoute) {
            binding.startRouteButton.background.alpha = 255
        } else {
            binding.startRouteButton.background.alpha = 180
        }
        binding.startRouteButton.isClickable = turnOn
        binding.startRouteButton.isFocusable = turnOn
    }

    private fun startRoute() {
        if (canStartRoute && ::startLocation.isInitialized && ::endLocation.isInitialized) {
            // Only the flag and alpha change here, and the button stays clickable; repeated taps
            // are stopped by the canStartRoute check above.
            canStartRoute = false
            binding.startRouteButton.background.alpha = 180
            // On success the activity finishes with RESULT_OK, so the button is not re-enabled on
            // that path.
            val listener: Response.Listener<JSONObject> = Response.Listener { response: JSONObject ->
                try {
                    val data = response?.getJSONObject("data")
                    if (data?.getString("status") == "ZERO_RESULTS") {
                        MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.no_route_available)
                            .setPositiveButton(R.string.close) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                            .show()
                    } else {
                        val intent = Intent()
                        intent.putExtra("route", data.toString())
                        // List.toString gives text like "[12, 7]", which onCreate parses with
                        // JSONArray when the route is reopened.
                        intent.putExtra("hids", stops.map { it.hid }.toString())
                        // The text and the coordinates stored as strings here are the extras
                        // onCreate checks to restore the endpoints.
                        intent.putExtra("startLocationText", binding.startLocationText.text)
                        intent.putExtra("startLocationLongitude", startLocation.longitude.toString())
                        intent.putExtra("startLocationLatitude", startLocation.latitude.toString())
                        intent.putExtra("endLocationText", binding.endLocationText.text)
                        intent.putExtra("endLocationLongitude", endLocation.longitude.toString())
                        intent.putExtra("endLocationLatitude", endLocation.latitude.toString())
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } catch (e: Exception) {
                    crashlytics.recordException(e)
                }
            }
            // Only a network or server error re-enables the start button; a ZERO_RESULTS response
            // leaves it off.
            val errorListener: Response.ErrorListener = Response.ErrorListener {
                try {
                    toggleCanStartRoute(true)
                    Toast.makeText(this, R.string.error_has_occurred_try_again, Toast.LENGTH_LONG)
                        .show()
                } catch (e: Exception) {
                    crashlytics.recordException(e)
                }
            }
            getRoute(false, listener, errorListener)
        }
    }

    /**
     * Builds a fresh Location carrying only latitude and longitude, and re-enables optimize
     * because a changed endpoint can change the best order.
     */
    private fun setStartLocation(text: String?, lat: Double, lng: Double) {
        binding.startLocationText.text = text
        startLocation = Location("")
        startLocation.latitude = lat
        startLocation.longitude = lng

        toggleCanReOptimize(true)
    }

    private fun setEndLocation(text: String?, lat: Double, lng: Double) {
        binding.endLocationText.text = text
        endLocation = Location("")
        endLocation.latitude = lat
        endLocation.longitude = lng
        toggleCanReOptimize(true)
    }

    /**
     * Reads the first entry of data's routes array and maps each waypoint_order index to the id at
     * that position in houses. A null data or an index outside houses throws, and the caller's
     * catch handles it.
     */
    @Throws(JSONException::class)
    private fun mapRouteOrderToHouseList(
        data: JSONObject?,
        houses: List<Int>
    ): ArrayList<Int> {
        val routesStr = data!!.get("routes").toString()
        val routes = JSONArray(routesStr)
        val route = routes.get(0).toString()
        val routeJson = JSONObject(route)

        val waypointOrderStr = routeJson.get("waypoint_order").toString()
        val waypointOrder = JSONArray(waypointOrderStr)
        val hids: ArrayList<Int> = ArrayList()
        // The result has as many ids as waypoint_order has entries, whatever the length of houses.
        for (i in 0 until waypointOrder.length()) {
            hids.add(houses[waypointOrder.get(i).toString().toInt()])
        }
        return hids
    }

    /**
     * Each array element is parsed through its string form, so a non-numeric entry throws
     * NumberFormatException rather than JSONException.
     */
    @Throws(JSONException::class)
    private fun getHousesFromIds(jObj: JSONArray, serverId: Boolean, maintainHidOrder: Boolean) {
        for (i in 0 until jObj.length()) {
            hids.add(jObj.get(i).toString().toInt())
        }
        this.houses = house.allHousesModel(effortid, houseFilter, null, null, null, null, hids, serverId, maintainHidOrder)
        housesLoaded(houses)
    }

    /**
     * campaignid is read on every call and is -1 when absent. The current stops list and both
     * endpoints are handed to RouteSync, and optimize selects which request it makes.
     */
    private fun getRoute(
        optimize: Boolean,
        successListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) {
        val settings = getSharedPreferences("MyPrefsFile", 0)
        val campaignid = settings.getInt("campaignid", -1)
        // Launched on the main dispatcher, so both listeners run on the UI thread and can touch
        // views directly.
        CoroutineScope(Dispatchers.Main).launch {
            routeSync.getRoute(
                campaignid,
                successListener,
                errorListener,
                startLocation,
                endLocation,
                stops,
                optimize
            )
        }
    }

    /**
     * Handed to the adapter as its delete callback; any deletion re-enables optimize, and the
     * callback always reports true.
     */
    private fun stopDeleted(): Boolean {
        toggleCanReOptimize(true)
        return true
    }

    /**
     * Replaces stops with one RouteStopModel per house in the given order, then installs a new
     * adapter on that list. Every load, including one after optimizing, starts from a fresh list.
     */
    private fun housesLoaded(houses: ArrayList<HouseModel>) {
        stops = ArrayList()
        val listItems = ArrayList<Pair<Long, String>>()
        var i = 1
        for (house in houses) {
            stops.add(RouteStopModel(house))
            listItems.add(Pair(i.toLong(), house.makeFirstLine()))
            i++
        }
        binding.loadingSpinner.visibility = View.GONE
        // The layout manager, drag settings and listener are set up again on each load, along with
        // the adapter.
        binding.stopsList.setLayoutManager(LinearLayoutManager(activity))
        binding.stopsList.setCanDragHorizontally(false)
        mAdapter = RouteStopsAdapter(
            this,
            stops,
            R.layout.route_stop_list_row,
            R.id.drag_handle,
            false,
            stopDeleted = { stopDeleted() }
        )
        binding.stopsList.setAdapter(mAdapter, true)
        binding.stopsList.setDragListListener(object : DragListView.DragListListener {
            override fun onItemDragStarted(position: Int) {}
            override fun onItemDragging(itemPosition: Int, x: Float, y: Float) {}
            // Any drag that ends, even back at its start position, re-enables optimize.
            override fun onItemDragEnded(fromPosition: Int, toPosition: Int) {
                toggleCanReOptimize(true)
            }
        })
        binding.stopsList.setCustomDragItem(MyDragItem(activity, R.layout.route_stop_list_row))
        // Ends the optimize state here, because this method also finishes a successful optimize.
        optimizing = false
        binding.loadingContainer.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_route_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            // Settings cannot be opened while an optimize request is running.
            if (!optimizing) {
                val intent = Intent(
                    activity,
                    RouteSettingsActivity::class.java
                )
                settingsActivityIntent.launch(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the pressed row's first line, second line, distance and stop number onto the floating
     * drag view and raises it to elevation 15, so the dragged item looks like the row it came
     * from.
     */
    class MyDragItem(context: Context?, layoutId: Int) : DragItem(context, layoutId) {
        override fun onBindDragView(clickedView: View, dragView: View) {
            val firstLineText =
                (clickedView.findViewById<View>(R.id.first_line) as TextView).text
            val secondLineText =
                (clickedView.findViewById<View>(R.id.second_line) as TextView).text
            val distanceText =
                (clickedView.findViewById<View>(R.id.distance) as TextView).text
            val stopNumberText =
                (clickedView.findViewById<View>(R.id.stop_number) as TextView).text

            (dragView.findViewById<View>(R.id.first_line) as TextView).text = firstLineText
            (dragView.findViewById<View>(R.id.second_line) as TextView).text = secondLineText
            (dragView.findViewById<View>(R.id.distance) as TextView).text = distanceText
            (dragView.findViewById<View>(R.id.stop_number) as TextView).text = stopNumberText
            ViewCompat.setElevation(dragView, 15f)
        }
    }
}
