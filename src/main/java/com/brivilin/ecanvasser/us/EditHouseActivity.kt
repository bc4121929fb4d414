/*
 * Lets the user create or edit one house record through an Android form. onCreate builds a single
 * HouseModel from one of three sources: a JSON "house" extra, a database row looked up by "hid",
 * or separate per-field extras. It then locks the address fields when a building id is present and
 * copies the model into the form. When save is pressed, onOptionsItemSelected checks street, city
 * and state, writes the form back into that same houseModel, and then either returns it as JSON to
 * the caller or saves, syncs and moves on. The hid field, set during onCreate, later decides
 * whether creator and event are stamped on the record.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.databinding.ActivityEditHouseBinding
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.model.HouseModel
import org.json.JSONObject

class EditHouseActivity : BaseActivity() {
    private lateinit var binding: ActivityEditHouseBinding
    /**
     * Shared between onCreate and the save handler; every branch of onCreate assigns it before it
     * is read.
     */
    lateinit var houseModel: HouseModel
    /**
     * -1 means a new house. It is only read from the "hid" extra in the non-JSON branch, so the
     * JSON path always counts as new when saving.
     */
    var hid = -1
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditHouseBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        val application = application as MyApplication
        // This helper is used only to load an existing record when an hid is supplied.
        val house = House(
            this,
            application
        )
        // The JSON extra takes priority, and the per-field extras below are then ignored. The
        // title stays "create" even though the model is prefilled.
        if (intent.hasExtra("house")) {
            val strHouseJson = intent.getStringExtra("house")
            val obj = JSONObject(strHouseJson!!)
            val application = application as MyApplication
            houseModel = HouseModel(obj, this, application, true)
            actionBar!!.title = getString(R.string.create_house)
        } else {
            // Without a "hid" extra this stays -1, which means a house is being created rather
            // than edited.
            hid = intent.getIntExtra("hid", -1)
            val application = application as MyApplication
            houseModel = HouseModel(
                this,
                application
            )
            // The per-field extras prefill a new model. Unit, precinct and notes are never taken
            // from extras.
            if (intent.hasExtra("hnumber")) {
                houseModel!!.hnumber = intent.getStringExtra("hnumber")
            }
            if (intent.hasExtra("hname")) {
                houseModel!!.hname = intent.getStringExtra("hname")
            }
            if (intent.hasExtra("haddress")) {
                houseModel!!.haddress = intent.getStringExtra("haddress")
            }
            if (intent.hasExtra("hcity")) {
                houseModel!!.hcity = intent.getStringExtra("hcity")
            }
            if (intent.hasExtra("hstate")) {
                houseModel!!.hstate = intent.getStringExtra("hstate")
            }
            if (intent.hasExtra("hzipcode")) {
                houseModel!!.hzip = intent.getStringExtra("hzipcode")
            }
            if (intent.hasExtra("bid")) {
                houseModel!!.bid = intent.getIntExtra("bid", 0)
            }
            if (intent.hasExtra("hdirections")) {
                houseModel!!.hdirections = intent.getStringExtra("hdirections")
            }
            if (intent.hasExtra("hfloor")) {
                houseModel!!.hfloor = intent.getStringExtra("hfloor")
                // A floor supplied by the caller, if non-empty, is shown read-only.
                if (houseModel!!.hfloor != "" && houseModel!!.hfloor != null) {
                    binding.houseFloor.isFocusable = false
                    binding.houseFloor.isEnabled = false
                }
            }
            // An hid replaces the model built from extras with the stored record, so any extra
            // values set above are dropped. The floor lock already applied still remains.
            if (hid != -1) {
                houseModel = house.getHouseForHID(hid)
                binding.houseNumber.setText(houseModel!!.hnumber)
                binding.houseUnit.setText(houseModel!!.hunit)
                binding.houseName.setText(houseModel!!.hname)
                binding.houseStreet.setText(houseModel!!.haddress)
                binding.houseCity.setText(houseModel!!.hcity)
                binding.houseState.setText(houseModel!!.hstate)
                binding.houseZipCode.setText(houseModel!!.hzip)
                binding.housePrecinct.setText(houseModel!!.hprecinct)
                binding.houseNote.setText(houseModel!!.notes)
                actionBar!!.title = getString(R.string.edit_house)
            } else {
                actionBar!!.title = getString(R.string.create_house)
            }
        }
        // Address fields lock when the intent carries a positive bid or the model's bid is
        // non-null. For example, in the extras branch a "bid" extra of 0 still makes bid 0, which
        // is non-null, so the fields lock.
        if (intent.getIntExtra("bid", 0) > 0 || houseModel!!.bid != null) {
            binding.houseNumber.isFocusable = false
            binding.houseName.isFocusable = false
            binding.houseStreet.isFocusable = false
            binding.houseCity.isFocusable = false
            binding.houseState.isFocusable = false
            binding.houseZipCode.isFocusable = false
            binding.housePrecinct.isFocusable = false
            binding.houseNumber.isEnabled = false
            binding.houseName.isEnabled = false
            binding.houseStreet.isEnabled = false
            binding.houseCity.isEnabled = false
            binding.houseState.isEnabled = false
            binding.houseZipCode.isEnabled = false
            binding.housePrecinct.isEnabled = false
            // Locked fields that are empty are hidden rather than shown as blank disabled inputs.
            // The unit field is never locked or hidden here.
            if (houseModel!!.hnumber == "") {
                binding.houseNumberContainer.visibility = View.GONE
            }
            if (houseModel!!.hname == "") {
                binding.houseNameContainer.visibility = View.GONE
            }
            if (houseModel!!.haddress == "") {
                binding.houseStreetContainer.visibility = View.GONE
            }
            if (houseModel!!.hcity == "") {
                binding.houseCityContainer.visibility = View.GONE
            }
            if (houseModel!!.hstate == "") {
                binding.houseStateContainer.visibility = View.GONE
            }
            if (houseModel!!.hzip == "") {
                binding.houseZipCodeContainer.visibility = View.GONE
            }
            if (houseModel!!.hprecinct == "") {
                binding.housePrecinctContainer.visibility = View.GONE
            }
        }
        binding.toolbar.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)
        val application1 = application as MyApplication
        // The notes section appears only when the "HOUSE_NOTES" feature is on.
        if (application1.checkFeature("HOUSE_NOTES")) {
            binding.houseNoteContainer.visibility = View.VISIBLE
        } else {
            binding.houseNoteContainer.visibility = View.GONE
        }
        // This pass fills the form for the JSON and extras paths, which the hid block above does
        // not cover. Floor and directions are filled only here.
        if (houseModel!!.hunit != "") {
            binding.houseUnit.setText(houseModel!!.hunit)
        }
        if (houseModel!!.hnumber != "") {
            binding.houseNumber.setText(houseModel!!.hnumber)
        }
        if (houseModel!!.hname != "") {
            binding.houseName.setText(houseModel!!.hname)
        }
        if (houseModel!!.hprecinct != "") {
            binding.housePrecinct.setText(houseModel!!.hprecinct)
        }
        if (houseModel!!.hzip != "") {
            binding.houseZipCode.setText(houseModel!!.hzip)
        }
        if (houseModel!!.hfloor != "") {
            binding.houseFloor.setText(houseModel!!.hfloor)
        }
        if (houseModel!!.hdirections != "") {
            binding.houseDirections.setText(houseModel!!.hdirections)
        }
        if (houseModel!!.haddress != "") {
            binding.houseStreet.setText(houseModel!!.haddress)
        }
        if (houseModel!!.hcity != "") {
            binding.houseCity.setText(houseModel!!.hcity)
        }
        if (houseModel!!.hstate != "") {
            binding.houseState.setText(houseModel!!.hstate)
        }
        if (houseModel!!.notes != "") {
            binding.houseNote.setText(houseModel!!.notes)
        }
        // The up button is drawn as a clear icon, and onSupportNavigateUp treats it as back
        // without saving.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)
    }

    /**
     * This menu supplies the save action that onOptionsItemSelected handles.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.edit_house_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Only the save item has handling here; every item, save included, also goes through the
     * superclass.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_save) {
            // Each empty required field gets its own error, so all missing fields are flagged
            // together before the combined check decides whether to save.
            if (binding.houseStreet.getText().length == 0) {
                binding.houseStreet.setError(getString(R.string.required))
            }
            if (binding.houseCity.getText().length == 0) {
                binding.houseCity.setError(getString(R.string.required))
            }
            if (binding.houseState.getText().length == 0) {
                binding.houseState.setError(getString(R.string.required))
            }
            if (binding.houseStreet.getText().length != 0 && binding.houseCity.getText().length != 0 && binding.houseState.getText().length != 0) {
                houseModel!!.hname = binding.houseName.getText().toString()
                houseModel!!.hnumber = binding.houseNumber.getText().toString()
                houseModel!!.hunit = binding.houseUnit.getText().toString()
                houseModel!!.haddress = binding.houseStreet.getText().toString()
                houseModel!!.hcity = binding.houseCity.getText().toString()
                houseModel!!.hstate = binding.houseState.getText().toString()
                houseModel!!.hprecinct = binding.housePrecinct.getText().toString()
                houseModel!!.hzip = binding.houseZipCode.getText().toString()
                houseModel!!.notes = binding.houseNote.getText().toString()
                houseModel!!.hfloor = binding.houseFloor.getText().toString()
                houseModel!!.hdirections =
                    binding.houseDirections.getText().toString()
                // The unit is split into digits and letters. For example, "12B" gives "12" and
                // "B", and "B-12a" gives "12" and "Ba".
                houseModel!!.hunitInt =
                    binding.houseUnit.getText().toString().replace("[^0-9]".toRegex(), "")
                houseModel!!.hunitString =
                    binding.houseUnit.getText().toString().replace("[^A-Za-z]".toRegex(), "")
                // Every save marks the house Active, whatever its earlier status was.
                houseModel!!.hstatus = "Active"
                // Coordinates are recorded only when both lat and lng extras are present, and the
                // location is then marked as Manual.
                if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
                    houseModel!!.hlatitude = intent.getDoubleExtra("lat", 0.0)
                    houseModel!!.hlongitude = intent.getDoubleExtra("lng", 0.0)
                    houseModel!!.hlocationtype = "Manual"
                }
                val settings =
                    getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
                // Creator and event are stamped only on new houses. The stored uid is a string, so
                // toInt throws if it is not numeric, and a missing uid leaves the creator null.
                if (hid == -1) {
                    val userID = settings.getString("uid", null)
                    houseModel!!.hcreator = userID?.toInt()
                    // When no event is stored, eventid is set to null rather than -1.
                    if (settings.contains("eventid")) {
                        houseModel!!.eventid = settings.getInt("eventid", -1)
                    } else {
                        houseModel!!.eventid = null
                    }
                }
                val application = application as MyApplication
                // For the ContactAdapter caller nothing is saved here. The model is sent back as
                // INSERT JSON on the incoming intent, and that caller handles persistence.
                if (intent.hasExtra("FROM_ACTIVITY") && intent.getStringExtra("FROM_ACTIVITY") == "ContactAdapter") {
                    val data = intent
                    data.putExtra(
                        "house",
                        houseModel!!.toJSON(
                            this,
                            application,
                            QueryType.INSERT,
                            true
                        ).toString()
                    )
                    setResult(RESULT_OK, data)
                    finish()
                } else {
                    // Save runs before sync, and the hid passed on below is read only after both
                    // have run.
                    houseModel!!.save()
                    houseModel!!.sync()
                    // Callers from the map screen, and edits of existing houses, get the hid back
                    // as a result. Otherwise a new house opens in HouseActivity.
                    if ((intent.hasExtra("FROM_ACTIVITY") && intent.getStringExtra("FROM_ACTIVITY") == "AddMapHouseActivity") || hid != -1) {
                        val data = intent
                        data.putExtra("hid", houseModel!!.hid)
                        setResult(RESULT_OK, data)
                        finish()
                    } else {
                        val intent = Intent(
                            this,
                            HouseActivity::class.java
                        )
                        intent.putExtra("hid", houseModel!!.hid)
                        startActivity(intent)
                        // Finishing here means back from HouseActivity does not return to the
                        // form.
                        finish()
                    }
                }
            }
        }
        // Returning the superclass result means save is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }
}
