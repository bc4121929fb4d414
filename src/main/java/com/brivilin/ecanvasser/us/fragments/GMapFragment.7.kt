package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.adapter.AppointmentArrayAdapter
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.BuildingBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class GMapFragment : AsyncFragment(), GoogleMap.OnMapClickListener, LocationListener,
    GroupBottomSheetFragment.OnCloseListener {
    lateinit var binding: FragmentGmapBinding
    private var house: House? = null
    private var appointment: Appointment? = null
    private var adapter: HouseArrayAdapter? = null
    private var appointmentAdapter: AppointmentArrayAdapter? = null
    var appointmentListBottomSheet: BottomSheetBehavior<*>? = null
    private var houseListBottomSheet: BottomSheetBehavior<*>? = null
    private var bottomSheetFragment: BottomSheetDialogFragment? = null

    private var currentMode = "map"
    private var effortid = 0
    private var lastClickedPin: MyItem? = null
    private var autoSelect: LatLng? = null
    private var buildingBottomSheetFragment: BuildingBottomSheetFragment? = null
    private var routePosition = 0
    private lateinit var routeStartDateTime: Date
    private var canvassedRouteStops = ArrayList<LatLng>()
    private val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var lastSelected: Marker? = null
    private var sortFilter: MapSortFilter? = null

    private fun loadOnCoordinates(latitude: Double, longitude: Double, bid :Int?) {

        try{
            if (currentMode == "map") {
                autoSelect = LatLng(latitude, longitude)
                // View 0 lists houses. Any other view value, including a null filter, takes the
                // appointment branch.
                if (sortFilter?.view == 0) {
                    val mHouses: List<HouseModel> = house!!.getHousesForCoordinates(
                        latitude,
                        longitude,
                        effortid,
                        sortFilter
                    )
                    adapter!!.houses = mHouses
                    // The house list is read on the calling thread, while adapter notification and
                    // sheet changes are posted to the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        adapter!!.notifyDataSetChanged()

                        // Only open the building sheet when every listed house belongs to the given building
                        var onlyBuildings = bid != null
                        if (bid != null) {
                            for (house in adapter!!.houses) {
                                if (house.bid != null && house.bid == bid) {
                                } else {
                                    onlyBuildings = false
                                }
                            }
                        }

                        // A building sheet takes precedence. Otherwise a single house opens quick
                        // canvass directly, and anything else shows the list.
                        if (onlyBuildings && bid != null) {
                            openBuildingBottomSheet(bid)
                        } else if (adapter!!.houses.size == 1) {
                            openQuickCanvass(adapter!!.houses[0].hid!!)
                        } else {
                            binding.houseListView.housesList.visibility = View.VISIBLE
                            binding.houseListView.housesProgress.visibility = View.GONE
                            // More than four entries open the sheet half expanded, so five houses
                            // give half height. Four or fewer expand it fully.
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
                    appointmentAdapter!!.setAppointmentModels(items)
                    CoroutineScope(Dispatchers.Main).launch {
                        appointmentAdapter!!.notifyDataSetChanged()
                        // A single appointment at these coordinates skips the list and opens quick
                        // canvass with its id.
                        if (items.size == 1) {
                            openQuickCanvass(items[0].id!!)
                        } else {
                            binding.appointmentListView.housesList.visibility = View.VISIBLE
                            binding.appointmentListView.housesProgress.visibility = View.GONE
                            if (appointmentAdapter!!.getAppointmentModels().size > 4) {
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
        // The stop is only evaluated once the house list sheet has been hidden.
        if (houseListBottomSheet!!.state == BottomSheetBehavior.STATE_HIDDEN) {
            try{
                // The selected marker's snippet holds JSON for the pin. A missing snippet or bad
                // JSON lands in the catch and is reported to Crashlytics.
                val mp = MyItem(JSONObject(lastSelected!!.snippet!!))

                // The route start is formatted as "yyyy-MM-dd HH:mm:ss" for the lookup. A null
                // result counts as not canvassed, so the route does not advance.
                if(house!!.houseOnCoordsCanvassedDuringRoute(mp.latitude, mp.longitude,sortFilter,df.format(routeStartDateTime)) == true){
                    var found: Boolean = false
                    // LatLng equality compares coordinates, so each canvassed stop is recorded
                    // once.
                    for (stop in canvassedRouteStops ) {
                        if(stop == LatLng(mp.latitude, mp.longitude)){
                            found = true
                        }
                    }
                    if(!found) canvassedRouteStops.add(LatLng(mp.latitude, mp.longitude))
                    loadRouteStop(routePosition+1,800)
                }
                // Marker colours are refreshed whether or not the stop was canvassed.
                setRouteMarkerColors()
            }catch (e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The planner refresh runs first, for every request and result code, in both modes.
        if(activity != null
            && (activity as MainActivity?)!!.fragments[4] != null
            && (activity as MainActivity?)!!.fragments[4] is PlannerFragment){
            ((activity as MainActivity?)!!.fragments[4] as PlannerFragment).refresh()
        }

        try {
            // Route mode ignores the request and result codes and always checks the current stop.
            if(currentMode == "route"){
                stopFinished()
                updateHouseLastCanvass(data)
            } else {
                if (requestCode == 1) {
                    // A cancel also counts as completion, but only when the appointment view (view
                    // 1) is active.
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
                        lastSelected!!.remove()
                        lastSelected = null
                        showFabs()
                    } else if (resultCode == 5) {
                        lastSelected!!.remove()
                        lastSelected = null
                        showFabs()
                        filterAndSort(sortFilter)
                    } else if (requestCode == 0) {
                        val items = appointment!!.getAppointmentsForCoordinates(
                            lastClickedPin!!.latitude,
                            lastClickedPin!!.longitude,
                            sortFilter!!
                        )
                        appointmentAdapter!!.setAppointmentModels(items)
                        appointmentAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure while handling the result is passed to sendException instead of
            // propagating.
            sendException(ex)
        }
    }
}
