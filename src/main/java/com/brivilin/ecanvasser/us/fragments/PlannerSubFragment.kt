/*
 * Shows a planner list that mixes appointments, events and date placeholder strings, built from
 * the current PlannerFilter and type. refreshList loads appointments through Appointment.all and,
 * for type 0 only, events through Event.all, then sorts everything by its timestamp string. For
 * type 0 it also fills every empty day in a padded range with a placeholder and passes the
 * unpadded range to the PlannerFragment held by MainActivity. onCreate must set the filter and the
 * result launcher before onCreateView builds the adapter, refreshes and scrolls to today. Tapping
 * an appointment opens AppointmentActivity, and any result reloads the list.
 */
package com.brivilin.ecanvasser.us.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.brivilin.ecanvasser.us.AppointmentActivity
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.adapter.AppointmentAdapter
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.Event
import com.brivilin.ecanvasser.us.databinding.FragmentSubPlannerBinding
import com.brivilin.ecanvasser.us.filters.PlannerFilter
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.model.EventModel
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

class PlannerSubFragment : Fragment() {
    /**
     * Read from the arguments; only type 0 adds events, day placeholders and the calendar update.
     */
    private var type = 0
    /**
     * Set in onCreate and replaced by every refreshList call, so the result callback reloads with
     * the last filter used.
     */
    var filter: PlannerFilter? = null
    private lateinit var binding: FragmentSubPlannerBinding
    private lateinit var adapter: AppointmentAdapter
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // getInt gives 0 when the key is absent.
            type = arguments.getInt("type")
            // A default filter is built first, so if the stored JSON fails to parse the default
            // stays and the error is reported through sendException.
            filter = PlannerFilter(requireActivity())
            if (arguments.containsKey("filter")) {
                try {
                    filter = PlannerFilter(requireActivity(), JSONObject(arguments.getString("filter")))
                } catch (e: Exception) {
                    (requireActivity().application as MyApplication).sendException(e)
                }
            }
        }
        // The result itself is ignored; any return from AppointmentActivity reloads the list with
        // the current filter.
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _: ActivityResult ->
            refreshList(filter!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubPlannerBinding.inflate(inflater, container, false)
        adapter = AppointmentAdapter(requireActivity(), ArrayList())
        // Passes true so the parent calendar is updated to match the first list range.
        refreshList(filter, true)
        binding.listview.adapter = adapter
        // Items are AppointmentModel, EventModel or placeholder String; taps on placeholders do
        // nothing.
        binding.listview.setOnItemClickListener(OnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
            if (adapter.getItem(i) is AppointmentModel) {
                val intent = Intent(activity, AppointmentActivity::class.java)
                intent.putExtra("requestCode", 1)
                intent.putExtra("id", (adapter.getItem(i) as AppointmentModel).id as Serializable?)
                startForResult.launch(intent)
            } else if (adapter.getItem(i) is EventModel) {
                val bundle = Bundle()
                bundle.putInt("eventid", (adapter.getItem(i) as EventModel).id!!)
                val fragment = EventFragment()
                fragment.args = bundle
                (activity as MainActivity?)!!.changeFragment(4, fragment, "Event", false)
            }
        })
        binding.listview.divider = null
        // Scrolls only on first creation and not when the view is rebuilt from saved state.
        if (savedInstanceState == null) scrollToDate()
        return binding.root
    }

    fun refreshList(filter: PlannerFilter?) {
        refreshList(filter, false)
    }

    fun refreshList(filter: PlannerFilter?, refreshCalendar: Boolean) {
        // Skipped when detached, because requireActivity would throw.
        if (isAdded) {
            this.filter = filter
            val data = ArrayList<Any>()
            if (filter!!.appointments) {
                data.addAll(Appointment(requireActivity(), requireActivity().application as MyApplication).all(type, filter))
            }
            if (filter.events) {
                if (type == 0) data.addAll(Event(requireActivity(), requireActivity().application as MyApplication).all(filter))
            }
            // Items are compared as "yyyy-MM-dd HH:mm:ss" strings, whose text order matches time
            // order; no placeholders exist yet.
            if (data.size > 1) {
                data.sortBy { items: Any ->
                    when (items) {
                        is AppointmentModel -> items.appointmenttime
                        is EventModel -> items.starttimestamp
                        else -> items as String
                    }
                }
            }
            if (type == 0) {
                var firstDate: String
                var lastDate: String
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                if (data.size > 0) {
                    firstDate = when (val items = data[0]) {
                        is AppointmentModel -> items.appointmenttime!!
                        is EventModel -> items.starttimestamp!!
                        else -> items as String
                    }
                    lastDate = when (val items = data[data.size - 1]) {
                        is AppointmentModel -> items.appointmenttime!!
                        is EventModel -> items.starttimestamp!!
                        else -> items as String
                    }
                    // The range always includes now: an all-future list starts at now and an
                    // all-past list ends at now.
                    if (format.parse(firstDate).after(Date())) firstDate = format.format(Date())
                    if (format.parse(lastDate).before(Date())) lastDate = format.format(Date())
                } else {
                    firstDate = format.format(Date())
                    lastDate = format.format(Date())
                }
                // Example: when the earliest and latest entries fall on day D, or the list is
                // empty and both are now, the loop runs from 23:59:59 of D−10 to 23:59:59 of D+10,
                // which is 21 days.
                val calendar = Calendar.getInstance()
                val firstDay = format.parse(firstDate)
                calendar.time = firstDay
                calendar.add(Calendar.DATE, -10)
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 59
                var startDate = calendar.time.time
                val lastDay = format.parse(lastDate)
                calendar.time = lastDay
                calendar.add(Calendar.DATE, 10)
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 59
                val endDate = calendar.time.time
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                // Only the day part is kept. The cast to EventModel holds because data has no
                // strings yet.
                val takenDates = data.map {
                    when (it) {
                        is AppointmentModel -> simpleDateFormat.format(format.parse(it.appointmenttime))
                        else -> simpleDateFormat.format(format.parse((it as EventModel).starttimestamp))
                    }
                }
                // Add a placeholder entry for every day in the range that has no appointment or event
                while (startDate <= endDate) {
                    val date = Date(startDate)
                    // A placeholder is the formatted 23:59:59 timestamp of a day with no
                    // appointment or event.
                    if (!takenDates.contains(simpleDateFormat.format(date))) data.add(format.format(date))
                    // Advance by one calendar day, keeping the time of day.
                    calendar.timeInMillis = startDate
                    // Calendar.add keeps 23:59:59 across daylight saving changes, where adding a
                    // fixed 86,400,000 ms would drift.
                    calendar.add(Calendar.DATE, 1)
                    startDate = calendar.timeInMillis
                }
                if (data.size > 1) {
                    // Sorted again so the placeholders fall among the real items by day.
                    data.sortBy { items: Any ->
                        when (items) {
                            is AppointmentModel -> items.appointmenttime
                            is EventModel -> items.starttimestamp
                            else -> items as String
                        }
                    }
                }
                // The entry at index 4 is cast to PlannerFragment and gets the unpadded first and
                // last dates.
                if (refreshCalendar && (requireActivity() as MainActivity).fragments[4] != null) {
                    (requireActivity() as MainActivity).fragments[4]?.let { (it as PlannerFragment).updateCalendar(firstDay!!, lastDay!!) }
                }
            }
            adapter.setDataSet(data)
            adapter.notifyDataSetChanged()
            // With type 0 at least 21 placeholders or items are always present, so the empty view
            // can only show for other types.
            if (data.size == 0) {
                binding.noItemsContainer.visibility = View.VISIBLE
                binding.listview.visibility = View.GONE
            } else {
                binding.noItemsContainer.visibility = View.GONE
                binding.listview.visibility = View.VISIBLE
            }
        }
    }

    @JvmOverloads
    fun scrollToDate(date: Date = Date(), smoothScroll: Boolean = false) {
        // Starts at the last index. Only HOUR_OF_DAY is zeroed, so minutes and seconds keep the
        // values from date.
        var position = adapter.getDataSet().size - 1
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        val startingDate = calendar.time
        for (i in adapter.getDataSet().indices) {
            val isAfter = when (val items = adapter.getDataSet()[i]) {
                is AppointmentModel -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(items.appointmenttime).after(startingDate)
                is EventModel -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(items.starttimestamp).after(startingDate)
                is String -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(items as String).after(startingDate)
                else -> false
            }
            // The first item after startingDate sets position. If that item is the last one, or
            // none matches, position equals the default and no scroll happens.
            if (isAfter) position = i
            if (position != adapter.getDataSet().size - 1) {
                if (smoothScroll) binding.listview.smoothScrollToPosition(position) else binding.listview.setSelection(position)
                return
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, filter: PlannerFilter): PlannerSubFragment {
            val fragment = PlannerSubFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("filter", filter.toJSONObject().toString())
            fragment.arguments = bundle
            return fragment
        }
    }
}
