/*
 * Runs a search screen. Text typed into the toolbar search box, or spoken through the speech
 * recognizer, starts a background search over people, houses, streets and groups. The merged
 * results go to a SearchAdapter shown in a RecyclerView. Each edit cancels the running
 * SearchAsyncTask and starts a new one, and that task's one-second sleep means only text left
 * unchanged for a second is searched. onActivityResult handles results for request codes 0 to 4:
 * it reloads or removes the one affected entry in the adapter's list off the main thread, then
 * notifies the adapter on the main thread.
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.Search
import com.brivilin.ecanvasser.us.adapter.SearchAdapter
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.databinding.FragmentSearchBinding
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory
import com.brivilin.ecanvasser.us.filters.GroupSortFilter
import com.brivilin.ecanvasser.us.filters.HouseSortFilter
import com.brivilin.ecanvasser.us.filters.PeopleSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSortFilter
import com.brivilin.ecanvasser.us.model.GroupModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import com.brivilin.ecanvasser.us.model.StreetModel
import com.brivilin.ecanvasser.us.util.Utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The views found in onCreateView are shared by the text watcher, the search task and
 * onActivityResult. The lateinit fields must be set before any of them run.
 */
class SearchFragment : Fragment() {
    lateinit var searchLoading: ContentLoadingProgressBar
    var houseOccupantRecyclerView: RecyclerView? = null
    var noResults: TextView? = null
    /**
     * Canvass count captured when the adapter was last built. afterTextChanged compares it with
     * the stored count and rebuilds the adapter when they differ. A value of 0 skips that
     * comparison.
     */
    var canvassCount = 0
    var searchEditText: EditText? = null
    var searchToolbar: Toolbar? = null
    lateinit var searchInitial: ConstraintLayout
    lateinit var mAdapter: SearchAdapter
    lateinit var searchClear: ImageView
    lateinit var searchDB: Search
    var settings: SharedPreferences? = null
    var binding: FragmentSearchBinding? = null
    /**
     * The search started by the latest edit. Each edit cancels the previous task and replaces it.
     */
    var asyncTask: AsyncTask<Void, Void, Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_search, container, false)
        searchLoading = rootView.findViewById(R.id.search_loading)
        searchInitial = rootView.findViewById(R.id.search_inital)
        noResults = rootView.findViewById(R.id.search_no_results)
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false)

        // Mode 0 is MODE_PRIVATE. onActivityResult reads effortid and list settings from this same
        // preferences file.
        settings = requireActivity().getSharedPreferences("MyPrefsFile", 0)

        searchDB = Search(activity, activity?.application)

        // Everything in the block below needs the toolbar, because the search box, clear button
        // and microphone icon are all looked up inside it.
        searchToolbar = rootView.findViewById<View>(R.id.mainToolbar) as Toolbar
        searchToolbar?.visibility = View.VISIBLE
        if (searchToolbar != null) {
            setHasOptionsMenu(true)
            searchToolbar?.title = ""
            searchEditText = searchToolbar?.findViewById(R.id.ed_home_searchbar)

            // When the box gains focus while empty, the keyboard is forced open. focus() relies on
            // this to bring up the keyboard on an empty box.
            searchEditText?.onFocusChangeListener =
                View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                    if (hasFocus) {
                        val text = searchEditText?.text?.toString()
                        if (text == "") {
                            val imm =
                                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                        }
                    }
                }

            searchEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs after every edit, including setText from the clear button and from voice
                // results, so all three paths start a search the same way.
                override fun afterTextChanged(s: Editable?) {
                    // If the stored canvass count no longer matches the count the adapter was
                    // built with, the adapter is rebuilt so new rows carry the current count.
                    if (canvassCount != 0) {
                        val canvassStatus = CanvassStatus(
                            requireActivity(),
                            requireActivity().application as MyApplication
                        )
                        val canvassCountDb = canvassStatus.sizeFromList
                        if (canvassCountDb == null || canvassCountDb != canvassCount) {
                            setSearchRecyclerAdapter()
                        }
                    }

                    // A running task is cancelled and the spinner hidden before the new text is
                    // handled. A cancelled AsyncTask gets no onPostExecute call, so it cannot
                    // change which views are visible.
                    if (asyncTask != null) {
                        if (asyncTask!!.status == AsyncTask.Status.RUNNING) {
                            asyncTask!!.cancel(true)
                            searchLoading.visibility = View.GONE
                        }
                    }

                    // Typing "ab" quickly starts a task for "a". The "b" keystroke cancels it
                    // during its one-second sleep, so only the "ab" search runs its queries.
                    if (s.toString() != "") {
                        asyncTask?.cancel(true)
                        asyncTask = SearchAsyncTask(s.toString())
                        asyncTask!!.execute()
                    } else {
                        searchLoading.visibility = View.GONE
                        if (s.toString() == "") {
                            searchInitial.visibility = View.VISIBLE
                            houseOccupantRecyclerView?.visibility = View.GONE
                        }
                    }

                    // The clear button is visible only while there is text to clear.
                    if (s.toString() == "") {
                        searchClear.visibility = View.GONE
                    } else {
                        searchClear.visibility = View.VISIBLE
                    }
                }
            })
            searchClear = searchToolbar!!.findViewById(R.id.calc_clear_txt_Prise)
            searchClear.visibility = View.GONE
            // Clearing fires afterTextChanged with empty text, which resets the panel and the
            // list. The no-results label is hidden here because that path leaves it alone.
            searchClear.setOnClickListener {
                searchEditText!!.setText("")
                noResults?.visibility = View.GONE
            }

            val searchIcon = searchToolbar?.findViewById<ImageView>(R.id.iv_search_icon)
            searchIcon?.setOnClickListener {
                displaySpeechRecognizer()
            }

            // The host must be a MainActivity. The toolbar becomes its action bar, where the
            // menu_search items inflated in onCreateOptionsMenu appear.
            val act = activity as MainActivity?
            act!!.setSupportActionBar(searchToolbar)
        }

        houseOccupantRecyclerView = rootView.findViewById<View>(R.id.search_recycler_view) as RecyclerView
        // Starts with an empty adapter; results arrive only after a search assigns its dataset.
        setSearchRecyclerAdapter()

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Rebuilds the list from scratch. It creates a new layout manager and a fresh empty adapter
     * carrying the current canvass count and the host's last location, so any shown results are
     * dropped until the next search assigns mDataset.
     */
    fun setSearchRecyclerAdapter() {
        val mLayoutManager = LinearLayoutManager(activity)
        houseOccupantRecyclerView!!.layoutManager = mLayoutManager
        val dividerItemDecoration = DividerItemDecoration(
            houseOccupantRecyclerView!!.context,
            mLayoutManager.orientation
        )
        // This method runs again on each canvass-count change, so the divider is added only when
        // no decoration exists yet; otherwise dividers would stack.
        if (houseOccupantRecyclerView!!.itemDecorationCount == 0) {
            houseOccupantRecyclerView!!.addItemDecoration(dividerItemDecoration)
        }
        val canvassStatus =
            CanvassStatus(requireActivity(), requireActivity().application as MyApplication)
        // Refreshes canvassCount for the comparison in afterTextChanged. A null size throws here
        // through the !! operator.
        canvassCount = canvassStatus.sizeFromList!!
        // The in-place edits in onActivityResult cast mDataset to ArrayList, so whatever list the
        // adapter holds must be an ArrayList.
        val currentSearch: List<Any> =
            ArrayList()

        val mCurrentLocation = (activity as MainActivity?)!!.mCurrentLocation
        mAdapter = SearchAdapter(
            currentSearch,
            this@SearchFragment,
            canvassCount,
            mCurrentLocation
        )
        houseOccupantRecyclerView!!.adapter = mAdapter

    }

    /**
     * Launches free-form speech recognition with request code 0. The recognized text comes back
     * through onActivityResult.
     */
    private fun displaySpeechRecognizer() {
        try {
            // Make sure keyboard does not show
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // The recognizer is started with startActivityForResult on the fragment, so its result
            // returns to this fragment's onActivityResult.
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )

            // Start the activity, the intent will be populated with the speech text
            startActivityForResult(intent, 0)
        } catch (e: ActivityNotFoundException) {
            // No app handled the recognizer intent, so a store listing is opened instead. The
            // market scheme is tried first, then the web address of the same listing if nothing
            // handles that.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.googlequicksearchbox")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")
                    )
                )
            }
        }
    }

    /**
     * Handles the outcome of activities started with request codes 0 to 4. Codes 1 to 4 carry a
     * "position" extra that indexes into the adapter's list, and result code 2 means the entry at
     * that position should be dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity != null) {
            // For every request code, slot 4 of the host's fragments is refreshed when it is a
            // PlannerFragment, before the result itself is handled.
            val fragment = (activity as MainActivity?)!!.fragments[4]
            if (fragment != null) {
                if (fragment is PlannerFragment) {
                    fragment.refresh()
                }
            }
        }

        // Attaches the codes to any later crash report so a failure below can be traced to the
        // result that caused it.
        FirebaseCrashlytics.getInstance().setCustomKey("SearchFragment Request Code", requestCode)
        FirebaseCrashlytics.getInstance().setCustomKey("SearchFragment Result Code", resultCode)

        // The spinner covers the list while the entry is updated in the background.
        searchLoading.visibility = View.VISIBLE
        houseOccupantRecyclerView?.visibility = View.GONE
        searchInitial.visibility = View.GONE
        noResults?.visibility = View.GONE

        // Captured on the main thread before any background edit. The final block compares against
        // it: a list of 5 that drops to 4 is sent notifyItemRemoved, while an unchanged size gets
        // notifyItemChanged.
        val sizeBefore = mAdapter.mDataset.size
        CoroutineScope(Dispatchers.Default).launch {
            // Request 0 is the speech recognizer started by displaySpeechRecognizer.
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first recognition candidate is used. Setting it in the search box
                    // on the main thread fires afterTextChanged, which starts the search.
                    val thingsYouSaid = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    if (thingsYouSaid != null) {
                        val somethingYouSaid = thingsYouSaid[0]
                        withContext(Dispatchers.Main) {
                            val searchEditText =  searchToolbar?.findViewById<EditText>(R.id.ed_home_searchbar)
                            searchEditText?.setText(somethingYouSaid)
                        }

                        (requireActivity().application as MyApplication).sendEvent(
                            AnalyticsEventCategory.ACTIVITY,
                            "Voice Search",
                            "SearchFragment"
                        )
                    }
                }
            } else if (requestCode == 1) {
                // Request 1 concerns a house entry.
                val houseDB = House(activity, requireActivity().application)
                if (resultCode == Activity.RESULT_OK) {
                    val cssid = data?.getIntExtra("cssid", -1)
                    val position = data?.getIntExtra("position", -1)!!
                    // The house is reloaded only when cssid is not -1 and the position is present.
                    if (cssid == null || cssid != -1) {
                        if (position != -1) {
                            val htidHouseDB =
                                House(activity, requireActivity().application)
                            // The entry is reloaded from the database by its hid, its canvass data
                            // and its distance from the current location are refreshed, and the
                            // result is written over the old entry.
                            val houseDB1 = htidHouseDB.getHouseForHID(
                                (mAdapter.mDataset[position] as HouseModel).hid!!
                            )!!
                            // Update item canvass
                            houseDB1.getCanvass(
                                requireActivity(),
                                requireActivity().application as MyApplication
                            )
                            val currentLocation: Location? = (activity as MainActivity?)!!.mCurrentLocation
                            houseDB1.setDistance(currentLocation)
                            (mAdapter.mDataset as ArrayList<Any?>)[position] = houseDB1
                        }
                    }
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    // RESULT_FIRST_USER (value 1) refreshes the entry the same way but without the
                    // cssid check.
                    val position = data?.getIntExtra("position", -1)!!
                    if (position != -1) {
                        val houseDB1 = houseDB.getHouseForHID(
                            (mAdapter.mDataset[position] as HouseModel).hid!!
                        )!!
                        // Update item canvass
                        houseDB1.getCanvass(
                            requireActivity(),
                            requireActivity().application as MyApplication
                        )
                        houseDB1.setDistance((activity as MainActivity?)!!.mCurrentLocation)
                        (mAdapter.mDataset as ArrayList<Any?>)[position] = houseDB1
                    }
                } else if (resultCode == 2) {
                    // Result code 2 drops the entry, so the final block sees a shorter list and
                    // sends notifyItemRemoved.
                    val position = data?.getIntExtra("position", -1)
                    (mAdapter.mDataset as ArrayList<Any?>).removeAt(position!!)
                }
            } else if (requestCode == 2) {
                // Request 2 concerns a person entry, reloaded by its hoid under the current effort
                // id.
                val houseOccupantDB =
                    HouseOccupant(activity, requireActivity().application as MyApplication)
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
                    val position = data!!.getIntExtra("position", -1)
                    val settings = requireActivity().getSharedPreferences("MyPrefsFile", 0)
                    settings.getInt("campaignid", -1)
                    val effid = settings.getInt("effortid", -1)
                    val tmpSingleHouseOccupant =
                        houseOccupantDB.singleOccupant(
                            effid,
                            PeopleSortFilter(activity),
                            (mAdapter.mDataset[position] as HouseOccupantModel).hoid!!
                        )
                    // If the occupant cannot be loaded again, the old entry stays in place.
                    // Otherwise its house distance is refreshed before it replaces the entry.
                    if (tmpSingleHouseOccupant != null) {
                        if (tmpSingleHouseOccupant.house != null) {
                            val locSelf: Location? = (activity as MainActivity?)!!.mCurrentLocation
                            tmpSingleHouseOccupant.house!!.setDistance(locSelf)
                        }
                        (mAdapter.mDataset as ArrayList<Any?>)[position] = tmpSingleHouseOccupant
                    }
                } else if (resultCode == 2) {
                    val position = data!!.getIntExtra("position", -1)
                    (mAdapter.mDataset as ArrayList<Any?>).removeAt(position)
                }
            } else if (requestCode == 3) {

                // Request 3 concerns a group entry.
                val groupDB = Group(activity, requireActivity().application)
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
                    val position = data!!.getIntExtra("position", -1)
                    val settings = requireActivity().getSharedPreferences("MyPrefsFile", 0)
                    // In the lookup below, the last argument is true when view_group_list_by is 0
                    // or unset.
                    val effid = settings.getInt("effortid", -1)
                    // Add new value to list
                    val group = groupDB.assignedGroup(
                        effid,
                        GroupSortFilter(activity),
                        (mAdapter.mDataset[position] as GroupModel).gid,
                        settings.getInt("view_group_list_by", 0) == 0,
                    )

                    (mAdapter.mDataset as ArrayList<Any?>).removeAt(position)
                    // The entry was removed first and is re-added only when the group is found. A
                    // missing group therefore shrinks the list, and the final block treats it as a
                    // removal.
                    if (group != null) {
                        (mAdapter.mDataset as ArrayList<Any?>).add(position, group)
                    }
                }
            } else if (requestCode == 4) {
                // Request 4 concerns a street entry.
                val streetDB = House(activity, requireActivity().application)
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
                    val position = data!!.getIntExtra("position", -1)

                    // Positions past the end of the list are ignored, so a list that changed size
                    // meanwhile is not indexed out of range.
                    if (mAdapter.mDataset.size > position) {
                        if (mAdapter.mDataset[position] is HouseModel) {
                            // The position and hid are attached as crash report keys before the
                            // cast below is attempted.
                            FirebaseCrashlytics.getInstance()
                                .setCustomKey("SearchFragment position", position)
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "SearchFragment hid",
                                (mAdapter.mDataset[position] as HouseModel).hid ?: 0
                            )
                            // A house entry where a street is expected: record the failing cast
                            try {
                                val streetModel = mAdapter.mDataset[position] as StreetModel
                            } catch (ex: java.lang.Exception) {
                                FirebaseCrashlytics.getInstance().recordException(ex)
                            }
                        } else {
                            val streetModel = mAdapter.mDataset[position] as StreetModel
                            val effidNum = requireActivity().getSharedPreferences("MyPrefsFile", 0)
                                .getInt("effortid", -1)
                            // The street is looked up again by address, city and state with range
                            // 0. The result replaces the entry, or the entry is dropped when the
                            // lookup returns null.
                            val street = streetDB.street(
                                effidNum,
                                StreetSortFilter(activity).apply {
                                    location =
                                        (activity as MainActivity?)!!.mCurrentLocation
                                    range = 0
                                },
                                streetModel.houseAddress,
                                streetModel.city,
                                streetModel.state
                            )
                            (mAdapter.mDataset as ArrayList<Any?>).removeAt(position)

                            // Add new item to list
                            if (street != null) {
                                (mAdapter.mDataset as ArrayList<Any?>).add(position, street)
                            }
                        }
                    }
                }
            }
            // Launched at the end of the background block, so it runs after the list edit. When
            // data is null no notification is sent, but the views are still reset to show the
            // list.
            CoroutineScope(Dispatchers.Main).launch {
                val position = data?.getIntExtra("position", -1)
                if (position != null) {
                    if (mAdapter.mDataset.size < sizeBefore) {
                        mAdapter.notifyItemRemoved(position)
                    } else {
                        mAdapter.notifyItemChanged(position)
                    }
                }
                searchLoading.visibility = View.GONE
                houseOccupantRecyclerView?.visibility = View.VISIBLE
                searchInitial.visibility = View.GONE
                noResults?.visibility = View.GONE
            }
        }
        // Called right after launching the coroutine, so the list edits may still be running when
        // this returns.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Moves focus to the search box only when it is empty. The focus listener then forces the
     * keyboard open.
     */
    fun focus() {
        if (searchEditText != null) {
            val text = searchEditText!!.text.toString()
            if (text == "") {
                searchEditText?.requestFocus()
            }
        }
    }

    /**
     * One search for one piece of text. Views change only in onPreExecute and onPostExecute on the
     * main thread; the queries run in doInBackground.
     */
    private inner class SearchAsyncTask(var text: String) : AsyncTask<Void, Void, Boolean>() {
        /**
         * Shows only the spinner while the search runs.
         */
        override fun onPreExecute() {
            searchLoading.visibility = View.VISIBLE
            houseOccupantRecyclerView?.visibility = View.GONE
            searchInitial.visibility = View.GONE
            noResults?.visibility = View.GONE
        }

        /**
         * Runs the four searches in order (people, houses, streets, groups), each with the current
         * location and range 0. Each step is skipped once the task is cancelled. The lists are
         * merged with Utilities.mergeLists. Any exception is recorded and yields false.
         */
        override fun doInBackground(vararg params: Void): Boolean {
            try {
                val searchList: MutableList<List<Any?>> = ArrayList()
                val peopleFilter = PeopleSortFilter(activity).apply {
                    location = (activity as MainActivity?)!!.mCurrentLocation
                    range = 0
                }

                if (!isCancelled) {
                    // Serves as a debounce. cancel(true) interrupts this sleep, and the
                    // InterruptedException lands in the catch below, which records it and returns
                    // false.
                    Thread.sleep(1000)
                }
                if (!isCancelled) {
                    searchList.add(searchDB.searchPeople(text, peopleFilter))
                }

                if (!isCancelled) {
                    val houseFilter = HouseSortFilter(activity).apply {
                        location = (activity as MainActivity?)!!.mCurrentLocation
                        range = 0
                    }
                    searchList.add(searchDB.searchHouses(text, houseFilter))
                }


                if (!isCancelled) {
                    val streetFilter = StreetSortFilter(activity).apply {
                        location = (activity as MainActivity?)!!.mCurrentLocation
                        range = 0
                    }
                    searchList.add(searchDB.searchStreets(text, streetFilter))
                }


                if (!isCancelled) {
                    val groupFilter = GroupSortFilter(activity).apply {
                        location = (activity as MainActivity?)!!.mCurrentLocation
                        range = 0
                    }
                    searchList.add(searchDB.searchGroups(text, groupFilter))
                }

                // The merged list replaces the adapter's data from this background thread. The
                // RecyclerView sees it only when onPostExecute calls notifyDataSetChanged.
                if (!isCancelled)
                    (houseOccupantRecyclerView?.adapter as SearchAdapter).mDataset = (
                        Utilities.mergeLists(
                            searchList
                        )
                    )

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                return false
            }
            return true
        }

        /**
         * Picks which of the panel, list and no-results label to show from the text and the result
         * size.
         */
        override fun onPostExecute(result: Boolean) {
            searchLoading.visibility = View.GONE
            if (text == "") {
                searchInitial.visibility = View.VISIBLE
                houseOccupantRecyclerView?.visibility = View.GONE
            } else {
                searchInitial.visibility = View.GONE

                // Searching "zz" with no matches gives size 0, so the list is hidden and the
                // no-results label shown. One match or more shows the list.
                if ((houseOccupantRecyclerView?.adapter as SearchAdapter).mDataset.size > 0) {
                    houseOccupantRecyclerView?.visibility = View.VISIBLE
                    noResults?.visibility = View.GONE
                } else {
                    houseOccupantRecyclerView?.visibility = View.GONE
                    noResults?.visibility = View.VISIBLE
                }
                // After a failed search the adapter is not notified, although mDataset may already
                // hold a list assigned before the failure.
                if (result) {
                    (houseOccupantRecyclerView?.adapter as SearchAdapter).notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SearchFragment.
         */
        fun newInstance(param1: String, param2: String): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only the adapter's location changes; no list is reloaded. mAdapter is lateinit, so calling
     * this before onCreateView throws.
     */
    fun updateLocation(location: Location){
        mAdapter.location = location
    }
}
