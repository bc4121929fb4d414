/*
 * Shows talking points grouped by category, with a collapsing app bar, pull-to-refresh and reloads
 * triggered by an in-app broadcast. onCreateView sets up the bars, returns early when the active
 * campaign lookup gives -2, and otherwise wires the swipe layout and starts updateTalkingPoints.
 * That method loads items on a one-shot background thread and posts setUpRecyclerAdapter back to
 * the main thread, which builds a fresh adapter each time. onResume registers the broadcast
 * receiver and onPause unregisters it, so reloads from broadcasts happen only while the fragment
 * is resumed.
 */
package com.brivilin.ecanvasser.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivilin.ecanvasser.us.adapter.TalkingPointAdapter;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.database.TalkingPoint;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.SectionItem;
import com.brivilin.ecanvasser.us.model.TalkingPointCategoryModel;
import com.brivilin.ecanvasser.us.model.TalkingPointModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TalkingPointsFragmentOld extends Fragment {

    private static final String CLASS = "TalkingPointsFragmentOld";

    DatabaseHelper dbh;

    public Toolbar toolbar;
    AppBarLayout appBarLayout;
    TalkingPointAdapter mAdapter;
    TextView noTalkingPoints;
    public Map<String, List<String>> map;
    View rootView;

    /**
     * Stays null when onCreateView returns early, and the receiver checks for that before using
     * it.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because the background load binds to it later from a posted main-thread
        // task.
        rootView = inflater.inflate(R.layout.fragment_talking_points_old, container, false);

        MyApplication application = (MyApplication) getActivity().getApplication();

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setVisibility(View.GONE);

        final CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        appBarLayout = rootView.findViewById(R.id.appbar);

        int  orientation = getResources().getConfiguration().orientation;
        // In landscape the app bar starts collapsed so more of the list fits on screen; in
        // portrait it starts expanded.
        appBarLayout.setExpanded(orientation != Configuration.ORIENTATION_LANDSCAPE);

        // Show the title only while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            // -1 means the scroll range has not yet been read; it is then cached after the first
            // callback.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // With a scroll range of 200, an offset of -200 sums to 0, meaning fully
                // collapsed, so the title appears; any other offset hides it once and isShow stops
                // it being reset on every scroll step.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getString(R.string.talking_points));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" "); // careful there should a space between double quote otherwise it wont work
                    isShow = false;
                }
            }
        });

        SharedPreferences prefs = getActivity().getSharedPreferences(TalkingPointsFragmentOld.PREFS_NAME, 0);
        // The stored uid must be integer text; the "-1" default applies only when the key is
        // missing, and parseInt throws on any non-numeric value.
        int uid = Integer.parseInt(prefs.getString("uid", "-1"));

        Campaign campaignMgr = new Campaign(getActivity(), application);

        // On -2 the view is returned without the swipe layout, the empty label or any loaded list.
        if(campaignMgr.getActiveCampaign(uid)==-2){
            return rootView;
        }

        noTalkingPoints = rootView.findViewById(R.id.notalkingpoints);

        //swipe to refresh
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //run long running operation in background and stop refreshing
                        updateTalkingPoints();
                        // The spinner stops right after the background load is queued, not after
                        // the data arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Outside the two listed activities the up arrow is enabled; pressing it finishes the
        // activity in onOptionsItemSelected.
        if (getActivity() instanceof MainActivity || getActivity() instanceof HotSpotActivity) {
            (((AppCompatActivity) getActivity())).setSupportActionBar(toolbar);
        }else{
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        updateTalkingPoints();
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This is only called when the host activity handles configuration changes itself;
        // otherwise the view is recreated and onCreateView applies the same rule.
        int  orientation = getResources().getConfiguration().orientation;

        appBarLayout.setExpanded(orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Unlike the newer fragment, every category gets a header even with no topics: categories
     * A(1), B(2) and topic x(1) give [A, x, B]. Items added before an exception are kept and
     * returned after it is reported.
     */
    public List<Item> talkingPointItems() {

        List<Item> items = new ArrayList<Item>();

        try {
            TalkingPoint talkingpoint = new TalkingPoint(getActivity(),(MyApplication) getActivity().getApplication());
            List<TalkingPointModel> tps = talkingpoint.talkingpoints();
            List<TalkingPointCategoryModel> tpcs = talkingpoint.categories(getActivity());

            for (TalkingPointCategoryModel mcatg : tpcs) {
                items.add(new SectionItem(mcatg.tpcname));
                for (TalkingPointModel mtopic : tps) {
                    if (mtopic.tpcid == mcatg.tpcid) {
                        items.add(new EntryItem(mtopic.tpname, null));
                    }
                }
            }

        } catch (Exception ex) {
            ((MyApplication) getActivity().getApplication()).sendException(ex);
        }

        return items;
    }

    /**
     * Replaces any earlier adapter with a new one on each call. The empty label is visible only
     * for an empty list.
     */
    public void setUpRecyclerAdapter(View rootView, List<Item> items){

        RecyclerView recyclerView = rootView.findViewById(R.id.talking_point_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new TalkingPointAdapter(items, getActivity());
        recyclerView.setAdapter(mAdapter);

        if (items.size() > 0) {
            noTalkingPoints.setVisibility(View.GONE);
        } else {
            noTalkingPoints.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates its own single-thread executor, so overlapping calls can finish in any
     * order, and the last to post sets the adapter.
     */
    public void updateTalkingPoints(){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Load items off the main thread, then bind them on the main thread
        executor.execute(() -> {
            List<Item> items = talkingPointItems();

            // Binding is posted to the main looper because setUpRecyclerAdapter touches views.
            handler.post(() ->
                    setUpRecyclerAdapter(rootView, items)
            );
        });
        // shutdown lets the queued task finish and then lets the thread end, without blocking the
        // caller.
        executor.shutdown();
    }

    public void update(){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Any broadcast matching the filter stops the spinner and reloads the list, once the list has
     * been set up.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null means onCreateView returned early on the campaign check, so no list exists to
            // reload.
            if (mSwipeRefreshLayout == null) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            updateTalkingPoints();
        }
    };
    @Override
    public void onResume()
    {
        super.onResume();
        // The action string comes from R.string.notification; only broadcasts with that action
        // reach the receiver.
        IntentFilter filter = new IntentFilter(getString(R.string.notification));

        if(getActivity()!=null) {
            // Registered as not exported, so only broadcasts sent from within this app are
            // delivered.
            ContextCompat.registerReceiver(getActivity(),
                    myReceiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        // Pairs with the registration in onResume, so nothing is delivered while paused.
        getActivity().unregisterReceiver(myReceiver);
    }
}
