/*
 * Lets the user edit a planner filter and hands it back to the caller as a JSON string in the
 * result intent. onCreate builds a PlannerFilter from the "filter" extra when one is present and
 * parses, or a default one otherwise, and shows it through PlannerFilterAdapter in the
 * RecyclerView. The adapter owns the filter being edited, so the fab reads it back from
 * viewAdapter.filter, stores it under the same "filter" extra and finishes with RESULT_OK. The
 * clear menu action asks for confirmation, then replaces the adapter's filter with a fresh default
 * and rebinds the list.
 */
package com.brivilin.ecanvasser.us

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brivilin.ecanvasser.us.adapter.PlannerFilterAdapter
import com.brivilin.ecanvasser.us.databinding.ActivityPlannerFilterBinding
import com.brivilin.ecanvasser.us.filters.PlannerFilter
import org.json.JSONObject

class PlannerFilterActivity : BaseActivity() {

    private lateinit var binding:ActivityPlannerFilterBinding
    private lateinit var viewAdapter: PlannerFilterAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager

    @Suppress("unchecked_cast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlannerFilterBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.toolbar.title = getString(R.string.filter);
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)

        val activity = this

        viewManager = LinearLayoutManager(this)
        // The default filter stays in use when there is no extra or parsing fails. A null or
        // malformed string throws inside the try, the exception is reported through sendException,
        // and the default filter is kept.
        var filter = PlannerFilter(activity)
        if (intent.hasExtra("filter")) {
            try {
                filter = PlannerFilter(activity, JSONObject(intent.getStringExtra("filter")!!))
            } catch (e:Exception) {
                (application as MyApplication).sendException(e)
            }
        }
        viewAdapter = PlannerFilterAdapter(activity, filter)

        binding.filter.filterRecyclerView.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }
        binding.filter.fab.setOnClickListener {
            // This reuses the intent that started the activity, so any other extras it carried go
            // back to the caller unchanged. Only "filter" is overwritten with the edited state.
            val intent = intent
            intent.putExtra("filter", viewAdapter.filter.toJSONObject().toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.filter_menu, menu)
        // The menu is inflated before calling super, and the result of super decides whether the
        // menu is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like back. No result is set on this path, so the caller gets Android's
        // default RESULT_CANCELED and the edits are dropped.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_clear -> {
                val activity = this
                MaterialAlertDialogBuilder(
                    this,
                    R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.are_you_sure_clear)
                    .setPositiveButton(R.string.clear) { dialog, _ ->
                        viewAdapter.filter = PlannerFilter(activity)
                        // Assigning the adapter again makes the RecyclerView drop its current rows
                        // and bind them again, so they show the reset filter. The settings here
                        // repeat the ones made in onCreate.
                        binding.filter.filterRecyclerView.apply {
                            // use this setting to improve performance if you know that changes
                            // in content do not change the layout size of the RecyclerView
                            setHasFixedSize(true)

                            // use a linear layout manager
                            layoutManager = viewManager

                            // specify an viewAdapter
                            adapter = viewAdapter

                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }

        // action_clear only opens the dialog and is not reported as consumed. Every item, handled
        // or not, returns whatever super returns.
        return super.onOptionsItemSelected(item)

    }
}
