/*
 * Shows a map centred on coordinates passed in the launching intent and looks up the street
 * address of the camera centre each time the camera comes to rest, showing it in two text rows.
 * The lookup runs in a coroutine and writes the address parts into the activity's string fields;
 * the add button reads those fields and the camera centre and passes them to EditHouseActivity. If
 * that activity returns RESULT_OK, its data is passed back to this activity's caller and this
 * activity finishes. The map is only usable after onMapReady stores it, so both click handlers
 * check that it is initialised first.
 */
package com.brivilin.ecanvasser.us

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.databinding.ActivityAddMapHouseBinding
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.util.Utilities
import java.io.IOException
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddMapHouseActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap

    private lateinit var mapFragment: SupportMapFragment

    private lateinit var sortFilter: MapSortFilter

    lateinit var binding: ActivityAddMapHouseBinding
    /**
     * The map's built-in my-location view, found in onMapReady; it stays null before then or if
     * the map view has no such child.
     */
    private var locationButton: View? = null

    /**
     * The current address lookup; it is cancelled before each new lookup starts.
     */
    private var mJob: Job? = null
    /**
     * The address parts below stay null until the first successful lookup and become "" when the
     * geocoder leaves a field out. A failed lookup or missing network leaves the values from the
     * last successful lookup in place.
     */
    var number: String? = null
    var street: String? = null
    var city: String? = null
    var state: String? = null
    var zip: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddMapHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.mainToolbar.title = getString(R.string.create_house)
        binding.mainToolbar.setTitleTextAppearance(this.applicationContext, R.style.ToolbarTitle)
        setSupportActionBar(binding.mainToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The filter extra is optional JSON text; when it is absent, MapSortFilter gets null.
        // Malformed text makes the JSONObject constructor throw.
        val filterData = intent.getStringExtra("filter")
        val filterJSON = if (filterData != null) JSONObject(filterData) else null
        sortFilter = MapSortFilter(this, filterJSON)

        mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        binding.myLocationFab.setOnClickListener {
            // getMapAsync delivers the map later, so a tap before onMapReady is ignored.
            if (!::mMap.isInitialized) return@setOnClickListener
            mMap.let {
                locationButton?.callOnClick()
            }
        }
        val resultListener = ActivityResultContracts.StartActivityForResult()
        // Registration has to happen during creation, before the activity is started. Any result
        // other than RESULT_OK is ignored and this screen stays open.
        val mStartForResult = registerForActivityResult(resultListener) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    setResult(Activity.RESULT_OK, result.data)
                    finish()
                }
            }
        }

        binding.addHouseButton.setOnClickListener {
            if (!::mMap.isInitialized) return@setOnClickListener
            val intent = Intent(this, EditHouseActivity::class.java)
            intent.putExtra("hnumber", number)
            intent.putExtra("haddress", street)
            intent.putExtra("hcity", city)
            intent.putExtra("hstate", state)
            intent.putExtra("hzipcode", zip)
            intent.putExtra("FROM_ACTIVITY", localClassName)
            intent.putExtra("hid", -1)
            // The coordinates are formatted and parsed in the default locale, so both steps use
            // the same decimal separator, and the value is rounded to 8 places. For example,
            // 40.123456789 becomes "40.12345679", or "40,12345679" in a comma locale, and is
            // parsed back to 40.12345679.
            val f = NumberFormat.getInstance()
            val latLocal = String.format("%.8f", mMap.cameraPosition.target.latitude)
            val latitude = f.parse(latLocal)
            latitude?.let { l ->
                intent.putExtra("lat", l.toDouble())
            }
            val lngLocal = String.format("%.8f", mMap.cameraPosition.target.longitude)
            val longitude = f.parse(lngLocal)
            longitude?.let { l ->
                intent.putExtra("lng", l.toDouble())
            }
            mStartForResult.launch(intent)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // The style name falls back to "default", so the non-null assertion cannot fail.
        val prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val styleName = prefs.getString("map_style", "default")
        Utilities.selectMapStyle(mMap, styleName!!)

        // Either fine or coarse permission turns on the my-location layer. Without either, it
        // stays off, because no permission request is made here.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
        }
        // The map's built-in my-location button; hidden and triggered from the FAB instead
        locationButton = mapFragment.view?.findViewById<View>(2)
        locationButton?.visibility = View.GONE
        // This fires after every camera movement settles, including the moveCamera at the end of
        // this method, so the starting position is looked up too.
        mMap.setOnCameraIdleListener {
            val latitude = mMap.cameraPosition.target.latitude
            val longitude = mMap.cameraPosition.target.longitude
            mJob?.cancel()
            // The geocoder call blocks, so it runs on the Default dispatcher, and every view
            // change is posted to Main.
            mJob = CoroutineScope(Dispatchers.Default).launch {
                CoroutineScope(Dispatchers.Main).launch {
                    binding.addressProgress.visibility = View.VISIBLE
                    binding.firstRow.visibility = View.GONE
                    binding.secondRow.visibility = View.GONE
                }
                if (Utilities.isNetworkAvailable(this@AddMapHouseActivity)) {
                    val geocoder = Geocoder(applicationContext, Locale.getDefault())
                    try {
                        // At most one result is requested, and a null list is treated as empty.
                        // With no result, the rows keep their previous text but are shown again at
                        // the end.
                        val addresses = geocoder.getFromLocation(latitude, longitude, 1) ?: emptyList<Address>()
                        if (addresses.isNotEmpty()) {
                            val address = addresses[0]
                            var addressLine1 = ""
                            var addressLine2 = ""
                            if (address.subThoroughfare != null) {
                                number = address.subThoroughfare
                                addressLine1 += address.subThoroughfare + " "
                            } else {
                                number = ""
                            }
                            if (address.thoroughfare != null) {
                                street = address.thoroughfare
                                addressLine1 += "${address.thoroughfare}"
                            } else {
                                street = ""
                            }
                            if (address.locality != null) {
                                city = address.locality
                                if (address.adminArea != null) {
                                    state = address.adminArea
                                    addressLine2 += "${address.locality}, ${address.adminArea}"
                                } else {
                                    addressLine2 += "${address.locality}"
                                    state = ""
                                }
                            } else {
                                city = ""
                                if (address.adminArea != null) {
                                    state = address.adminArea
                                    addressLine2 += "${address.adminArea}"
                                } else {
                                    state = ""
                                }
                            }
                            if (address.postalCode != null) {
                                zip = address.postalCode
                                addressLine2 += " ${address.postalCode}"
                            } else {
                                zip = ""
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                binding.firstRow.text = addressLine1.trim()
                                binding.secondRow.text = addressLine2.trim()
                            }
                        }
                    } catch (e: IOException) {
                        // When the lookup fails, the rows show the unknown-address text and the
                        // coordinates rounded to 5 decimal places.
                        CoroutineScope(Dispatchers.Main).launch {
                            binding.firstRow.text = getString(R.string.unknown_address)
                            binding.secondRow.text =
                                "${String.format("%.5f", latitude)}, ${String.format("%.5f", longitude)}"
                        }
                        Log.e("Geocoder", e.message!!)
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.firstRow.text = getString(R.string.unknown_address)
                        binding.secondRow.text =
                            "${String.format("%.5f", latitude)}, ${String.format("%.5f", longitude)}"
                    }
                }
                // Hides the progress indicator and shows the rows again after every path: success,
                // failure or no network.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.addressProgress.visibility = View.GONE
                    binding.firstRow.visibility = View.VISIBLE
                    binding.secondRow.visibility = View.VISIBLE
                }
            }
        }
        // Group outlines are drawn before the camera moves to the starting point.
        drawGroups()
        // Missing extras default to 0.0. The camera is placed at zoom 18 with no tilt and no
        // bearing.
        val latitude = intent.getDoubleExtra("lat", 0.0)
        val longitude = intent.getDoubleExtra("lng", 0.0)
        val latLng = LatLng(latitude, longitude)
        mMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLng,
                    18.0f,
                    0.0f,
                    0.0f
                )
            )
        )
    }

    /**
     * The toolbar's up arrow acts as back. Returning true marks every item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the intent returned by getIntent, so later reads such as the lat/lng extras in
        // onMapReady see the new extras.
        setIntent(intent)
    }

    /**
     * Draws no outlines when the filter hides turfs. Otherwise it loads the groups for the stored
     * user id and adds a clickable polygon for each group that has a polygon and at least one
     * point, tagged with the group's gid. A stored uid that is not an integer makes parseInt
     * throw.
     */
    fun drawGroups() {
        val polygons = ArrayList<Polygon>()
        if (!sortFilter.showTurfs) return
        val prefs = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val uid = Integer.parseInt(prefs.getString("uid", "-1")!!)
        val groupsRepository = Group(this, this.application)
        val groups = groupsRepository.getGroupsList(uid, sortFilter, true)
        for (group in groups) {
            if (group.gpolygon != null) {
                val polyPoints = group.polygonPoints
                // An empty point list is skipped, so no empty polygon is added to the map.
                if (polyPoints.size > 0) {
                    val polygonOptions =
                        PolygonOptions().addAll(polyPoints).strokeWidth(8f).strokeColor(
                            ContextCompat.getColor(this, R.color.polygon_stroke)
                        )
                            .fillColor(ContextCompat.getColor(this, R.color.polygon_fill))
                    val polygon = mMap.addPolygon(polygonOptions)
                    polygon?.tag = group.gid
                    polygon?.let {
                        polygons.add(it)
                        it.isClickable = true
                    }
                }
            }
        }
    }
}
