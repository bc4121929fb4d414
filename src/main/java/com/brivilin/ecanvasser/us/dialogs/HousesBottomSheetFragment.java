/*
 * Shows a bottom sheet for one house, loaded by the "hid" argument, with the house address as a
 * heading and the canvass statuses as a list of buttons. Tapping a status either saves a quick
 * canvass at once and reports it to the host, or opens SingleCanvassActivity for a full canvass.
 * Tapping the heading opens the house page, a long press copies the address, and the edit icon
 * opens the house editor. Results from those screens reload the heading and are passed to
 * whichever parent fragment or activity hosts the sheet, and the sheet then closes. The "hid",
 * "position" and "location" arguments are read in onCreate, so they must be set before the sheet
 * is shown.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivilin.ecanvasser.us.EditHouseActivity;
import com.brivilin.ecanvasser.us.GroupsActivity;
import com.brivilin.ecanvasser.us.HouseActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.StreetsActivity;
import com.brivilin.ecanvasser.us.adapter.CanvassSheetAdapter;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.DataAccess;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.database.Workflow;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.fragments.FloorHousesFragment;
import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.fragments.GroupHousesFragment;
import com.brivilin.ecanvasser.us.fragments.HousesFragment;
import com.brivilin.ecanvasser.us.fragments.SearchFragment;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.model.WorkflowModel;

import java.util.List;

public class HousesBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Loaded in onCreate and loaded again by hid after a successful edit or house page visit; its
     * hid goes into every intent this sheet builds.
     */
    private HouseModel houseModel;
    /**
     * The caller's row position, echoed back in every result intent so the host can update that
     * row.
     */
    private int position;
    /**
     * Taken from the "location" argument and handed to DataAccess when a quick canvass is saved;
     * getParcelable gives null if the argument is absent.
     */
    private Location location;

    private ConstraintLayout mHeadingContainer;
    private AppCompatImageView mHeadingImageView;
    private AppCompatImageView editAction;
    private AppCompatTextView mHeadingTitleTextView;
    private AppCompatTextView mHeadingSubtitleTextView;

    /**
     * The statuses shown in the list; the click position indexes straight into this list, which is
     * also the list given to the adapter, so the two stay aligned.
     */
    List<CanvassStatusModel> canvassStatuses;
    /**
     * Searched on each tap to decide whether a status needs the appointment flow instead of a
     * quick canvass.
     */
    List<WorkflowModel> workflowModels;

    private RecyclerView mRecyclerView;
    public RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() and getActivity() are used without checks, so the sheet needs both an
        // arguments bundle and an attached activity at this point.
        houseModel = new House(getActivity(), getActivity().getApplication()).getHouseForHID(getArguments().getInt("hid"));
        position = getArguments().getInt("position");
        location = (Location) getArguments().getParcelable("location");
        canvassStatuses = new CanvassStatus(getActivity(), (MyApplication) getActivity().getApplication()).canvassStatuses();
        workflowModels = new Workflow(getActivity(),getActivity().getApplication()).all();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet, container, false);
        this.editAction = (AppCompatImageView) v.findViewById(R.id.editAction);

        // When EDIT_HOUSE is off the icon is only hidden; the listener below is still attached but
        // cannot be tapped while the view is GONE.
        if (!((MyApplication) getActivity().getApplication()).checkFeature("EDIT_HOUSE"))
            editAction.setVisibility(View.GONE);

        editAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditHouseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("hid", houseModel.getHid());
                // Started from this fragment with request code 1, so the editor's result comes
                // back to onActivityResult here.
                startActivityForResult(intent, 1);
            }
        });

        this.mHeadingContainer = (ConstraintLayout) v.findViewById(R.id.bottom_sheet_heading_container);

        // Logs a "House Page" analytics event, then opens HouseActivity for the same house and
        // position, again with request code 1.
        mHeadingContainer.setOnClickListener(view -> {
            ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "House Page", getActivity().getLocalClassName());
            Intent intent = new Intent(getContext(), HouseActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("hid", houseModel.getHid());

            startActivityForResult(intent, 1);
        });

        // Copies the full address from makeAddress() and shows a toast; returning true consumes
        // the long press so the tap handler does not also open the house page.
        mHeadingContainer.setOnLongClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", houseModel.makeAddress());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(requireActivity(), requireActivity().getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            return true;
        });

        this.mHeadingTitleTextView = (AppCompatTextView) v.findViewById(R.id.bottom_sheet_heading_title);
        this.mHeadingSubtitleTextView = (AppCompatTextView) v.findViewById(R.id.bottom_sheet_heading_subtitle);

        // Must run after both heading text views are found, since setAddress writes to them
        // directly.
        setAddress();

        this.mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);

        // Add Button values to RecyclerView
        this.mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Picks one of two paths per tap: a quick canvass saved on the spot, or
        // SingleCanvassActivity for status 1 and for any appointment status. Both paths end by
        // dismissing the sheet.
        RecyclerViewClickListener rvcl = new RecyclerViewClickListener() {
            public void onClick(View view, int pos) {
                boolean isAppointment = false;
                int cssid = canvassStatuses.get(pos).cssid;

                // The appointment check runs only when the APPOINTMENTS feature is on; a status
                // counts as an appointment if any workflow with the same cssid passes
                // check("appointment"). For example, a tapped status with cssid 5 and such a
                // workflow skips the quick path.
                if (((MyApplication) requireActivity().getApplication()).checkFeature("APPOINTMENTS")) {
                    for (WorkflowModel workflowModel : workflowModels) {
                        if (workflowModel.getCssid() == cssid && workflowModel.check("appointment"))
                            isAppointment = true;
                    }
                }

                // Quick path: reached when cssid is not 1 and no appointment workflow matched.
                if (cssid != 1 && isAppointment == false) {
                        CanvassModel canvassModel = new CanvassModel(getActivity(), (MyApplication) getActivity().getApplication());
                        canvassModel.cssid = canvassStatuses.get(pos).cssid;

                    // With ANON_CANVASSING off, the house's existing occupant is reused and an
                    // anonymous occupant is saved only if none exists; with it on, a new anonymous
                    // occupant is saved on every quick canvass.
                    if (!((MyApplication) getActivity().getApplication()).checkFeature("ANON_CANVASSING")) {
                        HouseOccupantModel houseOccupantModel = new HouseOccupant(getActivity(), (MyApplication) getActivity().getApplication()).getFromHID(houseModel.getHid());

                        if (houseOccupantModel == null) {
                            houseOccupantModel = new HouseOccupantModel(getActivity(), (MyApplication) getActivity().getApplication());
                            houseOccupantModel.hostatus = "Anonymous";
                            houseOccupantModel.hid = houseModel.getHid();
                            // Sync status 2 is also given to the canvass record below, so the
                            // occupant and the canvass are saved with the same status value.
                            houseOccupantModel.hosyncstatus = 2;
                            houseOccupantModel.save();
                        }

                        canvassModel.setHouseOccupantModel(houseOccupantModel);
                        canvassModel.hoid = houseOccupantModel.hoid;
                    } else {
                        HouseOccupantModel houseOccupantModel = new HouseOccupantModel(getActivity(), (MyApplication) getActivity().getApplication());
                        houseOccupantModel.hostatus = "Anonymous";
                        houseOccupantModel.hid = houseModel.getHid();
                        houseOccupantModel.hosyncstatus = 2;
                        houseOccupantModel.save();

                        canvassModel.setHouseOccupantModel(houseOccupantModel);
                        canvassModel.hoid = houseOccupantModel.hoid;
                    }

                    canvassModel.cssyncstatus = 2;

                    // The location from the arguments travels with the canvass into
                    // DataAccess.saveCanvass.
                    DataAccess da = new DataAccess(getActivity(), (MyApplication) getActivity().getApplication(), location);
                    da.saveCanvass(canvassModel);

                    // The message is the completed text, a colon, then the status name, e.g.
                    // "<completed text>: Not Home".
                    String toastText = String.format("%s: %s", getString(R.string.quick_canvass_completed), canvassStatuses.get(pos).getCssname());

                    Toast.makeText(getContext(), toastText, Toast.LENGTH_SHORT).show();

                    // The result intent carries only cssid and position; the host works out which
                    // row changed from position.
                    Intent intent = new Intent();
                    intent.putExtra("cssid", canvassStatuses.get(pos).cssid);
                    intent.putExtra("position", position);

                    // A parent fragment takes precedence over the activity. Each known host gets
                    // request code 1 and RESULT_OK, except FloorHousesFragment, which is called
                    // through handleResult; a host matching none of these types is not notified.
                    if (getParentFragment() != null) {
                        Fragment fragmentParent = getParentFragment();

                        if (fragmentParent instanceof HousesFragment) {
                            ((HousesFragment) fragmentParent).onActivityResult(1, Activity.RESULT_OK, intent);
                            ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "HousesFragment");
                        } else if (fragmentParent instanceof GMapFragment) {
                            ((GMapFragment) fragmentParent).onActivityResult(1, Activity.RESULT_OK, intent);
                            ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "GMapFragment");
                        } else if (fragmentParent instanceof SearchFragment) {
                            ((SearchFragment) fragmentParent).onActivityResult(1, Activity.RESULT_OK, intent);
                            ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "SearchFragment");
                        } else if (fragmentParent instanceof FloorHousesFragment) {
                            ((FloorHousesFragment) fragmentParent).handleResult(Activity.RESULT_OK, intent);
                            ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "FloorHousesFragment");
                        } else if (fragmentParent instanceof GroupHousesFragment) {
                            ((GroupHousesFragment) fragmentParent).onActivityResult(1, Activity.RESULT_OK, intent);
                            ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "GroupHousesFragment");
                        }

                    } else if (getActivity() instanceof StreetsActivity) {
                        ((StreetsActivity) getActivity()).onActivityResult(1, Activity.RESULT_OK, intent);
                        ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "StreetsActivity");
                    } else if (getActivity() instanceof GroupsActivity) {
                        ((GroupsActivity) getActivity()).onActivityResult(1, Activity.RESULT_OK, intent);
                        ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "Quick Canvass", "GroupsActivity");
                    }
                } else {
                    // Full canvass path: the screen receives the status, the house and the row
                    // position.
                    Intent intent = new Intent(getActivity(), SingleCanvassActivity.class);
                    intent.putExtra("cssid", cssid);
                    intent.putExtra("hid", houseModel.getHid());
                    intent.putExtra("position", position);

                    if (getParentFragment() != null) {

                        // When the host is the map, setDeselectPin(false) is called before the
                        // canvass screen opens.
                        if (getParentFragment() instanceof GMapFragment) {
                            ((GMapFragment) getParentFragment()).setDeselectPin(false);
                        }

                        // Launched from the parent fragment or activity rather than from this
                        // sheet, because the sheet is dismissed right after and would not receive
                        // the result.
                        getParentFragment().startActivityForResult(intent, 1);
                    } else if (getActivity() != null) {
                        getActivity().startActivityForResult(intent, 1);
                    }
                }

                // Runs on both paths, so the sheet closes after every status tap.
                dismiss();
            }
        };

        // The adapter gets its own fresh Workflow.all() list rather than workflowModels; both
        // lists come from the same all() call on Workflow.
        mAdapter = new CanvassSheetAdapter(canvassStatuses, getActivity(), rvcl, new Workflow(requireActivity(), requireActivity().getApplication()).all());
        mRecyclerView.setAdapter(mAdapter);

        return v;
    }

    /**
     * Fills the two heading lines from the current houseModel; called once when the view is built
     * and again after the house is reloaded.
     */
    private void setAddress() {
        this.mHeadingTitleTextView.setText(houseModel.makeFirstLine(true, true));
        this.mHeadingSubtitleTextView.setText(houseModel.makeSecondLine());
    }

    /**
     * Receives results from EditHouseActivity and HouseActivity, both started here with request
     * code 1; requestCode itself is not checked. Result code 2 signals a deleted house, and any
     * other code, such as RESULT_CANCELED, only dismisses the sheet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an edit or a visit to the house page, the house is read again by hid so the
        // heading shows its current address. The result is then passed on as RESULT_FIRST_USER,
        // except to FloorHousesFragment, which gets RESULT_OK through handleResult, and
        // GroupHousesFragment, which refreshes its row only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
            // The hid of the old model is used to reload it, so the heading picks up any address
            // change made in the editor.
            this.houseModel = new House(getActivity(), getActivity().getApplication()).getHouseForHID(houseModel.getHid());

            setAddress();

            if (getParentFragment() != null) {
                if (getParentFragment() instanceof HousesFragment) {
                    ((HousesFragment) getParentFragment()).onActivityResult(1, Activity.RESULT_FIRST_USER, data);
                } else if (getParentFragment() instanceof GMapFragment) {
                    ((GMapFragment) getParentFragment()).onActivityResult(1, Activity.RESULT_FIRST_USER, data);
                } else if (getParentFragment() instanceof SearchFragment) {
                    ((SearchFragment) getParentFragment()).onActivityResult(1, Activity.RESULT_FIRST_USER, data);
                } else if (getParentFragment() instanceof FloorHousesFragment) {
                    ((FloorHousesFragment) getParentFragment()).handleResult(Activity.RESULT_OK, data);
                } else if (getParentFragment() instanceof GroupHousesFragment) {
                    ((GroupHousesFragment) getParentFragment()).onActivityResult(1, Activity.RESULT_OK, data);
                }
            } else if (getActivity() instanceof StreetsActivity) {
                ((StreetsActivity) getActivity()).onActivityResult(1, Activity.RESULT_FIRST_USER, data);
            } else if (getActivity() instanceof GroupsActivity) {
                ((GroupsActivity) getActivity()).onActivityResult(1, Activity.RESULT_FIRST_USER, data);
            }
        } else if (resultCode == 2) {
            // The house was deleted
            if (getParentFragment() != null) {
                // Only the HousesFragment, GMapFragment, StreetsActivity and GroupsActivity
                // branches log a "House Deleted" analytics event; the other hosts are notified
                // without one.
                if (getParentFragment() instanceof HousesFragment) {
                    ((HousesFragment) getParentFragment()).onActivityResult(1, resultCode, data);
                    ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "House Deleted", "HousesFragment");
                } else if (getParentFragment() instanceof GMapFragment) {
                    ((GMapFragment) getParentFragment()).onActivityResult(1, resultCode, data);
                    ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "House Deleted", "GMapFragment");
                } else if (getParentFragment() instanceof FloorHousesFragment) {
                    ((FloorHousesFragment) getParentFragment()).handleResult(resultCode, data);
                } else if (getParentFragment() instanceof SearchFragment) {
                    ((SearchFragment) getParentFragment()).onActivityResult(1, resultCode, data);
                } else if (getParentFragment() instanceof GroupHousesFragment) {
                    ((GroupHousesFragment) getParentFragment()).onActivityResult(1, resultCode, data);
                }
            } else if (getActivity() instanceof StreetsActivity) {
                ((StreetsActivity) getActivity()).onActivityResult(1, resultCode, data);
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "House Deleted", "StreetsActivity");
            } else if (getActivity() instanceof GroupsActivity) {
                ((GroupsActivity) getActivity()).onActivityResult(1, resultCode, data);
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.ACTIVITY, "House Deleted", "GroupsActivity");
            }
        }

        // Reached for every result code, so the sheet always closes after returning from a
        // launched screen.
        dismiss();
    }

    /**
     * Only a GMapFragment parent is told through bottomSheetDismissed() that the sheet closed;
     * other hosts get no notice.
     */
    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);

        if (getParentFragment() != null) {
            if (getParentFragment() instanceof GMapFragment) {
                ((GMapFragment) getParentFragment()).bottomSheetDismissed();
            }
        }
    }

}
