/*
 * Lists a campaign's events in a RecyclerView hosted by an EventsPageFragment, showing either
 * events happening now or the events for the selected chip tab, depending on the parent fragment's
 * tag. onCreateView binds the views and then runs loadList on a background coroutine. When the
 * network is available, loadList first syncs events and event groups from the server, then queries
 * the local Event store. The result is handed back on the main thread to initAdapter and
 * afterListLoad. reloadList repeats this cycle for swipe-to-refresh and onResume, while tabChanged
 * reruns only the local query, synchronously on the main thread.
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.chip.ChipGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.HotSpotActivity
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.adapter.EventListAdapter
import com.brivilin.ecanvasser.us.database.Campaign
import com.brivilin.ecanvasser.us.database.Event
import com.brivilin.ecanvasser.us.model.EventModel
import com.brivilin.ecanvasser.us.sync.EventGroupSync
import com.brivilin.ecanvasser.us.sync.EventSync
import com.brivilin.ecanvasser.us.util.IntentUtilities
import com.brivilin.ecanvasser.us.util.Utilities

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EventsFragment : Fragment() {
    var args: Bundle? = null
    var parent: EventsPageFragment? = null
    /**
     * Active campaign for the stored user id; loadList force-unwraps it when syncing, so it must
     * be set before any server load.
     */
    var campaignid: Int? = null

    var toolbar: Toolbar? = null
    var rootView: View? = null
    var noEvents: TextView? = null
    var loadingSpinner: View? = null
    var recyclerView_main: RecyclerView? = null
    var mainFrameLayout: ConstraintLayout? = null
    var event: Event? = null

    private lateinit var eventSync: EventSync
    private lateinit var eventGroupSync: EventGroupSync

    private lateinit var viewAdapter: RecyclerView.Adapter<*>

    var mainColor: Int? = null
    private var mJob: Job? = null
    var eventModelList: MutableList<EventModel>? = null
    @Volatile
    var events: MutableList<EventModel>? = null
    @Volatile
    var isLoading: Boolean? = null
    /**
     * Starts as "Upcoming", which matches no chip branch in loadList, so the upcoming() query is
     * used; once a chip is checked it holds that chip's resource entry name, e.g. "pastChip".
     */
    var selectedTab = "Upcoming"
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var navigationChips: ChipGroup? = null
    var eventid: Int? = null
    var parentTag: String? = null //for detecting is this for on now or list

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.activity_event_list, container, false)
        event = Event(this.activity, this.activity?.application)
        val prefs = requireActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // The uid is stored as a string; a missing key yields "-1" and so -1, while a non-numeric
        // value throws NumberFormatException.
        val uid: Int = prefs.getString("uid", "-1")?.toInt() ?: 0
        campaignid =
            Campaign(this.activity, requireActivity().application).getActiveCampaign(
                uid
            )
        args = arguments
        // Unchecked cast: this throws if the fragment is not hosted inside an EventsPageFragment.
        parent = parentFragment as EventsPageFragment
        parentTag =
            parent?.tag //detect if this is for on now or list


        toolbar = rootView?.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar!!.title = getString(R.string.events)
        toolbar!!.setTitleTextAppearance(this.activity?.application, R.style.ToolbarTitle)

        noEvents = rootView?.findViewById(R.id.no_events)
        recyclerView_main = rootView?.findViewById(R.id.recyclerView_main)
        mainFrameLayout = rootView?.findViewById(R.id.mainFrameLayout)
        loadingSpinner = rootView?.findViewById(R.id.loadingSpinner)
        mSwipeRefreshLayout = rootView?.findViewById(R.id.swipeToRefresh)
        navigationChips = rootView?.findViewById(R.id.navigationChips)
        eventSync = EventSync(requireActivity(), (requireActivity().application) as MyApplication)
        eventGroupSync =
            EventGroupSync(requireActivity(), (requireActivity().application) as MyApplication)

        //chips are hidden for the on now list and the events list activity
        if ((parentTag == "Events_On_Now") || (parentTag == "Events_List_Activity")) {
            navigationChips!!.visibility = View.GONE
        } else {
            // The checked chip's id is turned into its entry name, e.g. R.id.attendingChip becomes
            // "attendingChip", which is what loadList compares against.
            navigationChips?.setOnCheckedChangeListener { _, checkedId ->

                tabChanged(resources.getResourceEntryName(checkedId))
            }
        }


        // Cancels an earlier load still running before a new one starts.
        mJob?.cancel()
        // Server sync and database queries run on the Default dispatcher; views are touched only
        // inside the nested Main launch.
        mJob = CoroutineScope(Dispatchers.Default).launch {
            var ems: MutableList<EventModel>? = null
            if (Utilities.isNetworkAvailable(this@EventsFragment.activity)) {
                try {
                    ems = loadList(true)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                ems = loadList(false)
            }
            CoroutineScope(Dispatchers.Main).launch {
                // A null result leaves any earlier eventModelList in place, but the adapter is
                // still rebuilt from it.
                if (ems != null) {
                    eventModelList = ems
                }
                initAdapter()
                afterListLoad()
                // The refresh listener is attached only after the first load finishes, so a pull
                // before then triggers no reload.
                mSwipeRefreshLayout!!.setOnRefreshListener { reloadList(true) }
                if (parentTag == "Events_On_Now") {
                    this@EventsFragment.activity
                }
            }
        }
        return rootView
    }

    /**
     * Without forceRefreshList, the list is replaced only when none exists yet or its size
     * changed; for example, 5 cached and 5 loaded events cause no rebuild, while 5 and 6 do. With
     * the flag set, the result is assigned even when it is null.
     */
    fun reloadList(forceRefreshList: Boolean) {
        mJob = CoroutineScope(Dispatchers.Default).launch {
            var ems: MutableList<EventModel>? = null

            if (Utilities.isNetworkAvailable(this@EventsFragment.activity)) {
                try {
                    ems = loadList(true)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                ems = loadList(false)
            }

            CoroutineScope(Dispatchers.Main).launch {
                if (!forceRefreshList) {
                    if (ems != null) {
                        if (eventModelList != null && eventModelList?.size != ems!!.size) {
                            eventModelList = ems
                            initAdapter()
                            afterListLoad()
                        } else if (eventModelList == null) {
                            eventModelList = ems
                            initAdapter()
                            afterListLoad()
                        }
                    }
                } else {
                    eventModelList = ems
                    initAdapter()
                    afterListLoad()
                }
                // Stop refresh animation
                mSwipeRefreshLayout!!.isRefreshing = false
            }
        }
    }

    /**
     * Hides the spinner and shows the content; the empty-list text is left as it was when events
     * is still null, and any exception is swallowed.
     */
    fun afterListLoad() {
        loadingSpinner!!.visibility = View.GONE
        mainFrameLayout!!.visibility = View.VISIBLE
        try {
            if (events != null) {
                if (events!!.size > 0) {
                    noEvents!!.visibility = View.GONE
                } else {
                    noEvents!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Whether the toolbar should show a back button, i.e. when shown from the events list activity.
     */
    fun shouldShowBackButton(): Boolean {
        // equals on the nullable tag returns false when parentTag is null.
        return parentTag.equals("Events_List_Activity")
    }

    /**
     * Runs loadList(false) on the calling thread, so switching tabs queries only the local store
     * without syncing.
     */
    fun tabChanged(tab: String): Boolean {
        selectedTab = tab
        eventModelList = loadList(false)
        initAdapter()
        afterListLoad()
        return true
    }

    override fun onResume() {
        super.onResume()
        if (isLoading != true) {
            // Non-forced, so a reload that returns the same number of events keeps the current
            // adapter.
            reloadList(false)
        }
    }


    fun initAdapter() {
        // Falls back to 0 when there are no arguments or the key is absent.
        val changeCampaign = args?.getInt("changeCampaign", 0) ?: 0
        // A new adapter and layout manager are built on every call instead of updating the
        // existing adapter.
        viewAdapter = EventListAdapter(eventModelList, this, false, changeCampaign)
        recyclerView_main!!.layoutManager = LinearLayoutManager(activity?.applicationContext)
        recyclerView_main!!.adapter = viewAdapter
    }

    /**
     * Returns an empty list when the activity is gone or the database is closed; otherwise it
     * returns the query result. Either way it records that result in events and clears isLoading.
     */
    fun loadList(loadFromServer: Boolean): MutableList<EventModel> {
        var evs: MutableList<EventModel>
        evs = mutableListOf()
        isLoading = true
        val currentActivity = activity
        // Checked before the application object is used, since the coroutine may finish after the
        // activity is destroyed.
        if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing) {
            isLoading = false
            return evs
        }

        if (loadFromServer) { //will always be true if we have internet...
            try {
                eventSync.getUserEvents(
                    campaignid!!,
                    (currentActivity.application as MyApplication).db
                )
                eventGroupSync.getEventGroups(campaignid!!)
            } catch (e: Exception) {
                // Exceptions with the message "Since error" are not reported; other exceptions are
                // sent through sendException. Either way, the local query below still runs.
                if (e.message != "Since error") {
                    (currentActivity.application as MyApplication).sendException(e)
                }
            }
        }

        // The on-now list ignores the selected tab and skips the database-open check.
        evs = if (parentTag.equals("Events_On_Now")) {
            event!!.happeningNow()
        } else if (event!!.db.isOpen) {
            if (selectedTab == "pastChip") {
                event!!.past()
            } else if (selectedTab == "attendingChip") {
                event!!.attending()
            } else if (selectedTab == "invitedChip") {
                event!!.invited()
            } else {
                event!!.upcoming()
            }
        } else {
            // The database is closed, so the empty list created above is kept.
            evs
        }

        isLoading = false
        events = evs
        return evs
    }

    /**
     * Activities other than MainActivity and HotSpotActivity get the events menu; for those two,
     * the early return also skips setting the click listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        if (activity is MainActivity || activity is HotSpotActivity) {
            return
        } else {
            if (toolbar != null) {
                toolbar!!.inflateMenu(R.menu.events_on_now_menu)
            }
        }

        if (toolbar != null) {
            toolbar!!.setOnMenuItemClickListener { item ->
                if (item.itemId
                    == R.id.skip_to_efforts
                ) {
                    val currentActivity: Activity = requireActivity()

                    // Only the skip_to_efforts item is handled here; any other item returns false,
                    // so the click is left to other handlers.
                    val intent = IntentUtilities.getEffortOrMainActivity(currentActivity)
                    startActivity(intent)
                    return@setOnMenuItemClickListener true
                }
                false
            }
        }
    }
}
