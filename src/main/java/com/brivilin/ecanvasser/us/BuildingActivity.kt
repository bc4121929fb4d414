/*
 * Shows one building's details as a full-page BuildingBottomSheetFragment and lets the user change
 * its filter through FilterActivity. The incoming "bid", "position", "filter" and "from" extras
 * are copied into the fragment's arguments. filterString holds the current filter as JSON, and
 * setFilterObject turns it into sortFilter, which the options menu reads to pick the filter icon.
 * When FilterActivity returns a "filter" extra, the string is replaced, sortFilter is rebuilt and
 * a new fragment is committed. Leaving by up or back returns the latest filterString to the
 * caller.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.brivilin.ecanvasser.us.dialogs.BuildingBottomSheetFragment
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

class BuildingActivity : BaseActivity() {

    /**
     * Kept after inflation so that item 0 can be reached.
     */
    var menu: Menu? = null
    var bid: Int? = null
    var position: String? = null
    var filterString: String? = null
    var sortFilter: BaseFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.building_activity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.building)
        toolbar.setTitleTextAppearance(applicationContext, R.style.ToolbarTitle)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This is -1 when the extra is missing. getIntExtra returns a primitive, so bid!! below
        // only unwraps the Int? type.
        this.bid = intent.getIntExtra("bid", -1)
        this.position = intent.getStringExtra("position")
        this.filterString = intent.getStringExtra("filter")

        var bundle = Bundle()

        bundle.putInt("bid", bid!!)
        bundle.putString("position", position)
        bundle.putString("filter", filterString)
        bundle.putString("from", intent.getStringExtra("from"))

        // These are the same fixed values as the rebuild in onActivityResult, so both argument
        // bundles have to stay in step.
        bundle.putString("location", null)
        bundle.putString("view", "page")

        val fragment = BuildingBottomSheetFragment()
        fragment.arguments = bundle

        // Only the first creation commits, and after recreation the restored fragment keeps its
        // own arguments. setFilterObject still runs every time, so sortFilter is set before the
        // menu is built.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()

        this.setFilterObject()
    }

    /**
     * Parses filterString as a JSON object whose "class" key names the filter type, then builds
     * that filter from the same JSON. For example, {"class":"StreetSortFilter",...} gives
     * StreetSortFilter(this, json). With no string, a HouseSortFilter is built without JSON. A
     * "class" value outside the seven names leaves sortFilter at its previous value. A missing
     * "class" key or malformed JSON makes the parsing throw JSONException, which is rethrown as
     * RuntimeException.
     */
    fun setFilterObject() {
        if (filterString != null) {
            try {
                val json = JSONObject(filterString!!)
                val objectClass = json.getString("class")

                if (objectClass != null) {
                    when (objectClass) {
                        "HouseSortFilter" -> {
                            sortFilter = HouseSortFilter(this, json)
                        }
                        "PeopleSortFilter" -> {
                            sortFilter = PeopleSortFilter(this, json)
                        }
                        "MapSortFilter" -> {
                            sortFilter = MapSortFilter(this, json)
                        }
                        "StreetSortFilter" -> {
                            sortFilter = StreetSortFilter(this, json)
                        }
                        "StreetSubSortFilter" -> {
                            sortFilter = StreetSubSortFilter(this, json)
                        }
                        "GroupSortFilter" -> {
                            sortFilter = GroupSortFilter(this, json)
                        }
                        "GroupSubSortFilter" -> {
                            sortFilter = GroupSubSortFilter(this, json)
                        }
                    }
                }
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        } else {
            sortFilter = HouseSortFilter(this)
        }
    }

    /**
     * Item 0 is the filter button, and its icon shows whether sortFilter reports filtering. This
     * relies on setFilterObject having already run in onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.building_menu, menu)
        this.menu = menu

        if (!sortFilter!!.isFiltering())
            this.menu!!.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_only_24dp))
        else
            this.menu!!.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_24dp))
        return super.onCreateOptionsMenu(this.menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBackPressed()
            }
            // The current filter is serialized back to JSON for FilterActivity, with hideSort set
            // to true. onActivityResult does not check request code 7; any returned intent
            // carrying a "filter" extra is applied.
            R.id.sort_filter -> {
                val intent = Intent(this, FilterActivity::class.java)
                intent.putExtra("filter", sortFilter!!.toJSONObject().toString())
                intent.putExtra("hideSort", true)
                startActivityForResult(intent, 7)
            }
        }

        // Returns true for every item, including unmatched ones, so the event never reaches the
        // superclass.
        return true
    }

    /**
     * Reuses the launching intent, overwrites its "filter" extra with the current filterString and
     * returns it with result code 5. This lets the caller pick up a filter changed on this screen.
     */
    fun handleBackPressed() {
        val intent = intent
        intent.putExtra("filter", filterString)
        setResult(5, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The transition is applied for every result, before the filter check.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        if (data != null && data.hasExtra("filter")) {
            filterString = data.getStringExtra("filter")
            this.setFilterObject()

            var bundle = Bundle()

            bundle.putInt("bid", bid!!)
            bundle.putString("position", position)
            bundle.putString("filter", filterString)
            bundle.putString("from", intent.getStringExtra("from"))

            bundle.putString("location", null)
            bundle.putString("view", "page")

            val fragment = BuildingBottomSheetFragment()
            fragment.arguments = bundle

            // Replacing the fragment builds a new one from the updated arguments, so the page
            // reflects the new filter.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }

    /**
     * The system back press goes through handleBackPressed, so the filter is always reported back.
     */
    override fun onBackPressed() {
        handleBackPressed()
    }
}
