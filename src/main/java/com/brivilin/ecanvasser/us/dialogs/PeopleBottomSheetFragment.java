/*
 * A bottom sheet for one house occupant. onCreate loads the occupant named by the "hoid" argument,
 * along with all canvass statuses and workflows, so onCreateView and its listeners can read those
 * fields. The heading shows the occupant's name and house line: tapping it opens the occupant
 * screen, long-pressing copies the name, and the edit icon opens the editor. Tapping a status row
 * either saves a quick canvass at once and passes the result straight to the host's
 * onActivityResult, or opens SingleCanvassActivity. Results from the screens this sheet starts
 * reload the occupant, are passed on to the parent fragment, and close the sheet.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivilin.ecanvasser.us.EditHouseOccupantActivity;
import com.brivilin.ecanvasser.us.GroupsActivity;
import com.brivilin.ecanvasser.us.HouseActivity;
import com.brivilin.ecanvasser.us.HouseOccupantActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.adapter.CanvassSheetAdapter;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.DataAccess;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.database.Workflow;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.fragments.PeopleFragment;
import com.brivilin.ecanvasser.us.fragments.SearchFragment;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.model.WorkflowModel;

import java.util.List;

public class PeopleBottomSheetFragment extends BottomSheetDialogFragment {
    private HouseOccupantModel houseOccupantModel;
    private AppCompatImageView mHeadingIcon;
    private AppCompatTextView mHeadingTitleTextView;
    private AppCompatTextView mHeadingSubtitleTextView;
    private ConstraintLayout mHeadingContainer;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AppCompatImageView editAction;
    public RecyclerView.Adapter mAdapter;
    /**
     * The adapter shows this list, and the click listener looks up the tapped row by the same
     * index, so both must keep the same order.
     */
    List<CanvassStatusModel> canvassStatuses;
    List<WorkflowModel> workflowModels;
    /**
     * Echoed into every result intent and launched screen so the caller can find the row this
     * occupant came from.
     */
    private int position;
    /**
     * Passed to DataAccess when a quick canvass is saved. It is null if the "location" argument
     * was never set.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when "hoid" is absent, so callers must always supply it.
        houseOccupantModel = new HouseOccupant(getActivity(), (MyApplication)getActivity().getApplication()).houseOccupantWithID(getArguments().getInt("hoid"), false);
        position = getArguments().getInt("position");
        location = getArguments().getParcelable("location");
        canvassStatuses = new CanvassStatus(getActivity(), (MyApplication) getActivity().getApplication()).canvassStatuses();
        workflowModels = new Workflow(getActivity(), getActivity().getApplication()).all();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bottom_sheet, container, false);
        editAction = (AppCompatImageView) contentView.findViewById(R.id.editAction);
        editAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Started from this fragment with request code 1, so the result comes back to this
                // class's onActivityResult.
                Intent showEdit = new Intent(getContext(), EditHouseOccupantActivity.class);
                Bundle houseOccupantData = new Bundle();
                // hoid goes inside the nested "data" bundle, while position is a top-level extra.
                houseOccupantData.putInt("hoid", houseOccupantModel.hoid);

                showEdit.putExtra("position", position);
                showEdit.putExtra("data", houseOccupantData);
                startActivityForResult(showEdit, 1);
            }
        });
        mHeadingContainer = (ConstraintLayout) contentView.findViewById(R.id.bottom_sheet_heading_container);
        mHeadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "Person Page", getActivity().getLocalClassName());
                int hoid = houseOccupantModel.hoid;
                // hid is an Integer that may be null. It is only added when present, so the
                // receiving screen can tell a missing house apart from a real id.
                Integer hid = houseOccupantModel.hid;
                Intent showHouseSummary = new Intent(getActivity(), HouseOccupantActivity.class);
                Bundle houseOccupantData = new Bundle();
                houseOccupantData.putInt("hoid", hoid);
                if (hid != null) {
                    houseOccupantData.putInt("hid", hid);
                }

                showHouseSummary.putExtra("data", houseOccupantData);
                showHouseSummary.putExtra("position", position);
                startActivityForResult(showHouseSummary, 1);
            }
        });

        // Returning true consumes the long press, so the plain click listener does not also fire.
        mHeadingContainer.setOnLongClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", houseOccupantModel.getName());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(requireActivity(), requireActivity().getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            return true;
        });





        mHeadingTitleTextView = (AppCompatTextView) contentView.findViewById(R.id.bottom_sheet_heading_title);
        mHeadingSubtitleTextView = (AppCompatTextView) contentView.findViewById(R.id.bottom_sheet_heading_subtitle);
        // Must run after both heading views are looked up, because setName writes to them.
        setName();

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager((LinearLayoutManager) mLayoutManager);

        RecyclerViewClickListener listen = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int index) {
                // index is the adapter row, which maps one-to-one onto canvassStatuses.
                int cssid = canvassStatuses.get(index).cssid;

                // Statuses tied to an appointment workflow need the full canvass screen
                boolean appointment = false;
                // Appointment workflows are only checked when the APPOINTMENTS feature is on. If
                // several workflows share this cssid, any one that passes check("appointment") is
                // enough. For example, cssid 5 with such a workflow goes to the full screen.
                if(((MyApplication)requireActivity().getApplication()).checkFeature("APPOINTMENTS")) {
                    for (WorkflowModel wm : workflowModels) {
                        if (wm.getCssid().intValue() == cssid) {
                            if (wm.check("appointment")) {
                                appointment = true;
                            }
                        }

                    }
                }
                // cssid 1 always takes the full canvass screen, as does any appointment status.
                // Every other status is saved here without further input.
                if (cssid != 1 && !appointment) {

                    CanvassModel canvassModel = new CanvassModel(getActivity(), (MyApplication)getActivity().getApplication());
                    canvassModel.cssid = canvassStatuses.get(index).cssid;
                    canvassModel.hoid = houseOccupantModel.hoid;

                    canvassModel.setHouseOccupantModel(houseOccupantModel);

                    // Saved immediately, before any host is notified, so the host refreshes from
                    // data that already exists.
                    new DataAccess(getActivity(), (MyApplication)getActivity().getApplication(), location).saveCanvass(canvassModel);
                    String message = getString(R.string.quick_canvass_completed) + ": " + canvassStatuses.get(index).getCssname();
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                    Intent data = new Intent();
                    data.putExtra("cssid", canvassModel.cssid);
                    data.putExtra("position", position);
                    // The result is delivered by calling the host's onActivityResult directly with
                    // a built intent. PeopleFragment gets request code 1 and SearchFragment gets
                    // 2. With no matching parent, GroupsActivity is tried, and otherwise the host
                    // activity is treated as HouseActivity.
                    if(getParentFragment() instanceof PeopleFragment) {
                        ((PeopleFragment)getParentFragment()).onActivityResult(1, Activity.RESULT_OK, data);
                        ((MyApplication) getActivity().getApplication())
                                .sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass","PeopleFragment");


                    } else if (getParentFragment() instanceof SearchFragment) {

                        ((SearchFragment) getParentFragment()).onActivityResult(2, Activity.RESULT_OK, data);
                        ((MyApplication) getActivity().getApplication())
                                .sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "SearchFragment");
                    } else if (getActivity() instanceof GroupsActivity) {
                        ((GroupsActivity) getActivity()).onActivityResult(1, Activity.RESULT_OK, data);
                        ((MyApplication) getActivity().getApplication())
                                .sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "GroupsActivity");
                    }
                    else {
                        ((HouseActivity) getActivity()).onActivityResult(1, Activity.RESULT_OK, data);
                        ((MyApplication) getActivity().getApplication())
                                .sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "HouseActivity");
                    }

                } else {
                    // Launched with request code 2 from the parent fragment, or else the activity,
                    // so that the result reaches a component that outlives this sheet.
                    Intent intent = new Intent(getActivity(), SingleCanvassActivity.class);
                    intent.putExtra("cssid", cssid);
                    intent.putExtra("hoid", houseOccupantModel.hoid);
                    intent.putExtra("position", position);
                    if (houseOccupantModel.hid != null) {
                        intent.putExtra("hid", houseOccupantModel.hid);

                    }
                    if (getParentFragment() != null) {
                        getParentFragment().startActivityForResult(intent, 2);
                    } else if (getActivity() != null) {
                        getActivity().startActivityForResult(intent, 2);
                    }
                }
                // Both branches close the sheet once the action is handed off.
                dismiss();

            }
        };

        mAdapter = new CanvassSheetAdapter(canvassStatuses, getActivity(), listen, new Workflow(requireActivity(), requireActivity().getApplication()).all());
        mRecyclerView.setAdapter(mAdapter);

        return contentView;
    }

    /**
     * Called once on create and again after an edit reload, so it must fully reset both heading
     * views from houseOccupantModel.
     */
    private void setName() {
        mHeadingTitleTextView.setText(houseOccupantModel.getName());
        // With no house, the subtitle is set to GONE rather than left with stale text from a
        // previous load.
        if (houseOccupantModel.getHouse() != null) {
            mHeadingSubtitleTextView.setText(houseOccupantModel.getHouse().makeFirstLine(true, true));
            mHeadingSubtitleTextView.setVisibility(View.VISIBLE);
        } else {
            mHeadingSubtitleTextView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts a result code of 1 as well as RESULT_OK. Any other code, such as
        // RESULT_CANCELED, skips the reload, but the result is still forwarded below.
        if (resultCode == 1 || resultCode == Activity.RESULT_OK) {
            // Reloads by the current hoid so the heading reflects edits made in the screen that
            // just closed.
            houseOccupantModel = new HouseOccupant(getActivity(), (MyApplication)getActivity().getApplication()).houseOccupantWithID(houseOccupantModel.hoid, false);
            setName();
        }

        // Only parent fragments are forwarded to here, with codes 1 or 2 picked by parent type
        // regardless of the incoming requestCode. An activity host gets nothing from this path.
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof PeopleFragment) {
                ((PeopleFragment) getParentFragment()).onActivityResult(1, resultCode, data);
            } else if (getParentFragment() instanceof SearchFragment) {
                ((SearchFragment) getParentFragment()).onActivityResult(2, resultCode, data);
            }
        }
        // The sheet always closes after a result, whatever its code.
        dismiss();
    }
}
