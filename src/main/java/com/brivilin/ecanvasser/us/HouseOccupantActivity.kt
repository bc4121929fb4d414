/*
 * Shows one house occupant's record (heading name and address, consent message, a details list and
 * a canvass history) and offers call, text, canvass, house, edit and delete actions. onCreate
 * loads the model by the "hoid" held in the intent's "data" bundle, binds the views and fills both
 * RecyclerViews. Child screens are opened with startActivityForResult, and onActivityResult
 * reloads the model and redraws every view from it unless a child reported a deletion. A deletion,
 * whether from a child or from the delete dialog via onHouseOccupantDeleted, is passed back to
 * this screen's caller as result code 2 before it finishes. houseOccupantModel is shared by all
 * handlers and is replaced on each reload, so listeners read it at click time rather than
 * capturing it.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brivilin.ecanvasser.us.adapter.CanvassHistoryAdapter
import com.brivilin.ecanvasser.us.adapter.HouseOccupantDetailsAdapter
import com.brivilin.ecanvasser.us.database.Campaign
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.database.Permission
import com.brivilin.ecanvasser.us.dialogs.ChoosePhoneNumberDialog
import com.brivilin.ecanvasser.us.dialogs.DeleteHouseOccupantDialog
import com.brivilin.ecanvasser.us.items.Item
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HouseOccupantActivity : BaseActivity() {

    /**
     * Stored user id read from shared preferences, then used to look up the active campaign and
     * this user's permission for it.
     */
    var uid = 0
    var permissionid = 0
    var campaignid = 0
    /**
     * Set in onCreate and replaced in onActivityResult; every handler dereferences it with !!, so
     * nothing may run before onCreate assigns it.
     */
    var houseOccupantModel: HouseOccupantModel? = null
    var canvassButton: TextView? = null
    var houseButton: TextView? = null
    var callButton: TextView? = null
    var textButton: TextView? = null
    var headingName: TextView? = null
    var headingAddress: TextView? = null
    var consentMessage: TextView? = null
    var toolbar: Toolbar? = null
    /**
     * Both flags start true and are handed to getDetailsList each time the details list is built.
     */
    var callCapabilities = true
    var smsCapabilities = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_house_occupant)
        val ac = application as MyApplication
        val houseOccupant = HouseOccupant(this, ac)
        val args = intent.getBundleExtra("data")
        // The "data" bundle must exist and carry "hoid"; onActivityResult and the edit action
        // reuse this same bundle to reload or edit the same occupant.
        houseOccupantModel = houseOccupant.houseOccupantWithID(args!!.getInt("hoid"), true)
        // With no stored uid the default "-1" parses to -1.
        uid = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString("uid", "-1")!!.toInt()
        val permission = Permission(this, application)
        campaignid = Campaign(this, application).getActiveCampaign(uid)
        // The campaign id must be resolved first, because the permission lookup is keyed by both
        // campaign and user.
        permissionid = permission.getPermission(campaignid, uid)
        canvassButton = findViewById(R.id.canvassButton)
        houseButton = findViewById(R.id.houseButton)
        callButton = findViewById(R.id.callButton)
        textButton = findViewById(R.id.textButton)
        headingAddress = findViewById(R.id.headingAddress)
        headingName = findViewById(R.id.headingName)
        consentMessage = findViewById(R.id.consentMessage)
        toolbar = findViewById(R.id.mainToolbar)
        if (toolbar != null) {
            toolbar!!.title = getString(R.string.voter)
            toolbar!!.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Without a house there is no address to show and no hid to pass, so the house button and
        // address line are hidden.
        if (houseOccupantModel!!.house == null) {
            houseButton!!.visibility = View.GONE
            headingAddress!!.visibility = View.GONE
        } else {
            headingAddress!!.text = houseOccupantModel!!.house!!.makeAddress()
            headingAddress!!.visibility = View.VISIBLE
        }
        headingName!!.text = houseOccupantModel!!.name
        // Both numbers empty hides both buttons; only mobile empty hides just text, since texting
        // uses the mobile number alone.
        if ((TextUtils.isEmpty(houseOccupantModel!!.hohomephone)) &&
            TextUtils.isEmpty(houseOccupantModel!!.homobilephone)
        ) {
            callButton!!.visibility = View.GONE
            textButton!!.visibility = View.GONE
        } else if (TextUtils.isEmpty(houseOccupantModel!!.homobilephone)) {
            textButton!!.visibility = View.GONE
        }
        setConsentText()

        callButton!!.setOnClickListener {
            val intent = Intent(this@HouseOccupantActivity, CallConfirmActivity::class.java)
            intent.putExtra("type", "call")
            intent.putExtra("first_name", houseOccupantModel!!.hofname)
            intent.putExtra("last_name", houseOccupantModel!!.holname)
            // Branch order matters: with both numbers the dialog lets the user pick, otherwise
            // mobile wins over home. Example: home "555-0100" and empty mobile skip the first two
            // branches and dial the home number.
            when {
                (!TextUtils.isEmpty(houseOccupantModel!!.hohomephone)) && (!TextUtils.isEmpty(
                    houseOccupantModel!!.homobilephone
                )) -> {
                    val choosePhoneNumber = ChoosePhoneNumberDialog.newInstance(houseOccupantModel)
                    choosePhoneNumber.show(supportFragmentManager, "ChoosePhoneNumberDialog")
                }
                !TextUtils.isEmpty(houseOccupantModel!!.homobilephone) -> {
                    intent.putExtra("number", houseOccupantModel!!.homobilephone)
                    startActivity(intent)
                }
                !TextUtils.isEmpty(houseOccupantModel!!.hohomephone) -> {
                    intent.putExtra("number", houseOccupantModel!!.hohomephone)
                    startActivity(intent)
                }
            }
        }

        // The text button is only visible when a mobile number exists, so "number" here is never
        // the home number.
        textButton!!.setOnClickListener {
            val smsIntent = Intent(this@HouseOccupantActivity, CallConfirmActivity::class.java)
            smsIntent.putExtra("type", "sms")
            smsIntent.putExtra("first_name", houseOccupantModel!!.hofname)
            smsIntent.putExtra("last_name", houseOccupantModel!!.holname)
            smsIntent.putExtra("number", houseOccupantModel!!.homobilephone)
            startActivity(smsIntent)
        }

        // Request code 1 marks a canvass, which onActivityResult uses to reveal the history title
        // that may have been hidden while no canvasses existed.
        canvassButton!!.setOnClickListener {
            val sCanvassIntent = Intent(this@HouseOccupantActivity, SingleCanvassActivity::class.java)
            if (houseOccupantModel!!.house != null) {
                if (houseOccupantModel!!.house!!.hid != null) {
                    // hid is put only when both house and hid exist; "hoid" is always put.
                    sCanvassIntent.putExtra("hid", houseOccupantModel!!.house!!.hid as Serializable)
                }
            }
            sCanvassIntent.putExtra("hoid", houseOccupantModel!!.hoid)
            startActivityForResult(sCanvassIntent, 1)
        }

        houseButton!!.setOnClickListener {
            val houseIntent = Intent(this@HouseOccupantActivity, HouseActivity::class.java)
            if (houseOccupantModel!!.house != null) {
                if (houseOccupantModel!!.house!!.hid != null) {
                    houseIntent.putExtra("hid", houseOccupantModel!!.house!!.hid as Serializable)
                }
            }
            // Request code 3 has no special case in onActivityResult and just triggers the general
            // reload.
            startActivityForResult(houseIntent, 3)
        }
        val generalDetails = houseOccupantModel!!.getDetailsList(callCapabilities, smsCapabilities)
        setHouseOccupantDetailsRecyclerAdapter(generalDetails)
        setHouseOccupantCanvassHistoryRecyclerAdapter()
    }

    /**
     * Hidden when the CONSENT feature is off, or when home phone, mobile phone and email are all
     * null. The test is for null only, so an empty string still counts as present.
     */
    private fun setConsentText() {
        val consentTypes = houseOccupantModel!!.getConsentTypes()
        if ((application as MyApplication).checkFeature("CONSENT")) {
            if (houseOccupantModel!!.hohomephone == null && houseOccupantModel!!.homobilephone == null && houseOccupantModel!!.hoemail == null) {
                consentMessage!!.visibility = View.GONE
            } else {
                consentMessage!!.visibility = View.VISIBLE
                if (consentTypes.size > 0) {
                    val consentTypeBuilder = StringBuilder()
                    // Each name is followed by ", " and the last two characters are cut off
                    // afterwards. Example: "Call" and "Email" build "Call, Email, ", trimmed to
                    // "Call, Email".
                    for (i in 0 until consentTypes.size) {
                        consentTypeBuilder.append(consentTypes[i].name)
                        consentTypeBuilder.append(", ")
                    }
                    var consentText = consentTypeBuilder.toString()
                    consentText = consentText.substring(0, consentText.length - 2)
                    consentMessage!!.text = getString(
                        R.string.consent_opt_in,
                        houseOccupantModel!!.name,
                        consentText
                    )
                } else {
                    consentMessage!!.text = getString(
                        R.string.no_consent_given,
                        houseOccupantModel!!.name
                    )
                }
            }
        } else {
            consentMessage!!.visibility = View.GONE
        }
    }

    /**
     * Edit and delete items are hidden unless the EDIT_VOTER or DELETE_VOTER feature is enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.house_occupant_menu, menu)
        if (!myApplication.checkFeature("EDIT_VOTER")) {
            menu.findItem(R.id.action_edit_house_occupant).isVisible = false
        }
        if (!myApplication.checkFeature("DELETE_VOTER")) {
            menu.findItem(R.id.action_delete_house_occupant).isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            // The dialog receives the model; onHouseOccupantDeleted is the public entry that
            // closes this screen after a delete.
            R.id.action_delete_house_occupant -> {
                val deleteHouseOccupant = DeleteHouseOccupantDialog
                    .newInstance(this.houseOccupantModel)
                deleteHouseOccupant.show(supportFragmentManager, "DeleteHouseOccupantDialog")
                true
            }

            R.id.action_edit_house_occupant -> {
                val intent = Intent(this@HouseOccupantActivity, EditHouseOccupantActivity::class.java)
                // Forwards the original "data" bundle so the editor works on the same hoid;
                // request code 4 falls into the general reload on return.
                intent.putExtra("data", this.intent.getBundleExtra("data"))
                startActivityForResult(intent, 4)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a fresh layout manager and adapter on every call, so it is safe to call again after
     * the model changes.
     */
    private fun setHouseOccupantDetailsRecyclerAdapter(details: List<Item>) {
        val recyclerView = findViewById<RecyclerView>(R.id.house_occupant_general_recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        val adapter = HouseOccupantDetailsAdapter(details, this, houseOccupantModel)
        recyclerView.adapter = adapter
    }

    /**
     * Called with the custom field edited in a bottom sheet; a null model means nothing changed
     * and is ignored.
     */
    fun bottomSheetDismissed(hocfModel: HouseOccupantCustomFieldModel?) {
        if (hocfModel != null) {
            val hocf = houseOccupantModel!!.hocfModels
            var index: Int? = null
            // Matches by cfid; if several entries share the cfid, the last match is the one
            // replaced. No match leaves the model untouched and skips the save.
            for (i in 0 until hocf.size) {
                if (hocf[i].cfid == hocfModel.cfid) {
                    index = i
                }
            }
            if (index != null) {
                houseOccupantModel!!.hocfModels[index] = hocfModel
                // Sync status is set to 2 before save so the stored row carries that status when
                // the background sync runs.
                houseOccupantModel!!.hosyncstatus = 2
                houseOccupantModel!!.save()
                val details = houseOccupantModel!!.getDetailsList(callCapabilities, smsCapabilities)
                setHouseOccupantDetailsRecyclerAdapter(details)
                // sync runs on the IO dispatcher after the local save and list refresh, so the
                // screen does not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    houseOccupantModel!!.sync() }
            }
        }
    }

    private fun setHouseOccupantCanvassHistoryRecyclerAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.house_occupant_canvass_activity_recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        // This method reruns after every child result; adding the divider only when none exists
        // stops dividers from stacking.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    linearLayoutManager.orientation
                )
            )
        }
        val canvasses = houseOccupantModel!!.getCanvasses(true)
        val adapter = CanvassHistoryAdapter(canvasses, this)
        recyclerView.adapter = adapter
        // The title is hidden when getCanvasses(false) is empty, even though the adapter is filled
        // from getCanvasses(true).
        if (houseOccupantModel!!.getCanvasses(false).size == 0) {
            val vc = findViewById<LinearLayout>(R.id.canvass_history_title_container)
            vc.visibility = View.GONE
        }
    }

    /**
     * Returns result code 2 with the original intent so the caller can react to the removal.
     */
    fun onHouseOccupantDeleted() {
        setResult(EDIT_OCCUPANT_DELETED, this.intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child reporting code 2 means this occupant is gone, so the deletion is passed on
        // instead of reloading it.
        if (resultCode == EDIT_OCCUPANT_DELETED) {
            onHouseOccupantDeleted()
        } else {
            // The title is shown before the rebuild below, which hides it again if there are still
            // no canvasses.
            if (requestCode == 1) {
                val vc = findViewById<View>(R.id.canvass_history_title_container)
                vc.visibility = View.VISIBLE
            }
            val ac = application as MyApplication
            val houseOccupant = HouseOccupant(this, ac)
            val args = intent.getBundleExtra("data")
            // Reloads from storage so edits made in child screens appear in every view refreshed
            // below.
            houseOccupantModel = houseOccupant.houseOccupantWithID(args!!.getInt("hoid"), true)
            val generalDetails = houseOccupantModel!!.getDetailsList(callCapabilities, smsCapabilities)
            setHouseOccupantDetailsRecyclerAdapter(generalDetails)
            setHouseOccupantCanvassHistoryRecyclerAdapter()
            // This branch shows or hides the buttons to match the reloaded numbers.
            if (!TextUtils.isEmpty(houseOccupantModel!!.homobilephone)) {
                callButton!!.visibility = View.VISIBLE
                textButton!!.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(houseOccupantModel!!.hohomephone)) {
                callButton!!.visibility = View.VISIBLE
                textButton!!.visibility = View.GONE
            } else {
                callButton!!.visibility = View.GONE
                textButton!!.visibility = View.GONE
            }
            setConsentText()
            headingName!!.text = houseOccupantModel!!.name
            // Unlike onCreate, this also sets the house button VISIBLE, so an occupant given a
            // house during an edit gets the button back.
            if (houseOccupantModel!!.house == null) {
                houseButton!!.visibility = View.GONE
                headingAddress!!.visibility = View.GONE
            } else {
                headingAddress!!.text = houseOccupantModel!!.house!!.makeAddress()
                headingAddress!!.visibility = View.VISIBLE
                houseButton!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The result must be set before super.onBackPressed finishes the activity, otherwise the
     * caller would not receive code 1.
     */
    override fun onBackPressed() {
        setResult(EDIT_CANCELLED, this.intent)
        super.onBackPressed()
        finish()
    }

    /**
     * Result codes returned to this screen's caller: 2 for a deleted occupant, 1 for leaving with
     * back or up.
     */
    companion object {
        private const val EDIT_OCCUPANT_DELETED = 2
        private const val EDIT_CANCELLED = 1
    }
}
