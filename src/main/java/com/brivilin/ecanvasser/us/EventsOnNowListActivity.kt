/*
 * Lists events that are on now through an EventsPageFragment added without arguments under the tag
 * Events_On_Now. The options menu offers a jump to the effort or main screen and handles the home
 * button by the tag of the fragment's active child and a stored event id. The system back button
 * chooses between the events list and the single event page by the active child's type.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.brivilin.ecanvasser.us.fragments.EventFragment
import com.brivilin.ecanvasser.us.fragments.EventsPageFragment
import com.brivilin.ecanvasser.us.util.IntentUtilities

/**
 * This class hosts an EventsPageFragment with the events that are on now
 */
class EventsOnNowListActivity : BaseActivity() {
    var fragmentManager: FragmentManager? = null
    var eventsPageFragment: EventsPageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.events_on_now_activity)

        fragmentManager = supportFragmentManager

        eventsPageFragment = fragmentManager!!.findFragmentByTag("Events_On_Now") as EventsPageFragment?
        if (eventsPageFragment == null) {
            eventsPageFragment = EventsPageFragment()
            fragmentManager!!
                    .beginTransaction()
                    .add(R.id.events_section, eventsPageFragment!!, "Events_On_Now")!!
                    .commit()
        }

        fragmentManager!!
                .beginTransaction()
                .show(eventsPageFragment!!).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.events_on_now_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var eventId = -1
        val itemId = item.itemId
        return when (itemId) {
            R.id.skip_to_efforts -> {
                startActivity(IntentUtilities.getEffortOrMainActivity( this))
                true
            }
            android.R.id.home -> {
                // Mode 0 is private access; an unset eventid reads as -1.
                val pref = getSharedPreferences("MyPrefsFile", 0)

                val fragment:Fragment = eventsPageFragment!!.activeFragment()!!

                eventId = pref.getInt("eventid", -1)
                val fragTag = fragment.tag

                if (fragTag == "Event_Confirm") {
                    eventsPageFragment!!.backToSingleEventPage()
                } else {
                    // The list is shown only when no positive event id is stored: for example, -1
                    // with tag Single_Event goes to the list, while 5 with the same tag falls
                    // through to the superclass back handling rather than this class's override.
                    if (eventId <= 0 && fragTag == "Single_Event") {

                        eventsPageFragment!!.showEventsList()

                    } else {
                        super.onBackPressed()
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // An EventFragment child returns to the list; any other child, or no active child, goes to
        // backToSingleEventPage, and this override never finishes the activity itself.
        if (eventsPageFragment?.activeFragment is EventFragment) {
            eventsPageFragment?.showEventsList()
        } else {
            eventsPageFragment?.backToSingleEventPage()
        }
    }
}
