/*
 * Shows a paged list of streets for the current effort, read through House.streets on background
 * tasks and drawn by StreetArrayAdapter. onCreateView builds the shared sortFilter on a worker
 * thread, from a saved JSON filter or the default one, keeping any known location. If this is the
 * active tab of CanvassFragment, it then posts loadData(true) to the main thread. StreetAsyncTask
 * loads the first page into a new adapter. While a page holds ten or fewer streets, the range is
 * widened and StreetsAddAsyncTask is chained to append more. The tasks share sortFilter (previous
 * and range drive paging), the loading flag and the single asyncTask slot, which getTask cancels
 * before refilling.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.brivilin.ecanvasser.us.CanvassFragment;
import com.brivilin.ecanvasser.us.EndlessScrollListener;
import com.brivilin.ecanvasser.us.MainActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.StreetsActivity;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.filters.StreetSortFilter;
import com.brivilin.ecanvasser.us.model.StreetModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Supplies AsyncFragment's hooks (executeTask, dataLoaded, setDataLoaded) on top of the street
 * list, and reloads it on swipe, scroll to end, a notification broadcast, a first location fix or
 * a return from StreetsActivity.
 */
public class StreetsFragment extends AsyncFragment {

    /**
     * Preferences file that holds the effort id, the saved street filter and the settings used for
     * distance text.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    private static final String CLASS = "StreetsFragment";
    ListView listView;
    public StreetArrayAdapter adapter;
    House house;
    Location mCurrentLocation;
    public StreetSortFilter sortFilter;
    /**
     * Read once in onCreateView, -1 when no effort is stored, and passed to every House query.
     */
    int effortid;
    /**
     * Holds only the latest task from getTask; the one before it is cancelled when a new one is
     * made.
     */
    AsyncTask<Void, Void, Boolean> asyncTask;
    TextView noDataMessage;
    ConstraintLayout noDataContainer;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout container;
    /**
     * True while a load is running or the list has just been reset; onLoadMore starts an append
     * only when it is false. It turns false only once a page of more than ten streets, or any page
     * at range zero, is shown.
     */
    boolean loading = true;
    /**
     * Set to 1 after the first successful StreetAsyncTask and reported through dataLoaded().
     */
    int dataLoaded = 0;
    SharedPreferences settings;
    ProgressBar progress;
    MyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_streets, container, false);

        app = (MyApplication) getActivity().getApplication();

        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        effortid = settings.getInt("effortid", -1);

        listView = (ListView) view.findViewById(R.id.street_listview);

        listView.setFastScrollEnabled(true);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh reruns the whole load from the first page with the current
                // filter.
                filterAndSort(sortFilter);
            }
        });

        // Raises the refresh layout above its siblings so its spinner draws on top of them.
        mSwipeRefreshLayout.bringToFront();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Get the tapped street
                StreetModel proposedItem = (StreetModel) parent.getItemAtPosition(position);

                //Create new intent for StreetsActivity
                Intent intent = new Intent(parent.getContext(), StreetsActivity.class);

                //Put the street details, location and filter into the intent for StreetsActivity
                intent.putExtra("street", proposedItem.fullAddress);
                // The tapped street's parts go along as separate extras so StreetsActivity can
                // query the same street as House.street does on return.
                intent.putExtra("houseaddress", proposedItem.houseAddress);
                intent.putExtra("hcity", proposedItem.city);
                intent.putExtra("hstate", proposedItem.state);
                // The filter goes as a JSON string and the location separately, so the list in
                // StreetsActivity matches this one.
                intent.putExtra("location", sortFilter.location);
                intent.putExtra("filter", sortFilter.toJSONObject().toString());
                // onActivityResult reads "position" back from the result intent to find the row to
                // refresh.
                intent.putExtra("position", position);

                //No transition on launch
                getActivity().overridePendingTransition(0, 0);

                //Start StreetsActivity
                startActivityForResult(intent, 1);
                // Slide-in animation for StreetsActivity; onActivityResult plays the matching
                // slide-out.
                getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);


            }
        });

        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // Triggered only when new data needs to be appended to the list
                if (!loading) {

                    // Set before the task starts so that repeated scroll callbacks do not start a
                    // second append.
                    loading = true;
                    // The last row shown becomes the paging anchor that House.streets reads from
                    // sortFilter.previous.
                    sortFilter.previous = adapter.streets.get(adapter.streets.size() - 1);

                    // getTask cancels whatever task is still running before this append starts.
                    StreetsAddAsyncTask task = (StreetsAddAsyncTask) getTask(true);
                    task.execute();
                }

            }
        });

        //Progress View
        progress = (ProgressBar) view.findViewById(R.id.loadingstreets);

        //Streets view.
        this.container = (RelativeLayout) view.findViewById(R.id.streets_container);


        //Retrieve the values
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // The saved filter as a JSON string, or null when none has been saved.
        String name = settings.getString("StreetSortFilter", null);

        // The filter is built off the main thread; the handler brings the load back to the main
        // thread afterwards.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executorService.execute(() -> {
            // Any exception in this block, such as a malformed saved filter, lands in the catch
            // and yields the default filter.
            try {
                // Four cases follow: a saved filter or not, and an earlier filter with a location
                // or not. A live location (mCurrentLocation) always wins over a stored one.
                if (name != null) {

                    //Filter saved in preferences
                    if (sortFilter != null && sortFilter.location != null) {
                        // With a live location the existing filter is kept as is, and only its
                        // location is replaced.
                        if (mCurrentLocation != null) {
                            sortFilter.location = mCurrentLocation;
                        } else {
                            // The old coordinates are copied into a fresh Location before
                            // sortFilter is replaced, so they survive the rebuild from the saved
                            // JSON.
                            Location location = new Location("");
                            location.setLatitude(sortFilter.location.getLatitude());
                            location.setLongitude(sortFilter.location.getLongitude());
                            sortFilter = new StreetSortFilter(getActivity(), new JSONObject(name));
                            sortFilter.location = location;
                        }
                    } else {
                        sortFilter = new StreetSortFilter(getActivity(), new JSONObject(name));
                        if (mCurrentLocation != null) {
                            sortFilter.location = mCurrentLocation;
                        }
                    }
                } else { //Default sort filter.
                    // On first creation sortFilter is still null, so this throws and the catch
                    // below builds the default filter.
                    if (sortFilter.location != null) {
                        if (mCurrentLocation != null) {
                            sortFilter.location = mCurrentLocation;
                        } else {
                            Location location = new Location("");
                            location.setLatitude(sortFilter.location.getLatitude());
                            location.setLongitude(sortFilter.location.getLongitude());
                            sortFilter = new StreetSortFilter(getActivity());
                            sortFilter.location = location;
                        }
                    } else {
                        sortFilter = new StreetSortFilter(getActivity());
                        if (mCurrentLocation != null) {
                            sortFilter.location = mCurrentLocation;
                        }
                    }
                }
            } catch (Exception e) {
                //Fall back to the default sort filter.
                sortFilter = new StreetSortFilter(getActivity());
                if (mCurrentLocation != null) {
                    sortFilter.location = mCurrentLocation;
                }
            }

            //Only load when the streets fragment is the active one.
            if(getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment)getParentFragment()).activeFragment instanceof StreetsFragment) {
                // loadData touches views, so it is posted to the main looper rather than called on
                // the worker thread.
                handler.post(() -> loadData(true));
            }

        });
        // shutdown lets the single queued task finish and then frees the thread; it does not stop
        // the task.
        executorService.shutdown();


        //TextViews for no data
        noDataMessage = (TextView) view.findViewById(R.id.no_data_message);
        noDataContainer = (ConstraintLayout) view.findViewById(R.id.no_houses_container);

        ConstraintLayout learnMore = (ConstraintLayout) view.findViewById(R.id.no_data_link);
        learnMore.setOnClickListener((view1) -> {
            // The cast assumes the host activity is MainActivity.
            MainActivity fragment = (MainActivity) getActivity();
            fragment.openLearnMoreLink();
        });

        return view;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int dataLoaded() {
        return dataLoaded;
    }

    @Override
    public void setDataLoaded(int value) {
        this.dataLoaded = value;
    }

    @Override
    public void executeTask(boolean addMore) {
        AsyncTask<Void, Void, Boolean> task = getTask(addMore);
        task.execute();
    }

    public AsyncTask<Void, Void, Boolean> getTask(boolean addMore) {
        if (asyncTask != null) {
            // cancel(true) may interrupt the running query, and AsyncTask then skips onPostExecute
            // for it, so stale results never reach the list.
            asyncTask.cancel(true);
        }
        if (addMore) {
            asyncTask = new StreetsAddAsyncTask();
        } else {
            asyncTask = new StreetAsyncTask();
        }
        return asyncTask;
    }

    /**
     * A null location clears the filter's location. The first fix after having none reloads the
     * list if this tab is active. Later fixes only update the location used by the next query.
     */
    public void updateLocation(Location mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
        if (sortFilter != null) {
            if (mCurrentLocation == null) {
                sortFilter.location = null;
            } else if (sortFilter.location == null) {
                // A copy, so later changes to the caller's Location do not move the filter's
                // position.
                sortFilter.location = new Location(mCurrentLocation);


                if(getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment)getParentFragment()).activeFragment instanceof StreetsFragment) {
                    if (adapter != null && adapter.streets != null && adapter.streets.size() > 0) {
                        // removeAll with the list itself empties it, leaving no old rows before
                        // the reload.
                        adapter.streets.removeAll(adapter.streets);
                    }
                    filterAndSort(sortFilter);
                }

            } else {
                sortFilter.location = new Location(mCurrentLocation);

            }

        }
    }

    public void updateAsync() {
        // Clearing previous restarts paging from the first page; range and loading are left as
        // they are.
        sortFilter.previous = null;

        StreetAsyncTask task = (StreetAsyncTask) getTask(false);
        task.execute();
    }

    private void toggleEmptyDataMessage(Boolean b) {
        if (b) {
            // The empty message tells apart a filter that matched nothing from an effort with no
            // streets at all.
            if (sortFilter.isFiltering()) {
                noDataMessage.setText(R.string.no_streets_match_your_filter);
            } else {
                noDataMessage.setText(R.string.nostreets);
            }
            noDataContainer.setVisibility(View.VISIBLE);
        } else {
            noDataContainer.setVisibility(View.GONE);
        }
    }

    public void filterAndSort(StreetSortFilter sortFilter) {

        // Resets paging state before the reload. The filter is adopted, range goes back to its
        // starting value of 1000, and loading blocks scroll appends. The adapter is detached so
        // the list stays empty until StreetAsyncTask sets a new one.
        toggleEmptyDataMessage(false);

        sortFilter.previous = null;
        this.sortFilter = sortFilter;
        // Starting range for each fresh load; incrementRange widens it each time a page comes back
        // with ten or fewer streets.
        this.sortFilter.range = 1000;
        loading = true;

        listView.setAdapter(null);
        StreetAsyncTask task = (StreetAsyncTask) getTask(false);
        task.execute();
    }


    /**
     * Appends a page to the existing adapter. It relies on adapter being set, because onPreExecute
     * reads adapter.streets without a null check.
     */
    private class StreetsAddAsyncTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<StreetModel> list_overlay;

        @Override
        protected Boolean doInBackground(Void... voids) {

            Log.e("START", "PEOPLE FRAGMENT");

            try {

                // The House instance is kept in the field because onActivityResult later uses it
                // for single-street queries.
                house = new House(getActivity(), app);

                list_overlay = house.streets(effortid, sortFilter);
                Log.e("STREETS SIZE", Integer.toString(list_overlay.size()));

                return true;

            } catch (Exception sqlEx) {

                // Any failure returns false, so onPostExecute changes nothing and loading stays as
                // it was.
                return false;

            }
        }


        @Override
        protected void onPreExecute() {

            toggleEmptyDataMessage(false);

            // Adds a placeholder row that getCustomView draws as a loading row while the page is
            // fetched.
            if (adapter.streets.size() > 0) {
                StreetModel loadItem = new StreetModel();
                loadItem.isLoadingItem = true;
                adapter.streets.add(loadItem);
                adapter.notifyDataSetChanged();

            }

            // The anchor skips the placeholder. For example, rows [A, B] become [A, B, L], and
            // since L is a loading item, previous becomes B.
            if (adapter.streets.size() > 1) {

                StreetModel last = adapter.streets.get(adapter.streets.size() - 1);
                if (last.isLoadingItem) {
                    last = adapter.streets.get(adapter.streets.size() - 2);

                }

                sortFilter.previous = last;
            }


        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result && getActivity() != null && !getActivity().isDestroyed()) {

                //Show View

                if (list_overlay != null && list_overlay.size() > 10 || sortFilter.range == 0) {

                    if (adapter.streets.size() > 0) {
                        StreetModel last = adapter.streets.get(adapter.streets.size() - 1);
                        if (last.isLoadingItem) {
                            // The placeholder is removed before appending, so it never stays among
                            // real rows.
                            adapter.streets.remove(adapter.streets.size() - 1);
                        }
                    }

                    // Reattaches the adapter when filterAndSort detached it and the first page was
                    // too small to attach it.
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }

                    adapter.streets.addAll(list_overlay);
                    adapter.notifyDataSetChanged();
                    // Lets the next scroll to the end start another append.
                    loading = false;

                    mSwipeRefreshLayout.setRefreshing(false);

                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);

                    // getCount ignores a null list, so an empty result here shows the no-data
                    // message.
                    toggleEmptyDataMessage(adapter.getCount() == 0);

                } else {
                    // A small page is kept, but the list is not yet shown. The range is widened
                    // and another append runs; its onPreExecute adds a new placeholder and takes
                    // the last real row as previous.
                    if (adapter.streets.size() > 0) {
                        StreetModel last = adapter.streets.get(adapter.streets.size() - 1);
                        if (last.isLoadingItem) {
                            adapter.streets.remove(adapter.streets.size() - 1);
                        }
                    }

                    if (list_overlay != null)
                        adapter.streets.addAll(list_overlay);
                    sortFilter.incrementRange();

                    StreetsAddAsyncTask task = (StreetsAddAsyncTask) getTask(true);
                    task.execute();

                }

            }

        }
    }

    /**
     * Loads the first page for a fresh filter and replaces the adapter with one built on the
     * result.
     */
    private class StreetAsyncTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<StreetModel> list_overlay;

        @Override
        protected Boolean doInBackground(Void... voids) {

            Log.e("START", "STREETS FRAGMENT");

            try {

                house = new House(getActivity(), app);

                list_overlay = house.streets(effortid, sortFilter);

                return true;

            } catch (Exception sqlEx) {

                return false;

            }
        }


        @Override
        protected void onPreExecute() {

            toggleEmptyDataMessage(false);
            // The progress bar replaces the list while the first page loads.
            progress.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);

            mSwipeRefreshLayout.setRefreshing(true);

            noDataContainer.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // A cancelled task leaves the views as they are, because a newer task owns them.
            if (this.isCancelled()) return;
            //Show View
            if (result && getActivity() != null && !getActivity().isDestroyed()) {

                // Marked as loaded as soon as the query succeeds, even if the page is then
                // extended by append tasks.
                dataLoaded = 1;

                // The adapter wraps list_overlay itself, so later appends add to this same list.
                adapter = new StreetArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list_overlay);

                // Only a page of more than ten streets is shown directly; smaller pages stay
                // hidden while more are fetched.
                if (list_overlay != null && list_overlay.size() > 10) {

                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);

                    loading = false;

                    mSwipeRefreshLayout.setRefreshing(false);

                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }

                    toggleEmptyDataMessage(adapter.getCount() == 0);

                } else {
                    //Gets the next set
                    if (sortFilter.range != 0) {
                        // For example, a first page of 4 streets is kept in the adapter, the range
                        // is widened, and StreetsAddAsyncTask continues with the 4th street as
                        // previous.
                        sortFilter.incrementRange();
                        adapter.notifyDataSetChanged();

                        StreetsAddAsyncTask task = (StreetsAddAsyncTask) getTask(true);
                        task.execute();
                    }
                }

            }
        }
    }


    /**
     * Reads rows from its own streets list rather than ArrayAdapter's storage, because super gets
     * no list; getCount and getItem are overridden for that reason.
     */
    public class StreetArrayAdapter extends ArrayAdapter {

        Context context;
        int layoutResourceId;
        public ArrayList<StreetModel> streets;
        public Filter mFilter;

        public StreetArrayAdapter(Context context, int resource, ArrayList<StreetModel> streets) {
            super(context, resource);
            this.streets = streets;
            this.context = context;
            this.layoutResourceId = resource;
        }

        //Override entire get view method to take the viewholder approach.
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            return getCustomView(position, view, parent);
        }


        public int getCount() {
            // A null list, as House.streets may leave it, counts as no rows.
            if (streets == null) {
                return 0;
            }

            return streets.size();
        }

        @Override
        public StreetModel getItem(int i) {
            return streets.get(i);
        }

        @Override
        public Filter getFilter() {
            // Created lazily on first request and then reused.
            if (mFilter == null) {
                mFilter = new StreetFilter();
            }
            return mFilter;
        }


        // Builds the row view for a street, or a loading row for the loading placeholder.
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Placeholder rows are inflated fresh with no tag. Real rows reuse convertView only
            // when it carries a view holder, so a recycled placeholder view is never filled as a
            // street.
            StreetModel street = streets.get(position);
            StreetViewHolder streetViewHolder;

            if (!street.isLoadingItem) {

                //Ensure a new view is only generated when there is no convertView available, otherwise reuse convertView
                if (convertView == null || convertView.getTag() == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    convertView = inflater.inflate(R.layout.street_list_row, parent, false);

                    streetViewHolder = new StreetViewHolder();
                    //View container to generate children to.
                    streetViewHolder.canvass_numbers_container = (FlexboxLayout) convertView.findViewById(R.id.canvass_numbers_container);

                    //how many elements determined by number of colors
                    streetViewHolder.canvass_numbers = new TextView[street.colors.size()];

                    int i = 0;
                    for (String color : street.colors) {

                        //Creating a new layout inflater
                        LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        LinearLayout v = (LinearLayout) vi.inflate(R.layout.canvass_circle, null);

                        TextView canvass_numbers = (TextView) v.findViewById(R.id.canvass_numbers);

                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse; MULTIPLY tints the circle's background drawable.
                        canvass_numbers.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);

                        streetViewHolder.canvass_numbers_container.addView(v);

                        streetViewHolder.canvass_numbers[i] = canvass_numbers;

                        i++;
                    }

                    streetViewHolder.street_numbers = (TextView) convertView.findViewById(R.id.street_numbers);
                    streetViewHolder.address = (TextView) convertView.findViewById(R.id.street);
                    streetViewHolder.city = (TextView) convertView.findViewById(R.id.street_list_row_city);
                    streetViewHolder.state = (TextView) convertView.findViewById(R.id.street_list_row_state);
                    streetViewHolder.distance = (TextView) convertView.findViewById(R.id.street_distance);
                    streetViewHolder.count = (TextView) convertView.findViewById(R.id.street_list_people_count_title);
                    streetViewHolder.searchIcon = (ConstraintLayout) convertView.findViewById(R.id.search_street_image);
                    streetViewHolder.searchIcon.setVisibility(View.GONE);
                    convertView.setTag(streetViewHolder);

                } else {
                    // View is being recycled, retrieve the viewHolder object from tag
                    streetViewHolder = (StreetViewHolder) convertView.getTag();
                }

                //Fill in the canvass counts for each canvass number box.
                for (int i = 0; i < streetViewHolder.canvass_numbers.length; i++) {

                    //We need to ensure we do not go out of bounds
                    if (i < streetViewHolder.canvass_numbers.length && i < street.canvasses.length) {
                        TextView box = streetViewHolder.canvass_numbers[i];
                        String color = street.colors.get(i);
                        Integer count = street.canvasses[i];
                        String stringCount = Integer.toString(count);


                        String stringID = Integer.toString(street.canvasses[i]);
                        box.setText(stringID);
                    }
                }

                streetViewHolder.address.setText(Utilities.capitalizeString(street.houseAddress));
                // Groups thousands, so 1234567 is shown as "1,234,567".
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                String formattedNumber = formatter.format(street.uncanvassed);

                streetViewHolder.street_numbers.setText(formattedNumber);
                streetViewHolder.city.setText(Utilities.capitalizeString(street.city));

                // A comma goes in front of the state only when a city was shown before it.
                if (street.city != null && !street.city.equals("")) {
                    streetViewHolder.state.setText(", " + Utilities.capitalizeString(street.state));
                } else {
                    streetViewHolder.state.setText(Utilities.capitalizeString(street.state));
                }

                if (street.distance != null) {
                    // The distance text comes from Utilities.getDistanceString, which is given the
                    // fragment's preferences; an empty string is shown when the street has no
                    // distance.
                    streetViewHolder.distance.setText(Utilities.getDistanceString(street.distance, settings));

                } else {
                    streetViewHolder.distance.setText("");
                }

                streetViewHolder.count.setText(formatter.format(street.total));
            } else {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_row, parent, false);
            }


            return convertView;

        }

        /**
         * Reports stable ids to the ListView.
         */
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Ignores the prefix: every filtering returns the full list captured on its first run, and
         * publishResults points streets back at it.
         */
        private class StreetFilter extends Filter {

            private List<StreetModel> mOriginalValues;
            private final Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                if (mOriginalValues == null) {
                    synchronized (lock) {
                        // Captures a reference to the adapter's list, not a copy, so later appends
                        // to that list show up in filter results.
                        mOriginalValues = streets;
                    }
                }

                synchronized (lock) {
                    List<StreetModel> values = mOriginalValues;
                    int count = values.size();

                    results.values = values;
                    results.count = count;

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                streets = (ArrayList) results.values; // has the filtered values

                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // An empty result invalidates the data set instead of only notifying a change.
                    notifyDataSetInvalidated();
                }

            }

        }

    }

    /**
     * Caches a street row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class StreetViewHolder {
        FlexboxLayout canvass_numbers_container;
        TextView[] canvass_numbers;
        TextView street_numbers;
        TextView address;
        TextView city;
        TextView state;
        TextView distance;
        TextView count;
        ConstraintLayout searchIcon;

    }

    /**
     * Refreshes the planner tab held in MainActivity.fragments[4], plays the return animation,
     * then reloads only the tapped street. The new street replaces its old row in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (getActivity() != null && ((MainActivity) getActivity()).fragments[4] != null) {
            Fragment fragment = ((MainActivity) getActivity()).fragments[4];

            if (fragment instanceof PlannerFragment) {
                ((PlannerFragment) fragment).refresh();
            }
        }
        getActivity().overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

        try {

            if (adapter != null) {

                ExecutorService executorService = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                // A missing position gives -1, and the get then throws into the catch, which
                // reports the error through app.sendException.
                int position = data.getIntExtra("position", -1);
                StreetModel street = adapter.streets.get(position);

                executorService.execute(() -> {

                    StreetModel updatedStreet = house.street(effortid, sortFilter, street.houseAddress, street.city, street.state);

                    handler.post(() -> {
                        // The row is found again by object, because the list may have changed
                        // while the query ran; if the street is gone, nothing is changed.
                        int index = adapter.streets.indexOf(street);
                        if (index == -1) {
                            return;
                        }
                        adapter.streets.remove(index);

                        // If the query returns null the row is only removed, so streets that no
                        // longer match drop out of the list.
                        if (updatedStreet != null) {
                            adapter.streets.add(index, updatedStreet);
                        }


                        adapter.notifyDataSetChanged();

                    });

                });
                executorService.shutdown();

            }
        } catch (Exception e) {
            app.sendException(e);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(getString(R.string.notification));
        // Registered as not exported, for the app's notification action, only while the fragment
        // is resumed; onPause unregisters it.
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

            // A broadcast reloads the list from the first page, but only when this is the tab
            // CanvassFragment is showing.
            if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment) getParentFragment()).activeFragment instanceof StreetsFragment) {

                sortFilter.previous = null;
                filterAndSort(sortFilter);

            }

        }
    };
}
