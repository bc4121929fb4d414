/*
 * Shows a paged, filtered and sorted list of house occupants for the effort id kept in shared
 * preferences, loading rows in the background through HouseOccupant.allOccupants. A full load
 * (PeopleAsyncTask) builds a new adapter; when its page has ten or fewer rows and the filter range
 * is not zero, it widens the range and chains PeopleAddAsyncTask, which appends rows and keeps
 * chaining until a page has more than ten rows or the range is zero. Pull-to-refresh, the
 * notification broadcast, the first location fix, endless scrolling and results from the detail
 * screens all reuse the one sortFilter and the single task slot asyncTask, where starting a task
 * cancels the one before it. The loading flag stops endless scrolling from starting another append
 * while a load is in flight.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivilin.ecanvasser.us.CanvassFragment;
import com.brivilin.ecanvasser.us.EndlessScrollListener;
import com.brivilin.ecanvasser.us.HouseOccupantActivity;
import com.brivilin.ecanvasser.us.MainActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.adapter.PeopleArrayAdapter;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.filters.PeopleSortFilter;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PeopleFragment extends AsyncFragment {
    ListView listView;
    RelativeLayout container;
    /**
     * Data-access object that each load task recreates in doInBackground; onActivityResult reuses
     * the last one to reload a single row.
     */
    HouseOccupant occupant;
    public PeopleArrayAdapter adapter;
    MyApplication app;
    /**
     * The one outstanding load task; getTask cancels it before replacing it, so a superseded load
     * never reaches its onPostExecute.
     */
    AsyncTask<Void, Void, Boolean> asyncTask;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    SharedPreferences settings;
    /**
     * Shared query state: previous is the last row to page after, and range is reset to 1000 by
     * filterAndSort, set to 0 while one row is reloaded and grown by incrementRange when a page
     * comes back short.
     */
    public PeopleSortFilter sortFilter;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Starts true so endless scrolling does nothing until the first page is attached; it is
     * cleared only when a load finishes.
     */
    boolean loading = true;
    ProgressBar progress;
    TextView noDataMessage;
    ConstraintLayout noDataContainer;
    /**
     * Only effortid is given an explicit initializer of 0, and 0 is also the fallback for the
     * preference read; dataLoaded becomes 1 after a successful full load.
     */
    int effortid, uid, campaignid, dataLoaded = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_people, container, false);
        app = (MyApplication) getActivity().getApplication();
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // When no effort id is saved, the current field value is kept, which is 0 on first
        // creation.
        effortid = settings.getInt("effortid", effortid);

        listView = view.findViewById(R.id.people_listview);
        listView.setFastScrollEnabled(true);
        listView.setLongClickable(true);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from the first page with the current filter, because
                // filterAndSort clears previous and resets range.
                PeopleFragment.this.filterAndSort(sortFilter);
            }
        });
        mSwipeRefreshLayout.bringToFront();

        progress = (ProgressBar) view.findViewById(R.id.loadingpeople);
        this.container = view.findViewById(R.id.people_container);
        // Capture item clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), SingleCanvassActivity.class);
                // Rows without a house send no hid extra, so the opened screen gets only hoid and
                // position.
                if(adapter.people.get(i).getHouse() != null) {
                    intent.putExtra("hid", adapter.people.get(i).getHouse().getHid().intValue());
                }
                intent.putExtra("hoid", adapter.people.get(i).hoid.intValue());
                // The position comes back in the result intent so onActivityResult can reload or
                // remove exactly this row.
                intent.putExtra("position", i);
                startActivityForResult(intent, 1);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                final int hoid = PeopleFragment.this.adapter.people.get(position).hoid;
                // hid is null for a row with no house, and is then left out of the bundle.
                final Integer hid = PeopleFragment.this.adapter.people.get(position).getHouse() != null ? PeopleFragment.this.adapter.people.get(position).getHouse().getHid() : null;

                Intent intent = new Intent(getActivity(), HouseOccupantActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("hoid", hoid);
                if (hid != null) {
                    bundle.putInt("hid", hid);
                }
                // Unlike the click path, the ids travel nested in a Bundle under the "data" key,
                // while position stays a top-level extra.
                intent.putExtra("data", bundle);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
                return true;
            }
        });

        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Ignores scroll callbacks while a load is running or before the first page is
                // attached.
                if (!loading) {
                    loading = true;
                    // Pages continue after the current last row; the add task's onPreExecute then
                    // recomputes previous so it skips the loading placeholder.
                    sortFilter.previous = adapter.people.get(adapter.people.size() - 1);
                    PeopleAddAsyncTask addTask = (PeopleAddAsyncTask) PeopleFragment.this.getTask(true);
                    addTask.execute();
                }
            }
        });

        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // The saved filter is a JSON string under "PeopleSortFilter"; it is null when nothing has
        // been saved yet.
        String filterOptions = settings.getString("PeopleSortFilter", null);

        Activity activity = getActivity();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The filter is rebuilt off the main thread; when an earlier filter already carried a
        // location (for example from updateLocation), its latitude and longitude are copied into a
        // fresh Location so they survive the replacement.
        executorService.execute(() -> {
            try {
                if (filterOptions != null) {
                    if (sortFilter != null && sortFilter.location != null) {
                        //get the location from the provided sort filter
                        Location l = new Location("");
                        l.setLatitude(sortFilter.location.getLatitude());
                        l.setLongitude(sortFilter.location.getLongitude());
                        sortFilter = new PeopleSortFilter(activity, new JSONObject(filterOptions));
                        //set the sort filter location to the new location
                        sortFilter.location = l;
                    } else {
                        sortFilter = new PeopleSortFilter(activity, new JSONObject(filterOptions));
                    }
                } else {
                    if (sortFilter != null && sortFilter.location != null) {
                        //get the location from the provided sort filter
                        Location l = new Location("");
                        l.setLatitude(sortFilter.location.getLatitude());
                        l.setLongitude(sortFilter.location.getLongitude());
                        sortFilter = new PeopleSortFilter(activity);
                        //set the sort filter location to the new location
                        sortFilter.location = l;
                    } else {
                        sortFilter = new PeopleSortFilter(activity);
                    }
                }
            } catch (Exception e) {
                // Any failure, including malformed saved JSON, falls back to a default filter, and
                // on this path an earlier location is not carried over.
                sortFilter = new PeopleSortFilter(activity);
            }

            // Only loads when this fragment is the active child of a CanvassFragment; otherwise
            // the list stays empty until another trigger such as the broadcast or the first
            // location fix.
            if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment) getParentFragment()).activeFragment instanceof PeopleFragment) {
                // Posted to the main looper because the load touches views.
                handler.post(() -> loadData(true));
            }
        });
        // shutdown lets the one queued job finish and then ends the worker thread.
        executorService.shutdown();

        noDataMessage = view.findViewById(R.id.no_data_message);
        noDataContainer = view.findViewById(R.id.no_houses_container);
        ConstraintLayout learnMoreLinkContainer = view.findViewById(R.id.no_data_link);
        // Assumes the host activity is a MainActivity.
        learnMoreLinkContainer.setOnClickListener(v -> ((MainActivity) getActivity()).openLearnMoreLink());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int dataLoaded() {
        return this.dataLoaded;
    }

    @Override
    public void setDataLoaded(int dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
    public void executeTask(boolean adding) {
        this.getTask(adding).execute();
    }

    /**
     * Callers cast the result by the flag: true yields a PeopleAddAsyncTask, false a
     * PeopleAsyncTask. Cancelling the old task makes AsyncTask call onCancelled instead of
     * onPostExecute, so its rows are dropped.
     */
    public AsyncTask<Void, Void, Boolean> getTask(boolean adding) {

        if (this.asyncTask != null) {
            this.asyncTask.cancel(true);
        }

        if (adding) {
            this.asyncTask = new PeopleAddAsyncTask();
        } else {
            this.asyncTask = new PeopleAsyncTask();
        }
        return this.asyncTask;
    }

    /**
     * Only the first fix after having none triggers a reload, and only when this fragment is
     * active; later fixes just replace the filter's copy, so the list is not requeried until the
     * next load. The adapter receives the same Location object, not a copy.
     */
    public void updateLocation(Location location) {
        //set the location to the sort filter
        if (this.sortFilter != null) {
            if (location == null) {
                this.sortFilter.location = null;
            } else {
                if (this.sortFilter.location == null) {
                    this.sortFilter.location = new Location(location);
                    if (this.getParentFragment() != null && this.getParentFragment() instanceof CanvassFragment && ((CanvassFragment) getParentFragment()).activeFragment instanceof PeopleFragment) {
                        filterAndSort(this.sortFilter);
                    }
                } else {
                    this.sortFilter.location = new Location(location);
                }
            }
        }
        //update the location for the adapter
        if (this.adapter != null) {
            this.adapter.location = location;
        }
    }

    /**
     * Full reload from the first page that, unlike filterAndSort, keeps the current range and does
     * not detach the list's adapter first.
     */
    public void updateAsync() {
        this.sortFilter.previous = null;
        PeopleAsyncTask peopleTask = (PeopleAsyncTask) this.getTask(false);
        peopleTask.execute();
    }

    private void toggleEmptyDataMessage(Boolean showEmptyDataMessage) {
        // The text depends on isFiltering, so an empty result under an active filter reads
        // differently from having no people at all.
        if (showEmptyDataMessage) {
            if (this.sortFilter.isFiltering()) {
                this.noDataMessage.setText(R.string.no_people_match_your_filter);
            } else {
                this.noDataMessage.setText(R.string.nopeople);
            }

            this.noDataContainer.setVisibility(View.VISIBLE);
        } else {
            this.noDataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resets paging: previous cleared, range back to 1000, loading set so scrolling cannot append
     * meanwhile, and the old adapter detached so stale rows are not shown during the reload.
     */
    public void filterAndSort(PeopleSortFilter sortFilter) {
        sortFilter.previous = null;
        this.sortFilter = sortFilter;
        this.sortFilter.range = 1000;
        this.loading = true;
        listView.setAdapter(null);
        PeopleAsyncTask task = (PeopleAsyncTask) this.getTask(false);
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // refresh the planner fragment if needed
        if(getActivity() != null && ((MainActivity) getActivity()).fragments[4] != null) {
            Fragment plannerFragment = ((MainActivity) getActivity()).fragments[4];
            if (plannerFragment instanceof PlannerFragment) {
                ((PlannerFragment) plannerFragment).refresh();
            }
        }

        if (this.adapter != null) {
            switch (resultCode) {
                // RESULT_OK and the custom code 1 are handled the same way: only the returned row
                // is reloaded.
                case Activity.RESULT_OK:
                case 1:
                    final int position = data.getIntExtra("position", -1);
                    if (position > -1) {
                        this.sortFilter.previous = null;
                        // The range is saved and set to 0 for the single-row query, then restored
                        // on the main thread; for example 1000 becomes 0 during singleOccupant and
                        // returns to 1000 afterwards.
                        final int range = this.sortFilter.range;
                        this.sortFilter.range = 0;

                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        executorService.execute(() -> {
                            // The query runs off the main thread using the hoid of the row at the
                            // returned position.
                            HouseOccupantModel ho = occupant.singleOccupant(effortid, sortFilter, this.adapter.getItem(position).hoid);
                            handler.post(() -> {
                                // When the lookup returns null the old row stays; range is
                                // restored and the list redrawn either way.
                                if (ho != null) {
                                    this.adapter.people.set(position, ho);
                                }
                                this.sortFilter.range = range;
                                adapter.notifyDataSetChanged();
                            });
                        });
                        executorService.shutdown();
                    }
                    break;
                case 2:
                    // Code 2 removes the row at the returned position without requerying.
                    final int passedPosition = data.getIntExtra("position", -1);
                    this.sortFilter.previous = null;
                    this.adapter.people.remove(passedPosition);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(getString(R.string.notification));
        // Registered in onResume and removed in onPause so broadcasts arrive only while the
        // fragment is visible; RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        ContextCompat.registerReceiver(getActivity(), myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the active child of CanvassFragment reloads on a notification.
            if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment) getParentFragment()).activeFragment instanceof PeopleFragment) {
                sortFilter.previous = null;
                PeopleFragment.this.filterAndSort(sortFilter);
            }
        }
    };

    private class syncTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPostExecute(Integer result) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Appends one page to the existing adapter and, when the page is short, widens the range and
     * starts another add task.
     */
    private class PeopleAddAsyncTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<HouseOccupantModel> list_overlay;

        public PeopleAddAsyncTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Uses the current sortFilter, including previous, so the query continues after the
            // last real row; any exception makes onPostExecute take the failure path.
            Log.e("START", "PEOPLE FRAGMENT");
            try {
                occupant = new HouseOccupant(getActivity(), app);
                list_overlay = occupant.allOccupants(effortid, sortFilter);
                return true;
            } catch (Exception e) {
                return false;
            }

        }

        @Override
        protected void onPreExecute() {
            toggleEmptyDataMessage(false);
            // A placeholder row marked isLoadingItem is appended to show progress; it is added
            // only when the list already has rows.
            if (adapter.people.size() > 0) {
                HouseOccupantModel loading = new HouseOccupantModel(PeopleFragment.this.getActivity(), (MyApplication) PeopleFragment.this.getActivity().getApplication());
                loading.isLoadingItem = true;
                adapter.people.add(loading);
                adapter.notifyDataSetChanged();
            }

            // previous is set to the last real row, skipping the placeholder: with [A, B] the list
            // becomes [A, B, placeholder] and previous is B. With a single row nothing changes
            // here.
            if (adapter.people.size() > 1) {
                HouseOccupantModel prev = adapter.people.get(adapter.people.size() - 1);
                if (prev.isLoadingItem) {
                    prev = adapter.people.get(adapter.people.size() - 2);
                }
                sortFilter.previous = prev;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The page is accepted when it holds more than ten rows or the range is zero; the
                // placeholder is removed first so it is never followed by real rows.
                if ((list_overlay != null && list_overlay.size() > 10) || sortFilter.range == 0) {
                    if (adapter.people.size() > 0 && adapter.people.get(adapter.people.size() - 1).isLoadingItem) {
                        adapter.people.remove(adapter.people.size() - 1);
                    }
                    if (listView.getAdapter() != adapter) {
                        listView.setAdapter(adapter);
                    }
                    adapter.people.addAll(list_overlay);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    // Counts the whole adapter, so the empty message appears only when no rows
                    // exist after this append.
                    toggleEmptyDataMessage(adapter.getCount() == 0);
                } else {
                    // A short page keeps its rows but still widens the search: for example four
                    // rows at range 1000 are appended, incrementRange runs and another add task
                    // starts, with loading still true.
                    if (adapter.people.size() > 0 && adapter.people.get(adapter.people.size() - 1).isLoadingItem) {
                        adapter.people.remove(adapter.people.size() - 1);
                    }
                    if (list_overlay.size() != 0) {
                        adapter.people.addAll(list_overlay);
                    }
                    sortFilter.incrementRange();
                    PeopleAddAsyncTask addTask = (PeopleAddAsyncTask) PeopleFragment.this.getTask(true);
                    addTask.execute();
                }
            } else {
                // On failure the placeholder is removed, the adapter is attached if needed, the
                // spinners stop and loading is cleared, so scrolling can try again.
                if (adapter.people.size() > 0 && adapter.people.get(adapter.people.size() - 1).isLoadingItem) {
                    adapter.people.remove(adapter.people.size() - 1);
                }
                if (listView.getAdapter() != adapter) {
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the whole list: onPreExecute hides the list behind the spinner, and onPostExecute
     * builds a fresh adapter from the first page.
     */
    private class PeopleAsyncTask extends AsyncTask<Void, Void, Boolean> {

        ArrayList<HouseOccupantModel> list_overlay;

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("START", "PEOPLE FRAGMENT");
            try {
                occupant = new HouseOccupant(getActivity(), app);
                list_overlay = occupant.allOccupants(effortid, sortFilter);
                return true;
            } catch (Exception e) {
                // Unlike the add task, failures here are reported through app.sendException before
                // the failure path runs.
                app.sendException(e);
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            toggleEmptyDataMessage(false);
            progress.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(true);
            noDataContainer.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing is built once the activity is gone, because the adapter needs a live
            // context.
            if (result && getActivity() != null && !getActivity().isDestroyed()) {
                // dataLoaded is set before the page size is checked, so a short first page still
                // counts as loaded.
                dataLoaded = 1;
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    adapter = new PeopleArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, effortid, PeopleFragment.this, list_overlay, PeopleFragment.this.sortFilter.location);
                }
                // The new adapter is attached here for more than 10 rows or when the range is 0.
                // Otherwise the chained add task appends to this adapter and attaches it when its
                // own page is accepted.
                if ((list_overlay != null && list_overlay.size() > 10) || sortFilter.range == 0) {
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (listView.getAdapter() != adapter) {
                        listView.setAdapter(adapter);
                    }
                    toggleEmptyDataMessage(adapter.getCount() == 0);
                } else {
                    // With ten or fewer rows at a non-zero range, the range is widened and the add
                    // task appends further rows to this adapter.
                    sortFilter.incrementRange();
                    adapter.notifyDataSetChanged();
                    // getTask stores the new add task in the slot; this task has already finished,
                    // so cancelling it has no effect.
                    PeopleAddAsyncTask task = (PeopleAddAsyncTask) PeopleFragment.this.getTask(true);
                    task.execute();
                }
            } else {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // A failed load attaches an empty adapter to the list and stops the spinners.
                    adapter = new PeopleArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, effortid, PeopleFragment.this, new ArrayList<HouseOccupantModel>(), PeopleFragment.this.sortFilter.location);
                    listView.setAdapter(adapter);
                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }
}
