/*
 * Runs the planner screen: a two-page pager (calendar and overdue lists, each a
 * PlannerSubFragment), a single-row date strip and a filter kept in SharedPreferences. onCreate
 * restores or builds the filter and registers the launcher that receives an edited filter from
 * PlannerFilterActivity. onCreateView wires the pager, tabs and calendar callbacks, and the pager
 * adapter fills the shared fragments list that refresh and date selection use. updateCalendar,
 * called from outside, sizes and starts the date strip with the callbacks built in onCreateView,
 * so it must run after the view exists.
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brivilin.ecanvasser.us.PlannerFilterActivity
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.FragmentPlannerBinding
import com.brivilin.ecanvasser.us.filters.PlannerFilter
import com.brivilin.ecanvasser.us.singlerowcalendar.calendar.CalendarChangesObserver
import com.brivilin.ecanvasser.us.singlerowcalendar.calendar.CalendarViewManager
import com.brivilin.ecanvasser.us.singlerowcalendar.calendar.SingleRowCalendarAdapter
import com.brivilin.ecanvasser.us.singlerowcalendar.selection.CalendarSelectionManager
import com.brivilin.ecanvasser.us.singlerowcalendar.utils.DateUtils
import com.brivilin.ecanvasser.us.util.Utilities

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

class PlannerFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any use before the view is created throws, as with every
     * lateinit here.
     */
    private lateinit var binding: FragmentPlannerBinding
    /**
     * Built in onCreateView and handed to the strip in updateCalendar.
     */
    lateinit var myCalendarViewManager: CalendarViewManager
    lateinit var myCalendarChangesObserver: CalendarChangesObserver
    lateinit var mySelectionManager: CalendarSelectionManager

    /**
     * Shared cursor moved by the month helpers; getDates leaves it on the last day of the month it
     * filled.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Zero-based month index, 0 to 11, matching Calendar.MONTH.
     */
    private var currentMonth = 0
    /**
     * Last date picked in the strip; starts as now and seeds the month label.
     */
    private var selectedDate: Date = Date()

    /**
     * Non-null once onCreate ends; later code reads it with !!.
     */
    private var filter: PlannerFilter? = null

    private lateinit var startForResult: ActivityResultLauncher<Intent>

    /**
     * Sub-fragments in creation order: index 0 is the calendar page and index 1 the overdue page,
     * which refresh and selection both rely on.
     */
    private val fragments: ArrayList<PlannerSubFragment> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
        setHasOptionsMenu(true)

        val prefs: SharedPreferences = requireActivity().getSharedPreferences(
            "MyPrefsFile",
            0
        ) // 0 - for private mode

        // The ActivityResult API requires registration before the fragment starts, hence here.
        // Only RESULT_OK is handled; the filter arrives as a JSON string in the "filter" extra.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result!!.resultCode == Activity.RESULT_OK) {
                    filter = PlannerFilter(
                        requireActivity(),
                        JSONObject(result.data?.getStringExtra("filter"))
                    )
                    // Saved under planner_filter so the next onCreate restores it.
                    prefs.edit().putString("planner_filter", filter!!.toJSONObject().toString())
                        .apply()
                    refresh()
                    // Re-runs onCreateOptionsMenu so the filter icon follows the new isFiltering
                    // state.
                    requireActivity().invalidateOptionsMenu()
                }
            }

        // A stored filter is rebuilt from JSON and refreshed against the activity; otherwise a
        // default filter is created.
        if (prefs.contains("planner_filter")) {
            val filterStr: String? = prefs.getString("planner_filter", "")
            filter = PlannerFilter(requireActivity(), JSONObject(filterStr))
            filter!!.refresh(requireActivity())
        } else {
            filter = PlannerFilter(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlannerBinding.inflate(inflater, container, false)

        // onCreateView can run again on the same fragment, and the adapter only appends, so stale
        // pages would otherwise stay at indexes 0 and 1.
        fragments.clear()
        binding.pager.adapter = ViewPagerAdapter(requireActivity())
        // Swiping is off; pages change only through the tabs.
        binding.pager.isUserInputEnabled = false

        TabLayoutMediator(
            binding.tabLayout, binding.pager
        ) { tab: TabLayout.Tab, position: Int ->
            if (position == 0) {
                tab.text = requireActivity().getString(R.string.calendar)
            } else {
                tab.text = requireActivity().getString(R.string.overdue)
            }
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Matches on tab text, so it depends on the labels set by the mediator above; the
                // strip and month label show only on the calendar tab.
                if (tab.text == requireContext().getString(R.string.calendar)) {
                    binding.calendar.visibility = View.VISIBLE
                    binding.month.visibility = View.VISIBLE
                } else {
                    binding.calendar.visibility = View.GONE
                    binding.month.visibility = View.GONE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // "MMMM" gives the full month name in the default locale.
        binding.month.text = SimpleDateFormat("MMMM").format(selectedDate)

        myCalendarViewManager = object : CalendarViewManager {
            override fun setCalendarViewResourceId(
                position: Int,
                date: Date,
                isSelected: Boolean
            ): Int {
                val cal: Calendar = Calendar.getInstance()
                cal.time = date
                return if (isSelected) R.layout.selected_calendar_item else R.layout.calendar_item
            }

            override fun bindDataToCalendarView(
                holder: SingleRowCalendarAdapter.CalendarViewHolder,
                date: Date,
                position: Int,
                isSelected: Boolean
            ) {
                // Fills the item with the day number and three-letter day name.
                holder.itemView.findViewById<TextView>(R.id.tv_date_calendar_item).text =
                    DateUtils.getDayNumber(date)

                holder.itemView.findViewById<TextView>(R.id.tv_day_calendar_item).text =
                    DateUtils.getDay3LettersName(date)
            }
        }

        myCalendarChangesObserver = object : CalendarChangesObserver {

            override fun whenSelectionChanged(isSelected: Boolean, position: Int, date: Date) {

                selectedDate = date

                // The adapter adds pages in pairs, so a non-empty list always has index 1; isAdded
                // skips pages not attached to the pager yet.
                if (fragments.size > 0) {
                    if (fragments[0].isAdded)
                        fragments[0].scrollToDate(date, true)
                    if (fragments[1].isAdded)
                        fragments[1].scrollToDate(date, true)
                }

                super.whenSelectionChanged(isSelected, position, date)
            }

            override fun whenWeekMonthYearChanged(
                weekNumber: String,
                monthNumber: String,
                monthName: String,
                year: String,
                date: Date
            ) {
                // The year is shown only outside the current year, giving "monthName year", for
                // example "March" versus "March 2020".
                val isCurrentYear = year == Calendar.getInstance().get(Calendar.YEAR).toString()
                if (isCurrentYear) {
                    binding.month.text = monthName.toString()
                } else {
                    binding.month.text = "$monthName $year"
                }
                super.whenWeekMonthYearChanged(weekNumber, monthNumber, monthName, year, date)
            }

        }

        mySelectionManager = object : CalendarSelectionManager {
            // Every date may be selected.
            override fun canBeItemSelected(position: Int, date: Date): Boolean {
                val cal: Calendar = Calendar.getInstance()
                cal.time = date
                return true
            }

        }

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.planner_menu, menu)
        // Item 0 of planner_menu gets the plain icon when no filter is active and the other icon
        // when one is.
        if (!filter!!.isFiltering()) {
            menu.getItem(0).icon = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_filter_list_white_only_24dp
            )
        } else {
            menu.getItem(0).icon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_list_white_24dp)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.sort_filter) {
            // The current filter travels as a JSON string in the "filter" extra, matching the key
            // the result callback reads back.
            val i = Intent(activity, PlannerFilterActivity::class.java)
            i.putExtra("requestCode", 1)
            i.putExtra("filter", filter?.toJSONObject().toString())
            startForResult.launch(i)
            true
        } else
            super.onOptionsItemSelected(item)
    }

    private fun getDatesOfNextMonth(): List<Date> {
        // Moving past December wraps to month 0 and increments the year.
        currentMonth += 1

        if (currentMonth == 12) {
            calendar[Calendar.YEAR] += 1
            currentMonth = 0
        }

        val dates: MutableList<Date> = ArrayList()

        return getDates(dates)
    }

    private fun getDatesOfPreviousMonth(): List<Date> {
        // Moving before January wraps to month 11 and decrements the year.
        currentMonth -= 1

        if (currentMonth == -1) {
            calendar[Calendar.YEAR] -= 1
            currentMonth = 11
        }

        val dates: MutableList<Date> = ArrayList()

        return getDates(dates)
    }


    /**
     * Collects the dates of the calendar's current month
     *
     * @return a datesList of Date object corresponding to current month calendar
     */
    private fun getFutureDatesOfCurrentMonth(): List<Date> {
        // take the month from the calendar
        currentMonth = calendar[Calendar.MONTH]

        val dates: MutableList<Date> = ArrayList()

        return getDates(dates)
    }

    private fun getDates(dates: MutableList<Date>): List<Date> {
        // Month is set before day 1, then days are added until the month changes, so a 30-day
        // month yields 30 dates.
        calendar[Calendar.MONTH] = currentMonth

        // move to the first day of the month
        calendar[Calendar.DAY_OF_MONTH] = 1

        val firstDateOfMonth = calendar.time

        // add the first date
        dates.add(firstDateOfMonth)

        // until it is the same month
        while (currentMonth == calendar[Calendar.MONTH]) {
            // add one day to calendar
            calendar.add(Calendar.DATE, 1)

            // The loop steps one day past the month; this check keeps the next month's first day
            // out, and the step back below leaves the calendar on the last day.
            if (calendar[Calendar.MONTH] == currentMonth)
            // add next date to the List<Date>
                dates.add(calendar.time)
        }

        // remove the last day(01 of next month)
        calendar.add(Calendar.DATE, -1)

        return dates
    }

    /**
     * Pages are owned by the child fragment manager and tied to the view lifecycle, so they go
     * away with the view.
     */
    private inner class ViewPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {

        // Return a NEW fragment instance in createFragment(int)
        override fun createFragment(position: Int): Fragment {
            // Each call appends a fresh pair, yet the returned page is always taken from indexes 0
            // and 1, the first pair created.
            fragments.add(PlannerSubFragment.newInstance(0, filter!!))
            fragments.add(PlannerSubFragment.newInstance(1, filter!!))
            return if (position == 0) fragments[0] else fragments[1]
        }

        // Return the total number of pages.
        override fun getItemCount(): Int {
            // Two pages: calendar at 0, overdue at 1.
            return 2
        }
    }

    /**
     * Needs both pages to exist; each re-filters its list with the current filter.
     */
    fun refresh() {
        if (fragments.size > 1) {
            fragments[0].refreshList(filter)
            fragments[1].refreshList(filter)
        }
    }

    /**
     * Past and future spans get a 10-day margin. If getDifferenceDays yields 5 to startDate and 20
     * to endDate, the strip gets 15 past and 30 future days, starts at index 13 and selects index
     * 15, the first position after the past days.
     */
    fun updateCalendar(startDate: Date, endDate: Date, ) {
        val days1 = Utilities.getDifferenceDays(startDate, Date())
        val count1 = days1 + 10

        val days2 = Utilities.getDifferenceDays(Date(), endDate)
        val count2 = days2 + 10

        val calendarView = binding.calendar

        // Callbacks and counts must be set before init builds the strip.
        calendarView.setCalendarViewManager(myCalendarViewManager)
        calendarView.setCalendarChangesObserver(myCalendarChangesObserver)
        calendarView.setCalendarSelectionManager(mySelectionManager)

        calendarView.setPastDaysCount(count1)
        calendarView.setFutureDaysCount(count2)

        calendarView.setIncludeCurrentDate(true)

        calendarView.setInitialPositionIndex(days1 + 8)

        calendarView.init()

        // Selecting triggers whenSelectionChanged, which scrolls both pages to that date.
        calendarView.select(count1)
    }

}
