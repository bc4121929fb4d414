/*
 * Shows the events list by hosting an EventsPageFragment in events_section, passing the incoming
 * eventid and campaignid plus changeCampaign set to 1. Back presses step through the fragment's
 * inner pages by the tag of its active child before falling through to the default behaviour.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brivilin.ecanvasser.us.fragments.EventsPageFragment

/**
 * This class hosts an EventsPageFragment with the events list
 */
class EventsListActivity : BaseActivity() {

    var extras: Bundle? = null
    var fragmentManager: FragmentManager? = null
    var eventsPageFragment: EventsPageFragment? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var campaignid: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.events_on_now_activity)

        extras = intent.extras

        val eventId = extras!!.getInt("eventid")
        val campaignId = extras!!.getInt("campaignid")
        val passBundle = Bundle()


        passBundle.putInt("eventid",eventId)
        passBundle.putInt("campaignid",campaignId)
        passBundle.putInt("changeCampaign",1)

        fragmentManager = supportFragmentManager

        // Looked up whether or not the activity is being restored, so a fragment kept by the
        // fragment manager under Events_List_Activity is reused rather than added twice.
        eventsPageFragment = fragmentManager!!.findFragmentByTag("Events_List_Activity") as EventsPageFragment?
        if (eventsPageFragment == null) {
            eventsPageFragment = EventsPageFragment().apply {
                arguments = passBundle
            }
            fragmentManager!!.beginTransaction().
                    add(R.id.events_section, eventsPageFragment!!,
                            "Events_List_Activity"
                    )!!.
                    commit()
        }

        fragmentManager!!
                .beginTransaction()
                .show(eventsPageFragment!!).commit()
    }

    override fun onBackPressed() {
        // Expects activeFragment() to return a fragment here; a tag of Event_Confirm returns to
        // the single event page, Single_Event returns to the list, and any other tag, including
        // null, uses the default back handling.
        val fragment:Fragment? = eventsPageFragment!!.activeFragment()
        val fragTag:String? = fragment!!.tag

        if(fragTag == "Event_Confirm") {
            eventsPageFragment!!.backToSingleEventPage()
        } else {
            if(fragTag == "Single_Event") {
                //otherwise if we are in single_event mode, go back to events list
                eventsPageFragment!!.showEventsList()
            } else {
                super.onBackPressed()
            }
        }
    }
}
