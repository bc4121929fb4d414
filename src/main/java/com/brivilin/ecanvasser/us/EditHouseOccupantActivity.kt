/*
 * Edits one house occupant in four tabbed fragments, then saves it, rebuilds its contact methods,
 * syncs it and returns the edited names to the caller. onCreate reads the uid from shared
 * preferences and hid/hoid from the "data" bundle extra, loads the occupant and stores a JSON
 * snapshot of it. onBackPressed compares the current JSON with that snapshot to decide whether to
 * warn before leaving. Saving runs saveHouseOccupant directly, or first opens ConsentDialog when
 * the occupant has a non-empty summary and the CONSENT feature is on. onActivityResult rebuilds
 * the occupant from a "houseoccupant" JSON extra and saves that.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.database.Campaign
import com.brivilin.ecanvasser.us.database.Field
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.database.HouseOccupantContactMethod
import com.brivilin.ecanvasser.us.database.Permission
import com.brivilin.ecanvasser.us.dialogs.ConsentDialog
import com.brivilin.ecanvasser.us.dialogs.DeleteHouseOccupantDialog
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.fragments.ContactFragment
import com.brivilin.ecanvasser.us.fragments.CustomFieldsFragment
import com.brivilin.ecanvasser.us.fragments.PartyFragment
import com.brivilin.ecanvasser.us.fragments.PersonalFragment
import com.brivilin.ecanvasser.us.model.FieldModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import com.brivilin.ecanvasser.us.widgets.SlidingTabLayout

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class EditHouseOccupantActivity : BaseActivity()  {
	private lateinit var pager : ViewPager
	/**
	 * Loaded for the occupant's hoid with an empty int array as the second argument.
	 */
	var fieldModels: List<FieldModel> = ArrayList()
	/**
	 * This and the next three fragment fields are replaced each time the pager adapter builds a
	 * page, so each holds the instance created most recently.
	 */
	var personalFragment =PersonalFragment()
	var customFieldsFragment =CustomFieldsFragment()
	var contactFragment =ContactFragment()
	var partyFragment = PartyFragment()
	var campaignid: Int = 0
	var permissionid: Int = 0
	var hid: Int = 0
	var uid: Int = 0
	var adapter: ArrayAdapter<*>? =null
    /**
     * JSON string of the occupant as loaded, built with the same toJSON arguments that
     * onBackPressed uses, so the two strings can be compared directly.
     */
    private var originalPerson: String? =null
    var toolbar: Toolbar? = null
	var hoccupant: HouseOccupantModel? =null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_edit_houseoccupant)

		var fragmentManager = supportFragmentManager
		var titles : Array<String?> = arrayOfNulls(4)
		titles[0] = getString(R.string.personal).uppercase(Locale.getDefault())
		titles[1] = getString(R.string.custom_fields).uppercase(Locale.getDefault())
		titles[2] = getString(R.string.contact).uppercase(Locale.getDefault())
		titles[3] = getString(R.string.other).uppercase(Locale.getDefault())
		// This local adapter shadows the adapter field, which stays null.
		var adapter = ViewPagerAdapter(fragmentManager, titles, 4)

		pager = findViewById(R.id.pager)
		pager.adapter = adapter

		// With four pages, a limit of 3 keeps every page alive from any tab, so tab fragments are
		// not torn down while the user switches between them.
		pager.offscreenPageLimit = 3
		val tabs = findViewById<SlidingTabLayout>(R.id.tabs)
		tabs.setCustomTabColorizer { ContextCompat.getColor(this, android.R.color.white)  }
		tabs.setViewPager(pager)

		val userpreferences = getSharedPreferences(PREFS_NAME, 0)
		// A missing "uid" yields "-1", which parses to -1; a non-numeric stored value would make
		// toInt throw.
		val uids = userpreferences.getString("uid", "-1")
		uid = uids!!.toInt()

		val bundle = intent.getBundleExtra("data")
		// The "data" bundle is required; if "hoid" is absent, getInt gives 0.
		hid = bundle!!.getInt("hid")
		val hoid = bundle.getInt("hoid")
		// Must run before the snapshot below, which dereferences hoccupant.
		loadHouseOccupant(hoid)
		fieldModels = Field(this, application).all(hoid, intArrayOf())
		// Snapshot used to detect unsaved changes on back
		originalPerson = hoccupant!!.toJSON(this,application, QueryType.INSERT, true).toString()
		toolbar = findViewById(R.id.mainToolbar)
		if (toolbar != null) {
			if (hoccupant!=null) {
				toolbar!!.title = hoccupant!!.name
				toolbar!!.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)
			}
			setSupportActionBar(toolbar)
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)
			supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)
		}
		val permission = Permission(this, application)
		// The campaign is resolved for this uid, and the permission is then looked up for that
		// campaign and user.
		campaignid = Campaign(this, application).getActiveCampaign(uid)
		permissionid = permission.getPermission(campaignid, uid)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.houseoccupant_activity_menu, menu)
		// Hide the delete option when the feature is not enabled
		if (!myApplication.checkFeature("DELETE_VOTER")){
			menu.findItem(R.id.action_delete_houseoccupant).isVisible = false
		}
		return true
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> onBackPressed()
			R.id.action_delete_houseoccupant -> DeleteHouseOccupantDialog.newInstance(hoccupant).show(supportFragmentManager, "DeleteHouseOccupantDialog")
			R.id.action_save -> {
				// An empty summary skips the consent step and saves right away.
				if(hoccupant!!.summary() !="") {
					// Ask for consent first when the record has a summary and the feature is enabled
					if ((application as MyApplication).checkFeature("CONSENT")) {
						ConsentDialog.newInstance(hoccupant!!.toJSON(this, application, QueryType.INSERT, true).toString()).show(supportFragmentManager, "")
						// Returns without saving; the save is left to a later onActivityResult
						// call that carries the occupant JSON.
						return true
					}
				}
				saveHouseOccupant()
			}
		}
		return true
	}

	/**
	 * getItem makes a new fragment on every call, and any position outside 0 to 3 falls back to a
	 * personal page.
	 */
	inner class ViewPagerAdapter(var fm: FragmentManager, private val titles : Array<String?>, private val numbOfTabs:Int) : FragmentStatePagerAdapter(fm) {
		override fun getItem(position: Int): Fragment {
			return when (position) {
				2 -> { contactFragment =ContactFragment(); contactFragment
				}
				3 -> { partyFragment = PartyFragment(); partyFragment
				}
				1 -> { customFieldsFragment = CustomFieldsFragment(); customFieldsFragment
				}
				0 -> { personalFragment = PersonalFragment(); personalFragment
				}
				else -> { personalFragment = PersonalFragment(); personalFragment
				}
			}
		}

		override fun getPageTitle(position: Int): CharSequence? {
			return titles[position]
		}

		override fun getCount(): Int {
			return numbOfTabs
		}
	}
		
	private fun loadHouseOccupant(hoid: Int) {
		hoccupant = HouseOccupant(this, application as MyApplication).houseOccupantWithID(hoid, true)
	}

    private fun saveHouseOccupant() {
        // The sync status is set before save() so that the stored record carries it.
        hoccupant!!.hosyncstatus = 2
        var hocm = HouseOccupantContactMethod(this, application as MyApplication)
        hoccupant!!.save()
        // The stored contact methods are cleared and then re-created from hocmModels, so
        // afterwards they match the model list exactly; an empty list leaves none.
        hocm.clearHouseOccupantContactMethods(hoccupant!!.hoid!!)
        if(hoccupant!!.hocmModels!=null) {
            for (hocm2 in hoccupant!!.hocmModels) {
                hocm.create(hocm2)
            }
        }
		hoccupant!!.sync()
		// The caller's list position is echoed back, or -1 when the intent has none.
		val position = intent.getIntExtra("position", -1)
		val returnIntent = Intent(this, SingleCanvassActivity::class.java)
		returnIntent.putExtra("hofname", hoccupant!!.hofname)
		returnIntent.putExtra("holname", hoccupant!!.holname)
		returnIntent.putExtra("hoid", hoccupant!!.hoid!!)
		returnIntent.putExtra("position", position)
		// Result code 1 marks a save, 2 marks a deletion in onHouseOccupantDeleted, and
		// RESULT_CANCELED marks leaving without saving.
		setResult(1, returnIntent)
		finish()
	}

	override fun onBackPressed() {
		// Unchanged data finishes at once; any difference in the JSON text, even one that restores
		// an earlier value in another form, shows the unsaved-changes dialog.
		if (originalPerson == hoccupant!!.toJSON(this,application, QueryType.INSERT, true).toString()) {
			setResult(RESULT_CANCELED, intent)
			finish()
		} else {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.unsaved_changes)
                .setPositiveButton(R.string.ok) { _, _ ->
                    try { setResult(RESULT_CANCELED, intent); finish() }
                    catch (e: Exception) { FirebaseCrashlytics.getInstance().recordException(e) }
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
		}
	}

	public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only a RESULT_OK reply with a "houseoccupant" extra is handled; any other result leaves
		// the activity open.
		if (data != null && resultCode== RESULT_OK){
			if(data.hasExtra("houseoccupant")) {
				try {
					val result = data.getStringExtra("houseoccupant")
					val resultJSON = JSONObject(result!!)
					// The parsed model replaces the edited one entirely before it is saved; a
					// JSONException is reported and nothing is saved.
					hoccupant = HouseOccupantModel(resultJSON, this, application as MyApplication)
					saveHouseOccupant()
				} catch (je: JSONException) {
					(application as MyApplication).sendException(je)
				}
			}
		}
	}

	fun onHouseOccupantDeleted() {
		setResult(2, intent)
		finish()
	}

	companion object {
		const val PREFS_NAME = "MyPrefsFile"
		private const val CLASS = "EditHouseOccupantActivity"
	}
}
