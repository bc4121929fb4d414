/*
 * Lets the user edit a sort/filter setting that arrives as JSON in the "filter" extra, and hands
 * the edited JSON back to the caller. onCreate picks a concrete BaseFilter subclass from the
 * JSON's "class" field and gives it to FilterAdapter, which shows it in a RecyclerView. From then
 * on the adapter holds the live filter. The FAB serializes that filter into the result, while the
 * clear action swaps it for a fresh default of the same class. Leaving by up or back never calls
 * setResult.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brivilin.ecanvasser.us.adapter.FilterAdapter
import com.brivilin.ecanvasser.us.databinding.ActivityFilterBinding
import com.brivilin.ecanvasser.us.filters.BaseFilter
import com.brivilin.ecanvasser.us.filters.GroupSortFilter
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter
import com.brivilin.ecanvasser.us.filters.HouseSortFilter
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.filters.PeopleSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSubSortFilter
import org.json.JSONException
import org.json.JSONObject

class FilterActivity : BaseActivity() {
    private lateinit var viewAdapter: FilterAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var binding: ActivityFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        val ab = supportActionBar!!
        ab.title = getString(R.string.filter)
        binding.toolbar.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)
        // Passed to the adapter; FloorHousesListActivity launches this screen with true.
        val hideSort = intent.getBooleanExtra("hideSort", false)

        viewManager = LinearLayoutManager(this)
        // Only assigned for known filter classes; an unknown class fails on first access
        lateinit var filter: BaseFilter
        try {
            val filterString = intent.getStringExtra("filter")
            // A missing extra gives null here, so the !! below throws NullPointerException, which
            // the JSONException catch does not handle.
            val filterObject = if(filterString != null) JSONObject(filterString) else null
            // The whole JSON object, not just the class name, is passed to the chosen constructor.
            when (filterObject!!.getString("class")) {
                "StreetSubSortFilter" -> filter = StreetSubSortFilter(this, filterObject)
                "HouseSortFilter" -> filter = HouseSortFilter(this, filterObject)
                "GroupSortFilter" -> filter = GroupSortFilter(this, filterObject)
                "MapSortFilter" -> filter = MapSortFilter(this, filterObject)
                "GroupSubSortFilter" -> filter = GroupSubSortFilter(this, filterObject)
                "StreetSortFilter" -> filter = StreetSortFilter(this, filterObject)
                "PeopleSortFilter" -> filter = PeopleSortFilter(this, filterObject)
            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing "class" key becomes an unchecked exception, so onCreate
            // does not complete.
            throw RuntimeException(e)
        }
        // From here on, the FAB and the clear action both use viewAdapter.filter, not the local
        // filter.
        viewAdapter = FilterAdapter(this, filter, hideSort)

        binding.filter.filterRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        binding.filter.fab.setOnClickListener {
            // Reusing the launching intent returns the caller's other extras (such as hideSort or
            // type) unchanged, with "filter" overwritten by the edited JSON.
            val intent = intent
            intent.putExtra("filter", viewAdapter.filter.toJSONObject().toString())
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.filter_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through the back dispatcher, so the activity finishes with no result set.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_clear -> {
                val builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
                builder.setTitle(R.string.warning)
                    .setMessage(R.string.are_you_sure_clear)
                    .setPositiveButton(R.string.clear) { dialog, _ ->
                        if (viewAdapter.filter.className != null) {
                            when (viewAdapter.filter.className) {
                                "HouseSortFilter" -> {
                                    // The no-argument constructor gives a default filter of the
                                    // same class and drops the user's edits; nothing is returned
                                    // until the FAB is pressed.
                                    viewAdapter.filter = HouseSortFilter(this)
                                }
                                "GroupSortFilter" -> {
                                    viewAdapter.filter = GroupSortFilter(this)
                                }
                                "MapSortFilter" -> {
                                    viewAdapter.filter = MapSortFilter(this)
                                }
                                "GroupSubSortFilter" -> {
                                    viewAdapter.filter = GroupSubSortFilter(this)
                                }
                                "StreetSortFilter" -> {
                                    viewAdapter.filter = StreetSortFilter(this)
                                }
                                "PeopleSortFilter" -> {
                                    viewAdapter.filter = PeopleSortFilter(this)
                                }
                                "StreetSubSortFilter" -> {
                                    viewAdapter.filter = StreetSubSortFilter(this)
                                }
                            }
                        }
                        // A full refresh is needed because the adapter's whole filter object was
                        // replaced, not a single row.
                        viewAdapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                builder.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
