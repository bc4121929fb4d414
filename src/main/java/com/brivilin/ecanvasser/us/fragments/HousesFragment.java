/*
 * Shows the houses of the stored effort in a paged list and opens building, canvass, house or edit
 * screens from its rows. A shared HouseSortFilter carries the query: its previous house and
 * previous building ids mark where the next page starts, and incrementRange widens its range
 * whenever a query yields ten or fewer houses. HouseAsyncTask builds a new adapter for a fresh
 * load, while HousesAddAsyncTask appends pages and keeps chaining itself until a page is large
 * enough or range is zero. getTask cancels the running task before creating the next one, and the
 * loading flag stops the scroll listener from starting overlapping appends. Results returned by
 * the opened screens refresh, remove or re-filter rows.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.BuildingActivity;
import com.brivilin.ecanvasser.us.CanvassFragment;
import com.brivilin.ecanvasser.us.EditHouseActivity;
import com.brivilin.ecanvasser.us.EndlessScrollListener;
import com.brivilin.ecanvasser.us.HouseActivity;
import com.brivilin.ecanvasser.us.MainActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.database.Permission;
import com.brivilin.ecanvasser.us.filters.HouseSortFilter;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncFragment's dataLoaded, setDataLoaded and executeTask hooks so the owner can
 * query and drive the load state.
 */
public class HousesFragment extends AsyncFragment  {
    private static final String CLASS = "HousesFragment";
    public HouseArrayAdapter adapter;
    /**
     * True while a load or an append is running. The scroll listener appends only when it is
     * false, and each task clears it once the list is shown again.
     */
    boolean loading = true;
    House house;
    /**
     * Most recent task from getTask, kept so the next call can cancel it before a new one starts.
     */
    AsyncTask<Void, Void, Boolean> asyncTask;
    ProgressBar progress;
    ListView listView;
    FrameLayout container;
    public HouseSortFilter sortFilter;
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences settings;
    MyApplication app;
    int effortid , campaignid, uid, permissionid;
    Integer eventid;
    CanvassStatus css;
    List<CanvassStatusModel> canvassStatusModels;
    TextView noDataMessage;
    ConstraintLayout noDataContainer;
    /**
     * HouseAsyncTask sets 1 after a successful fresh load. Calling setDataLoaded with 0 or 2 also
     * clears the paging markers.
     */
    int dataLoaded = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab;

    public HousesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_houses, container, false);
        app = (MyApplication) getActivity().getApplication();
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // Stays -1 when no effort id is stored, and is passed unchanged to allHousesModel.
        effortid = settings.getInt("effortid", -1);
        listView = (ListView) view.findViewById(R.id.house_listview);
        listView.setFastScrollEnabled(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page with the current filter.
                filterAndSort(sortFilter);
            }
        });
        mSwipeRefreshLayout.bringToFront();
        progress = (ProgressBar) view.findViewById(R.id.loadinghouses);
        this.container = (FrameLayout) view.findViewById(R.id.houses_container);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // A row with a building id opens the building screen with the current filter as
                // JSON. Any other row opens the single canvass screen for its hid.
                if(adapter.houses.get(position).getBid() != null){
                    Intent intent = new Intent(getActivity(), BuildingActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("filter", sortFilter.toJSONObject().toString());
                    intent.putExtra("from", "houses");
                    intent.putExtra("bid", adapter.houses.get(position).getBid());
                    // All three screens use request code 1, so onActivityResult branches on the
                    // result code only. The position extra lets the result refer back to this row.
                    startActivityForResult(intent, 1);
                }else {
                    int hid = adapter.houses.get(position).getHid();
                    // Now you have the item at position 'position'
                    Intent intent = new Intent(getActivity(), SingleCanvassActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("hid", hid);
                    startActivityForResult(intent, 1);
                }
                getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

                // A long press opens the house screen for the row's hid, again passing the
                // position for the result.
                Intent intent = new Intent(getContext(), HouseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("hid", adapter.houses.get(position).getHid());
                startActivityForResult(intent, 1);

                return true;
            }
        });

        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skips the append while another load runs, since previous would otherwise be set
                // from a list that is still changing.
                if (!loading) {
                    loading = true;
                    // Triggered only when new data needs to be appended to the list
                    sortFilter.previous = adapter.houses.get(adapter.houses.size() - 1);
                    HousesAddAsyncTask asyncTask = (HousesAddAsyncTask) getTask(true);
                    asyncTask.execute();

                }
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.loadinghouses);
        this.container = (FrameLayout) view.findViewById(R.id.houses_container);

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditHouseActivity.class));
            }
        });

        // The add button is hidden unless the application reports the ADD_HOUSE feature.
        if(!app.checkFeature("ADD_HOUSE"))fab.setVisibility(View.GONE);

        /*
        Get the sort filter from shared prefs
         */
        SharedPreferences shared = getActivity().getSharedPreferences(PREFS_NAME, 0);
        String filterJson = shared.getString("HouseSortFilter", null);
        FragmentActivity activity = getActivity();
        // The filter and the canvass statuses are built on a single background thread, and the
        // handler posts the first load back to the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                if (filterJson != null) {
                    // A filter rebuilt from the stored JSON would lose a location already set, for
                    // example by updateLocation, so its coordinates are copied into a new Location
                    // and put back.
                    if (sortFilter != null && sortFilter.location != null) {
                        Location location = new Location("");
                        location.setLongitude(sortFilter.location.getLongitude());
                        location.setLatitude(sortFilter.location.getLatitude());
                        sortFilter = new HouseSortFilter(activity, new JSONObject(filterJson));
                        sortFilter.location = location;
                    } else {
                        sortFilter = new HouseSortFilter(activity, new JSONObject(filterJson));
                    }
                    // A filter read from JSON has no list of the buildings already shown.
                    sortFilter.setPreviousBids(new ArrayList<Integer>());
                } else if (sortFilter != null && sortFilter.location != null) {
                    Location location = new Location("");
                    location.setLongitude(sortFilter.location.getLongitude());
                    location.setLatitude(sortFilter.location.getLatitude());
                    sortFilter = new HouseSortFilter(activity);
                    sortFilter.location = location;
                } else {
                    sortFilter = new HouseSortFilter(activity);
                }
            } catch (Exception e) {
                // Any exception, such as malformed stored JSON, falls back to a default filter,
                // and a previously kept location is not restored here.
                sortFilter = new HouseSortFilter(activity);
            }
            // Statuses are read on the same thread before the load is posted, so they are ready
            // when the first results arrive.
            css = new CanvassStatus(activity, app);
            canvassStatusModels = css.canvassStatuses();

            // Post UI-related code, like setting the adapter to the ListView, back to the main thread
            if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment &&
                    ((CanvassFragment) getParentFragment()).activeFragment instanceof HousesFragment) {
                // The load starts only when the parent CanvassFragment's active fragment is a
                // HousesFragment. Otherwise the filter is prepared but nothing is queried.
                handler.post(() -> {
                    this.loadData(true);
                });
            }
        });
        // shutdown lets the queued task finish but accepts no more, so the thread ends after that
        // single task.
        executor.shutdown();

        noDataMessage = (TextView) view.findViewById(R.id.no_data_message);
        noDataContainer = (ConstraintLayout) view.findViewById(R.id.no_houses_container);

        // The no-data link casts the host to MainActivity and opens its learn-more link.
        ConstraintLayout viewMoreBtn = view.findViewById(R.id.no_data_link);
        viewMoreBtn.setOnClickListener(v -> {
            ((MainActivity) getActivity()).openLearnMoreLink();
        });



        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The uid is stored as a string and parsed here, with -1 used when absent. A non-numeric
        // value throws NumberFormatException.
        int userId = Integer.parseInt(getActivity().getSharedPreferences(PREFS_NAME, 0).getString("uid", "-1"));
        Campaign cam = new Campaign(getActivity(), (MyApplication) getActivity().getApplication());
        // Campaign and permission are resolved once per fragment creation. The tasks recompute
        // campaignid on every load.
        campaignid = cam.getActiveCampaign(userId);
        Permission p = new Permission(getActivity(), (MyApplication) getActivity().getApplication());
        permissionid = p.getPermission(campaignid, userId);
    }

    @Override
    public int dataLoaded(){
        return dataLoaded;
    }

    @Override
    public void setDataLoaded(int dataLoaded){
        this.dataLoaded = dataLoaded;
        // Example: 0 or 2 clears previous and the building id list, so the next task starts from
        // the first page. 1 keeps them. Nothing is cleared while sortFilter is still null.
        if((dataLoaded == 0 || dataLoaded == 2) && sortFilter != null) {
            sortFilter.previous = null;
            sortFilter.setPreviousBids(new ArrayList<>());
        }
    }


    @Override
    public void executeTask(boolean add){
        // Starts either a fresh load or an append, through getTask so that any older task is
        // cancelled first.
        this.getTask(add).execute();
    }

    public AsyncTask<Void, Void, Boolean> getTask(boolean add) {

        if (asyncTask != null) {
            // cancel(true) interrupts the running task, and AsyncTask then skips onPostExecute for
            // it, so only the newest task updates the list.
            asyncTask.cancel(true); //cancels current task if one is running already
        }
        if(add) {
            asyncTask = new HousesAddAsyncTask();
        }else {
            asyncTask = new HouseAsyncTask();
        }
        return asyncTask;
    }

    public void updateLocation(Location mCurrentLocation){
        if(sortFilter != null) {
            // A null location clears the filter's location without reloading.
            if(mCurrentLocation == null)sortFilter.location = null;
            else if(sortFilter.location == null) {
                // The first fix after having no location copies it and, when this tab is active,
                // empties the list in place and reloads so distances apply. Later fixes only
                // update the location.
                sortFilter.location = new Location(mCurrentLocation);
                if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment &&
                        ((CanvassFragment) getParentFragment()).activeFragment instanceof HousesFragment) {
                    if(adapter != null && adapter.houses != null && adapter.houses.size() > 0)adapter.houses.removeAll(adapter.houses);
                    filterAndSort(sortFilter);
                }
            }else {
                sortFilter.location = new Location(mCurrentLocation);
            }
        }
    }

    public void updateAsync() {
        // Clears the paging markers and runs a fresh load without detaching the current adapter,
        // unlike filterAndSort.
        sortFilter.previous = null;
        sortFilter.setPreviousBids(new ArrayList<Integer>());
        HouseAsyncTask asyncTask = (HouseAsyncTask) getTask(false);
        asyncTask.execute();
    }

    private void toggleEmptyDataMessage(Boolean emptyDataResult){

        if(emptyDataResult){
            // An empty result reads as "nothing matches the filter" when the filter is active, and
            // as "no houses" otherwise.
            if(sortFilter.isFiltering()){
                noDataMessage.setText(R.string.no_houses_match_your_filter);
            }else{
                noDataMessage.setText(R.string.nohouses);
            }
            noDataContainer.setVisibility(View.VISIBLE);

        }else{
            noDataContainer.setVisibility(View.GONE);
        }
    }

    public void filterAndSort(HouseSortFilter sortFilter){

        sortFilter.previous = null;
        sortFilter.setPreviousBids(new ArrayList<Integer>());
        this.sortFilter = sortFilter;
        // Each new query restarts at range 1000, and HouseAsyncTask widens it from there while
        // results are sparse.
        this.sortFilter.range = 1000;
        loading = true;

        // The adapter is detached, and HouseAsyncTask attaches the new one it builds.
        listView.setAdapter(null);
        HouseAsyncTask asyncTask = (HouseAsyncTask) getTask(false);
        asyncTask.execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Whenever any opened screen returns, a PlannerFragment held in slot 4 of MainActivity's
        // fragments is refreshed.
        if(getActivity() != null && ((MainActivity)getActivity()).fragments[4] != null){
            Fragment f = ((MainActivity) this.getActivity()).fragments[4];

            if(f instanceof PlannerFragment){
                ((PlannerFragment) f).refresh();
            }
        }

        getActivity().overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // RESULT_OK carries a cssid and a position. The row at that position is reloaded with its
        // canvass and distance, and all three values are required.
        if (resultCode == getActivity().RESULT_OK) {

            int cssid = intent.getIntExtra("cssid", -1);
            int position = intent.getIntExtra("position", -1);
            if (cssid != -1 && position != -1 && adapter != null) {
                House h = new House(getActivity(), getActivity().getApplication());
                executor.execute(()-> {
                    // The row is re-queried on the executor thread, reading its hid from the
                    // adapter by position.
                    HouseModel model = h.getHouseForHID(adapter.houses.get(position).getHid());
                    model.getCanvass(getActivity(), ((MyApplication) getActivity().getApplication()));
                    model.setDistance(this.sortFilter.location);
                    handler.post(()-> {
                        // The replacement is posted to the main thread because the adapter and
                        // list are changed there.
                        adapter.houses.set(position, model);
                        adapter.notifyDataSetChanged();
                    });
                });
            }
        } else if(resultCode == 1){
            // Result code 1 reloads the row the same way, but through the House created by the
            // latest task.
            int position = intent.getIntExtra("position", -1);
            if (position != -1){
                executor.execute(()-> {
                    HouseModel model = house.getHouseForHID(adapter.houses.get(position).getHid());
                    model.getCanvass(getActivity(), ((MyApplication) getActivity().getApplication()));
                    model.setDistance(this.sortFilter.location);
                    handler.post(()-> {
                        adapter.houses.set(position, model);
                        adapter.notifyDataSetChanged();
                    });
                });
            }

        }else if(resultCode == 5) {
            // Result code 5 returns a new filter as JSON. It gets the host's current location and
            // restarts the list, and a JSON error is rethrown as a RuntimeException.
            String filterJSON = intent.getStringExtra("filter");
            try {
                sortFilter = new HouseSortFilter(getActivity(), new JSONObject(filterJSON));
                sortFilter.location = ((MainActivity) getActivity()).mCurrentLocation;
                filterAndSort(sortFilter);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        else if(resultCode == 2) {
            // Result code 2 drops the row at the returned position.
            int position = intent.getIntExtra("position", -1);
            adapter.houses.remove(position);
            adapter.notifyDataSetChanged();
        }
        // Shuts the executor down after any row refresh has been queued, so its thread ends when
        // that work completes.
        executor.shutdown();
    }

    /**
     * Broadcast receiver for messages
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A notification broadcast reloads from the first page, but only while this tab is the
            // active one.
            if(getParentFragment() != null && getParentFragment() instanceof CanvassFragment &&
                    ((CanvassFragment) getParentFragment()).activeFragment instanceof HousesFragment) {
                sortFilter.previous = null;
                filterAndSort(sortFilter);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered as not exported, so only broadcasts sent from inside the app
        // reach it.
        IntentFilter filter = new IntentFilter(getString(R.string.notification));
        ContextCompat.registerReceiver(getActivity(), myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Registering in onResume and unregistering in onPause must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(myReceiver);
    }
    /**
     * Fresh load: queries the first page in the background, then builds a new adapter from it or,
     * when results are sparse, widens the range and hands over to an append task.
     */
    private class HouseAsyncTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<HouseModel> listOverlay;

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("START", "HOUSES FRAGMENT");
            boolean returnValue = false;
            try {
                // uid, eventid and campaignid are fragment fields, so each load overwrites the
                // values the rest of the fragment sees.
                uid = Integer.parseInt(settings.getString("uid", "-1"));
                eventid = null;
                // eventid stays null unless the key is present in the preferences.
                if(settings.contains("eventid"))eventid = Integer.valueOf(settings.getInt("eventid", -1));
                Campaign camp = new Campaign(getActivity(), app);
                campaignid = camp.getActiveCampaign(uid);
                house = new House(getActivity(), app);
                // The filter's previous, previousBids and range decide which houses this query
                // returns.
                listOverlay= house.allHousesModel(effortid, sortFilter);

                returnValue=true;

            } catch (Exception e) {
                // On failure the exception is reported and false is returned. onPostExecute then
                // replaces the adapter with an empty one and attaches it.
                app.sendException(e);
            }
            return returnValue;
        }

        @Override
        protected void onPreExecute() {
            // Hides the list and shows the spinner and the refresh indicator while the query runs.
            toggleEmptyDataMessage(false);
            progress.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(true);
            noDataContainer.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Results are dropped if the activity has gone or been destroyed before the query
            // returns.
            if (result && getActivity() != null  && !getActivity().isDestroyed()) {
                dataLoaded = 1;
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    adapter = new HouseArrayAdapter(getActivity(), sortFilter, getChildFragmentManager(), android.R.layout.simple_list_item_1, listOverlay);
                }
                // The first page is shown when the query returns more than 10 houses or range is
                // 0. Otherwise the range is widened and an append task runs instead, so a sparse
                // area grows its search rather than showing a short list.
                if (listOverlay.size() > 10 || sortFilter.range == 0){
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The adapter built above replaces whichever one the list shows.
                    if(listView.getAdapter() != adapter)listView.setAdapter(adapter);

                    toggleEmptyDataMessage((adapter.getCount() == 0));

                }else {

                    // Example: 7 houses at range 1000 fail the check, so the range is widened and
                    // an append task runs. That task adds houses to this adapter and attaches it
                    // once a page exceeds 10.
                    sortFilter.incrementRange();
                    adapter.notifyDataSetChanged();
                    HousesAddAsyncTask asyncTask = (HousesAddAsyncTask) getTask(true);
                    asyncTask.execute();
                }
            }else if(getActivity() != null  && !getActivity().isDestroyed()) {
                    // On failure an empty adapter is attached and the spinner is cleared, so the
                    // screen leaves the loading state.
                    adapter = new HouseArrayAdapter(getActivity(), sortFilter, getChildFragmentManager(), android.R.layout.simple_list_item_1, new ArrayList<>());
                    listView.setAdapter(adapter);
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Append: queries the page after the filter's previous house and adds it to the existing
     * adapter. It repeats with a wider range until a page exceeds ten houses or range is zero.
     */
    private class HousesAddAsyncTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<HouseModel> listOverlay;

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("START", "HOUSES FRAGMENT");
            boolean returnValue = false;
            try {
                uid = Integer.parseInt(settings.getString("uid", "-1"));
                settings.getString("unit", "km");
                eventid = null;
                if(settings.contains("eventid"))eventid = Integer.valueOf(settings.getInt("eventid", -1));
                Campaign camp = new Campaign(getActivity(), app);
                campaignid = camp.getActiveCampaign(uid);
                house = new House(getActivity(), app);

                listOverlay = house.allHousesModel(effortid, sortFilter);

                Log.e("HOUSES SIZE", Integer.toString(listOverlay.size()));
                returnValue=true;

            } catch (Exception e) {
                app.sendException(e);
            }
            return returnValue;
        }

        @Override
        protected void onPreExecute() {
            toggleEmptyDataMessage(false);

            if(getActivity() != null && app  != null) {
                // A placeholder row marked as a loading item is added below the existing rows
                // while the query runs.
                if (adapter.houses.size() > 0) {
                    HouseModel model = new HouseModel(getActivity(), ((MyApplication) getActivity().getApplication()));
                    model.setLoadingItem(true);
                    adapter.houses.add(model);
                    adapter.notifyDataSetChanged();
                }
                if (adapter.houses.size() > 1) {
                    // Example: rows a, b, c plus the placeholder give four entries. The last entry
                    // reports isLoading, so previous becomes c and the query continues after the
                    // real rows.
                    HouseModel h = adapter.houses.get(adapter.houses.size() - 1);
                    if (h.isLoading() && adapter.houses.size() > 1) h = adapter.houses.get(adapter.houses.size() - 2);
                    sortFilter.previous = h;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // A page with more than 10 houses, or a range of zero, ends the chain. A null list
                // still passes when range is 0, and addAll would then receive null.
                if((listOverlay != null && listOverlay.size() > 10) || sortFilter.range == 0) {

                    // The placeholder is removed before appending so it never sits between real
                    // rows.
                    if (adapter.houses.size() > 0 && adapter.houses.get(adapter.houses.size() - 1).isLoadingItem()){
                        adapter.houses.remove(adapter.houses.size() - 1);
                    }
                    if(listView.getAdapter() != adapter)listView.setAdapter(adapter);

                    adapter.houses.addAll(listOverlay);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    toggleEmptyDataMessage((adapter.getCount() == 0));

                }else {
                    // Example: rows a, b, placeholder and a 4-house page give a, b plus the 4
                    // houses. The range is widened and the next task adds a new placeholder and
                    // continues after the last of them.
                    if(adapter.houses.size() > 0)adapter.houses.remove(adapter.houses.size() -1);
                    if(listOverlay.size() != 0 )adapter.houses.addAll(listOverlay);
                    sortFilter.incrementRange();
                    HousesAddAsyncTask asyncTask = (HousesAddAsyncTask) getTask(true);
                    asyncTask.execute();
                }
            } else {
                // On failure the placeholder is removed and the list is shown with the rows it
                // already had.
                if (adapter.houses.size() > 0 && adapter.houses.get(adapter.houses.size() - 1).isLoadingItem()){
                    adapter.houses.remove(adapter.houses.size() - 1);
                }
                if(listView.getAdapter() != adapter)listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
