/*
 * Opens a survey screen for the JSON survey passed in the "survey" extra and hosts
 * canvassSurveyFragment to answer it. onCreate parses that JSON into a SurveyModel, falls back to
 * the stored survey with the same sid when the passed copy has no questions, and closes the screen
 * when neither yields a model. It then serializes the model again and passes it to the fragment as
 * arguments, together with the occupant name.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.brivilin.ecanvasser.us.adapter.SurveyQuestionAdapter
import com.brivilin.ecanvasser.us.database.Survey
import com.brivilin.ecanvasser.us.fragments.canvassSurveyFragment
import com.brivilin.ecanvasser.us.model.SurveyModel
import org.json.JSONException
import org.json.JSONObject

class SurveyActivity : BaseActivity() {
    internal lateinit var ft: FragmentTransaction
    internal lateinit var fragmentManager: FragmentManager
    var surveyModel: SurveyModel? = null
    var adapter: SurveyQuestionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey)

        //GET SURVEY
        val extras = intent.extras
        try {
            if (extras != null && extras.containsKey("survey")) {
                // The extra must be a String. Malformed JSON goes to the catch below and leaves
                // surveyModel null.
                surveyModel = SurveyModel(JSONObject(extras["survey"] as String), this, application as MyApplication, true)
                if(surveyModel!!.questions.isEmpty()){
                    // If this lookup returns null, the check below closes the screen.
                    surveyModel = (Survey(this, (application as MyApplication))).surveyWithSID(surveyModel!!.sid, null)
                }
            } else {
                surveyModel = null
            }
        } catch (ex: JSONException) {
            surveyModel  = null
        }
        // Without a survey there is nothing to answer, so the screen closes (result cancelled).
        if (surveyModel == null) {
            finish()
            return
        }

        fragmentManager = supportFragmentManager
        ft = fragmentManager.beginTransaction()
        val fragment = canvassSurveyFragment()

        val bundle = Bundle()
        val json = surveyModel!!.toJSON(this, application, null, true)
        bundle.putString("survey", json!!.toString())
        // extras cannot be null here, because a survey was parsed from it. A missing
        // houseoccupantName puts null into the bundle.
        bundle.putString("houseoccupantName", extras!!.getString("houseoccupantName"))
        fragment.arguments = bundle

        // After recreation the fragment manager restores the fragment that was already added, so
        // adding only on first creation prevents a second copy.
        if (savedInstanceState == null) {
            ft.add( R.id.survey_fragment, fragment)
            ft.commit()
        }
    }

}
