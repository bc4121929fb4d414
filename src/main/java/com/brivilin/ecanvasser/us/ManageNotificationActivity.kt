/*
 * Opens the screen a tapped notification refers to, first switching the app's live campaign when
 * the notification belongs to a different one. onCreate reads the type, campaign and id extras and
 * asks for confirmation before any switch. startActivityForNotification then builds either an
 * EventActivity intent or the main activity intent. It runs switchCampaign on a background
 * coroutine and opens the screen for result with request code 1. onActivityResult switches back to
 * the campaign held in activeCampaignId and finishes. activeCampaignId and launched go into the
 * saved state, so a recreated activity waits for the result instead of launching again.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brivilin.ecanvasser.us.database.Campaign
import com.brivilin.ecanvasser.us.sync.CampaignSync
import com.brivilin.ecanvasser.us.util.IntentUtilities

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ManageNotificationActivity : BaseActivity() {
    var notificationType: String? = null
    var campaignid: Int? = null
    var id:Int? = null
    var activeCampaignId: Int? = null

    companion object {
        private const val CLASS = "ManageNotificationActivity"
    }

    private var mJob: Job? = null
    private var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check for type, campaign and id of request and go to appropriate activity
        notificationType = intent.getStringExtra("notificationType")
        // Missing extras read as 0, so campaignid is never null here, and a 0 still differs from
        // the active campaign and brings up the switch dialog.
        campaignid = intent.getIntExtra("campaignid", 0)
        id = intent.getIntExtra("id", 0)

        // Check if campaign is the active campaign, if not switch campaign
        activeCampaignId = if (savedInstanceState != null && savedInstanceState.containsKey("activeCampaignId")) {
            savedInstanceState.getInt("activeCampaignId")
        } else {
            (application as MyApplication).campaignid
        }
        // The opened screen is already on top; wait for its result instead of opening it again.
        if (savedInstanceState?.getBoolean("launched") == true) {
            launched = true
            return
        }
        // For example, a notification for campaign 7 while campaign 3 is active shows the dialog.
        // OK switches to 7 and opens the screen, and Cancel leaves through back navigation without
        // switching.
        if(campaignid != activeCampaignId) {
            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.warning))
                .setMessage(R.string.are_you_sure_switch_campaign_from_notification)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    startActivityForNotification(true)
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                    onBackPressed()
                }
                .show()
        } else{
            startActivityForNotification(false)
            // In the same-campaign case the target screen is started and this activity finishes
            // right away.
            finish()
        }
    }
    private fun startActivityForNotification(changeCamapign:Boolean){
        val mainActivityIntent =
        if (notificationType == "EVENT_INVITE" || notificationType == "EVENT_REMINDER" || notificationType == "EVENT_UPDATE" || notificationType == "EVENT_CANCELLED" || notificationType == "EVENT_ENDED") {
            val intent = Intent(this, EventActivity::class.java)
            // The cast selects the Serializable overload, so the id is stored as a boxed Int under
            // "eventid".
            intent.putExtra("eventid", id as Serializable?)
            intent
        } else {
            val intent = IntentUtilities.getMainActivityIntent(this)
            intent
        }
        // The campaign switch does database and sync work off the main thread. Starting the
        // activity has to happen on Main, hence the nested launch.
        mJob = CoroutineScope(Dispatchers.Default).launch {
            if (campaignid != activeCampaignId) {
                switchCampaign(campaignid!!)
            }
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                // Set before starting, so a later onSaveInstanceState records that the screen is
                // already open.
                launched = true
                startActivityForResult(mainActivityIntent, 1)
            }
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        activeCampaignId?.let { outState.putInt("activeCampaignId", it) }
        outState.putBoolean("launched", launched)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 matches the request code used in startActivityForNotification.
        if (requestCode == 1) {
            val prefs: SharedPreferences =
                getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
            // A missing uid falls back to "-1"; a stored value that is not numeric makes toInt
            // throw.
            val uid =
                prefs.getString("uid", "-1")!!
                    .toInt()

            val app = application as MyApplication
            val campaignDao = Campaign(this, application)

            // The campaign that is live now, the one switched to, is passed as the campaign being
            // left.
            val activeCampaign: Int =
                campaignDao.getActiveCampaign(uid)

            val campaignSync = CampaignSync(this, application)

            mJob = CoroutineScope(Dispatchers.Default).launch {
                campaignSync.changeLiveCampaign(activeCampaignId!!, true, activeCampaign)

                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    // Run these methods when the background work is done
                    app.campaignid = activeCampaignId!!
                    app.reloadDatabase()
                    finish()
                }
            }

        }
    }

    /**
     * Runs on a background dispatcher. It looks up the user's active campaign, asks CampaignSync
     * to make the given campaign live, then updates the application's campaign and reloads its
     * database.
     */
    private fun switchCampaign(campaignid: Int ) {
        val prefs: SharedPreferences =
            getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val app = application as MyApplication
        val activeCampaignDao = Campaign(this, application)
        val uid =
            prefs.getString("uid", "-1")!!
                .toInt()

        val activeCampaign: Int =
            activeCampaignDao.getActiveCampaign(uid)

        val campaignSync = CampaignSync(this, application)

        campaignSync.changeLiveCampaign(campaignid, true, activeCampaign)

        app.campaignid = campaignid
        app.reloadDatabase()
    }
}
