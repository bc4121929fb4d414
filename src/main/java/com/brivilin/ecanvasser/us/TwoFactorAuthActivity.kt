/*
 * Guides the user into setting up an authenticator app as a second login factor. onCreate inflates
 * the layout and wires the manual-setup link. onResume checks which known authenticator packages
 * are installed, then sets the heading, text and button to match: either continue to code entry or
 * open the store listing. The secret, plus either the email or the country code and phone number
 * from the launching intent, is passed on to the next screen. Backing out by key or toolbar asks
 * for confirmation and then returns to login.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.util.Utilities

class TwoFactorAuthActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var heading: TextView
    private lateinit var content: TextView
    private lateinit var nextButton: Button
    private lateinit var manualSetup: TextView
    /**
     * Maps a display name, shown in the heading and text, to the package name looked up on the
     * device; as a hash map, its iteration order need not match the order written here.
     */
    val apps = hashMapOf<String, String>(
        "Google Authenticator" to "com.google.android.apps.authenticator2",
        "Microsoft Authenticator" to "com.azure.authenticator",
        "Authy" to "com.authy.authy",
        "Duo Mobile" to "com.duosecurity.duomobile"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_two_factor_auth)
        initializeViews()

        // The manual path forwards the same identifiers as the code screen but no "auto" flag.
        manualSetup.setOnClickListener {
            val manualSetup = Intent(this, TwoFactorManualActivity::class.java)
            manualSetup.putExtra("secret", intent.getStringExtra("secret"))
            // Email takes precedence: when it is present, the country code and phone number are
            // not forwarded.
            if(intent.hasExtra("email")){
                manualSetup.putExtra("email", intent.getStringExtra("email"))
            }else{
                manualSetup.putExtra("countrycode", intent.getStringExtra("countrycode"))
                manualSetup.putExtra("phonenumber", intent.getStringExtra("phonenumber"))
            }
            startActivity(manualSetup)
        }
    }
    /**
     * Runs on every return to this screen, so after installing an app from the store and coming
     * back, the layout switches to the next-step state.
     */
    override fun onResume() {
        super.onResume()
        var installedApp: String? = null
        // Stops at the first entry, in map iteration order, whose package is installed;
        // getApplicationInfo throws for a missing package, which leaves installedApp unchanged and
        // moves on to the next entry.
        for(app in apps){
            val packageManager = packageManager
            try{
                packageManager.getApplicationInfo(app.value, 0)
                installedApp = app.key
                break
            }catch (e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        if(installedApp != null){
            heading.text = getString(R.string.authenication_app_explainer_heading, installedApp)
            content.text = getString(R.string.authenication_app_explainer, installedApp, Utilities.capitalizeString("ecanvasser"))
            nextButton.text = getString(R.string.next)
            // The listener is reattached on each resume, replacing any install listener set on an
            // earlier pass.
            nextButton.setOnClickListener {
                val code = Intent(this@TwoFactorAuthActivity, TwoFactorCodeActivity::class.java)
                code.putExtra("secret", intent.getStringExtra("secret"))
                // Marks that setup goes through a detected app, unlike the manual path.
                code.putExtra("auto", true);
                if(intent.hasExtra("email")){
                    code.putExtra("email", intent.getStringExtra("email"))
                }else{
                    code.putExtra("countrycode", intent.getStringExtra("countrycode"))
                    code.putExtra("phonenumber", intent.getStringExtra("phonenumber"))
                }
                startActivity(code)
            }

        }else{
            heading.text = getString(R.string.extra_security)
            content.text = getString(R.string.authentication_explainer)
            nextButton.text = getString(R.string.install_app)
            nextButton.setOnClickListener {
                // Opens the store listing for whichever entry the map yields first.
                val firstApp = apps.entries.iterator().next()
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${firstApp.value}")
                    )
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow, drawn as a clear icon, triggers the same logout confirmation
            // as the back key.
            android.R.id.home -> consume {
                onBackPressed()
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * OK starts login and finishes this activity, while cancel only closes the dialog.
     */
    override fun onBackPressed() {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.warning))
            .setMessage(R.string.are_you_sure_log_out)
            .setPositiveButton(R.string.ok) { _, _ ->
                startActivity(Intent(this@TwoFactorAuthActivity, LoginActivity::class.java))
                finish()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Runs the block and returns true, so the menu callback reports the item as handled.
     */
    inline fun consume(f: () -> Unit): Boolean {
        f()
        return true
    }

    /**
     * Must run before onResume reads the lateinit views; onCreate calls it right after
     * setContentView.
     */
    fun initializeViews(){
        toolbar = findViewById(R.id.mainToolbar)
        heading = findViewById(R.id.authentication_heading)
        content = findViewById(R.id.authentication_text)
        nextButton = findViewById(R.id.authentication_next)
        manualSetup = findViewById(R.id.authentication_manual)

        toolbar.setTitle(R.string.authentication)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)
    }
}
