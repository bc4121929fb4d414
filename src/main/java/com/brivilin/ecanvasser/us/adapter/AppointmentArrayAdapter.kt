/*
 * Backs a plain list of AppointmentModel entries, and each model builds its own row through
 * outputBinding with true as the second argument.
 */
package com.brivilin.ecanvasser.us.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.brivilin.ecanvasser.us.model.AppointmentModel

class AppointmentArrayAdapter(var appointmentModels: List<AppointmentModel>) : BaseAdapter() {

    override fun getCount(): Int {
        return appointmentModels.size
    }

    override fun getItem(position: Int): AppointmentModel {
        return appointmentModels[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is the model's own id, so every model here needs a non-null id or !! throws.
        return appointmentModels[position].id!!.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return appointmentModels[position].outputBinding(parent, true)
    }
}
