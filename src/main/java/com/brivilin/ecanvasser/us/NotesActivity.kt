/*
 * Lets the user edit a note passed in the "notes" extra and hands it back to the calling activity.
 * Saving returns the text as a RESULT_OK result, while the home button leaves through back
 * navigation without setting any result.
 */
package com.brivilin.ecanvasser.us

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.brivilin.ecanvasser.us.databinding.ActivityNotesBinding

class NotesActivity : BaseActivity() {
    private lateinit var binding: ActivityNotesBinding
    lateinit var editText: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar.mainToolbar)
        supportActionBar!!.setTitle(getString(R.string.note))
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.mainToolbar.setTitleTextAppearance(this, R.style.ToolbarTitle)
        ab.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)

        editText = findViewById(R.id.notes_edittext)

        // A missing extra sets null, which leaves the field empty.
        editText.setText(intent.getStringExtra("notes"))
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.notes_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // app icon in action bar clicked; goto parent activity.
                onBackPressed()
                return true
            }
            R.id.action_save -> {
                save()
                return true
            }
        }
        // Every item is reported as handled, even ones that do nothing here.
        return true
    }
    fun save(){
        val intent = Intent()
        // Empty text leaves out the extra, so the caller gets RESULT_OK with no "notes" value and
        // reads null.
        if(editText.text.toString() != "") {
            intent.putExtra("notes", editText.text.toString())
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
