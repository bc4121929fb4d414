/*
 * Chooses which screen the app opens first, from the stored "eventid" and "effortid" preferences
 * and from the event, canvass status and effort data. Events running now come first, unless the
 * stored event is itself still running. Next, existing canvass statuses together with efforts lead
 * to the effort chooser or the main screen, depending on whether an effort id is stored. Otherwise
 * the campaign screen opens with the campaign id as an extra.
 */
package com.brivilin.ecanvasser.us.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.brivilin.ecanvasser.us.CampaignActivityOld
import com.brivilin.ecanvasser.us.EffortActivity
import com.brivilin.ecanvasser.us.EventsOnNowListActivity
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.database.Effort
import com.brivilin.ecanvasser.us.database.Event

class IntentUtilities {
    companion object {

        /**
         * Determines the intent for the first activity to open
         */
        fun getStartingIntent(act: Activity): Intent {
            var intent: Intent
            // Mode 0 is Context.MODE_PRIVATE.
            val settings = act.getSharedPreferences("MyPrefsFile", 0)

            // Events happening now take priority unless the selected event is still running
            val event = Event((act as Context), act.getApplication())
            val runningEvents = event.happeningNow()
            // A missing "eventid" key reads as -1; the check below treats a null model the same as
            // a stored event that is no longer running.
            val model = event.get(settings.getInt("eventid", -1))

            // With two events running and the stored event finished, the events list opens; if the
            // stored event is still running, control falls to the else branch.
            if (runningEvents.size > 0 && (model == null || !model.isRunning())) {
                run {

                    intent = Intent((act as Context), EventsOnNowListActivity::class.java)
                    intent.putExtra("campaignid",
                            (act.getApplication() as MyApplication).campaignid)
                }

            } else {
                var inprogressWaves: CanvassStatus = CanvassStatus(act, (act.getApplication() as MyApplication))
                var effortModel: Effort = Effort(act, (act.getApplication() as MyApplication))
                // Both the canvass status list and the effort list must be non-empty; if either is
                // empty, the campaign screen opens instead.
                if (inprogressWaves.canvassStatuses().size >= 1 && effortModel.all().size >= 1) {
                    // effort ready.. continue to go to your assigned waves
                    intent = IntentUtilities.getEffortOrMainActivity(act)
                } else {
                    intent = Intent((act as Context), CampaignActivityOld::class.java)
                    intent.putExtra("campaignid", (act.getApplication() as MyApplication).campaignid)

                }
            }
            return intent
        }

        fun getEffortOrMainActivity(act: Activity): Intent {
            val intent: Intent
            val settings = act.getSharedPreferences("MyPrefsFile", 0)

            // -1 is the default when no "effortid" was ever stored, and it is the only value
            // treated as "no effort chosen".
            var effortid = settings.getInt("effortid", -1)

            // No effort selected yet
            if (effortid == -1)
                intent = Intent(act, EffortActivity::class.java)
            else
                intent = IntentUtilities.getMainActivityIntent(act)

            return intent
        }

        fun getMainActivityIntent(act: Activity): Intent {
            // A plain explicit intent with no extras.
            return Intent(act, MainActivity::class.java)
        }
    }
}
