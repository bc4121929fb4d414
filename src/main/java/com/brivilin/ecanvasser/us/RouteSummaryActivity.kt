/*
 * Shows an end-of-route summary: three counters built from intent extras and the canvass history,
 * plus a list of canvass records fetched with the route start time. onCreate has to parse
 * routeStarted before it calls setHouseCanvassHistoryRecyclerAdapter, because the history query
 * uses that value. The current effort id comes from the MyPrefsFile preferences, and its model is
 * loaded before the list is built.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivilin.ecanvasser.us.adapter.CanvassHistoryAdapter
import com.brivilin.ecanvasser.us.database.Canvass
import com.brivilin.ecanvasser.us.database.Effort
import com.brivilin.ecanvasser.us.databinding.ActivityRouteSummaryBinding
import com.brivilin.ecanvasser.us.model.CanvassModel
import com.brivilin.ecanvasser.us.model.EffortModel
import java.text.SimpleDateFormat
import java.util.Date

class RouteSummaryActivity : BaseActivity() {

    private lateinit var binding: ActivityRouteSummaryBinding
    private var canvassModels: List<CanvassModel>? = null
    /**
     * Set only in onCreate and read by the history query, so any access before the parse throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var routeStarted: Date
    private var effortModel: EffortModel? = null

    var extras: Bundle? = null
    var settings: SharedPreferences? = null
    /**
     * Holds -1 when the preference key was never written.
     */
    var effortid = 0
    var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_summary)

        binding = ActivityRouteSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //ADD TOOLBAR -> BACK ARROW OPTION
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_navy_24)
        actionBar.setDisplayShowTitleEnabled(false)

        //INITIALIZE COUNTERS
        extras = intent.extras
        val started = extras!!.getString("started")
        // The "started" extra is required and must match yyyy-MM-dd HH:mm:ss. If it is missing,
        // the !! throws NullPointerException, and a string in another shape makes parse throw
        // ParseException.
        routeStarted = (if(started != null) SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(started) else null)!!
        // getInt returns 0 for a missing key, so an absent count shows as 0 and feeds into the
        // subtraction below.
        val canvassed = extras!!.getInt("canvassed")
        val stops = extras!!.getInt("stops")
        binding.counter1.text = stops.toString()
        // The difference of the two extras. For example, stops 12 and canvassed 9 show 3, and the
        // value goes negative if canvassed is larger than stops.
        binding.counter3.text = (stops - canvassed).toString()

        //SET EFFORT
        settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        effortid = settings!!.getInt("effortid", -1)
        // The effort is looked up by the stored id, which is -1 if the preference was never set.
        effortModel = Effort(this, application).get(effortid)

        setHouseCanvassHistoryRecyclerAdapter()
    }

    private fun setHouseCanvassHistoryRecyclerAdapter() {
        //GET HISTORY
        canvassModels = (Canvass(this, application as MyApplication)).getCanvassHistory(null, routeStarted, true)
        // counter2 shows how many history rows the query returned, so it follows the data and not
        // the extras.
        binding.counter2.text = canvassModels!!.size.toString()
        //CHECK FOR EMPTY LIST
        if (canvassModels!!.size > 0) {
            binding.canvassList.visibility = View.VISIBLE
            binding.emptyListMessage.visibility = View.GONE
        } else {
            binding.canvassList.visibility = View.GONE
            binding.emptyListMessage.visibility = View.VISIBLE
        }

        //BUILD LIST
        val layoutManager = LinearLayoutManager(this)
        binding.canvassList.layoutManager = layoutManager
        // The dividers follow the layout manager's orientation, which is vertical for a default
        // LinearLayoutManager.
        val dividerItemDecoration = DividerItemDecoration(binding.canvassList.context, layoutManager.orientation)
        binding.canvassList.addItemDecoration(dividerItemDecoration)
        val adapter = CanvassHistoryAdapter(canvassModels, this)
        binding.canvassList.adapter = adapter
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's close arrow acts exactly like the system back button, and returning true
        // marks the navigation as handled.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
