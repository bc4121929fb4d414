/*
 * Handles an alarm broadcast by reading the event id, campaign id, title and body from the intent
 * extras. If the id matches the event id stored in shared preferences, it clears the app's
 * notification dot and posts an "EVENT_ENDED" notification through MyFirebaseMessagingService. The
 * stored id is removed afterwards either way.
 */
package com.brivilin.ecanvasser.us.receivers

import android.content.Context
import android.content.Intent
import com.commonsware.cwac.wakeful.AlarmReceiver
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.services.MyFirebaseMessagingService

class MyAlarmReceiver : AlarmReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val sharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // Null when the key is absent, so the match below fails whenever no event id is stored.
        val eventid = if (sharedPreferences.contains("eventid")) sharedPreferences.getInt("eventid", -1) else null
        var bundle = intent.extras
        val id = bundle!!.getInt("eventid")
        val campaignId = bundle.getInt("campaignid")
        val title = bundle.getString("title")
        val body = bundle.getString("body")
        val msgService = MyFirebaseMessagingService()
        val map = mapOf("type" to "EVENT_ENDED")
        // Example: stored 42 and extra 42 posts the notification; extra 7 posts nothing.
        if (eventid != null && eventid == id) {
            (context.applicationContext as MyApplication).removeNotificationDot()
            msgService.sendNotification(campaignId, body!!, title!!, msgService.getClassToNavigateTo("EVENT_ENDED"), map, "Events", id, context)
        }
        val editor = sharedPreferences.edit()
        editor.remove("eventid")
        editor.apply()
    }
}
