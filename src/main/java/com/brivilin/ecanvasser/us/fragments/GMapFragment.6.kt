package com.brivilin.ecanvasser.us.fragments

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.databinding.FragmentGmapBinding
import com.brivilin.ecanvasser.us.dialogs.GroupBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.MyItem
import com.brivilin.ecanvasser.us.services.MarkerService
import org.json.JSONObject

class GMapFragment : AsyncFragment(), GoogleMap.OnMapClickListener, LocationListener, GroupBottomSheetFragment.OnCloseListener {

    internal lateinit var binding: FragmentGmapBinding
    private var sortFilter: MapSortFilter? = null
    private var appointment: Appointment? = null

    private var lastClickedPin: MyItem? = null
    private var autoSelect: LatLng? = null
    private var map: GoogleMap? = null
    private var markerService: MarkerService? = null

    private var routeBounds: JSONObject? = null
    private var currentMode: String = "map"
    private var effortid: Int = 0
    private var routeHouses: ArrayList<HouseModel> = ArrayList()
    private var selectedRouteStopHouseModel: HouseModel? = null
    private var routeStopHouseModels: List<HouseModel>? = null

    private var routePosition: Int = 0

    private var lastSelected: Marker? = null
    private var house: House? = null
    private var canvassedRouteStops: ArrayList<LatLng> = ArrayList()

    internal fun setLastSelectedColor(selected: Boolean = false) {
        try {
            if (lastSelected != null) {
                // The icon is rebuilt from the JSON kept in the marker snippet. A missing snippet
                // or service throws, which is reported below instead of crashing.
                val myItem = MyItem(JSONObject(lastSelected!!.snippet!!))
                myItem.selected = selected
                lastSelected!!.setIcon(markerService!!.icon(myItem, sortFilter!!.view))

                // Deselecting also forgets autoSelect, so a later autoSelect() will not pick this
                // marker again.
                if (!selected) {
                    lastSelected = null
                    autoSelect = null
                }
            }
        }catch (e: Exception){
            (requireActivity().application as MyApplication).sendException(e)
        }
    }

    internal fun pinClicked(pin: MyItem) {
        try {
            // Clicks are ignored in any mode other than "map". An IllegalStateException, such as
            // the fragment being detached, is silently dropped.
            if (currentMode == "map") {
                lastClickedPin = pin
                loadOnCoordinates(pin.latitude, pin.longitude, pin.bid)
            }
        }catch (e: IllegalStateException) {}
    }

    private fun loadRouteStop(position: Int) {
        // Uses the default camera transition of 350 ms.
        loadRouteStop(position, 350)
    }

// loads stop based on position
    private fun loadRouteStop(position: Int, transitionTime: Int) {
        // Position runs from -1 (before the first stop) to routeHouses.size (past the last). Both
        // ends are stored here so that stepping forward or back moves from them.
        routePosition = position;
        // The label is set before branching, so position -1 shows stop 0 and the end position
        // shows stop size + 1.
        binding.activeRouteView.stopNumberText.text = getString(R.string.stop_number_x_of_x, (position + 1).toString(), routeHouses.size.toString())

        if (position < 0) { // back to start
            setCameraBounds(routeBounds!!) // move to start marker and bounds)
            binding.activeRouteView.beforeStart.visibility = View.VISIBLE
            binding.activeRouteView.unfinished.visibility = View.GONE
            binding.activeRouteView.finished.visibility = View.GONE
            // Cleared before recolouring so that no stop marker stays highlighted while the whole
            // route is shown.
            lastSelected = null
            setRouteMarkerColors()
            return
        } else if (position < routeHouses.size) { // single stop
            binding.activeRouteView.unfinished.visibility = View.VISIBLE
            binding.activeRouteView.finished.visibility = View.GONE


            selectedRouteStopHouseModel = routeHouses[position];
            val latitude = selectedRouteStopHouseModel!!.hlatitude!!;
            val longitude = selectedRouteStopHouseModel!!.hlongitude!!;
            // Must be filled before showHideRouteCTAs, which reads its size to choose the house or
            // houses buttons.
            routeStopHouseModels = house!!.getHousesForCoordinates(latitude, longitude, effortid, sortFilter)
            showHideRouteCTAs()


            binding.activeRouteView.bottomSheetHeadingTitle.text = selectedRouteStopHouseModel!!.makeFirstLine()
            binding.activeRouteView.bottomSheetHeadingSubtitle.text = selectedRouteStopHouseModel!!.makeSecondLine()


            // The target is set before autoSelect() runs, so the marker at this stop's coordinates
            // is the one picked.
            autoSelect = selectedRouteStopHouseModel!!.latLng

            autoSelect()

            // Nothing happens when no marker was picked, because setLastSelectedColor skips a null
            // lastSelected.
            setLastSelectedColor(lastSelected != null)

            map!!.animateCamera(CameraUpdateFactory.newLatLng(selectedRouteStopHouseModel!!.latLng), transitionTime, null)
            setRouteMarkerColors()
        } else { // at end of route
            lastSelected = null
            setRouteMarkerColors()
            binding.activeRouteView.finished.visibility = View.VISIBLE
            binding.activeRouteView.unfinished.visibility = View.GONE
            binding.activeRouteView.visitedStopsText.text = getString(R.string.num_visited_stops, canvassedRouteStops.size.toString(), routeHouses.size.toString())

            setCameraBounds(routeBounds!!) // move to start marker and bounds)

        }
    }

    private fun showHideRouteCTAs() {
        val viewMode =
        sortFilter!!.view
        // Any view other than 0 shows the appointment button, but its label is only filled when
        // the view is 1.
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

        // A stop with a bid is a building, so it only gets the building button.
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
            // Several houses at the same coordinates share one stop. The button then opens the
            // list and direct canvassing is hidden.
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

        if (sortFilter!!.view == 1) {
            val latitude = selectedRouteStopHouseModel!!.hlatitude!!;
            val longitude = selectedRouteStopHouseModel!!.hlongitude!!;
            val appointments = appointment!!.getAppointmentsForCoordinates(latitude, longitude, sortFilter!!)
            // Only exactly one appointment gets the singular label. Zero counts as plural.
            if (appointments.size == 1) {
                binding.activeRouteView.appointmentButtonText.text = requireActivity().getString(R.string.appointment)
            } else {
                binding.activeRouteView.appointmentButtonText.text = requireActivity().getString(R.string.appointments)
            }

        }
    }
}
