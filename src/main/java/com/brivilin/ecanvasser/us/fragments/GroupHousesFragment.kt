/*
 * Shows the houses of one group as a list that loads more rows as the user scrolls, and opens a
 * building or single-house screen when a row is tapped. onCreate reads the effort id from shared
 * preferences and the group, address and location from the launching intent. onCreateView builds
 * the sort filter on a background coroutine, hands it to the hosting GroupsActivity, then starts
 * the first load. Each load queries House.allHousesModel off the main thread and applies the
 * result on the main thread, where loadGeneration drops results from superseded full loads and the
 * loading flag holds off scroll paging. onActivityResult rebuilds the filter and reloads,
 * refreshes one row, or removes one row, depending on the request and result codes.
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
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brivilin.ecanvasser.us.BuildingActivity
import com.brivilin.ecanvasser.us.EndlessScrollListener
import com.brivilin.ecanvasser.us.GroupsActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.filters.BaseFilter
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter
import com.brivilin.ecanvasser.us.model.HouseModel
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class GroupHousesFragment : Fragment() {

    companion object {
        /**
         * Preferences file read in onCreate for the effort id and written in onActivityResult with
         * the saved filter JSON.
         */
        const val PREFS_NAME = "MyPrefsFile"
    }

    /**
     * Stays -1 when no "effortid" preference has been stored.
     */
    var effortid: Int = 0
    var sortFilter: GroupSubSortFilter? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mCurrentLocation: Location? = null
    var progress: ProgressBar? = null
    /**
     * Starts true so the scroll listener cannot page before the first load lands; only a
     * main-thread result whose generation still matches sets it back to false.
     */
    var loading: Boolean = true
    /**
     * Each full load increments this and captures the value, and its result is applied only if the
     * value is unchanged. Example: load A captures 1, a refresh starts load B which captures 2,
     * and when A returns 1 != 2, so A's rows are discarded.
     */
    private var loadGeneration = 0
    var menu: Menu? = null
    /**
     * Latest query result; a load that finds the activity gone reuses this value instead of
     * querying.
     */
    var houseModels: ArrayList<HouseModel>? = null
    var house: House? = null
    var adapter: HouseArrayAdapter? = null
    var lv: ListView? = null
    var haddress: String? = null
    var hcity: String? = null
    var hstate: String? = null
    var gname: String? = null
    var gid: Int = 0
    var group: Group? = null
    var noDataMessage: TextView? = null
    var noDataContainer: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharedPref = requireActivity().getSharedPreferences(PREFS_NAME, 0)
        effortid = sharedPref.getInt("effortid", -1)

        val app = requireActivity().application as MyApplication

        val intent = requireActivity().intent
        haddress = intent.getStringExtra("houseaddress")
        hcity = intent.getStringExtra("hcity")
        hstate = intent.getStringExtra("hstate")
        gid = intent.getIntExtra("gid", 0)
        gname = intent.getStringExtra("gname")
        // May be null, in which case the filter's location is left null as well.
        mCurrentLocation = intent.getParcelableExtra("location")
        group = Group(activity, app)
        house = House(activity, app)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val view: View = inflater.inflate(R.layout.content_group_houses, container, false)
        val fab: FloatingActionButton = view.findViewById(R.id.fab)
        progress = view.findViewById(R.id.loadingstreet)
        lv = view.findViewById(R.id.streets_view)
        lv!!.setPadding(0, 0, 0, 0)
        val intent = requireActivity().intent
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh)
        mSwipeRefreshLayout!!.setColorSchemeResources(R.color.appthemecustom_color)
        // Hides the swipe spinner at once because the progress bar shows the load, blocks paging,
        // clears the adapter rows, and runs a full load from the first page.
        mSwipeRefreshLayout!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            mSwipeRefreshLayout!!.isRefreshing = false
            loading = true
            adapter?.houses = null
            filterAndSort(sortFilter)
        })
        mSwipeRefreshLayout!!.bringToFront()


        fab.setVisibility(View.GONE)

        // Builds the filter from the intent's "filter" JSON with sort and direction forced to the
        // values below; a missing or malformed extra throws and falls through to the default
        // filter.
        CoroutineScope(Dispatchers.Default).launch {

            try {
                try {
                    sortFilter =
                        GroupSubSortFilter(
                            activity as Activity,
                            JSONObject(intent.getStringExtra("filter")).apply {
                                put("sort", 2)
                                put("direction", 0)
                            },
                        )
                } catch (e: Exception) {
                    sortFilter = GroupSubSortFilter(activity as Activity)
                }

                // Setting the location, passing the filter to GroupsActivity and loading must run
                // on the main thread, and the load has to come after the filter exists because
                // loadHouses reads sortFilter.
                CoroutineScope(Dispatchers.Main).launch {
                    sortFilter!!.location = mCurrentLocation
                    val activity: GroupsActivity = activity as GroupsActivity
                    activity.loadFilter(sortFilter)
                    loadHouses()
                }
            } catch (e: Exception) {
                (activity?.application as? MyApplication)?.sendException(e)
            }
        }

        lv!!.setOnScrollListener(object : EndlessScrollListener() {
            // Runs only when no load is in flight; the last row becomes the filter's previous
            // cursor, so the query continues after it and the page is appended.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {

                if (!loading) {
                    loading = true
                    sortFilter!!.previous = adapter!!.houses[adapter!!.houses.size - 1]
                    loadHouses(true)
                }
            }
        })

        // Rows with a bid open BuildingActivity with the current filter; other rows open
        // SingleCanvassActivity with the hid. Both pass the position and use request code 1, so
        // onActivityResult can refresh or remove that row.
        lv!!.setOnItemClickListener { parent, view, position, id ->
            val model = adapter!!.houses!![position]
            val bid = model.bid
            if (bid != null) {
                val i = Intent(activity, BuildingActivity::class.java)
                i.putExtra("position", position)
                i.putExtra("filter", sortFilter!!.toJSONObject().toString())
                i.putExtra("from", "houses")
                i.putExtra("bid", bid as Serializable)
                startActivityForResult(i, 1)
            } else {
                val hid = model.hid!!
                val i = Intent(activity, SingleCanvassActivity::class.java)
                i.putExtra("hid", hid)
                i.putExtra("position", position)
                startActivityForResult(i, 1)
            }

            // Effects for opening activity
            requireActivity().overridePendingTransition(
                R.anim.right_slide_in, R.anim.right_slide_out
            )
        }

        noDataMessage = view.findViewById(R.id.no_data_message)
        noDataContainer = view.findViewById(R.id.no_houses_container)

        // Opens the URL held in the no_data_learn_more string resource with an ACTION_VIEW intent.
        view.findViewById<ConstraintLayout>(R.id.no_data_link).setOnClickListener {
            openLearnMoreLink()
        }

        return view
    }

    private fun openLearnMoreLink() {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(getString(R.string.no_data_learn_more))
        startActivity(intent)
    }

    /**
     * Replaces the filter and clears its paging cursor so the query starts from the first row,
     * then does a full load; a null filter throws here.
     */
    fun filterAndSort(filter: GroupSubSortFilter?) {
        sortFilter = filter
        filter!!.previous = null
        loadHouses()
    }

    fun loadHouses() {
        loadHouses(false)
    }

    /**
     * Appends a placeholder row flagged isLoadingItem, shown at the end of the list while the next
     * page loads.
     */
    private fun addScrollLoadingProgress() {

        val context: Context = requireActivity()
        val app = requireActivity().application as MyApplication
        val model = HouseModel(context, app).apply {
            isLoadingItem = true
        }
        adapter!!.houses.add(model)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Removes the last row only if it is the loading placeholder, so calling this after a full
     * load leaves the list unchanged.
     */
    fun removeScrollLoadingProgress() {

        if (adapter != null && adapter!!.houses != null && adapter!!.houses.size > 0 && adapter!!.houses[adapter!!.houses.size - 1].isLoadingItem) {
            adapter!!.houses.removeAt(adapter!!.houses.size - 1)
        }
    }

    /**
     * With scroll true, a page is appended after the filter's previous row; with false, the whole
     * list is replaced and the progress bar is shown.
     */
    private fun loadHouses(scroll: Boolean) {

        if (scroll) {
            addScrollLoadingProgress()
        } else {
            // A fresh load supersedes any page still loading and holds off scroll paging until done.
            loadGeneration++
            loading = true
            progress!!.visibility = View.VISIBLE
        }
        // Scroll loads capture the current generation without bumping it, so a full load started
        // while a page is loading also discards that page.
        val generation = loadGeneration

        CoroutineScope(Dispatchers.Default).launch {
            var result = houseModels
            if (activity != null && !requireActivity().isDestroyed) {
                result = house!!.allHousesModel(
                    effortid,
                    sortFilter as BaseFilter?,
                    "",
                    gid
                )
            }

            CoroutineScope(Dispatchers.Main).launch {
                // Results are dropped if the fragment is detached or a newer full load has
                // started; loading then stays true until that newer load applies its result.
                if (activity != null && generation == loadGeneration) {
                    houseModels = result
                    progress!!.visibility = View.GONE

                    // The adapter is created once, on the first applied result, and reused; later
                    // loads swap or extend its houses list.
                    if (adapter == null) {
                        adapter = HouseArrayAdapter(
                            activity as Activity,
                            sortFilter as BaseFilter?,
                            childFragmentManager,
                            android.R.layout.simple_list_item_1,
                            houseModels
                        )
                        lv!!.adapter = adapter
                    }

                    // An empty full load shows the no-data panel, with a message that depends on
                    // whether the filter is filtering. An empty scroll page goes to the else
                    // branch, where only the placeholder is removed and nothing is added.
                    if (!scroll && houseModels != null && houseModels!!.size == 0) {
                        adapter!!.houses = houseModels
                        noDataContainer!!.visibility = View.VISIBLE

                        if (sortFilter!!.isFiltering()) {
                            noDataMessage?.text = getString(R.string.no_houses_match_your_filter)
                        } else {
                            noDataMessage?.text = getString(R.string.no_houses_in_your_list)
                        }
                    } else {
                        noDataContainer!!.visibility = View.GONE
                        removeScrollLoadingProgress()

                        // If a refresh nulled the adapter list while this page was loading, the
                        // page becomes the whole list.
                        if (scroll) {
                            if (adapter!!.houses != null) {
                                adapter!!.houses.addAll(houseModels!!)
                            } else {
                                adapter!!.houses = houseModels
                            }
                        } else {
                            adapter!!.houses = houseModels
                        }
                    }

                    loading = false
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Restores the reverse slide animation on return from any screen, then branches on the request
     * and result codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity: Activity? = activity
        activity?.overridePendingTransition(
            R.anim.left_slide_in, R.anim.left_slide_out
        )

        // Request 6 with RESULT_OK: parses the returned filter, keeps the current location, saves
        // the filter JSON under "GroupSubSortFilter", then reloads from the first page on the main
        // thread.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                try {
                    val sharedPref =
                        requireActivity().getSharedPreferences(PREFS_NAME, 0)
                    val editor = sharedPref.edit()

                    CoroutineScope(Dispatchers.Default).launch {
                        try {
                            sortFilter =
                                GroupSubSortFilter(
                                    getActivity() as Activity,
                                    JSONObject(data.getStringExtra("filter"))
                                )

                            if (mCurrentLocation != null) {
                                sortFilter!!.location = mCurrentLocation
                            }

                            editor.putString(
                                "GroupSubSortFilter", sortFilter!!.toJSONObject().toString()
                            )
                            editor.apply()

                            CoroutineScope(Dispatchers.Main).launch {
                                filterAndSort(sortFilter)
                            }
                        } catch (e: Exception) {
                            (getActivity()?.application as MyApplication).sendException(e)
                        }
                    }
                } catch (e: Exception) {
                    (getActivity()?.application as MyApplication).sendException(e)
                }
            }
        } else if (resultCode == 5) {
            // Result code 5 applies the returned filter and reloads without saving it to
            // preferences; a malformed JSON filter is only reported.
            val filterData = data!!.getStringExtra("filter")
            try {
                sortFilter = GroupSubSortFilter(getActivity() as Activity, JSONObject(filterData))
                sortFilter!!.location = mCurrentLocation
                filterAndSort(sortFilter)
            } catch (e: JSONException) {
                (getActivity()?.application as MyApplication).sendException(e)
            }
        } else if (requestCode == 1 && resultCode != 2) {
            // Return from a building or house screen (request 1) that did not remove the row: the
            // house is re-read by hid and its distance recomputed off the main thread, and the row
            // at the returned position is replaced on the main thread. A position of -1 means
            // nothing is updated.
            if (resultCode == Activity.RESULT_OK && data != null) {

                CoroutineScope(Dispatchers.Default).launch {
                    val position = data.getIntExtra("position", -1)
                    if (position != -1) {
                        val house = House(getActivity(), requireActivity().application as MyApplication)

                        if (adapter!!.houses != null) {
                            var newModel = adapter!!.houses!![position]
                            newModel = house.getHouseForHID(newModel.hid!!)
                            if (newModel != null) {
                                newModel.setDistance(mCurrentLocation)
                            }

                            CoroutineScope(Dispatchers.Main).launch {
                                adapter!!.houses[position] = newModel
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }

            }
        } else if (resultCode == 2) {
            // Result code 2 removes the row at the returned position, whatever the request code.
            val position = data!!.getIntExtra("position", -1)

            adapter!!.houses.removeAt(position)
            adapter!!.notifyDataSetChanged()
        }
    }
}
