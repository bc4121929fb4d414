/*
 * Shows the houses on one floor of a building in a FloorHousesFragment and lets the user change
 * their sort/filter through FilterActivity. The raw JSON in filterString is the shared state: it
 * comes in from the intent, goes into every fragment's arguments, is sent to FilterActivity and is
 * returned to the caller. setFilterObject turns it into sortFilter, whose isFiltering flag picks
 * the menu icon. Each result from FilterActivity replaces the fragment with a new one built from
 * the current filterString. Back and home both return filterString with RESULT_OK.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.brivilin.ecanvasser.us.database.Building
import com.brivilin.ecanvasser.us.databinding.FloorHousesListActivityBinding
import com.brivilin.ecanvasser.us.filters.BaseFilter
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter
import com.brivilin.ecanvasser.us.filters.HouseSortFilter
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSubSortFilter
import com.brivilin.ecanvasser.us.fragments.FloorHousesFragment
import org.json.JSONException
import org.json.JSONObject

class FloorHousesListActivity : BaseActivity() {
    /**
     * Kept after inflation so the icon can be reached later.
     */
    var menu: Menu? = null
    var floor: String? = null
    var floorHousesFragment: FloorHousesFragment? = null
    /**
     * -1 when the launching intent has no "bid" extra.
     */
    var bid: Int? = null
    var position: String? = null
    /**
     * Parsed from filterString by setFilterObject; onCreateOptionsMenu dereferences it with !!, so
     * it must be set before the menu is built.
     */
    var sortFilter: BaseFilter? = null
    var filterString: String? = null
    private lateinit var binding: FloorHousesListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FloorHousesListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTheme((application as MyApplication).themeId)

        floor = intent.getStringExtra("floor")
        // This local shadows the field. The field keeps the raw extra, which may be null or empty,
        // for the fragment, and the local is only the display text.
        val floor = if(this.floor == null || this.floor == "") getString(R.string.unknown_floor) else this.floor
        filterString = intent.getStringExtra("filter")

        bid = intent.getIntExtra("bid", -1)
        position = intent.getStringExtra("position")
        filterString = intent.getStringExtra("filter")

        val building = Building(this, myApplication)
        val buildingCursor = building.info(bid!!)

        // The title has the form "<floor> - <building first line>".
        binding.toolbar.mainToolbar.title = "$floor - ${buildingCursor.makeFirstLine()}"
        binding.toolbar.mainToolbar.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)
        setSupportActionBar(binding.toolbar.mainToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = Bundle()
        bundle.putInt("bid", bid!!)
        bundle.putString("floor", this.floor)
        bundle.putString("filter", filterString)
        floorHousesFragment = FloorHousesFragment()
        floorHousesFragment!!.arguments = bundle

        // On recreation the fragment manager restores the existing fragment, so the new instance
        // is committed only on first creation; commitNow attaches it synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, floorHousesFragment!!)
                .commitNow()
        }
        setFilterObject()
    }

    fun setFilterObject() {
        // A null filter falls back to a default HouseSortFilter. Only five class names are
        // handled; any other class leaves sortFilter at its previous value.
        if (filterString != null) {
            try {
                val filterObject = JSONObject(filterString!!)
                if (filterObject.getString("class") == "MapSortFilter") {
                    sortFilter = MapSortFilter(this, filterObject)
                } else if (filterObject.getString("class") == "HouseSortFilter") {
                    sortFilter = HouseSortFilter(this, filterObject)
                } else if (filterObject.getString("class") == "GroupSubSortFilter") {
                    sortFilter = GroupSubSortFilter(this, filterObject)
                } else if (filterObject.getString("class") == "StreetSortFilter") {
                    sortFilter = StreetSortFilter(this, filterObject)
                } else if (filterObject.getString("class") == "StreetSubSortFilter") {
                    sortFilter = StreetSubSortFilter(this, filterObject)
                }
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        } else {
            sortFilter = HouseSortFilter(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.building_menu, menu)
        this.menu = menu
        // Item 0 of building_menu gets one of two icon variants depending on whether the filter is
        // active.
        if (!sortFilter!!.isFiltering) {
            menu.getItem(0)
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_only_24dp))
        } else {
            menu.getItem(0)
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_24dp))
        }
        return super.onCreateOptionsMenu(this.menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_filter -> {
                val myIntent = Intent(this, FilterActivity::class.java)
                myIntent.putExtra("filter", sortFilter!!.toJSONObject().toString())
                // hideSort is read by FilterActivity and given to its adapter.
                myIntent.putExtra("type", 1)
                myIntent.putExtra("hideSort", true)
                startActivityForResult(myIntent, 7)
            }

            android.R.id.home -> {
                handleBackPressed()
            }
        }
        // Every item counts as handled, including ones matched by no branch.
        return true
    }

    fun handleBackPressed() {
        // The caller always gets RESULT_OK with the current filterString, even if it never
        // changed.
        val intent = this.intent
        intent.putExtra("filter", filterString)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The filter changes only when the result is RESULT_OK and carries "filter". The request
        // code is not checked, and the fragment is rebuilt in both branches.
        if (data != null && resultCode == RESULT_OK && data.hasExtra("filter")) {
            filterString = data.getStringExtra("filter")
            setFilterObject()
            val bundle = Bundle()
            bundle.putInt("bid", bid!!)
            bundle.putString("position", position)
            bundle.putString("floor", floor)
            bundle.putString("filter", filterString)
            bundle.putString("from", intent.getStringExtra("from"))
            // Unlike the first-creation bundle, these bundles also pass position, from, a null
            // location and view "page".
            bundle.putString("location", null)
            bundle.putString("view", "page")
            // replace discards the old fragment so it reloads with the new filter arguments;
            // commitNow puts it in place before this method returns.
            floorHousesFragment = FloorHousesFragment()
            floorHousesFragment!!.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, floorHousesFragment!!)
                .commitNow()
        } else {
            val bundle = Bundle()
            bundle.putInt("bid", bid!!)
            bundle.putString("position", position)
            bundle.putString("floor", floor)
            bundle.putString("filter", filterString)
            bundle.putString("from", intent.getStringExtra("from"))
            bundle.putString("location", null)
            bundle.putString("view", "page")
            floorHousesFragment = FloorHousesFragment()
            floorHousesFragment!!.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, floorHousesFragment!!)
                .commitNow()
        }
    }
}
