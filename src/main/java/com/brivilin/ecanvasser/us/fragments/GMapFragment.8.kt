package com.brivilin.ecanvasser.us.fragments

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.clustering.ClusterManager
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.adapter.AppointmentArrayAdapter
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.dialogs.BuildingBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.model.CanvassModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import com.brivilin.ecanvasser.us.util.Utilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Map screen that shows houses or appointments as clustered pins, chosen by sortFilter.view, and
 * reacts to map clicks, location updates and the group sheet closing.
 */
class GMapFragment : AsyncFragment(), GoogleMap.OnMapClickListener, LocationListener, GroupBottomSheetFragment.OnCloseListener {
    private var currentMode: String = "map"
    private var map: GoogleMap? = null
    private var mClusterManager: ClusterManager<MyItem>? = null
    var lastSelected: Marker? = null
    private var adapter: HouseArrayAdapter? = null
    private var appointmentAdapter: AppointmentArrayAdapter? = null
    private var markerService: MarkerService? = null
    private var buildingBottomSheetFragment: BuildingBottomSheetFragment? = null
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    var sortFilter: MapSortFilter? = null
    private var loc: Location? = null
    var house: House? = null
    private var appointment: Appointment? = null
    var effortid: Int = 0
    private var cssid: Int? = null
    private var appointmentStatus: String? = null
    private var autoSelect: LatLng? = null

    /**
     * Applies a returned result to the selected marker and its list. Any failure is recorded to
     * Crashlytics and the update is dropped.
     */
    private fun updateHouseLastCanvass(data: Intent?) {
        try {
            if (data != null) {
                val house = House(this.activity, this.requireActivity().application as MyApplication)

                // With view 0 (houses) the "cssid" extra is kept; in any other view the "status"
                // extra is kept instead.
                if (data.hasExtra("cssid")) {
                    if (sortFilter != null && sortFilter!!.view == 0) {
                        cssid = data.getIntExtra("cssid", 0)
                    } else {
                        appointmentStatus = data.getStringExtra("status")
                    }
                } else {
                    // Without a "cssid" extra, the house's current canvass supplies the cssid,
                    // looked up by "hid" (default 0).
                    if (sortFilter != null && sortFilter!!.view == 0) {
                        val houseModel = house.getHouseForHID(data.getIntExtra("hid", 0))
                        val canvass: CanvassModel? = houseModel.getCanvass(requireActivity() as Context, requireActivity().application as MyApplication)
                        if (canvass != null)
                            cssid = canvass.cssid
                    }
                }

                if (lastSelected != null) {
                    // The marker snippet holds the item's JSON. It is parsed, edited and written
                    // back on the final step, so later reads see the new status.
                    val item: MyItem = MyItem(JSONObject(lastSelected!!.snippet!!))
                    val position: Int = data.getIntExtra("position", -1)

                    if (sortFilter != null && sortFilter!!.view == 0) {
                        val houses: List<HouseModel> = house.getHousesForCoordinates(item.latitude, item.longitude, effortid, sortFilter)
                        adapter!!.houses = houses
                        adapter!!.notifyDataSetChanged()
                        // A cssid of 0 is filled in from the canvass only when exactly one house
                        // sits at these coordinates.
                        if (cssid == 0 && houses.size == 1 && houses[0].canvassModel != null) {
                            cssid = houses[0].canvassModel!!.cssid
                        }

                        // Route and drawing modes leave the item's stored cssids unchanged.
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
                            item.statuses[position] = appointments[0].status
                        }
                    }

                    // Persists the edited item back into the marker.
                    lastSelected!!.snippet = item.toJSON().toString()
                }
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Stores the filter before reloading, because loadPins and drawGroups read sortFilter.
     */
    fun filterAndSort(filter: MapSortFilter) {
        sortFilter = filter
        loadPins(null)
        drawGroups()
        houseListBottomSheet!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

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
                // Cleared before the coroutine starts, so pins from the previous filter are not
                // mixed with the new ones.
                mClusterManager!!.clearItems()

                // Runs on the main thread. The house query gets the unexpanded bounds, and the
                // expanded bounds then decide which items are added.
                CoroutineScope(Dispatchers.Main).launch {
                    val st: CanvassStatus = CanvassStatus(this@GMapFragment.activity, this@GMapFragment.requireActivity().application as MyApplication)
                    canvassStatusModels = st.canvassStatuses()
                    markerService!!.canvassStatusModels = canvassStatusModels
                    val json: JSONArray = house!!.allHouses(effortid, mybounds, sortFilter, hids)
                    var cnt: Int = 0
                    mybounds = markerService!!.expandBounds(mybounds)
                    var houseExists: Boolean = false

                    for (i in 0 until json.length()) {
                        try {
                            // With route hids, a pin's number comes from its place in the route
                            // found by coordinates; otherwise it is the row index.
                            if (hids != null) {
                                cnt = findRouteHousePosition(json.getJSONObject(i).getString("hlatitude").toDouble(), json.getJSONObject(i).getString("hlongitude").toDouble())
                            } else {
                                cnt = i + 0
                            }
                            val m: MyItem = myItemFromJson(json.getJSONObject(i), cnt)
                            // Route houses are always added, even outside the bounds.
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

                    autoSelect()

                    setLastSelectedColor(lastSelected != null || houseExists)
                    // Route colours are applied now and once more after 350 ms.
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

    /**
     * Builds a cluster item from one house row. bid is null when the row has none, and the item is
     * marked selected when it shares the autoSelect location.
     */
    private fun myItemFromJson(jsonObj: JSONObject, pos: Int): MyItem {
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

    /**
     * Requires sortFilter to be set. The sheet is not shown once the activity is destroyed, but
     * the house list sheet is hidden either way.
     */
    private fun openBuildingBottomSheet(bid: Int) {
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

}
