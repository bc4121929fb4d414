/*
 * Shows a route's stops as a reorderable list built on the draglistview DragItemAdapter, with one
 * inflated row per RouteStopModel. Each row shows two text lines, a distance and a 1-based stop
 * number taken from its position. The delete icon either warns that the last stop cannot go or
 * asks for confirmation. On confirmation the stop is removed, the stopDeleted callback runs, and
 * the following rows are rebound so their numbers close the gap.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.model.RouteStopModel
import com.woxthebox.draglistview.DragItemAdapter

class RouteStopsAdapter(
    private val activity: Activity,
    list: ArrayList<RouteStopModel>?,
    private val mLayoutId: Int,
    private val mGrabHandleId: Int,
    private val mDragOnLongPress: Boolean,
    private val stopDeleted: (() -> Boolean)
) : DragItemAdapter<RouteStopModel, RouteStopsAdapter.ViewHolder>() {

    init {
        // Hands the list to the base adapter; the bind and id methods below read it back through
        // mItemList and itemList.
        setItemList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(mLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val rs = mItemList[position]
        holder.mFirstLine.text = rs.makeFirstLine()
        holder.mSecondLine.text = rs.makeSecondLine()
        holder.mDistance.text = rs.hdistancestring
        // Numbers come from the adapter position, e.g. position 0 shows "1", so they only change
        // when a row is rebound.
        holder.stopNumber.text = (position+1).toString()
        // Stores the model on the row view so code holding only the view can reach its stop.
        holder.itemView.tag = mItemList[position]
        holder.deleteIcon.setOnClickListener {
            // A route needs at least one stop, so the last one cannot be removed
            if (itemList.size > 1)
                // Reads the holder's position at click time, because the position captured at bind
                // time can be stale after drags or removals.
                deleteStopDialog(holder.bindingAdapterPosition)
            else
            {
                val dialog = MaterialAlertDialogBuilder(activity).setTitle(R.string.not_enough_houses)
                    .setMessage(R.string.not_enough_houses_message)
                    .setPositiveButton(R.string.ok) { d, _ ->
                        d.dismiss()
                    }
                dialog.show()
            }

        }


    }

    private fun deleteStopDialog(position: Int) {
        val dialog = MaterialAlertDialogBuilder(activity).setTitle(R.string.remove_stop)
            .setMessage(R.string.remove_stop_message)
            .setNegativeButton(R.string.cancel) { d, _ ->
                d.dismiss()
            }
            .setPositiveButton(R.string.ok) { d, _ ->
                removeItem(position)
                stopDeleted.invoke()
                // After removal, itemCount has already shrunk, e.g. removing position 2 of 5
                // rebinds 4 - 2 = 2 rows, positions 2 and 3, which now show stops 3 and 4.
                notifyItemRangeChanged(position, itemCount - position)
                d.dismiss()
            }
        dialog.show()
    }

    override fun getUniqueItemId(position: Int): Long {
        val rs = mItemList[position]
        // The drag library tracks rows by this id; a null hid throws here, and two stops with the
        // same hid would share an id.
        return rs.hid!!.toLong()
    }

    /**
     * The grab handle id and long-press flag go to the base holder, which decides how a drag
     * starts.
     */
    inner class ViewHolder(itemView: View) : DragItemAdapter.ViewHolder(itemView, mGrabHandleId, mDragOnLongPress) {
        var mFirstLine: TextView = itemView.findViewById(R.id.first_line)
        var mSecondLine: TextView = itemView.findViewById(R.id.second_line)
        var mDistance: TextView = itemView.findViewById(R.id.distance)
        var stopNumber: TextView = itemView.findViewById(R.id.stop_number)
        var deleteIcon: ImageView = itemView.findViewById(R.id.delete_icon)

        override fun onItemClicked(view: View) {}

        override fun onItemLongClicked(view: View): Boolean {
            return true
        }

    }


}
