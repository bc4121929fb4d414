/*
 * Refreshes the appointment list after new data arrives. With exactly one appointment it opens the
 * quick canvass for it; otherwise it shows the list, hides the progress indicator and sets the
 * bottom sheet height from how many entries the adapter holds.
 */
package com.brivilin.ecanvasser.us.fragments

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brivilin.ecanvasser.us.model.AppointmentModel

internal fun GMapFragment.updateAppointmentList(data: List<AppointmentModel>) {
    val fragment = this
    appointmentAdapter!!.notifyDataSetChanged()
    // Empty data (size 0) goes to the else branch, so an empty list is shown.
    if (data.size == 1) {
        val canvassData = data[0]
        this.openQuickCanvass(canvassData.id!!)
    } else {
        fragment.binding.appointmentListView.housesList.visibility = View.VISIBLE
        fragment.binding.appointmentListView.housesProgress.visibility = View.GONE
        // This counts the adapter's models, not data: five entries give half expanded, four or
        // fewer give fully expanded.
        if (fragment.appointmentAdapter!!.appointmentModels.size > 4){
            fragment.appointmentListBottomSheet!!.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        } else {
            fragment.appointmentListBottomSheet!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
