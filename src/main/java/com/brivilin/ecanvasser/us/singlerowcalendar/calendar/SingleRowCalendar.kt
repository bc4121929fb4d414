package com.brivilin.ecanvasser.us.singlerowcalendar.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.singlerowcalendar.selection.CalendarDetailsLookup
import com.brivilin.ecanvasser.us.singlerowcalendar.selection.CalendarKeyProvider
import com.brivilin.ecanvasser.us.singlerowcalendar.selection.CalendarSelectionManager
import com.brivilin.ecanvasser.us.singlerowcalendar.utils.DateUtils
import java.util.Date

/**
 * A horizontal strip of days, from pastDaysCount days back to futureDaysCount days ahead, today
 * included when includeCurrentDate is set. The counts can come from the layout attributes or the
 * setters; the view manager, observer and selection manager must be set before init(), which
 * builds the strip.
 */
class SingleRowCalendar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private lateinit var calendarViewManager: CalendarViewManager
    private lateinit var calendarChangesObserver: CalendarChangesObserver
    private lateinit var calendarSelectionManager: CalendarSelectionManager
    private lateinit var selectionTracker: SelectionTracker<Long>

    private var pastDaysCount = 0
    private var futureDaysCount = 30
    private var includeCurrentDate = true
    private var initialPositionIndex = 0
    private var multiSelection = false
    private var deselection = true

    private val dateList: MutableList<Date> = ArrayList()

    // Week, month and year last reported to the observer, so each change is reported once.
    private var lastWeekMonthYear: String? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SingleRowCalendar, defStyleAttr, 0)
        try {
            pastDaysCount = a.getInt(R.styleable.SingleRowCalendar_pastDaysCount, pastDaysCount)
            futureDaysCount = a.getInt(R.styleable.SingleRowCalendar_futureDaysCount, futureDaysCount)
            includeCurrentDate = a.getBoolean(R.styleable.SingleRowCalendar_includeCurrentDate, includeCurrentDate)
            initialPositionIndex = a.getInt(R.styleable.SingleRowCalendar_initialPositionIndex, initialPositionIndex)
            multiSelection = a.getBoolean(R.styleable.SingleRowCalendar_multiSelection, multiSelection)
            deselection = a.getBoolean(R.styleable.SingleRowCalendar_deselection, deselection)
        } finally {
            a.recycle()
        }
    }

    fun setCalendarViewManager(calendarViewManager: CalendarViewManager) {
        this.calendarViewManager = calendarViewManager
    }

    fun setCalendarChangesObserver(calendarChangesObserver: CalendarChangesObserver) {
        this.calendarChangesObserver = calendarChangesObserver
    }

    fun setCalendarSelectionManager(calendarSelectionManager: CalendarSelectionManager) {
        this.calendarSelectionManager = calendarSelectionManager
    }

    fun setPastDaysCount(pastDaysCount: Int) {
        this.pastDaysCount = pastDaysCount
    }

    fun setFutureDaysCount(futureDaysCount: Int) {
        this.futureDaysCount = futureDaysCount
    }

    fun setIncludeCurrentDate(includeCurrentDate: Boolean) {
        this.includeCurrentDate = includeCurrentDate
    }

    /**
     * The position the strip first scrolls to, so that day is the first one shown.
     */
    fun setInitialPositionIndex(initialPositionIndex: Int) {
        this.initialPositionIndex = initialPositionIndex
    }

    /**
     * Builds the dates, the adapter and the selection, and scrolls to the initial position. Calling
     * it again rebuilds the strip with the current settings.
     */
    fun init() {
        dateList.clear()
        dateList.addAll(DateUtils.getDates(pastDaysCount, futureDaysCount, includeCurrentDate))
        lastWeekMonthYear = null

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setHasFixedSize(true)
        val calendarAdapter = SingleRowCalendarAdapter(dateList, calendarViewManager)
        adapter = calendarAdapter

        selectionTracker = SelectionTracker.Builder(
            "singleRowCalendarSelection",
            this,
            CalendarKeyProvider(this),
            CalendarDetailsLookup(this),
            StorageStrategy.createLongStorage()
        ).withSelectionPredicate(object : SelectionTracker.SelectionPredicate<Long>() {
            override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean {
                val position = key.toInt()
                if (position < 0 || position >= dateList.size) return false
                // A selected day can be tapped off only with deselection on.
                return if (nextState) calendarSelectionManager.canBeItemSelected(position, dateList[position]) else deselection
            }

            override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true

            override fun canSelectMultiple(): Boolean = multiSelection
        }).build()
        calendarAdapter.selectionTracker = selectionTracker

        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onItemStateChanged(key: Long, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                val position = key.toInt()
                if (position < 0 || position >= dateList.size) return
                // The day's layout depends on its selection, so it is bound again.
                adapter?.notifyItemChanged(position)
                calendarChangesObserver.whenSelectionChanged(selected, position, dateList[position])
            }
        })

        clearOnScrollListeners()
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                calendarChangesObserver.whenCalendarScrolled(dx, dy)
                val first = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (first != RecyclerView.NO_POSITION && first < dateList.size) {
                    reportWeekMonthYear(dateList[first])
                }
            }
        })

        if (dateList.isNotEmpty()) {
            val start = initialPositionIndex.coerceIn(0, dateList.size - 1)
            scrollToPosition(start)
            reportWeekMonthYear(dateList[start])
        }
    }

    /**
     * Selects the day at position, as a tap on it would.
     */
    fun select(position: Int) {
        selectionTracker.select(position.toLong())
    }

    private fun reportWeekMonthYear(date: Date) {
        val week = DateUtils.getNumberOfWeek(date)
        val month = DateUtils.getMonthNumber(date)
        val year = DateUtils.getYear(date)
        val key = "$week/$month/$year"
        if (key != lastWeekMonthYear) {
            lastWeekMonthYear = key
            calendarChangesObserver.whenWeekMonthYearChanged(week, month, DateUtils.getMonthName(date), year, date)
        }
    }
}
