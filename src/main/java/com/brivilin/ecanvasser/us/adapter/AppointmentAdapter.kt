/*
 * Feeds a sticky-header list from one mixed list whose entries are AppointmentModel, EventModel
 * or, for anything else, a date String. getView picks the row layout by each entry's runtime type.
 * getHeaderView and getHeaderId read the same date field, so rows are grouped and titled by day.
 * The list reference can be swapped through setDataSet, and the rows then follow the new list.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.AppointmentDateHeadingBinding
import com.brivilin.ecanvasser.us.databinding.EventListRowBinding
import com.brivilin.ecanvasser.us.databinding.PlannerEmptyListRowBinding
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.model.EventModel
import com.brivilin.ecanvasser.us.util.DownloadImageFromInternet
import com.brivilin.ecanvasser.us.util.Utilities
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class AppointmentAdapter(
    private val activity: Activity, private var dataSet: List<Any?>
) : BaseAdapter(), StickyListHeadersAdapter {

    fun getDataSet(): List<Any?> {
        return dataSet
    }

    /**
     * Replaces only the reference and makes no refresh call here, so the list view shows the new
     * data only once a redraw is triggered elsewhere.
     */
    fun setDataSet(dataSet: List<Any?>) {
        this.dataSet = dataSet
    }

    override fun getCount(): Int {
        return dataSet.size
    }

    override fun getItem(position: Int): Any? {
        return dataSet[position]
    }

    /**
     * The row id is the position itself, so ids change whenever entries are inserted or removed
     * before a row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Appointments build their own row through outputBinding. Events get an event row filled in
     * below. Any other entry gets the empty planner row. A fresh view is inflated on every call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (dataSet[position] is AppointmentModel) {
            val appointmentModel = dataSet[position] as AppointmentModel
            return appointmentModel.outputBinding(parent)
        } else if (dataSet[position] is EventModel) {
            val binding = EventListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            val eventListRow = dataSet[position] as EventModel

            binding.name.text = eventListRow.name
            binding.dates.text = eventListRow.getWordedStartDate(activity, false, false)
            binding.rsvpstatus.text = eventListRow.rsvpstatus
            // An "Invited" row keeps the layout's own text colour; each coloured branch below also
            // sets white text itself.
            if (eventListRow.rsvpstatus != "Invited") {
                binding.rsvpstatus.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            }
            // Grey is the default tint. The branches below override it for cancelled, declined,
            // waiting and attending, so an invited event keeps grey.
            binding.rsvpstatus.background.setTint(ContextCompat.getColor(parent.context, R.color.event_light_grey))
            // Cancellation is tested first so it wins over whatever RSVP status the event has.
            if (eventListRow.status == "Cancelled") {
                // event has been cancelled - no matter what the rsvp, show this
                binding.rsvpstatus.text = parent.context.getString(R.string.cancelled)
                binding.rsvpstatus.background.setTint(ContextCompat.getColor(parent.context, R.color.event_red))
                binding.rsvpstatus.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            } else if (eventListRow.rsvpstatus == "Invited") {
                binding.rsvpstatus.text = parent.context.getString(R.string.invited)
            } else if (eventListRow.rsvpstatus == "Declined") {
                // hasFinished switches the wording to the past, so a declined event that has
                // finished reads as not attended.
                if (eventListRow.hasFinished()) {
                    binding.rsvpstatus.text = parent.context.getString(R.string.not_attended)
                } else {
                    binding.rsvpstatus.text = parent.context.getString(R.string.declined)
                }
                binding.rsvpstatus.background.setTint(ContextCompat.getColor(parent.context, R.color.event_red))
                binding.rsvpstatus.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            } else if (eventListRow.rsvpstatus == "Waiting") {
                binding.rsvpstatus.text = parent.context.getString(R.string.waiting)
                binding.rsvpstatus.background.setTint(ContextCompat.getColor(parent.context, R.color.event_purple))
                binding.rsvpstatus.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            } else if (eventListRow.rsvpstatus == "Attending") {
                // In the same way, attending becomes attended once the event has finished.
                if (eventListRow.hasFinished()) {
                    binding.rsvpstatus.text = parent.context.getString(R.string.attended)
                } else {
                    binding.rsvpstatus.text = parent.context.getString(R.string.attending)
                }
                binding.rsvpstatus.background.setTint(ContextCompat.getColor(parent.context, R.color.brand_green))
                binding.rsvpstatus.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            }

            val coverImage: ImageView = binding.coverImage
            // Hands the row's cover ImageView and the event's image value to
            // DownloadImageFromInternet.
            DownloadImageFromInternet(coverImage).execute(eventListRow.image)

            return binding.root
        } else {
            val binding = PlannerEmptyListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return binding.root
        }
    }

    /**
     * Entries that are neither model must be Strings, or the cast in the last branch throws
     * ClassCastException. The title uses the pattern "E dd MMMM " on the same field that
     * getHeaderId groups by.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = AppointmentDateHeadingBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        if (dataSet[position] is AppointmentModel) {
            var appointmentModel = dataSet[position] as AppointmentModel
            binding.title.text = Utilities.extractDate(appointmentModel.appointmenttime, "E dd MMMM ")
        } else if (dataSet[position] is EventModel) {
            var eventModel = dataSet[position] as EventModel
            binding.title.text = Utilities.extractDate(eventModel.starttimestamp, "E dd MMMM ")
        } else {
            binding.title.text = Utilities.extractDate(dataSet[position] as String, "E dd MMMM ")
        }
        return binding.root
    }

    /**
     * Sets the item's time to local midnight so that all rows from one day return the same id and
     * share one sticky header. For example, a 09:00:00 and a 14:30:00 timestamp on the same day
     * both map to that day's 00:00:00 millis.
     */
    override fun getHeaderId(position: Int): Long {
        // Model timestamps must be "yyyy-MM-dd HH:mm:ss" strings and String entries "yyyy-MM-dd".
        // A null model timestamp fails at !!, and an unparseable one throws from parse.
        val date: Date = if (dataSet[position] is AppointmentModel) {
            (dataSet[position] as AppointmentModel).appointmenttime?.let {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)
            }!!
        } else if (dataSet[position] is EventModel) {
            (dataSet[position] as EventModel).starttimestamp?.let {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)
            }!!
        } else {
            SimpleDateFormat("yyyy-MM-dd").parse((dataSet[position] as String))!!
        }

        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        // Milliseconds need no reset: neither parse pattern carries them, so they are already
        // zero.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        return calendar.timeInMillis
    }
}
