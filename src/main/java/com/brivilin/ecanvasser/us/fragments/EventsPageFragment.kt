/*
 * Shows one of three child screens in a single container: an events list, a single event and a
 * confirmation screen. Switching works by detaching the current child, attaching and showing the
 * next, and recording it in activeFragment. onCreateView adds the list and single-event children
 * hidden, under the tags "Events_List" and "Single_Event". onResume reads the active child's tag
 * to choose between refreshing the list through focus and resuming the single event. startEvent
 * and leaveEvent build a new confirmation screen each time, and eventStarted returns from it to
 * the single event.
 */
package com.brivilin.ecanvasser.us.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.R

class EventsPageFragment : Fragment() {
    var eventsFragment: EventsFragment? = null
    var eventFragment: EventFragment? = null
    var confirmEventFragment: EventConfirmFragment? = null
    var activeFragment: Fragment? = null
    /**
     * Nullable, but only ever set to true or false; focus treats anything other than true as idle
     * and skips its work only while this is true.
     */
    var refreshing: Boolean? = false

    fun activeFragment(): Fragment? {
        return activeFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_events_page, container, false)
        eventsFragment = EventsFragment()
        eventFragment = EventFragment()

        activeFragment = eventsFragment
        // The list child receives this fragment's own arguments, so an "eventid" passed in here is
        // visible to it too.
        eventsFragment?.arguments = this.arguments
        // Both children start hidden. Their tags are what onResume, focus and startEvent match on,
        // so renaming a tag breaks those lookups.
        childFragmentManager.beginTransaction().add(
            R.id.events_page_fragment,
            eventsFragment!!,
            "Events_List"
        ).hide(eventsFragment!!).commit()
        childFragmentManager.beginTransaction().add(
            R.id.events_page_fragment,
            eventFragment!!,
            "Single_Event"
        ).hide(eventFragment!!).commit()
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home is consumed here and returns true without navigating; every other item goes to
            // the default handling.
            android.R.id.home -> return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun focus() {
        val args = this.arguments
        // Skip if a refresh is already running
        if (refreshing != true) {
            refreshing = true
            val myPrefs = requireActivity().getSharedPreferences("MyPrefsFile", 0)
            val showEvent = myPrefs.getInt("eventid", -1)
            val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
            if (showEvent > 0 && this.tag.equals(
                    "Planner",
                    ignoreCase = false
                )
            ) {
                activeFragment = eventFragment
                fragmentTransaction.detach(eventsFragment!!)
                // showSingleEvent builds and commits its own transaction; the one here only adds
                // the detach of the list.
                showSingleEvent(showEvent, 0)
            } else if (args != null && args.getInt("eventid", -1) > 0
                && this.tag.equals("Event_Activity", ignoreCase = false)
            ) {
                activeFragment = eventFragment
                fragmentTransaction.detach(eventsFragment!!)
                showSingleEvent(args.getInt("eventid", -1), 0)
            } else {
                // Detaching every child first means only the list is attached afterwards,
                // whichever screen was showing before.
                activeFragment = eventsFragment
                fragmentTransaction.detach(eventFragment!!)
                fragmentTransaction.detach(eventsFragment!!)
                // The confirmation screen is looked up by tag rather than through
                // confirmEventFragment, so one added by any path is still detached.
                if (childFragmentManager.findFragmentByTag("Event_Confirm") != null) {
                    fragmentTransaction.detach(
                        childFragmentManager.findFragmentByTag(
                            "Event_Confirm"
                        )!!
                    )
                }
                fragmentTransaction.attach(eventsFragment!!).show(eventsFragment!!)
            }
            fragmentTransaction.commit()
            refreshing = false
        }
    }

    fun reset() {
        try {
            activeFragment = eventsFragment
            // Each step commits separately; commits run in the order they are queued.
            childFragmentManager.beginTransaction().detach(eventFragment!!).commit()
            childFragmentManager.beginTransaction().detach(eventsFragment!!).commit()
            confirmEventFragment?.let { childFragmentManager.beginTransaction().detach(it).commit() }
            childFragmentManager.beginTransaction().attach(eventsFragment!!)
                .show(eventsFragment!!).commit()
        } catch (e: Exception) {
            // Failures are logged to Crashlytics instead of being rethrown.
            var crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics!!.recordException(e)
        }
    }

    fun showEventsList() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.left_slide_in,
            R.anim.left_slide_out
        )
        fragmentTransaction
            .detach(eventFragment!!)
            .attach(eventsFragment!!).show(eventsFragment!!).commit()
        activeFragment = eventsFragment
    }

    fun showSingleEvent(eventid: Int, changeCampaign: Int?) {
        val args = Bundle()
        args.putInt("eventid", eventid)
        // "changeCampaign" is only put when it equals 1; for null or 0 the key is left out of the
        // bundle.
        if (changeCampaign != null && changeCampaign == 1) {
            args.putInt("changeCampaign", changeCampaign)
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.right_slide_in,
            R.anim.right_slide_out
        )
        eventFragment?.args = args
        activeFragment = eventFragment
        fragmentTransaction
            .detach(eventsFragment!!)
            .attach(eventFragment!!).show(eventFragment!!).commit()
        activeFragment = eventFragment
    }

    override fun onResume() {
        super.onResume()
        // The two tag checks cannot both match. When the confirmation screen is active, its tag is
        // "Event_Confirm", so neither branch runs. Any exception falls back to reset, which shows
        // the list.
        if (eventFragment != null && activeFragment!!.tag == "Single_Event") {
            try {
                eventFragment?.onResume()
            } catch (e: Exception) {
                reset()
            }
        }
        if (eventsFragment != null && activeFragment!!.tag == "Events_List") {
            try {
                focus()
                eventsFragment?.onResume()
            } catch (e: Exception) {
                reset()
            }
        }
    }

    fun backToSingleEventPage() {
        try {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.left_slide_in,
                R.anim.left_slide_out
            )
            // Each child is null-checked, so the method still commits whatever subset exists.
            if (eventsFragment != null) {
                fragmentTransaction.detach(eventsFragment!!)
            }
            if (confirmEventFragment != null) {
                fragmentTransaction.detach(confirmEventFragment!!)
            }
            if (eventFragment != null) {
                fragmentTransaction.attach(eventFragment!!).show(eventFragment!!)
            }
            fragmentTransaction.commit()
            activeFragment = eventFragment
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics!!.recordException(e)
        }
    }

    fun startEvent(arguments: Bundle) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.right_slide_in,
            R.anim.right_slide_out
        )
        // Any earlier confirmation screen is removed, not just detached, so at most one
        // "Event_Confirm" child is kept.
        confirmEventFragment?.let { fragmentTransaction.remove(it) }
        confirmEventFragment = EventConfirmFragment()
        confirmEventFragment!!.arguments = arguments
        // The !! needs the "Single_Event" child that onCreateView adds; it throws if called before
        // the view exists.
        fragmentTransaction.detach(childFragmentManager.findFragmentByTag("Single_Event")!!)
        fragmentTransaction.add(
            R.id.events_page_fragment,
            confirmEventFragment!!,
            "Event_Confirm"
        ).show(confirmEventFragment!!).commit()
        activeFragment = confirmEventFragment
    }

    fun leaveEvent(arguments: Bundle) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.right_slide_in,
            R.anim.right_slide_out
        )
        // Same transaction as startEvent; the two differ only in the arguments the caller
        // supplies.
        confirmEventFragment?.let { fragmentTransaction.remove(it) }
        confirmEventFragment = EventConfirmFragment()
        confirmEventFragment!!.arguments = arguments
        fragmentTransaction.detach(childFragmentManager.findFragmentByTag("Single_Event")!!)
        fragmentTransaction.add(
            R.id.events_page_fragment,
            confirmEventFragment!!,
            "Event_Confirm"
        ).show(confirmEventFragment!!).commit()
        activeFragment = confirmEventFragment
    }

    fun eventStarted() {
        // Needs startEvent or leaveEvent to have run first; otherwise confirmEventFragment is null
        // and the !! throws.
        childFragmentManager.beginTransaction().detach(confirmEventFragment!!).commit()
        childFragmentManager.beginTransaction().attach(eventFragment!!).show(eventFragment!!)
            .commit()
        activeFragment = eventFragment
    }
}
