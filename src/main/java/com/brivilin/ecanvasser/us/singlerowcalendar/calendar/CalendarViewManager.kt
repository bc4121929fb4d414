/*
 * Callback contract that lets a single-row calendar choose a layout resource for each date and
 * bind each view holder.
 */
package com.brivilin.ecanvasser.us.singlerowcalendar.calendar

import java.util.Date

interface CalendarViewManager {
    fun setCalendarViewResourceId(position: Int, date: Date, isSelected: Boolean): Int
    fun bindDataToCalendarView(holder: SingleRowCalendarAdapter.CalendarViewHolder, date: Date, position: Int, isSelected: Boolean)
}
