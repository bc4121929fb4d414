/*
 * Opens a single event by forwarding the launching intent's eventid and campaignid to an
 * EventsPageFragment in the event_section container. A fragment under the tag Event_Activity is
 * looked up only on restore, so a fresh launch always adds a new one, and a delayed transaction
 * shows it afterwards.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle
import android.os.Handler

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.brivilin.ecanvasser.us.fragments.EventsPageFragment

/**
 * EventActivity hosts an EventsPageFragment for a single event.
 */
class EventActivity : BaseActivity() {
    var extras: Bundle? = null
    var fragmentManager: FragmentManager? = null
    var eventsPageFragment: EventsPageFragment? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var campaignid: Int? = null
    private val showHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_activity)

        extras = intent.extras
        // Requires the launching intent to carry extras; a missing key reads as 0 from
        // Bundle.getInt.
        val eventID = extras!!.getInt("eventid")
        val campaignID = extras!!.getInt("campaignid")
        val changeCamp = extras!!.getInt("changeCampaign")
        val passBundle = Bundle()

        passBundle.putInt("eventid", eventID)
        passBundle.putInt("campaignid", campaignID)
        // changeCampaign is forwarded only when it equals 1, so any other value, including an
        // absent key read as 0, leaves the fragment without that argument.
        if (changeCamp == 1) {
            passBundle.putInt("changeCampaign", changeCamp)
        }

        fragmentManager = supportFragmentManager
        if (savedInstanceState != null) {
            eventsPageFragment = (fragmentManager as FragmentManager).findFragmentByTag("Event_Activity") as EventsPageFragment?
        }
        if (eventsPageFragment == null) {
            eventsPageFragment = EventsPageFragment().apply {
                arguments = passBundle
            }

            (fragmentManager as FragmentManager).beginTransaction()
                    .add(R.id.event_section, (eventsPageFragment as EventsPageFragment?)!!, "Event_Activity")
                    .commit()
        }

        // Runs 500 ms later; commitAllowingStateLoss permits the commit even if state has been
        // saved by then, and onDestroy drops the pending callback.
        showHandler.postDelayed({
            (fragmentManager as FragmentManager).beginTransaction().show(
                    (eventsPageFragment as Fragment)
            ).commitAllowingStateLoss()
        }, 500L)
    }

    override fun onDestroy() {
        showHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Closes this screen on back
     */
    override fun onBackPressed() {
        finish()
    }
}
