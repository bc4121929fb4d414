/*
 * A wakeful intent service that, each time it runs, broadcasts an intent whose action is the
 * shared companion value ALARM and then stops itself. onStartCommand forwards to onStart and
 * returns START_STICKY.
 */
package com.brivilin.ecanvasser.us.services

import android.app.Service
import android.content.Intent
import com.commonsware.cwac.wakeful.WakefulIntentService

class AlarmService : WakefulIntentService("AlarmService") {

    var type: String? = null

    companion object {
        var ALARM: String? = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onStart(intent, startId)
        return Service.START_STICKY
    }

    override fun doWakefulWork(intent: Intent?) {
        sendBroadcast(Intent(ALARM))
        stopSelf()
    }
}
