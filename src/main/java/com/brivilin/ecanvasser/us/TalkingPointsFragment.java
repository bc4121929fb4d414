/*
 * Shows the talking points list grouped under category headings, with a collapsing app bar and a
 * one-time tutorial overlay. onCreateView inflates the layout, installs the toolbar as the action
 * bar, builds the item list from the talking point store, and binds it through
 * setUpRecyclerAdapter, which also sets mAdapter. update() rebuilds the list into that same
 * adapter, so it only refreshes after onCreateView has run. The shared preferences field is read
 * by both entry points and written by the tutorial listener.
 */
package com.brivilin.ecanvasser.us;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivilin.ecanvasser.us.adapter.TalkingPointAdapter;
import com.brivilin.ecanvasser.us.database.TalkingPoint;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.SectionItem;
import com.brivilin.ecanvasser.us.model.TalkingPointCategoryModel;
import com.brivilin.ecanvasser.us.model.TalkingPointModel;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All data loading here runs on the calling thread, normally the main thread, because
 * talkingPointItems is called directly from onCreateView and update().
 */
public class TalkingPointsFragment extends Fragment {

    private static final String CLASS = "TalkingPointsFragment";

    public Toolbar toolbar;
    TalkingPointAdapter mAdapter;
    TextView noTalkingPoints;

    /**
     * The same preference file also holds the "TalkingPointsFragment" tutorial flag read and
     * written below.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    SharedPreferences settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_talking_points_new, container, false);
        // Kept in a field because update() and the tutorial listener use it after onCreateView
        // returns; mode 0 is Context.MODE_PRIVATE.
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.talking_points));

        if (toolbar != null) {
            (((AppCompatActivity) getActivity())).setSupportActionBar(toolbar);
        }

        noTalkingPoints = rootView.findViewById(R.id.no_talking_points);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);

        // Track whether the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            // -1 marks "not yet measured", so the total scroll range is read once on the first
            // offset callback and cached.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 (expanded) down to minus the scroll range, so with a
                // range of 200 an offset of -200 gives 0 and counts as fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });

        setHasOptionsMenu(true);

        // mAdapter and the empty-state label are set here, which is what lets update() work later.
        setUpRecyclerAdapter(rootView,talkingPointItems());

        // Show the tutorial
        if (!settings.getBoolean("TalkingPointsFragment", true)) {
            // A zero-size rect shifted by half the display width and height puts the tap target at
            // the screen centre.
            Rect rect = new Rect(0, 0, 0, 0);
            rect.offset(getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth() / 2, getActivity().getWindowManager().getDefaultDisplay()
                    .getHeight() / 2);
            new TapTargetSequence(getActivity())
                    .targets(TapTarget
                            .forBounds(
                                    rect,
                                    getActivity().getString(R.string.tutorial_talking_points_heading),
                                    getActivity().getString(R.string.tutorial_talking_points_content))
                            .icon(ContextCompat.getDrawable(getActivity(),
                                    R.drawable.ic_chat_purple_24dp)))
                    .continueOnCancel(true)
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            //Update shared preference

                            SharedPreferences.Editor prefedit = settings.edit();
                            // Storing true after the sequence finishes keeps the tutorial from
                            // showing again on later views or updates.
                            prefedit.putBoolean("TalkingPointsFragment", true);
                            prefedit.apply();
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget,
                                                   boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }
                    }).start();
        }

        return rootView;
    }

    /**
     * Returns section and entry items ordered as the category list, then the topic list, gives
     * them. Categories with no topics are left out. Example: categories A(1), B(2) and topics
     * x(1), y(1) give [A, x, y] with no header for B. If any lookup throws, the exception is
     * reported and an empty list is returned, because items are only added after all sections are
     * built.
     */
    public List<Item> talkingPointItems() {

        List<Item> items = new ArrayList<Item>();

        try {
            TalkingPoint talkingpoint = new TalkingPoint(getActivity(),(MyApplication) getActivity().getApplication());
            List<TalkingPointModel> tps = talkingpoint.talkingpoints();
            List<TalkingPointCategoryModel> tpcs = talkingpoint.categories(getActivity());

            // A list of entries rather than a map keeps the categories in their original order and
            // allows duplicate names.
            List<Map.Entry<String, List<String>>> sections = new ArrayList<>();

            for (TalkingPointCategoryModel mcatg : tpcs) {
                List<String> topics = new ArrayList<>();
                for (TalkingPointModel mtopic : tps) {
                    // Each topic is matched to its category by category id; this inner loop scans
                    // every topic for every category.
                    if (mtopic.tpcid == mcatg.tpcid) {
                        topics.add(mtopic.tpname);
                    }
                }

                if (topics.size() > 0) {
                    sections.add(new AbstractMap.SimpleEntry<>(mcatg.tpcname, topics));
                }
            }

            for (Map.Entry<String, List<String>> entry : sections){
                items.add(new SectionItem(entry.getKey()));

                for (String strtopic : entry.getValue()){
                    items.add(new EntryItem(strtopic, null));
                }
            }

        } catch (Exception ex) {
            ((MyApplication) getActivity().getApplication()).sendException(ex);
        }

        return items;
    }

    /**
     * Each call creates a new adapter and replaces any earlier one. The empty-state label is shown
     * only when the list has no items.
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
     * Reloads the items and hands them to the existing adapter via swap, so the view keeps its
     * adapter. If onCreateView has not run, mAdapter is null and the list is skipped, but the
     * tutorial check below still runs.
     */
    public void update() {
        if(mAdapter != null) {
            List<Item> items = talkingPointItems();

            mAdapter.swap(items);

            if (items.size() > 0) {
                noTalkingPoints.setVisibility(View.GONE);
            } else {
                noTalkingPoints.setVisibility(View.VISIBLE);
            }
        }

        // Show the tutorial
        if (!settings.getBoolean("TalkingPointsFragment", true)) {
            // Same tutorial as in onCreateView; it can start again on each update call for as long
            // as the flag stays false.
            Rect rect = new Rect(0, 0, 0, 0);
            rect.offset(getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth() / 2, getActivity().getWindowManager().getDefaultDisplay()
                    .getHeight() / 2);
            new TapTargetSequence(getActivity())
                    .targets(TapTarget
                            .forBounds(
                                    rect,
                                    getActivity().getString(R.string.tutorial_talking_points_heading),
                                    getActivity().getString(R.string.tutorial_talking_points_content))
                            .icon(ContextCompat.getDrawable(getActivity(),
                                    R.drawable.ic_chat_purple_24dp)))
                    .continueOnCancel(true)
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            //Update shared preference

                            SharedPreferences.Editor prefedit = settings.edit();
                            prefedit.putBoolean("TalkingPointsFragment", true);
                            prefedit.apply();
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget,
                                                   boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }
                    }).start();
        }
    }
}
