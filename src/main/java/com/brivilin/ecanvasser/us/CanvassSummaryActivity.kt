/*
 * Shows a summary of one house occupant's contact details, the survey responses for an optional
 * canvass and the occupant's active consent types before the signature step. Both models are
 * parsed from JSON intent extras in onCreate, which then hides each section that has nothing to
 * show. The continue button serialises both models back to JSON and launches signatureActivity.
 * onActivityResult then passes that activity's outcome straight back to this activity's caller.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivilin.ecanvasser.us.adapter.SurveyHistoryAdapter
import com.brivilin.ecanvasser.us.databinding.ActivityCanvassSummaryBinding
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.model.CanvassModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import com.brivilin.ecanvasser.us.util.Utilities
import org.json.JSONObject

class CanvassSummaryActivity : BaseActivity() {

    var canvassModel: CanvassModel? = null
    var houseOccupantModel: HouseOccupantModel? = null

    private lateinit var binding: ActivityCanvassSummaryBinding
    private val CLASS = "CanvassSummaryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_canvass_summary)
        binding = ActivityCanvassSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_navy_24)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        //get extras
        houseOccupantModel =
            HouseOccupantModel(JSONObject(intent.getStringExtra("houseoccupant")), this, application as MyApplication)
        // The canvass extra is optional, so canvassModel stays null without it, while the
        // houseoccupant extra is always parsed.
        if (intent.getStringExtra("canvass") != null) {
            canvassModel =
                CanvassModel(JSONObject(intent.getStringExtra("canvass")), this, application as MyApplication, true)
        }
        // Each contact row is hidden only when its value is null, so an empty string still leaves
        // its row visible here.
        if (houseOccupantModel!!.hoemail != null) {
            binding.emailAddress.text = houseOccupantModel!!.hoemail
        } else {
            binding.contactDetailsEmail.visibility = View.GONE
        }
        if (houseOccupantModel!!.hohomephone != null) {
            binding.homePhoneNumber.text = houseOccupantModel!!.hohomephone
        } else {
            binding.contactDetailsHomePhone.visibility = View.GONE
        }
        if (houseOccupantModel!!.homobilephone != null) {
            binding.mobilePhoneNumber.text = houseOccupantModel!!.homobilephone
        } else {
            binding.contactDetailsMobilePhone.visibility = View.GONE
        }

        // This check also treats empty strings as missing. For example, email "" with both phones
        // null keeps the email row from above but hides the whole section. The consent area is
        // hidden too, and the later consent code never makes it visible again.
        if (houseOccupantModel!!.hoemail.isNullOrEmpty() && houseOccupantModel!!.hohomephone.isNullOrEmpty() && houseOccupantModel!!.homobilephone.isNullOrEmpty()) {
            binding.contactDetailsSection.visibility = View.GONE
            binding.consent.visibility = View.GONE
            binding.dividerTwoContainer.visibility = View.GONE
        }

        // Survey answers are listed only when a canvass exists and its survey requires a
        // signature.
        if (canvassModel != null && canvassModel!!.getSurveyModel(false) != null && canvassModel!!.getSurveyModel(false).signatureRequired()) {
            binding.surveySection.visibility = View.VISIBLE
            val responsesArray = canvassModel!!.getSurveyModel(false).questions
            val adapter = SurveyHistoryAdapter(responsesArray)
            binding.surveyResponsesRecyclerView.adapter = adapter
            val layoutManager = LinearLayoutManager(this)
            binding.surveyResponsesRecyclerView.layoutManager = layoutManager
        } else {
            binding.surveySection.visibility = View.GONE
        }

        if ((application as MyApplication).checkFeature("CONSENT")){
            if (houseOccupantModel!!.consentTypes == null){
                binding.consent.visibility = View.GONE
            } else {
                // Only consent types whose status is exactly "Active" are shown. Two active types
                // named A and B become "A, B", with each name translated first.
                val activeConsents = houseOccupantModel!!.consentTypes!!.filter { consentType ->
                    consentType.status == "Active"
                }
                if (activeConsents.isNotEmpty()){
                    binding.consentTypes.text = activeConsents.joinToString(", "){ consentChoiceToConsentTypeModel ->
                        Utilities.getTranslatedString(this, consentChoiceToConsentTypeModel.getConsentType(application, application as MyApplication).name)

                    }

                } else {
                    // When the occupant has consent types but none are active, a no-consent
                    // message replaces the list.
                    binding.noConsentText.visibility = View.VISIBLE
                    binding.consentTypes.visibility = View.GONE
                }
            }
        } else {
            binding.consent.visibility = View.GONE
        }

        binding.continueButton.setOnClickListener {
            val intent = Intent(this, signatureActivity::class.java)
            // Both models are re-serialised in INSERT form, and the canvass extra is added only
            // when a canvass was supplied.
            intent.putExtra("houseoccupant", houseOccupantModel!!.toJSON(this, application, QueryType.INSERT, true).toString())
            canvassModel?.let { intent.putExtra("canvass", it.toJSON(this, application, QueryType.INSERT, true).toString()) }
            startActivityForResult(intent,0)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's clear icon behaves the same as the back button.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled signature cancels this screen too, returning the intent it was started with.
        if (resultCode == RESULT_CANCELED) {
            //user canceled - return
            setResult(RESULT_CANCELED, intent)
            finish()
        } else {
            setResult(RESULT_OK)
            val returnIntent = intent
            // On any other result, the houseoccupant JSON from the signature screen is copied into
            // this activity's own intent and returned as RESULT_OK. This relies on data being
            // non-null.
            returnIntent.putExtra("houseoccupant", data!!.getStringExtra("houseoccupant"))
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }
}
