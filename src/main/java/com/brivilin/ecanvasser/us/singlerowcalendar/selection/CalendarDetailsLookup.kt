/*
 * Tells the RecyclerView selection library which calendar item, if any, lies under a touch event,
 * by asking that item's view holder for its details.
 */
package com.brivilin.ecanvasser.us.singlerowcalendar.selection

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.brivilin.ecanvasser.us.singlerowcalendar.calendar.SingleRowCalendarAdapter

class CalendarDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? {
        // Touches over empty space return null, so the event hits no item.
        val view = recyclerView.findChildViewUnder(event.x, event.y) ?: return null
        val viewHolder = recyclerView.getChildViewHolder(view) as SingleRowCalendarAdapter.CalendarViewHolder
        return viewHolder.getItemDetails()
    }
}
