/*
 * Collects a six-digit two-factor code and posts it, with the user's email or phone number, to the
 * login authenticate endpoint. Launched with both a "secret" and an "auto" extra, it first offers
 * an otpauth URI to any app that can view it. A filled OtpView or a pasted code triggers
 * submitCode, which shows the progress overlay and locks input while the request runs. On success
 * the returned identity is stored in shared preferences and the inner sync task runs before
 * CampaignActivityOld opens. A reply naming a region stores it and resubmits, and other failures
 * restore input.
 */
package com.brivilin.ecanvasser.us

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mukesh.OtpView
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest
import com.brivilin.ecanvasser.us.sync.Sync
import com.brivilin.ecanvasser.us.util.Utilities

import org.json.JSONObject

import java.net.HttpURLConnection

class TwoFactorCodeActivity : BaseActivity() {

    /**
     * Read from the launch extras in onCreate and sent as "key" only when not null.
     */
    private var authKey : String? = null
    private lateinit var toolbar: Toolbar
    private lateinit var heading: TextView
    private lateinit var content: TextView
    private lateinit var otpView: OtpView
    private lateinit var progress: ConstraintLayout
    private lateinit var paste: TextView
    /**
     * Created on the first submitCode call, reused by region resubmits, and stopped and cleared in
     * onDestroy.
     */
    private var queue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_two_factor_code)

        initializeViews()

        // Both extras are needed. The URI label uses the email extra if present, else "+" plus
        // country code plus phone number, so countrycode "44" and phonenumber "7700900" give
        // "+447700900".
        if (intent.hasExtra("secret") && intent.hasExtra("auto")) {
            // Hand the TOTP secret to an installed authenticator app
            val urlString = "otpauth://totp/${Utilities.capitalizeString("ecanvasser")} - ${
                if (intent.hasExtra("email")) 
                    intent.getStringExtra("email").orEmpty()
                else
                    "+" + intent.getStringExtra("countrycode") + intent.getStringExtra("phonenumber")
            }?secret=${intent.getStringExtra("secret")}&issuer=${Utilities.capitalizeString("ecanvasser")}"
            // This local intent shadows the activity's launch intent only inside this block.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When no app handles the URI, the exception is recorded and the screen stays open
                // for manual entry.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else if (!intent.hasExtra("secret")) {
            // Without a secret the up arrow becomes a clear icon, since leaving this screen asks
            // to log out (see onBackPressed).
            supportActionBar?.let {
                it.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)
            }
        }

        authKey = intent.getStringExtra("authKey")

        // OtpView fires this once every digit is filled, submitting with the authKey read just
        // above.
        otpView.setOtpCompletionListener { otp ->
            submitCode(otp, authKey)
        }

        paste.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.hasPrimaryClip()) {
                val clipDescription = clipboard.primaryClipDescription
                if (clipDescription != null) {
                    if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        // Only paste text that has the length of a code
                        val item = clipboard.primaryClip!!.getItemAt(0)
                        // Only clips of exactly six characters are pasted, so "123 456" (seven
                        // characters) is ignored without feedback.
                        if (item.text.toString().length == 6) {
                            otpView.setText(item.text.toString())
                        }
                    }
                }
            }
        }

        otpView.requestFocus()
        // Shows the soft keyboard as soon as the screen opens, with focus already on the code
        // field.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onDestroy() {
        // Stops the queue's dispatcher threads so requests do not outlive the activity.
        queue?.stop()
        queue = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button goes through onBackPressed, so it follows the same secret or logout
            // rules as the back key.
            android.R.id.home -> consume { onBackPressed() }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // With a secret, back simply pops this screen. Without one, the user must confirm, and OK
        // opens LoginActivity and finishes this activity.
        if (intent.hasExtra("secret")) {
            super.onBackPressed()
        } else {
            MaterialAlertDialogBuilder(this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(R.string.are_you_sure_log_out)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    /**
     * Runs f and returns true, telling the menu system the item was handled.
     */
    fun consume(f: () -> Unit): Boolean {
        f()
        return true
    }

    /**
     * Must run before any listener touches the lateinit views, which is why onCreate calls it
     * first.
     */
    fun initializeViews() {
        toolbar = findViewById(R.id.mainToolbar)
        heading = findViewById(R.id.authentication_code_heading)
        content = findViewById(R.id.authentication_code_text)
        otpView = findViewById(R.id.otp_view)
        progress = findViewById(R.id.progress_bar_container)
        paste = findViewById(R.id.authentication_code_paste)

        toolbar.setTitle(R.string.authentication)
        // setSupportActionBar has to come before the supportActionBar calls below, or they act on
        // null.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    fun submitCode(code: String, authKey: String?) {
        val mySharedPreferences: SharedPreferences = getSharedPreferences("MyPrefsFile",
            Context.MODE_PRIVATE
        )
        // Read on every call, so a region stored by the retry branch is used when submitCode runs
        // again.
        var region = mySharedPreferences.getString("region", "")
        val type = resources.getString(R.string.api_type)
        val http = resources.getString(R.string.http_type)

        val queue = this.queue ?: Volley.newRequestQueue(this).also { this.queue = it }
        val url = http + "://" + type + region + 
            resources.getString(R.string.api_target) + "api/login/authenticate/"
        val json = JSONObject()
        // The user is identified the same way as the URI label: by email if present, otherwise by
        // country code and phone number.
        if (intent.hasExtra("email")) {
            json.put("email", intent.getStringExtra("email"))
        } else {
            json.put("countrycode", intent.getStringExtra("countrycode"))
            json.put("phonenumber", intent.getStringExtra("phonenumber"))
        }
        if (authKey != null) {
            json.put("key", authKey)
        }
        json.put("code", code)
        json.put("app", true)
        val jsObjRequest = MyJsonObjectRequest(
            Request.Method.POST, url, json,
            Response.Listener { response ->
                val editor: SharedPreferences.Editor = getSharedPreferences("MyPrefsFile",
                    Context.MODE_PRIVATE
                ).edit()
                // On success, uid, token (from "ukey") and uemail are stored and applied, and
                // Crashlytics is tagged with the uid before the sync task starts.
                if (response.getBoolean("success")) {
                    editor.putString("uid", response.getString("uid"))
                    editor.putString("token", response.getString("ukey"))
                    editor.putString("uemail", response.getString("uemail"))

                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setUserId(response.getString("uid"))

                    editor.apply()

                    sync(response.getInt("campaignid")).execute()
                } else if (response.has("region")) {
                    // Account lives in another region: store it and retry there
                    editor.putString("region", response.getString("region"))
                    editor.apply()

                    // Resubmits the same code and key to a host built from the new region. The
                    // overlay stays visible and input stays locked.
                    submitCode(code, authKey)
                } else {
                    MaterialAlertDialogBuilder(this)
                            .setTitle(getString(R.string.error))
                            .setMessage(response.getString("message"))
                            .setPositiveButton(R.string.ok) { dialog, _ ->
                                dialog.dismiss()
                                otpView.requestFocus()
                            }
                            .show()
                    // The server refused the code, so input is unlocked for another attempt.
                    progress.visibility = View.GONE
                    paste.visibility = View.VISIBLE
                    otpView.isEnabled = true
                }
            },
            Response.ErrorListener { error ->
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(error)

                val responseCode = error.networkResponse?.statusCode
                // A 401, or an error without a message, shows the generic text. For example, a 401
                // carrying a message still shows R.string.error_has_occurred.
                val message = if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || error.message == null) {
                    getString(R.string.error_has_occurred)
                } else {
                    error.message
                }

                MaterialAlertDialogBuilder(this)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .setPositiveButton(R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            otpView.requestFocus()
                        }
                        .show()
                progress.visibility = View.GONE
                paste.visibility = View.VISIBLE
                otpView.isEnabled = true
            },
            this
        )

        // Input is locked before the request is queued, so refilling the OtpView cannot start a
        // second submission while one is in flight.
        progress.visibility = View.VISIBLE
        paste.visibility = View.GONE
        otpView.isEnabled = false
        // 20000 ms timeout with one retry. With Volley's default multiplier of 1, the retry waits
        // 20000 + 20000 × 1 = 40000 ms.
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            20000, 1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue.add(jsObjRequest)
    }

    /**
     * Runs Sync.retrieveNewEntriesWithNotificationFirst for the returned campaignid off the main
     * thread. The result is true only if that call returns without throwing.
     */
    inner class sync(val campaignid: Int) : AsyncTask<Void, Void, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                val sync = Sync(this@TwoFactorCodeActivity, this@TwoFactorCodeActivity.application)
                sync.retrieveNewEntriesWithNotificationFirst(campaignid)
                return true
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(e)
            }

            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)

            // Sends the "login" event, then finishes this activity and opens CampaignActivityOld.
            // startActivity still works after finish because the activity is not yet destroyed.
            if (result) {
                (application as MyApplication).sendEvent("login")

                this@TwoFactorCodeActivity.finish()

                val intent = Intent(this@TwoFactorCodeActivity, CampaignActivityOld::class.java)
                startActivity(intent)
            } else {
                MaterialAlertDialogBuilder(this@TwoFactorCodeActivity)
                        .setTitle(getString(R.string.error))
                        .setMessage(R.string.error_has_occurred_try_again)
                        .setPositiveButton(R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            otpView.requestFocus()
                        }
                        .show()
                // The sync failed after login succeeded, so input is unlocked and the user can
                // submit a code again.
                progress.visibility = View.GONE
                paste.visibility = View.VISIBLE
                otpView.isEnabled = true
            }
        }
    }
}
