/*
 * Edits route options, walking or driving plus avoiding tolls or highways, and stores them as one
 * JSON string under "route_settings" in the "MyPrefsFile" preferences. onCreate loads the stored
 * JSON and fills the form from it first, and only then attaches the listeners. Because of that
 * order, filling the form does not trigger a save. After that, every switch or radio change
 * rebuilds both keys from the form and writes the whole object back at once.
 */
package com.brivilin.ecanvasser.us

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.RadioGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.databinding.ActivityRouteSettingsBinding
import org.json.JSONArray
import org.json.JSONObject

class RouteSettingsActivity : BaseActivity() {

    private lateinit var binding:ActivityRouteSettingsBinding
    private lateinit var settings: SharedPreferences
    /**
     * Holds the loaded object. Any keys besides transport_mode and avoid survive saving, because
     * only those two are put.
     */
    private var routeSettingsJson = JSONObject()
    private var avoid = JSONArray()
    private lateinit var crashlytics: FirebaseCrashlytics
    private lateinit var activity: RouteSettingsActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRouteSettingsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.toolbar.title = getString(R.string.route_settings);
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        settings = getSharedPreferences("MyPrefsFile", 0)
        // "-1" marks that nothing was saved yet. The empty object then gives driving with no
        // avoids.
        val settingsString = settings.getString("route_settings", "-1")
        if (settingsString != "-1") {
            routeSettingsJson = JSONObject(settingsString!!)
        }
        setFormFromSettings(routeSettingsJson)
        crashlytics = FirebaseCrashlytics.getInstance()
        activity = this

        binding.avoidTollsSwitch.setOnCheckedChangeListener { _, _ ->
            setSettingsFromForm()
        }
        binding.avoidHighwaysSwitch.setOnCheckedChangeListener { _, _ ->
            setSettingsFromForm()
        }
        binding.transportModeRadioGroup.setOnCheckedChangeListener { _: RadioGroup?, _: Int ->
            setSettingsFromForm()
        }
    }

    private fun setFormFromSettings(response:JSONObject) {
        // A missing key or any value other than "walking" selects driving.
        if (response.has("transport_mode") && response.get("transport_mode") == "walking") {
            binding.radioWalking.isChecked = true
        }
        else {
            binding.radioDriving.isChecked = true
        }
        // The stored value is parsed from its string form. Each switch is then set by a substring
        // test on the serialized array, so ["tolls"] turns on tolls and leaves highways off.
        avoid = if (response.has("avoid")) JSONArray(response.get("avoid").toString()) else JSONArray()
        binding.avoidTollsSwitch.isChecked = avoid.toString().contains("tolls")
        binding.avoidHighwaysSwitch.isChecked = avoid.toString().contains("highways")
    }

    private fun setSettingsFromForm() {

        if (binding.radioWalking.isChecked) {
            routeSettingsJson.put("transport_mode", "walking")
        }
        else {
            routeSettingsJson.put("transport_mode", "driving")
        }

        // A fresh array is used so that options switched off are dropped rather than kept from
        // earlier. For example, walking with tolls saves
        // {"transport_mode":"walking","avoid":["tolls"]}.
        avoid = JSONArray()
        if (binding.avoidTollsSwitch.isChecked) {
            avoid.put("tolls")
        }
        if (binding.avoidHighwaysSwitch.isChecked) {
            avoid.put("highways")
        }
        routeSettingsJson.put("avoid", avoid)

        val editor = settings.edit()
        editor.putString("route_settings", routeSettingsJson.toString())
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
