/*
 * Builds a history screen for the event or effort currently selected in shared preferences. It
 * lists that selection's canvasses from the last day, fills four stat counters for the same
 * period, and can show a one-off tutorial overlay. onCreateView reads eventid and effortid, loads
 * the event model when eventid is positive and otherwise the effort model, and only then builds
 * the list and the counters. Tapping a stat container shows a toast naming that stat.
 */
package com.brivilin.ecanvasser.us;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivilin.ecanvasser.us.adapter.CanvassHistoryAdapter;
import com.brivilin.ecanvasser.us.database.Canvass;
import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.database.Event;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.EffortModel;
import com.brivilin.ecanvasser.us.model.EventModel;

import java.util.Calendar;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * The canvasses from the last day, loaded from whichever model was selected.
     */
    private List<CanvassModel> canvassModels;
    View rootView;
    public Toolbar toolbar;
    public BarChart chart;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private EventModel eventModel;
    private EffortModel effortModel;
    SharedPreferences settings;
    /**
     * Both are read from MyPrefsFile with -1 as the default; a positive eventid takes precedence
     * over effortid.
     */
    int eventid, effortid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_history_new, container, false);
        appBarLayout = rootView.findViewById(R.id.appbar);
        collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        settings = getActivity().getSharedPreferences("MyPrefsFile", 0);

        eventid = settings.getInt("eventid", -1);
        effortid = settings.getInt("effortid", -1);
        if (eventid > 0) {
            eventModel = new Event(getActivity(), getActivity().getApplication()).get(eventid);
        } else {
            effortModel = new Effort(getActivity(), getActivity().getApplication()).get(effortid);
        }

        // Must run after a model has been loaded, since it reads eventModel or effortModel.
        setHouseCanvassHistoryRecyclerAdapter();
        // Same preference file as the field; the tutorial listener below captures this local copy.
        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", 0);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");

        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }


        rootView.findViewById(R.id.chart1_container).setOnClickListener(this);
        rootView.findViewById(R.id.chart2_container).setOnClickListener(this);
        rootView.findViewById(R.id.chart3_container).setOnClickListener(this);
        rootView.findViewById(R.id.chart4_container).setOnClickListener(this);
        // The cutoff is the current time minus one day, the same cutoff the list uses.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        // Counts for the selected event or effort since the cutoff; setStats reads the first four
        // entries.
        int[] stats = new Canvass(getActivity(), (MyApplication) getActivity().getApplication()).getStats(eventid,effortid,calendar.getTime());
        setStats(stats, rootView);

        // The tutorial appears only when the flag is stored as false; with no stored value the
        // default true skips it.
        if (!settings.getBoolean("HistoryFragment", true)) {

            // A zero-size rectangle moved to the screen centre marks the tap target; on a
            // 1080x1920 display it sits at (540, 960).
            Rect target = new Rect(0, 0, 0, 0);
            target.offset(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2, getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2);
            new TapTargetSequence(getActivity())
                    .targets(
                            TapTarget.forBounds(target, getActivity().getString(R.string.tutorial_history_heading), getActivity().getString(R.string.tutorial_history_content))
                                    .icon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_insert_chart_black_24dp))
                    )
                    .continueOnCancel(true)
                    .listener(new TapTargetSequence.Listener()
                    {
                        @Override
                        public void onSequenceFinish() {
                            // Writes true, so the tutorial is not shown again on later views.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("HistoryFragment", true);
                            editor.apply();
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }
                    })
                    .start();
        }
        return rootView;

    }

    /**
     * Writes stats[0] to stats[3] into counter1 to counter4 in order; an array with fewer than
     * four entries throws ArrayIndexOutOfBoundsException.
     */
    private void setStats(int[] stats, View rootView) {
        TextView counter1 = rootView.findViewById(R.id.counter1);
        TextView counter2 = rootView.findViewById(R.id.counter2);
        TextView counter3 = rootView.findViewById(R.id.counter3);
        TextView counter4 = rootView.findViewById(R.id.counter4);
        counter1.setText(Integer.toString(stats[0]));
        counter2.setText(Integer.toString(stats[1]));
        counter3.setText(Integer.toString(stats[2]));
        counter4.setText(Integer.toString(stats[3]));
    }


    /**
     * Loads the canvasses since one day back from the selected model. It shows either the list or
     * the empty placeholder, then attaches a vertical layout, dividers and the history adapter.
     */
    private void setHouseCanvassHistoryRecyclerAdapter()
    {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.history_fragment_list);
        TextView empty_list_item = rootView.findViewById(R.id.empty_list_item);
        chart = rootView.findViewById(R.id.chart);
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, -1);
        if (eventModel != null) {
            this.canvassModels = eventModel.getCanvasses(midnight.getTime());
        } else {
            this.canvassModels = effortModel.getCanvasses(midnight.getTime());
        }
        // An empty result hides the list and shows the placeholder text instead.
        if (canvassModels.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            empty_list_item.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            empty_list_item.setVisibility(View.VISIBLE);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
                ((LinearLayoutManager) mLayoutManager).getOrientation()));
        mRecyclerView.setAdapter(new CanvassHistoryAdapter(canvassModels, getActivity()));
    }


    @Override
    public void onClick(View v) {
        // Stays empty if the clicked view is none of the four containers.
        String toast = "";
        switch (v.getId()) {
            case R.id.chart1_container:
                toast = getString(R.string.go_canvasses);
                break;
            case R.id.chart2_container:
                toast = getString(R.string.survey);
                break;
            case R.id.chart3_container:
                toast = getString(R.string.issues);
                break;
            case R.id.chart4_container:
                toast = getString(R.string.not_interested);
                break;
        }
        Toast view = Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT);
        // Places the toast at the top, 180 px down.
        view.setGravity(Gravity.TOP, 0, 180);
        view.show();
    }

      /**
       * Rounds chart values to whole numbers for labels; for example 2.5 becomes "3" and 2.4
       * becomes "2".
       */
      public class MyValueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.valueOf(Math.round(value));
        }
    }


}
