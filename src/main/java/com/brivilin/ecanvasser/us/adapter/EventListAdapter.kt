/*
 * Adapter that turns a list of EventModel into event cards in a RecyclerView, showing name, worded
 * start date, attending and invited counts, an RSVP badge and a downloaded cover image. The bound
 * fragment supplies the context for strings and icons, and its parent fragment handles card taps
 * by opening the single event together with changeCampaign. Nothing here calls a notify method, so
 * after myDataset is replaced the RecyclerView must be told about the change elsewhere. While the
 * list is shown, myDataset has to be non-null, because both item count and binding dereference it
 * with !!.
 */
package com.brivilin.ecanvasser.us.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.fragments.EventsFragment
import com.brivilin.ecanvasser.us.fragments.EventsPageFragment
import com.brivilin.ecanvasser.us.model.EventModel
import com.brivilin.ecanvasser.us.util.DownloadImageFromInternet

class EventListAdapter(var myDataset: List<EventModel>?, private val fragment: EventsFragment, val shouldLoadStartScreen: Boolean, val changeCampaign: Int) :
        RecyclerView.Adapter<EventListAdapter.MyViewHolder>() {

    class MyViewHolder(val constraintLayout: ConstraintLayout) : RecyclerView.ViewHolder(constraintLayout)

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): EventListAdapter.MyViewHolder {
        val constraintLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.event_card_row, parent, false) as ConstraintLayout

        return MyViewHolder(constraintLayout)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Reads the event at the holder's adapter position rather than the position argument.
        val event = myDataset!![holder.adapterPosition]
        holder.constraintLayout.findViewById<TextView>(R.id.name).text = event.name
        holder.constraintLayout.findViewById<TextView>(R.id.dates).text = event.getWordedStartDate(fragment.requireContext())

        val detailAttendingContainer = holder.constraintLayout.findViewById<ConstraintLayout>(R.id.detailAttending)
        detailAttendingContainer.findViewById<TextView>(R.id.detail).text = event.peopleAttendingString
        // fragment.context is null once the fragment is detached, and then a null drawable is set,
        // which leaves the icon empty.
        detailAttendingContainer.findViewById<ImageView>(R.id.icon).setImageDrawable(
                fragment.context?.let {
                    ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_group_black_24dp
                    )
                }
        )

        val detailInvitedContainer = holder.constraintLayout.findViewById<ConstraintLayout>(R.id.detailInvited)
        detailInvitedContainer.findViewById<TextView>(R.id.detail).text = event.peopleInvitedString
        detailInvitedContainer.findViewById<ImageView>(R.id.icon).setImageDrawable(
                fragment.context?.let {
                    ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_baseline_email_24
                    )
                }
        )
        val rsvpStatusLabel = holder.constraintLayout.findViewById<TextView>(R.id.rsvpstatus)
        rsvpStatusLabel.text = event.rsvpstatus
        if(event.rsvpstatus != "Invited")rsvpStatusLabel.setTextColor(ContextCompat.getColor(holder.constraintLayout.context, R.color.white))
        // The grey tint and black text are applied first as a default for every card, so a
        // recycled holder does not keep the red, purple or green style of the card it showed
        // before.
        rsvpStatusLabel.background.setTint(ContextCompat.getColor(holder.constraintLayout.context, R.color.event_light_grey))
        rsvpStatusLabel.setTextColor(ContextCompat.getColor(holder.constraintLayout.context, R.color.bottom_navigation_colors_black))

        // Cancelled is checked before the RSVP value, so an event with status "Cancelled" and
        // rsvpstatus "Attending" shows the cancelled label in red. An RSVP value that matches none
        // of the branches keeps its raw text with the grey default.
        if(event.status == "Cancelled"){
            rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.cancelled)
            rsvpStatusLabel.background.setTint(ContextCompat.getColor(holder.constraintLayout.context, R.color.event_red))
            rsvpStatusLabel.setTextColor(ContextCompat.getColor(holder.constraintLayout.context, R.color.white))
        } else if(event.rsvpstatus == "Invited"){
            // Invited only swaps the text for the localized string and keeps the default grey
            // style.
            rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.invited)
        } else if (event.rsvpstatus == "Declined") {

            // For a declined event that hasFinished reports as over, the label reads not attended
            // instead of declined.
            if(event.hasFinished()) rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.not_attended)
            else rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.declined)
            rsvpStatusLabel.background.setTint(ContextCompat.getColor(holder.constraintLayout.context, R.color.event_red))
            rsvpStatusLabel.setTextColor(ContextCompat.getColor(holder.constraintLayout.context, R.color.white))
        } else if(event.rsvpstatus == "Waiting") {
            rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.waiting)
            rsvpStatusLabel.background.setTint(ContextCompat.getColor(holder.constraintLayout.context, R.color.event_purple))
            rsvpStatusLabel.setTextColor(ContextCompat.getColor(holder.constraintLayout.context, R.color.white))
        } else if(event.rsvpstatus == "Attending" ){
            // For an attending event that has finished, the label is switched to the past-tense
            // attended.
            if(event.hasFinished()) rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.attended)
            else rsvpStatusLabel.text = holder.constraintLayout.context.getString(R.string.attending)
            rsvpStatusLabel.background.setTint(ContextCompat.getColor(holder.constraintLayout.context, R.color.brand_green))
            rsvpStatusLabel.setTextColor(ContextCompat.getColor(holder.constraintLayout.context, R.color.white))
        }

        val imageView = holder.constraintLayout.findViewById<View>(R.id.cover_image) as ImageView
        // A new asynchronous download of event.image into the cover view starts each time the card
        // is bound.
        DownloadImageFromInternet(imageView).execute(event.image)
        holder.constraintLayout.findViewById<CardView>(R.id.eventCard).setOnClickListener {
            // The cast throws if the list fragment is not hosted inside an EventsPageFragment.
            val fragment = fragment.parentFragment as EventsPageFragment
            // The event is looked up again at tap time, so the id belongs to whatever item sits at
            // that position now, and a null id makes the tap do nothing.
            myDataset!![holder.adapterPosition].id?.let { id ->
                fragment.showSingleEvent(
                        id,
                    changeCampaign
                )
            }
        }
    }

    /**
     * Throws when myDataset is null.
     */
    override fun getItemCount() = myDataset!!.size
}
