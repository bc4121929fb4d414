/*
 * Receives Firebase Cloud Messaging messages and turns those with a notification payload into
 * system notifications. Other code, such as the alarm receiver, also calls sendNotification
 * directly and supplies its own context. The message's data map provides campaignid, type, channel
 * and an optional id. The type picks the activity to open through getClassToNavigateTo, and the
 * channel names both the notification channel and the group. Token refreshes go to
 * sendRegistrationToServer, which only logs.
 */
package com.brivilin.ecanvasser.us.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.ManageNotificationActivity
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.util.Utilities

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
    private fun scheduleJob() {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
            if (it.body != null && it.title != null) {
                // A missing or non-numeric campaignid makes parseInt throw NumberFormatException.
                val campaignid = Integer.parseInt(remoteMessage.data["campaignid"])
                // Only show the notification when a session token is stored
                if (getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("token", "") != "") {
                    // The channel falls back to "Miscellaneous". An id is passed only when the
                    // data has an "id" key, and it must be numeric.
                    sendNotification(campaignid, it.body!!, it.title!!, getClassToNavigateTo(remoteMessage.data["type"]), remoteMessage.data, remoteMessage.data["channel"] ?: "Miscellaneous", if (remoteMessage.data.containsKey("id")) Integer.parseInt(remoteMessage.data["id"]) else null, this)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "Refreshed token received")

        sendRegistrationToServer(token)
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String?) {
        Log.d("MyFirebaseMsgService", "sendRegistrationTokenToServer")
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    fun sendNotification(campaignid: Int, messageBody: String, title: String, intentClass: Class<*>, data: Map<String, String>, channel: String, id: Int?, context: Context) {
        // The extras carry the whole data map as a bundle, plus campaignid, a notification flag,
        // the type and the optional id. CLEAR_TOP brings an existing instance of the target
        // activity to the top.
        val intent = Intent(context, intentClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("data", Utilities.toBundle(data))
        intent.putExtra("campaignid", campaignid)
        intent.putExtra("notification", true)
        intent.putExtra("notificationType", data["type"])
        if (id != null) {
            intent.putExtra("id", id)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes notifications that open the same activity
        // share one PendingIntent, so the newest extras replace the earlier ones. FLAG_IMMUTABLE
        // is added on API 23 and later.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(title)
            .setColorized(true)
            .setColor(ContextCompat.getColor(context, R.color.notification_background))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setGroup(channel)


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On API 26 and later, the channel string is used as both id and name. Creating an
        // existing channel again leaves its importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channel, channel, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The fixed id 0 makes each new notification replace the one shown before.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * The five event types open ManageNotificationActivity. Any other value, including null, opens
     * MainActivity.
     */
    fun getClassToNavigateTo(type: String?): Class<*> {
        return when (type) {
            "EVENT_REMINDER" -> ManageNotificationActivity::class.java
            "EVENT_ENDED" -> ManageNotificationActivity::class.java
            "EVENT_CANCELLED" -> ManageNotificationActivity::class.java
            "EVENT_INVITE" -> ManageNotificationActivity::class.java
            "EVENT_UPDATE" -> ManageNotificationActivity::class.java
            else -> MainActivity::class.java
        }
    }
}
