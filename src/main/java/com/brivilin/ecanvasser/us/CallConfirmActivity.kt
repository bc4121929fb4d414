/*
 * Shows the name and number passed in the extras and asks the user to confirm before handing off
 * to another app. The "type" extra picks the mode: "call" builds a tel: URI, and any other value,
 * or none, builds an smsto: URI. The same ACTION_VIEW intent is started when the start button is
 * tapped.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.brivilin.ecanvasser.us.databinding.ActivityCallConfirmBinding

class CallConfirmActivity : BaseActivity() {

    private lateinit var binding: ActivityCallConfirmBinding

    var toolbar: Toolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCallConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = getString(R.string.confirm)

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.firstName.text = intent.getStringExtra("first_name")
        binding.lastName.text = intent.getStringExtra("last_name")
        binding.number.text = intent.getStringExtra("number")

        // This local name shadows the activity's intent property, which is why the incoming extras
        // below are read through getIntent().
        val intent: Intent = Intent(Intent.ACTION_VIEW)

        if (getIntent().getStringExtra("type") == "call") {
            binding.startButton.text = getString(R.string.start_the_call)
            binding.youAreAboutTo.text = getString(R.string.you_are_about_to_call)
            intent.data = Uri.parse("tel:" + getIntent().getStringExtra("number"))
        } else {
            binding.startButton.text = getString(R.string.send_the_sms)
            binding.youAreAboutTo.text = getString(R.string.you_are_about_to_message)
            intent.data = Uri.parse("smsto:" + getIntent().getStringExtra("number"))
        }

        // The intent is started only on tap, so this screen never dials or sends anything by
        // itself.
        binding.startButton.setOnClickListener {
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // close this activity and return to previous activity (if there is any)
            onBackPressed();
            return true
        }

        return super.onOptionsItemSelected(item)
    }


}
