/*
 * Shows the effort's assigned groups in a pull-to-refresh list and opens a group's detail screen
 * when a row is tapped. GroupAsyncTask reads the effort and user ids from shared preferences and
 * loads groups through Group.assignedGroups with the current GroupSortFilter. Its onPostExecute
 * then puts a new GroupArrayAdapter on the ListView. When the detail screen returns,
 * onActivityResult reloads just the tapped row, or the whole list if the houses/people preference
 * changed, on a single background thread. A receiver registered between onResume and onPause
 * reloads the list on the app's notification broadcast. The fields sortFilter, showHouses, group
 * and effortid are shared by these paths, and onActivityResult relies on group and effortid having
 * been set by an earlier task.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivilin.ecanvasser.us.CanvassFragment;
import com.brivilin.ecanvasser.us.GroupsActivity;
import com.brivilin.ecanvasser.us.MainActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.Group;
import com.brivilin.ecanvasser.us.filters.GroupSortFilter;
import com.brivilin.ecanvasser.us.model.GroupModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Implements the AsyncFragment hooks dataLoaded, setDataLoaded and executeTask, so the loading
 * state and the start of a load are reachable through that base type.
 */
public class GroupsFragment extends AsyncFragment {

    private static final String CLASS = "GroupsFragment";
    /**
     * Name of the preferences file, opened with mode 0 (private) in onCreateView and read again by
     * each task and by onActivityResult.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    MyApplication app;
    /**
     * The task last returned by getTask; only this one is cancelled when getTask is called again.
     */
    AsyncTask<Void, Void, Boolean> asyncTask;
    SharedPreferences settings;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    int uid;
    /**
     * Boxed so it can be null when the preferences hold no "eventid" key.
     */
    Integer eventid;
    int effortid;
    int campaignid;
    /**
     * Created in GroupAsyncTask.doInBackground and reused by onActivityResult, so it is null until
     * a task has run.
     */
    Group group;
    ListView listView;
    RelativeLayout container;
    public GroupArrayAdapter adapter;
    public GroupSortFilter sortFilter;
    /**
     * True when the "view_group_list_by" preference is 0. It selects house or person counts in
     * assignedGroups and the icon shown in each row.
     */
    boolean showHouses = true;
    ProgressBar progress;
    ConstraintLayout noDataContainer;
    TextView noDataMessage;
    boolean loading = true;
    /**
     * Stays 0 until a task succeeds; onPostExecute then sets it to 1.
     */
    int dataLoaded = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        app = ((MyApplication)getActivity().getApplication());
        // This first filter serves only to supply a location, which the code below copies onto
        // whichever filter replaces it.
        sortFilter = new GroupSortFilter(getActivity());
        listView = (ListView) view.findViewById(R.id.group_listview);
        progress = (ProgressBar) view.findViewById(R.id.loadinggroups);
        listView.setFastScrollEnabled(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh only reruns the local query with the current filter; the network
                // sync lives in refreshData.
                filterAndSort(sortFilter);
            }});
        mSwipeRefreshLayout.bringToFront();
        this.container = (RelativeLayout) view.findViewById(R.id.group_container);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupModel list_item = (GroupModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(parent.getContext(), GroupsActivity.class);
                intent.putExtra("gid", list_item.gid);
                intent.putExtra("gname", list_item.groupName);
                intent.putExtra("location", sortFilter.location);
                // The filter travels as JSON text so GroupsActivity can rebuild it. The position
                // comes back in the result intent so onActivityResult can replace that one row.
                intent.putExtra("filter", sortFilter.toJSONObject().toString());
                intent.putExtra("position", position);

                getActivity().overridePendingTransition(0, 0);
                // Request code 1; onActivityResult checks neither this code nor the result code.
                startActivityForResult(intent, 1);
            }
        });
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        showHouses = settings.getInt("view_group_list_by", 0) == 0;
        // The saved filter JSON, or null when none has been stored yet.
        String filter = settings.getString("GroupSortFilter", null);

        try {
            if(filter != null) {
                // The coordinates are copied into a fresh Location first, because the filter built
                // next replaces the old one and would otherwise lose them.
                if(sortFilter.location != null) {
                    Location location = new Location("");
                    location.setLatitude(sortFilter.location.getLatitude());
                    location.setLongitude(sortFilter.location.getLongitude());

                    sortFilter = new GroupSortFilter(getActivity(), new JSONObject(filter));
                    sortFilter.location = location;
                } else {
                    sortFilter = new GroupSortFilter(getActivity(), new JSONObject(filter));
                }
            } else {

                if(sortFilter.location != null) {
                    Location location = new Location("");
                    location.setLatitude(sortFilter.location.getLatitude());
                    location.setLongitude(sortFilter.location.getLongitude());

                    sortFilter = new GroupSortFilter(getActivity());
                    sortFilter.location = location;
                } else {
                    sortFilter = new GroupSortFilter(getActivity());
                }
            }
        } catch (Exception e) {
            // Any failure while parsing the saved JSON falls back to a default filter, and the
            // carried location is dropped.
            sortFilter = new GroupSortFilter(getActivity());
        }

        noDataMessage = (TextView) view.findViewById(R.id.no_data_message);
        noDataContainer = (ConstraintLayout) view.findViewById(R.id.no_houses_container);

        ConstraintLayout link = (ConstraintLayout) view.findViewById(R.id.no_data_link);
        link.setOnClickListener(v -> ((MainActivity)getActivity()).openLearnMoreLink());

        // Loads right away only while the parent CanvassFragment shows this fragment; otherwise
        // the load waits until executeTask is called.
        if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment) getParentFragment()).activeFragment instanceof GroupsFragment) {
            loadData(true);
        }
        return view;
    }

    /**
     * With a network, a full app sync is started; without one, the spinner is stopped and an error
     * dialog is shown instead.
     */
    public void refreshData() {
        if(((MyApplication)getActivity().getApplication()).isNetworkAvailable()) {
            ((MyApplication) getActivity().getApplication()).sync(getActivity());
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(R.string.sync_error_title)
                    .setMessage(R.string.sync_error_text)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Keeps a copy of the location, so later changes to the caller's object do not reach the
     * filter. Nothing happens while sortFilter is still null, that is, before onCreateView.
     */
    public void updateLocation(Location location) {
        if(sortFilter != null) {
            if(location == null) {
                sortFilter.location = null;
            } else {
                sortFilter.location = new Location(location);
            }
        }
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
    public void setDataLoaded(int dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
    public void executeTask(boolean force) {
        // The force flag is handed to getTask, which builds the same task either way.
        getTask(force).execute();
    }

    public AsyncTask<Void, Void, Boolean> getTask(boolean force) {
        // Cancels the previous task with interruption; its onPostExecute checks isCancelled, so
        // its results never replace newer ones.
        if(asyncTask != null) {
            asyncTask.cancel(true);
        }

        asyncTask = new GroupAsyncTask();
        return asyncTask;
    }

    public void updateAsync() {
        // Like filterAndSort, this starts a task that is not stored in asyncTask, so getTask
        // cannot cancel it.
        new GroupAsyncTask().execute();
    }

    private void toggleEmptyDataMessage(Boolean visible) {
        if (visible) {
            // When a filter is active, the empty state explains that nothing matched instead of
            // saying there are no groups.
            if(sortFilter.isFiltering()) {
                noDataMessage.setText(R.string.no_groups_match_your_filter);
            } else {
                noDataMessage.setText(R.string.nogroups);
            }
            noDataContainer.setVisibility(View.VISIBLE);
        } else {
            noDataContainer.setVisibility(View.GONE);
        }
    }

    public void filterAndSort(GroupSortFilter filter) {
        sortFilter = filter;
        new GroupAsyncTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Slot 4 of MainActivity.fragments is refreshed only when it holds a PlannerFragment.
        if(getActivity() != null && ((MainActivity)getActivity()).fragments[4] != null) {
            Fragment plannerFragment = ((MainActivity)getActivity()).fragments[4];
            if(plannerFragment instanceof PlannerFragment) {
                ((PlannerFragment)plannerFragment).refresh();
            }
        }

        requireActivity().overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

        progress.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

        try {
            if(adapter != null) {
                // Reads the tapped row's index, which onItemClick put in the intent and the result
                // carries back; -1 if the result lacks it.
                int position = data.getIntExtra("position", -1);
                // Reads the preference again and compares it with showHouses to choose between a
                // one-row reload and a full reload.
                boolean tempShowHouses = settings.getInt("view_group_list_by", 0) == 0;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                if(adapter.groups == null) {
                    adapter.groups = new ArrayList<>();
                }

                // The database work runs off the main thread; the executor has a single thread and
                // takes just this one job.
                executor.execute(() -> {
                    GroupModel groups;
                    List<GroupModel> list;
                    // Same mode: refetch only the tapped group by its gid. Mode changed: refetch
                    // every group with the new counts.
                    if(tempShowHouses == showHouses) {
                        groups = group.assignedGroup(effortid, sortFilter, adapter.getItem(position).gid, tempShowHouses);
                        list = null;
                    } else {
                        groups = null;
                        list = group.assignedGroups(effortid, sortFilter, tempShowHouses);
                    }

                    // The list is changed on the main thread. showHouses is updated there too, so
                    // the row icons and the counts switch together.
                    handler.post(() -> {
                        if(groups != null) {
                            adapter.groups.remove(position);
                            adapter.groups.add(position, groups);
                        } else if(list != null) {
                            adapter.groups.clear();
                            adapter.groups.addAll(list);
                        }

                        showHouses = tempShowHouses;
                        adapter.notifyDataSetChanged();
                    });
                });
                // shutdown lets the queued job run to its end and then lets the thread finish.
                executor.shutdown();
            }

        } catch (Exception e) {
            app.sendException(e);
        }
    }

    //reloads the list when a notification broadcast arrives
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts while another tab of CanvassFragment is showing, so hidden tabs
            // do not run queries.
            if (getParentFragment() != null && getParentFragment() instanceof CanvassFragment && ((CanvassFragment) getParentFragment()).activeFragment instanceof GroupsFragment) {
                filterAndSort(sortFilter);
            }
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        IntentFilter iff = new IntentFilter(getString(R.string.notification));
        // This is registered in onResume and unregistered in onPause, so each unregister matches
        // one register. The receiver is not exported, so only the app's own sync broadcasts arrive.
        ContextCompat.registerReceiver(getActivity(), myReceiver, iff, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregistering without a matching register
        // would throw IllegalArgumentException.
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * The superclass gets no list: getCount, getItem and getView all read the groups field, so
     * that field is the adapter's only data.
     */
    public class GroupArrayAdapter extends ArrayAdapter {
        Context context;
        int layoutResourceId;
        public ArrayList<GroupModel> groups;
        public Filter mFilter;

        public GroupArrayAdapter(Context context, int layoutResourceId, ArrayList<GroupModel> groups, boolean showHouses) {
            super(context, layoutResourceId);
            this.groups = groups;
            this.context = context;
            this.layoutResourceId = layoutResourceId;
        }

        /**
         * Clearing mFilter makes getFilter build a new GroupFilter, which takes the list just set
         * here as its source.
         */
        public void refreshItems(ArrayList<GroupModel> groups, int sortType) {
            this.groups = groups;
            // A new filter captures this list, not the one the old filter first saw.
            mFilter = null;
            sortItems(sortType);
            notifyDataSetChanged();
        }

        public void sortItems(int sortType) {
            // Sort type 0 orders by size and 1 by name; any other value keeps the list in the
            // order it arrived.
            switch (sortType) {
                case 0:
                    Collections.sort(groups, GroupModel.Comparators.SIZE);
                    break;
                case 1:
                    Collections.sort(groups, GroupModel.Comparators.NAME);
                    break;
            }
        }

        @Override
        public GroupModel getItem(int position) {
            return groups.get(position);
        }

        public boolean isStreetModel(int position, List<GroupModel> list) {
            // True for every non-null element, since the list holds only GroupModel values.
            return list.get(position) instanceof GroupModel;
        }

        @Override
        public int getCount() {
            return this.groups == null ? 0 : this.groups.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new GroupFilter();
            }
            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A loading placeholder gets a refresh row inflated without a tag, so the tag check below
         * never reuses it as a group row.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            final GroupModel item = groups.get(position);
            if(!item.isLoadingItem) {
                final GroupViewHolder holder;
                if (convertView == null || convertView.getTag() == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    convertView = inflater.inflate(R.layout.group_list_row, parent, false);
                    holder = new GroupViewHolder();

                    holder.canvass_numbers_container = convertView.findViewById(R.id.canvass_numbers_container);

                    holder.address = (TextView) convertView.findViewById(R.id.street);
                    holder.street_numbers = (TextView) convertView.findViewById(R.id.street_numbers);
                    holder.count = (TextView) convertView.findViewById(R.id.group_list_people_count_title);
                    holder.countType = (ImageView) convertView.findViewById(R.id.group_list_people_count_image);
                    holder.searchIcon = (ConstraintLayout) convertView.findViewById(R.id.search_group_image_container);
                    holder.searchIcon.setVisibility(View.GONE);
                    holder.mapIcon = (ImageView) convertView.findViewById(R.id.map_icon);
                    holder.mapIconBackground = holder.mapIcon.getBackground();

                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }

                // The number of circles, their colours and the map icon are set for the current
                // item each time, so a recycled row shows the group it is bound to.
                holder.canvass_numbers_container.removeAllViews();
                // There is one circle per colour, and canvasses is read with the same counter c,
                // so it needs at least as many entries as colors.
                holder.canvass_numbers = new TextView[item.colors.size()];

                int c = 0;
                for (String color : item.colors) {
                    LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    LinearLayout view = (LinearLayout) inf.inflate(R.layout.canvass_circle, null);
                    TextView text = view.findViewById(R.id.canvass_numbers);
                    text.setText(Integer.toString(item.canvasses[c]));
                    text.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                    text.setMaxLines(1);
                    holder.canvass_numbers_container.addView(view);
                    holder.canvass_numbers[c] = text;
                    c++;
                }

                // Groups without a polygon show a plain chevron and take no clicks. Others show a
                // map icon that switches the parent to the map and zooms to that gid, with the
                // background saved at inflation restored.
                if (item.gpolygon == null) {
                    holder.mapIcon.setImageResource(R.drawable.baseline_chevron_right_24);
                    holder.mapIcon.setOnClickListener(null);
                    holder.mapIcon.setBackground(null);
                    holder.mapIcon.setClickable(false);
                } else {
                    holder.mapIcon.setImageResource(R.drawable.ic_map_black_24dp);
                    holder.mapIcon.setBackground(holder.mapIconBackground);
                    holder.mapIcon.setOnClickListener(v -> {
                        ((CanvassFragment) getParentFragment()).switchFragment(R.id.map);
                        ((CanvassFragment) getParentFragment()).mapFragment.zoomToPolygon(item.gid);
                    });
                    holder.mapIcon.setClickable(true);
                }
                // Groups digits by locale, e.g. 1234567 becomes "1,234,567" in an English locale.
                DecimalFormat myFormatter = new DecimalFormat("#,###,###");
                // Rewrites the circle texts with grouping, so a count of 12500 first set as
                // "12500" ends up as "12,500".
                for (int i = 0; i < holder.canvass_numbers.length; i++) {
                    if (i < holder.canvass_numbers.length && i < item.canvasses.length) {
                        holder.canvass_numbers[i].setText(myFormatter.format(item.canvasses[i]));
                    }
                }

                holder.address.setText(item.groupName);
                holder.street_numbers.setText(myFormatter.format(item.uncanvassed));
                holder.count.setText(myFormatter.format(item.total));
                // The icon tells whether total and uncanvassed count houses or people.
                if (showHouses)
                    holder.countType.setImageResource(R.drawable.ic_home_black_24dp);
                else
                    holder.countType.setImageResource(R.drawable.ic_person_black_24dp);
                return convertView;
            } else {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.refresh_list_row, parent, false);
                return convertView;
            }

        }

        /**
         * Ignores the typed prefix and returns the whole list captured on first use, so filtering
         * never removes rows.
         */
        private class GroupFilter extends Filter {

            private List<GroupModel> mOriginalValues;
            private final Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {

                FilterResults results = new FilterResults();
                // The source list is taken once under the lock; later calls reuse it even if the
                // adapter's groups field changes.
                if (mOriginalValues == null) {
                    synchronized (lock) {
                        mOriginalValues = groups;
                    }
                }
                synchronized (lock) {
                    List<GroupModel> values = mOriginalValues;
                    results.values = values;
                    results.count = values.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                //noinspection unchecked
                groups = (ArrayList<GroupModel>) results.values;
                // An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }


    //-------------TASKS--------------------

    private class GroupAsyncTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<GroupModel> list_overlay;
        @Override
        protected Boolean doInBackground(Void... arg0) {
            Log.e("START", "GROUPS FRAGMENT");

            try {
                // Missing keys give -1 for the effort and user ids; a uid string that is not a
                // number makes parseInt throw, which the catch reports.
                effortid = settings.getInt("effortid", -1);
                uid = Integer.parseInt(settings.getString("uid", "-1"));
                eventid = settings.contains("eventid") ? settings.getInt("eventid", -1) : null;
                Campaign campaign = new Campaign(getActivity(), ((MyApplication) getActivity().getApplication()));
                campaignid = campaign.getActiveCampaign(uid);
                group = new Group(getActivity(), ((MyApplication) getActivity().getApplication()));
                // The query uses the sortFilter and showHouses values current when the background
                // work runs, not when the task was created.
                list_overlay = group.assignedGroups(effortid, sortFilter, showHouses);
                return true;
            } catch (Exception e) {
                // Failures are reported through the application and return false, so onPostExecute
                // keeps the current adapter.
                app.sendException(e);
                return false;
            }
        }


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query: it hides the empty state and shows the
            // refresh spinner.
            toggleEmptyDataMessage(false);
            mSwipeRefreshLayout.setRefreshing(true);
            noDataContainer.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if(!isCancelled()) {
                // Skips the UI update if the activity is gone or already destroyed, since the
                // views would no longer be attached.
                if (success && getActivity() != null && !getActivity().isDestroyed()) {
                    dataLoaded = 1;
                    // A new adapter is built on every load. The layout id is stored, but
                    // getCustomView inflates its own row layouts.
                    adapter = new GroupArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list_overlay, showHouses);
                    listView.setAdapter(adapter);
                    Log.e("END", "GROUPS FRAGMENT");

                    progress.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);

                    toggleEmptyDataMessage(adapter.getCount() == 0);
                }
                // The spinner stops even when the load failed; loading is cleared only for a task
                // that was not cancelled.
                mSwipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        }
    }
    //------------------VIEW HOLDERS-------------------

    static class GroupViewHolder {
        TextView address;
        TextView[] canvass_numbers;
        TextView street_numbers;
        FlexboxLayout canvass_numbers_container;
        TextView count;
        ImageView countType;
        ImageView mapIcon;
        Drawable mapIconBackground;
        ConstraintLayout searchIcon;
    }
}
