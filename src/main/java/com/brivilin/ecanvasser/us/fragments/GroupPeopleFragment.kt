/*
 * Shows a paged list of the people in one group, fetched on background coroutines and displayed in
 * a ListView. onCreate reads the effort id from shared preferences and the group id and location
 * from the host activity's intent. onCreateView builds a sort filter from the intent's JSON, hands
 * it to GroupsActivity and loads the first page; scrolling near the end then appends further
 * pages, while swipe-to-refresh and filterAndSort restart from the first page. A generation
 * counter lets the main-thread callback drop results from loads that a newer fresh load has
 * superseded, and the loading flag holds off paging while a load is in flight. Results from child
 * activities replace the filter, refresh one row or remove one row.
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brivilin.ecanvasser.us.EndlessScrollListener
import com.brivilin.ecanvasser.us.GroupsActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.PeopleArrayAdapter
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter
import com.brivilin.ecanvasser.us.model.HouseOccupantModel

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class GroupPeopleFragment : Fragment() {
    var adapter: PeopleArrayAdapter? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var effortid = 0
    var noDataContainer: ConstraintLayout? = null
    var noDataMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Falls back to -1 when no effort id is saved; the value is passed to peopleInGroup and to
        // the adapter.
        effortid = settings.getInt("effortid", -1)
        val app = requireActivity().application as MyApplication
        val i = requireActivity().intent
        haddress = i.getStringExtra("houseaddress")
        hcity = i.getStringExtra("hcity")
        hstate = i.getStringExtra("hstate")
        // Defaults to 0 when the intent has no group id.
        gid = i.getIntExtra("gid", 0)
        // May be null; it is copied onto the sort filter and used to recompute a person's distance
        // after a canvass returns.
        mCurrentLocation = i.getParcelableExtra("location")
        group = Group(activity, app)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.content_group_houses, container, false)
        val mFab = rootView.findViewById<FloatingActionButton>(R.id.fab)
        progress = rootView.findViewById<ProgressBar>(R.id.loadingstreet)
        lv = rootView.findViewById<ListView>(R.id.streets_view)
        lv!!.setPadding(0, 0, 0, 0)
        val i = requireActivity().intent
        mSwipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout?>(R.id.swipeToRefresh)
        mSwipeRefreshLayout!!.setColorSchemeResources(R.color.appthemecustom_color)
        // The swipe spinner is stopped at once because the fragment's own progress bar shows the
        // reload.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            mSwipeRefreshLayout!!.setRefreshing(false)

            if (adapter != null) {
                // Clears the adapter's rows before the reload, so the fresh result fully replaces
                // them.
                adapter!!.people = null
            }

            // Reuses the current filter; filterAndSort clears the paging cursor, so the reload
            // starts at the first page.
            filterAndSort(sortFilter)
        }
        mSwipeRefreshLayout!!.bringToFront()


        mFab.setVisibility(View.GONE)
        val scope = CoroutineScope(Dispatchers.Default)
        // Launch a coroutine in the background
        scope.launch {
            // Background work here
            try {
                try {
                    /**
                     * Deserialize the sort filter
                     */
                    val json = JSONObject(i.getStringExtra("filter"))
                    json.put("sort", 2)
                    json.put("direction", 0)
                    // Any exception while building the filter, such as a missing or malformed
                    // extra, leads to the default-constructed filter below.
                    sortFilter = GroupSubSortFilter(activity, json)
                } catch (_: Exception) {
                    //use default filter
                    sortFilter = GroupSubSortFilter(activity)
                }

                // Setting the location, handing the filter to the activity and loading all run on
                // the main thread, and only after sortFilter is assigned, because loadPeople and
                // the adapter read it.
                CoroutineScope(Dispatchers.Main).launch {
                    // Task to be performed on the main thread
                    sortFilter!!.location = mCurrentLocation
                    (activity as GroupsActivity?)!!.loadFilter(sortFilter)
                    loadPeople()
                }
            } catch (e: Exception) {
                (activity?.application as? MyApplication)?.sendException(e)
            }
        }

        lv!!.setOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // The loading flag stops a second page request while one is in flight or while a
                // fresh load runs.
                if (loading == false) {
                    loading = true
                    // The last loaded person becomes the filter's previous entry, which marks
                    // where the next page should continue.
                    sortFilter!!.previous = adapter!!.people[adapter!!.people.size - 1]
                    loadPeople(true)
                }
            }


        })
        lv!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, v, position, id ->
            val people = adapter!!.people
            // The row's hoid and, when present, its house hid are passed to the canvass screen;
            // position is returned so the row can be refreshed in onActivityResult.
            val hoid = people[position].hoid as Int
            val intent = Intent(activity, SingleCanvassActivity::class.java)
            intent.putExtra("hoid", hoid)
            if (people[position].getHouse() != null) {
                intent.putExtra("hid", people[position].getHouse().hid as Serializable)
            }
            intent.putExtra("position", position)
            // Request code 1 is handled in onActivityResult by reloading the person at the
            // returned position.
            startActivityForResult(intent, 1)
        })

        noDataMessage = rootView.findViewById<TextView>(R.id.no_data_message)
        noDataContainer = rootView.findViewById<ConstraintLayout>(R.id.no_houses_container)
        val learnMoreLink = rootView.findViewById<ConstraintLayout>(R.id.no_data_link)
        learnMoreLink.setOnClickListener {
            openLearnMoreLink()
        }
        return rootView
    }

    private fun openLearnMoreLink() {
        val browserIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                getString(R.string.no_data_learn_more)
            )
        )
        startActivity(browserIntent)
    }

    /**
     * Stores the filter and clears previous so the query starts from the beginning, then runs a
     * fresh, non-appending load.
     */
    fun filterAndSort(filter: GroupSubSortFilter?) {
        sortFilter = filter
        sortFilter!!.previous = null
        loadPeople()
    }

    /**
     * Appends a placeholder row flagged as a loading item so the list shows progress while the
     * next page loads.
     */
    private fun addScrollLoadingProgress() {
        val context = requireActivity()
        val app = requireActivity().application as MyApplication
        val loadingItem = HouseOccupantModel(context, app)
        loadingItem.isLoadingItem = true
        adapter!!.people.add(loadingItem)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Removes the last row only when it is the loading placeholder; a null or empty list is left
     * unchanged.
     */
    fun removeScrollLoadingProgress() {
        if (adapter != null) {
            if (adapter!!.people != null && adapter!!.people.size > 0 && adapter!!.people
                    .get(adapter!!.people.size - 1).isLoadingItem
            ) {
                adapter!!.people.removeAt(adapter!!.people.size - 1)
            }
        }
    }

    protected fun loadPeople() {
        loadPeople(false)
    }

    /**
     * A fresh load bumps the generation and shows the progress bar, while an appending load keeps
     * the current generation and adds a placeholder row. For example, if a page load starts at
     * generation 2 and a refresh bumps it to 3, the page's result sees 2 != 3 and is discarded.
     */
    private fun loadPeople(append: Boolean) {
        if (append) {
            addScrollLoadingProgress()
        } else {
            // A fresh load supersedes any page still loading and holds off scroll paging until done.
            loadGeneration++
            loading = true
            progress!!.visibility = View.VISIBLE
        }
        val generation = loadGeneration
        val scope = CoroutineScope(Dispatchers.Default)
        // Launch a coroutine in the background
        scope.launch {
            // Background work here
            var result = houseOccupantModels
            if (activity != null && !requireActivity().isDestroyed) {
                result = group!!.peopleInGroup(gid, effortid, sortFilter)
            }

            CoroutineScope(Dispatchers.Main).launch {
                // Results from superseded loads, or those arriving after the fragment has left its
                // activity, are ignored.
                if (activity != null && generation == loadGeneration) {
                    houseOccupantModels = result
                    progress!!.visibility = View.GONE

                    // The adapter is created on the first result, taking the filter's location at
                    // that moment.
                    if (adapter == null) {
                        adapter = PeopleArrayAdapter(
                            activity as Activity?,
                            android.R.layout.simple_list_item_1,
                            effortid,
                            this@GroupPeopleFragment,
                            houseOccupantModels,
                            sortFilter!!.location
                        )
                        lv!!.setAdapter(adapter)
                    }

                    // Only an empty fresh load shows the no-data panel, and its message depends on
                    // whether the filter is filtering; an empty appended page goes to the else
                    // branch, drops the placeholder and adds nothing.
                    if (append == false && houseOccupantModels != null && houseOccupantModels!!.size == 0) {
                        adapter!!.people = houseOccupantModels
                        noDataContainer!!.visibility = View.VISIBLE
                        if (sortFilter!!.isFiltering) {
                            noDataMessage?.setText(getString(R.string.no_people_match_your_filter))
                        } else {
                            noDataMessage?.setText(getString(R.string.no_people_in_your_list))
                        }
                    } else {
                        noDataContainer!!.visibility = View.GONE
                        removeScrollLoadingProgress()
                        if (append) {
                            if (adapter!!.people != null) {
                                // Appends the new page after the existing rows; when the list was
                                // cleared to null, the page becomes the list.
                                adapter!!.people.addAll(houseOccupantModels!!)
                            } else {
                                adapter!!.people = houseOccupantModels
                            }
                        } else {
                            adapter!!.people = houseOccupantModels
                        }
                    }
                    // Clearing the flag re-enables scroll paging; it is also cleared on an empty
                    // result.
                    loading = false
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The slide animation is applied for every returned result, whatever the request code.
        activity?.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)

        // Request code 6 returns a filter as JSON; it is rebuilt off the main thread, saved under
        // GroupSubSortFilter and then applied from the first page.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                try {
                    val settings =
                        requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    val edit = settings.edit()
                    val scope = CoroutineScope(Dispatchers.Default)
                    // Launch a coroutine in the background
                    scope.launch {
                        try {
                            sortFilter =
                                GroupSubSortFilter(
                                    activity,
                                    JSONObject(intent.getStringExtra("filter"))
                                )
                            // Keeps the current location on the new filter only when one is known.
                            if (mCurrentLocation != null) {
                                sortFilter!!.location = mCurrentLocation
                            }
                            edit.putString(
                                "GroupSubSortFilter",
                                sortFilter!!.toJSONObject().toString()
                            )
                            edit.apply()
                            CoroutineScope(Dispatchers.Main).launch {
                                // Task to be performed on the main thread
                                filterAndSort(sortFilter)
                            }
                        } catch (e: Exception) {
                            (activity?.application as? MyApplication)?.sendException(e)
                        }
                    }
                } catch (ee: Exception) {
                    (activity?.application as MyApplication).sendException(ee)
                }
            }
        } else if (requestCode == 1 || requestCode == 2) {
            // Request codes 1 and 2 refresh one row: the person at the returned position is
            // reloaded by hoid, gets a recomputed distance and its first canvass, then replaces
            // the row on the main thread.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val scope = CoroutineScope(Dispatchers.Default)
                // Launch a coroutine in the background
                scope.launch {
                    // Background work here
                    val position = intent.getIntExtra("position", -1)
                    // -1 is the default when the result carries no position, and nothing is
                    // refreshed then.
                    if (position != -1) {
                        val hoAdapter = HouseOccupant(
                            activity, requireActivity().application as MyApplication
                        )
                        val people = adapter!!.people
                        if (people != null) {
                            var person = people[position]
                            person = hoAdapter.get(person.hoid, false)

                            if (person.house != null) {
                                person.house.setDistance(mCurrentLocation)
                            }

                            val canvasses = person.getCanvasses(true)
                            // Only the first entry from getCanvasses is attached; an empty list
                            // leaves the reloaded person unchanged.
                            if (canvasses.size > 0) {
                                person.setCanvassModel(canvasses.get(0))
                            }

                            CoroutineScope(Dispatchers.Main).launch {
                                // Task to be performed on the main thread
                                adapter!!.people[position] = person
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        } else {
            // For any other request code, result code 2 removes the row at the returned position.
            if (resultCode == 2) {
                val position = intent!!.getIntExtra("position", -1)
                adapter!!.people.removeAt(position)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts true so scroll paging stays off until the first load completes.
     */
    var loading: Boolean = true

    /**
     * Incremented by each fresh load; a background load keeps the value it started with and
     * applies its result only if the two still match.
     */
    private var loadGeneration = 0

    /**
     * Holds the latest page from peopleInGroup; it is also the fallback result when the activity
     * is gone.
     */
    var houseOccupantModels: ArrayList<HouseOccupantModel>? = null
    var group: Group? = null
    var haddress: String? = null
    var hcity: String? = null
    var hstate: String? = null
    var mCurrentLocation: Location? = null
    var gid: Int = 0
    var lv: ListView? = null
    var progress: ProgressBar? = null
    /**
     * Shared by every load: it carries the filter settings, the location and the previous entry
     * used as the paging cursor.
     */
    var sortFilter: GroupSubSortFilter? = null
    var menu: Menu? = null

    companion object {
        /**
         * The same preferences file holds the effort id read in onCreate and the saved filter
         * written in onActivityResult.
         */
        const val PREFS_NAME: String = "MyPrefsFile"
    }
}
