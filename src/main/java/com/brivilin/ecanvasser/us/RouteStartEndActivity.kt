/*
 * Lets the user pick a route's start or end point by panning a map, shows the address under the
 * camera center, and returns it to the caller. onCreate sets the title from the start_or_end extra
 * and requests the map asynchronously. onMapReady stores the map, applies the saved style, wires
 * the location button, registers a camera-idle listener and then moves the camera to the caller's
 * lat/lng. Each camera stop cancels the previous lookup job and starts a new one that fills the
 * two address rows. The confirm button packs those rows and the camera target into a RESULT_OK
 * intent, and it does nothing until onMapReady has run.
 */
package com.brivilin.ecanvasser.us

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.brivilin.ecanvasser.us.databinding.ActivityRouteStartEndBinding
import com.brivilin.ecanvasser.us.util.Utilities
import java.io.IOException
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouteStartEndActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Holds the latest address lookup so that the next camera stop can cancel it.
     */
    private var mJob: Job? = null
    private lateinit var mMap: GoogleMap
    private lateinit var mapFragment:  SupportMapFragment
    /**
     * Set in onMapReady and null until then, which the FAB listener checks.
     */
    private var locationButton: View? = null

    lateinit var binding: ActivityRouteStartEndBinding

    /**
     * Filled by the camera-idle lookup. Each field is overwritten only when the new address has
     * that part, so a missing part keeps the value from an earlier lookup.
     */
    var street: String? = null
    var number: String? = null
    var city: String? = null
    var zip: String? = null
    var state: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityRouteStartEndBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both the extras bundle and start_or_end must be present. Any value other than "start"
        // gets the end-location title.
        val startOrEnd: String = intent.extras!!.getString("start_or_end")!!

        if (startOrEnd == "start") {
            binding.mainToolbar.title = getString(R.string.start_location)
        } else {
            binding.mainToolbar.title = getString(R.string.end_location)
        }

        binding.mainToolbar.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)

        setSupportActionBar(binding.mainToolbar)

        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        binding.myLocationFab.setOnClickListener {
            // Does nothing until the map is ready and the map's own location button has been
            // found.
            if (this::mMap.isInitialized && locationButton != null) {
                locationButton!!.callOnClick()
            }
        }

        binding.confirmButton.setOnClickListener {
            if (!this::mMap.isInitialized) return@setOnClickListener
            val returnIntent = Intent()

            val firstRow = binding.firstRow.text
            val secondRow = binding.secondRow.text
            // Uses the rows exactly as displayed, so the unknown-address text or the coordinate
            // fallback is returned unchanged.
            val fullAddress = "$firstRow, $secondRow"
            returnIntent.putExtra("address", fullAddress)
            returnIntent.putExtra("start_or_end", startOrEnd)

            val numberFormat = NumberFormat.getInstance()
            // String.format and NumberFormat both use the default locale, so the decimal separator
            // round-trips. For example, 40.123456789 becomes "40.12345679" and then 40.12345679.
            // The extra is skipped if parsing yields null.
            val latitude : Double? = numberFormat.parse(String.format("%.8f", mMap.cameraPosition.target.latitude))?.toDouble()
            if (latitude != null) {
                returnIntent.putExtra("lat", latitude)
            }
            val longitude : Double? = numberFormat.parse(String.format("%.8f", mMap.cameraPosition.target.longitude))?.toDouble()
            if (longitude != null) {
                returnIntent.putExtra("lng", longitude)
            }

            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap

        val sharedPref: SharedPreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)

        // The map_style preference falls back to "default" when it is unset.
        Utilities.selectMapStyle(mMap, sharedPref.getString("map_style", "default")!!)

        // Either fine or coarse location permission is enough to turn on the my-location layer and
        // its button.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
        }

        // hide the map's own location button; the FAB triggers it instead
        locationButton = (mapFragment.view?.findViewById<View>(Integer.parseInt("2")))
        locationButton?.visibility = View.GONE

        val context = this

        mMap.setOnCameraIdleListener {
            val lat = mMap.cameraPosition.target.latitude
            val lng = mMap.cameraPosition.target.longitude

            // Cancelling here means the withContext blocks of an older, slower lookup do not write
            // its address over a newer one.
            mJob?.cancel()
            mJob = CoroutineScope(Dispatchers.Default).launch {

                // Shows the spinner in place of the rows while the lookup runs.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.addressProgress.visibility = View.VISIBLE
                    binding.firstRow.visibility = View.GONE
                    binding.secondRow.visibility = View.GONE
                }

                if (Utilities.isNetworkAvailable(context)) {
                    val geocoder = Geocoder(applicationContext, Locale.getDefault())
                    try {
                        // Asks for at most one address. An empty result leaves the rows with their
                        // previous text.
                        val addresses: List<Address> = geocoder.getFromLocation(lat, lng, 1) as List<Address>

                        if (addresses.isNotEmpty()) {

                            val address: Address = addresses[0]

                            var streetName = ""
                            var cityAndZipState = ""

                            // For subThoroughfare "12", thoroughfare "Main St", locality
                            // "Springfield", adminArea "IL" and postalCode "62701", the rows
                            // become "12 Main St" and "Springfield, IL 62701".
                            if (address.subThoroughfare != null) {

                                number = address.subThoroughfare
                                streetName = "${address.subThoroughfare} "
                            }

                            if (address.thoroughfare != null) {

                                street = address.thoroughfare
                                streetName += address.thoroughfare
                            }

                            if (address.locality != null) {

                                city = address.locality

                                if (address.adminArea != null) {

                                    state = address.adminArea
                                    cityAndZipState += "${address.locality}, ${address.adminArea}"
                                } else {

                                    cityAndZipState += address.locality
                                }
                            } else {

                                // With no locality, only the admin area (if any) goes into the
                                // second row, without a comma.
                                if (address.adminArea != null) {

                                    state = address.adminArea
                                    cityAndZipState += address.adminArea
                                }
                            }

                            // The postal code is appended with a leading space. If nothing
                            // precedes it, the trim on display removes that space.
                            if (address.postalCode != null) {

                                zip = address.postalCode
                                cityAndZipState += " ${address.postalCode}"
                            }

                            withContext(Dispatchers.Main) {
                                // If the street part is empty after trimming, for example when
                                // there is neither a number nor a street name, the unknown-address
                                // text is shown instead.
                                if (streetName.trim() != "") {

                                    binding.firstRow.text = streetName.trim()
                                } else {

                                    binding.firstRow.text = getString(R.string.unknown_address)
                                }
                                binding.secondRow.text = cityAndZipState.trim()
                            }
                        }
                    } catch (e: IOException) {

                        // On geocoder failure, the second row shows the coordinates to five
                        // decimals, for example "40.12346, -74.00600".
                        withContext(Dispatchers.Main) {
                            binding.firstRow.text = getString(R.string.unknown_address)
                            binding.secondRow.text =
                                String.format("%.5f", lat) + ", " + String.format("%.5f", lng)
                        }

                        Log.e("Geocoder", e.message!!)
                    }
                } else {

                    // Without a network, the display matches the geocoder-failure case.
                    withContext(Dispatchers.Main) {
                        binding.firstRow.text = getString(R.string.unknown_address)
                        binding.secondRow.text =
                            String.format("%.5f", lat) + ", " + String.format("%.5f", lng)
                    }
                }

                // Runs on every path, restoring the rows whether the lookup succeeded, failed or
                // found nothing.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.addressProgress.visibility = View.GONE
                    binding.firstRow.visibility = View.VISIBLE
                    binding.secondRow.visibility = View.VISIBLE
                }
            }
        }

        // center the camera on the passed location
        val startPoint = LatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lng", 0.0))
        // Uses zoom 18 with no tilt or bearing. Missing lat/lng extras default to 0.0, 0.0.
        val position = CameraPosition(startPoint, 18f, 0f, 0f)

        // The idle listener is registered before this move, so the starting position is also
        // looked up.
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> onBackPressed()
        }

        // Reports every menu item as handled, not only home.
        return true
    }

    override fun onNewIntent(intent: Intent) {

        // startOrEnd was captured in onCreate and the start point is read only in onMapReady, so a
        // later intent changes neither the title, the returned start_or_end nor the camera.
        super.onNewIntent(intent)

        // then set the intent(replace with the new one)
        this.intent = intent
    }
}
