package com.brivilin.ecanvasser.us.singlerowcalendar.utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Get the full name of day of week (in the default Locale).
     * Example: "Monday"
     * @param date Date (Usually a date of calendar)
     * @return Full name of day of week
     */
    fun getDayName(date: Date): String = SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
    /**
     * Get the short name of day of week (in the default Locale).
     * Example: "Mon"
     * @param date Date (Usually a date of calendar)
     * @return Short name of day of week
     */
    fun getDay3LettersName(date: Date): String = SimpleDateFormat("EE", Locale.getDefault()).format(date)
    /**
     * Get the very short name of day of week (in the default Locale).
     * Example: "M"
     * @param date Date (Usually a date of calendar)
     * @return Very short name of day of week
     */
    fun getDay1LetterName(date: Date): String = SimpleDateFormat("EEEEE", Locale.getDefault()).format(date)
    /**
     * Get the number of month (in the default Locale).
     * Example: Return 01 for January and 12 for December
     * @param date Date (Usually a date of calendar)
     * @return Number of month
     */
    fun getMonthNumber(date: Date): String = SimpleDateFormat("MM", Locale.getDefault()).format(date)
    /**
     * Get the full name of month (in the default Locale).
     * Example: "January" (in English)
     * @param date Date (Usually a date of calendar)
     * @return Full name of month
     */
    fun getMonthName(date: Date): String = SimpleDateFormat("MMMM", Locale.getDefault()).format(date)
    /**
     * Get the short name of month (in the default Locale).
     * Example: "Jan" (in English)
     * @param date Date (Usually a date of calendar)
     * @return Short name of month
     */
    fun getMonth3LettersName(date: Date): String = SimpleDateFormat("MMM", Locale.getDefault()).format(date)
    /**
     * Get the year (in the default Locale).
     * Example: 2021 // Gregorian calendar
     * @param date Date (Usually a date of calendar)
     * @return Year of date
     */
    fun getYear(date: Date): String = SimpleDateFormat("yyyy", Locale.getDefault()).format(date)
    /**
     * Get the day number (in the default Locale).
     * Example: Returns 06 for the day 6
     * @param date Date (Usually a date of calendar)
     * @return Day number
     */
    fun getDayNumber(date: Date): String = SimpleDateFormat("dd", Locale.getDefault()).format(date)
    /**
     * Get the number of week (in the default Locale).
     * Example: Returns 1 for the first week of the year
     * @param date Date (Usually a date of calendar)
     * @return Number of week
     */
    fun getNumberOfWeek(date: Date) : String {
        // Uses the default locale's week rules, so the same date can get different numbers in
        // different locales, and a late-December date can be week 1.
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.WEEK_OF_YEAR].toString()
    }
    //****** DATES ************
    /**
     * Get the future dates
     * @param count Days to add to the calendar
     * @return List of Dates
     */
    fun getFutureDates(count: Int): MutableList<Date> {
        val dates = ArrayList<Date>()
        val calendarFuture: Calendar = Calendar.getInstance(Locale.getDefault())
        // The first day is added before the first read, so today is never included. For example,
        // count 3 on the 10th gives the 11th, 12th and 13th, each with the current time of day. A
        // count of 0 or less gives an empty list.
        for (x in 0 until count) {
            calendarFuture.add(Calendar.DAY_OF_MONTH, 1)
            val days: Date = calendarFuture.time
            dates.add(days)
        }
        return dates
    }
    /**
     * Get the past dates
     * @param count Days to subtract from the calendar
     * @return List of Dates
     */
    fun getPastDates(count: Int): MutableList<Date> {
        val dates = ArrayList<Date>()
        val calendarPast: Calendar = Calendar.getInstance(Locale.getDefault())
        // Dates run backwards from yesterday. For example, count 3 on the 10th gives the 9th, 8th
        // and 7th.
        for (x in 0 until count) {
            calendarPast.add(Calendar.DAY_OF_MONTH, -1)
            val days: Date = calendarPast.time
            dates.add(days)
        }
        return dates
    }
    /**
     * Get all the dates in the provided range.
     * @param pastDays Days to subtract from the calendar
     * @param futureDays Days to add to the calendar
     * @param includeCurrentDate Will include the current date
     * @return List of Dates
     */
    fun getDates(pastDays: Int, futureDays: Int, includeCurrentDate: Boolean): List<Date> {
        // For example, pastDays 2, futureDays 2 and includeCurrentDate true on the 10th give the
        // 8th through the 12th in order.
        val futureDates = getFutureDates(futureDays)
        // Reversed so the list runs from the oldest date to the newest.
        val dates = getPastDates(pastDays).reversed().toMutableList()
        if (includeCurrentDate) {
            // This is a separate Calendar read later, so today's time can be a few milliseconds
            // after the others.
            val calendar = Calendar.getInstance(Locale.getDefault())
            val currentDate = calendar.time
            dates += currentDate
        }
        return dates + futureDates
    }
}
