/*
 * Shows a two-factor secret for manual entry, lets the user copy it, then moves on to the code
 * screen. onCreate first binds the views through initializeViews, then formats the "secret" extra
 * for display and sets up the copy and next listeners. Next starts TwoFactorCodeActivity with the
 * contact details taken from this screen's own intent.
 */
package com.brivilin.ecanvasser.us

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar

class TwoFactorManualActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var heading: TextView
    private lateinit var content: TextView
    private lateinit var nextButton: Button
    private lateinit var secretTextView: TextView
    private lateinit var copy: TextView
    /**
     * Runs f and then returns true, so a menu handler can do its work and report the item as
     * handled in one expression.
     */
    fun consume(f: () -> Unit): Boolean {
        f()
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_two_factor_manual)

        // Must run before the secret is shown and the listeners are set, because the lateinit
        // fields are only assigned there and reading one earlier throws
        // UninitializedPropertyAccessException.
        initializeViews()
        val secret = intent.getStringExtra("secret")

        // Show the secret as two lines of two four-character groups
        secret?.let {
            // Needs at least 16 characters or substring throws, and characters after the sixteenth
            // are not shown; "ABCDEFGHIJKLMNOP" shows as "ABCD EFGH" over "IJKL MNOP".
            val n1 = it.substring(0, 4)
            val n2 = it.substring(4, 8)
            val n3 = it.substring(8, 12)
            val n4 = it.substring(12, 16)
            val space = " "
            val newLine = "\n"
            secretTextView.text = n1 + space + n2 + newLine + n3 + space + n4
        }
        copy.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard gets the raw secret, without the display spaces and line break.
            val clip = ClipData.newPlainText("text", secret)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                applicationContext,
                getString(R.string.secret_has_been_copied),
                Toast.LENGTH_SHORT
            ).show()

        }
        nextButton.setOnClickListener {
            val intent = Intent(this, TwoFactorCodeActivity::class.java)
            intent.putExtra("secret", getIntent().getStringExtra("secret"))
            getIntent().let {
                // When an email extra is present, it wins and the country code and phone number
                // are not forwarded.
                if (it.hasExtra("email")) {
                    intent.putExtra("email", it.getStringExtra("email"))
                } else {
                    intent.putExtra("countrycode", it.getStringExtra("countrycode"))
                    intent.putExtra("phonenumber", it.getStringExtra("phonenumber"))
                }
            }
            startActivity(intent)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            consume { onBackPressed() }
        } else super.onOptionsItemSelected(item)

    }

    fun initializeViews() {
        toolbar = findViewById(R.id.mainToolbar)
        heading = findViewById(R.id.authentication_secret_heading)
        content = findViewById(R.id.authentication_secret_text)
        nextButton = findViewById(R.id.authentication_manual_next)
        secretTextView = findViewById(R.id.authentication_secret)
        copy = findViewById(R.id.authentication_secret_copy)
        toolbar.setTitle(R.string.authentication)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }
}
