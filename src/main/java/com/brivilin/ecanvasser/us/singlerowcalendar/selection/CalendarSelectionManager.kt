/*
 * Callback that decides whether a calendar item, given its position and date, may be selected.
 */
package com.brivilin.ecanvasser.us.singlerowcalendar.selection

import java.util.Date

interface CalendarSelectionManager {
    fun canBeItemSelected(position: Int, date: Date): Boolean
}
