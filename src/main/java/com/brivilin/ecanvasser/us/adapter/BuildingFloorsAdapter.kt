/*
 * Binds BuildingFloorModel entries to RecyclerView rows that show a floor's name, one coloured
 * circle per colour holding that colour's canvass count, the uncanvassed count and the house
 * count. onCreateViewHolder inflates the row through data binding. onBindViewHolder rebuilds the
 * circles on every bind, inflating them with the fragment's context and taking strings from act. A
 * tap on a row is passed to mListener with the row's position.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.CanvassCirclesListRowBinding
import com.brivilin.ecanvasser.us.dialogs.BuildingBottomSheetFragment
import com.brivilin.ecanvasser.us.model.BuildingFloorModel
import java.util.Objects

class BuildingFloorsAdapter(
    val mDataset: List<BuildingFloorModel>,
    private val fragment: BuildingBottomSheetFragment,
    private val act: Activity, var mListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<BuildingFloorsAdapter.FloorViewHolder>() {

    /**
     * Keeps the row binding so onBindViewHolder can reach the row's views.
     */
    class FloorViewHolder(
        binding: CanvassCirclesListRowBinding,
        private val mListener: RecyclerViewClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        var floorBinding: CanvassCirclesListRowBinding? = binding

    }

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        val floor: BuildingFloorModel? = mDataset[position]

        if (floor != null) {
            holder.floorBinding?.rowTitle!!.text =
                if (floor.name != null && !Objects.equals(floor.name!!, "")) {
                    floor.name
                } else {
                    act.getString(R.string.unknown_floor)
                }

            // colors must be non-null, and its size sets the number of circles. canvasses is read
            // at the same index, so it needs at least as many entries: three colours with two
            // counts throws IndexOutOfBoundsException on the third circle.
            val size = floor.colors!!.size
            val views: Array<TextView?> = arrayOfNulls(size)

            // Recycled rows still hold the previous floor's circles, so without this clear each
            // rebind would append a duplicate set.
            holder.floorBinding?.coloredCanvassNumbersContainer?.removeAllViews()
            var count = 0
            // Each colour string must be one that Color.parseColor accepts, or it throws
            // IllegalArgumentException. MULTIPLY tints the circle's background drawable with that
            // colour.
            for (color in floor.colors!!) {
                // create a coloured circle layout for each colour
                val floorNumbersLayout: LinearLayout = LayoutInflater.from(fragment.context)
                    .inflate(R.layout.canvass_circle, null) as LinearLayout
                // get text view
                val canvassNumbers: TextView = floorNumbersLayout.findViewById(R.id.canvass_numbers)
                // show the canvass count for this colour
                canvassNumbers.text = floor.canvasses!![count].toString()
                // set the background colour of the text view
                canvassNumbers.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    Color.parseColor(color),
                    BlendModeCompat.MULTIPLY
                )
                // add the circle to the container
                holder.floorBinding?.coloredCanvassNumbersContainer?.addView(floorNumbersLayout)
                // add text view to array for later update
                views[count] = canvassNumbers
                ++count
            }

            // Sets each circle's text a second time, and only at indices that canvasses covers.
            // The values match those the first loop wrote.
            for (ii in 0 until size) {
                if (ii < size) {
                    if (ii < floor.canvasses!!.size) {
                        views[ii]!!.text = floor.canvasses!![ii].toString()
                    }
                }
            }

            // set the uncanvassed count
            holder.floorBinding?.uncanvassed!!.text = floor.uncanvassed.toString()

            // update the house count bottom right
            holder.floorBinding?.countFigure!!.text = floor.numHouses.toString()
            holder.floorBinding?.countIcon!!.setImageResource(R.drawable.ic_home_black_24dp)

            holder.floorBinding?.mainIcon!!.visibility = View.GONE

            // position is the value captured when this row was bound, and the listener receives
            // the root view's rootView, not the row itself.
            holder.floorBinding?.root?.setOnClickListener { mListener.onClick(holder.floorBinding?.root?.rootView, position) }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        // create a new view
        val binding: CanvassCirclesListRowBinding? = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.canvass_circles_list_row,
            parent,
            false
        )
        // DataBindingUtil.inflate returns null when the layout is not a data-binding layout, so !!
        // assumes canvass_circles_list_row is one.
        return FloorViewHolder(binding!!, mListener)
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }
}
