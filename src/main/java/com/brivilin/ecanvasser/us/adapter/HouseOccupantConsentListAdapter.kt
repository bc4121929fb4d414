/*
 * Shows consent types as one-line list rows, with the consent type's name on each row whose status
 * is "Active" and any other row hidden. onCreateViewHolder inflates a RelativeLayout row, and
 * onBindViewHolder reads the model at the holder's adapter position and resolves its consent type
 * through the activity and application.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.model.HouseOccupantConsentTypeModel

class HouseOccupantConsentListAdapter(var myDataset: List<HouseOccupantConsentTypeModel>?, private val activity: Activity) :
    RecyclerView.Adapter<HouseOccupantConsentListAdapter.MyViewHolder>() {

    class MyViewHolder(val layout: RelativeLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val self = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_row_one_line, parent, false) as RelativeLayout
        return MyViewHolder(self)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // myDataset must be non-null before binding or counting. The index comes from
        // holder.adapterPosition, not from the position argument.
        val model = myDataset!![holder.adapterPosition]

        if (model.status == "Active") {
            // Recycled holders may have been hidden by an inactive row
            holder.layout.visibility = View.VISIBLE
            val title = holder.layout.findViewById<TextView>(R.id.title)
            title.text =
                model.getConsentType(
                    activity,
                    activity.application as MyApplication
                ).name.toString()
        } else {
            // Inactive entries still count in getItemCount, so adapter positions keep matching
            // list indexes.
            holder.layout.visibility = View.GONE
        }
    }

    override fun getItemCount() = myDataset!!.size
}
