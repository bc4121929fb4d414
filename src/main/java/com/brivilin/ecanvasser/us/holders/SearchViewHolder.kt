/*
 * Wraps one of four generated row bindings (group, street, house or occupant) in a single
 * RecyclerView holder type. Each constructor stores its binding in the matching field and leaves
 * the other three null, so code using the holder can tell the row kind by which field is set.
 * Group and street rows also get one canvass circle view per canvass, added to their
 * canvassNumbersContainer at construction time. House and occupant rows take no extra views.
 */
package com.brivilin.ecanvasser.us.holders

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.GroupListRowBinding
import com.brivilin.ecanvasser.us.databinding.HouseListRowBinding
import com.brivilin.ecanvasser.us.databinding.PersonListRowBinding
import com.brivilin.ecanvasser.us.databinding.StreetListRowBinding

class SearchViewHolder : RecyclerView.ViewHolder {
    var groupBinding: GroupListRowBinding? = null
    var streetBinding: StreetListRowBinding? = null
    var houseBinding: HouseListRowBinding? = null
    var houseOccupantBinding: PersonListRowBinding? = null

    constructor(binding: GroupListRowBinding, act: Context, canvassCount: Int) : super(binding.root) {
        groupBinding = binding
        // A canvassCount of zero or less adds nothing; a count of 3 adds three circles in order.
        for (i in 0 until canvassCount) {
            val inflater = act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The circle is inflated without a parent, so the container's default layout
            // parameters apply instead of the root attributes of the circle layout.
            val canvassCircle = inflater.inflate(R.layout.canvass_circle, null) as LinearLayout
            // This runs only while the holder is being built, so binding the same holder again
            // does not add more circles.
            groupBinding?.canvassNumbersContainer?.addView(canvassCircle)
        }
    }
    /**
     * Builds a street row the same way as a group row, with one canvass circle per canvass.
     */
    constructor(binding: StreetListRowBinding, act: Context, canvassCount: Int) : super(binding.root) {
        streetBinding = binding
        for (i in 0 until canvassCount) {
            val inflater = act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val canvassCircle = inflater.inflate(R.layout.canvass_circle, null) as LinearLayout
            streetBinding?.canvassNumbersContainer?.addView(canvassCircle)
        }
    }
    constructor(binding: HouseListRowBinding) : super(binding.root) {
        houseBinding = binding
    }
    constructor(binding: PersonListRowBinding) : super(binding.root) {
        houseOccupantBinding = binding
    }
}
