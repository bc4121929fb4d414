package com.brivilin.ecanvasser.us.singlerowcalendar.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import java.util.Date

/**
 * One item per date. The CalendarViewManager picks each item's layout, which is also its view type,
 * and fills it. Item ids are the positions, so they stay stable and serve as selection keys.
 */
class SingleRowCalendarAdapter(
    private val dateList: List<Date>,
    private val calendarViewManager: CalendarViewManager
) : RecyclerView.Adapter<SingleRowCalendarAdapter.CalendarViewHolder>() {

    /**
     * Set by SingleRowCalendar once it has built the tracker. Until then no day counts as selected.
     */
    lateinit var selectionTracker: SelectionTracker<Long>

    init {
        setHasStableIds(true)
    }

    class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lets the selection library tell which day a touch landed on.
         */
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> =
            object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = adapterPosition
                override fun getSelectionKey(): Long? = itemId
            }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = dateList.size

    override fun getItemViewType(position: Int): Int =
        calendarViewManager.setCalendarViewResourceId(position, dateList[position], isSelected(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        // The view type is the layout resource returned by the view manager.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return CalendarViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        calendarViewManager.bindDataToCalendarView(holder, dateList[position], position, isSelected(position))
    }

    private fun isSelected(position: Int): Boolean =
        ::selectionTracker.isInitialized && selectionTracker.isSelected(position.toLong())
}
