package com.brivilin.ecanvasser.us.singlerowcalendar.calendar

import java.util.Date

/**
 * Callbacks from a SingleRowCalendar. Every method has an empty default, so an observer overrides
 * only what it needs and may still call super.
 */
interface CalendarChangesObserver {
    /**
     * The first visible day moved into another week, month or year. The values come from DateUtils,
     * for example "7", "02", "February", "2024".
     */
    fun whenWeekMonthYearChanged(weekNumber: String, monthNumber: String, monthName: String, year: String, date: Date) {}

    /**
     * The day at position was selected or deselected.
     */
    fun whenSelectionChanged(isSelected: Boolean, position: Int, date: Date) {}

    /**
     * The strip was scrolled by dx, dy pixels.
     */
    fun whenCalendarScrolled(dx: Int, dy: Int) {}
}
