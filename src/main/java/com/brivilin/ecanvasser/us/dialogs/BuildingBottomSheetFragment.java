/*
 * Shows one building in a bottom sheet: its address, distance, notes, access option, total house
 * count and a list of its floors. onCreate turns the "filter" argument into a sort filter and
 * computes the peek height that onStart applies. onCreateView then loads the building and its
 * floors through that filter and wires the controls. Tapping a floor or the add button starts
 * another activity through one shared launcher; when it returns, the floors are reloaded on a
 * worker thread and a new adapter is posted to the main thread. Note and access changes are saved
 * and synced at once, and dismissal is reported to a GMapFragment parent.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.EditHouseActivity;
import com.brivilin.ecanvasser.us.FloorHousesListActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.adapter.BuildingFloorsAdapter;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;
import com.brivilin.ecanvasser.us.database.Building;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.databinding.BottomSheetBuildingBinding;
import com.brivilin.ecanvasser.us.filters.BaseFilter;
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter;
import com.brivilin.ecanvasser.us.filters.HouseSortFilter;
import com.brivilin.ecanvasser.us.filters.MapSortFilter;
import com.brivilin.ecanvasser.us.filters.StreetSortFilter;
import com.brivilin.ecanvasser.us.filters.StreetSubSortFilter;
import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.model.BuildingFloorModel;
import com.brivilin.ecanvasser.us.model.BuildingModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingBottomSheetFragment extends BottomSheetDialogFragment {
    Integer buildingNumHouses = 0;
    List<BuildingFloorModel> floors;
    private BuildingModel buildingModel;
    private Location location;
    public BuildingFloorsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    BottomSheetBuildingBinding binding;
    RecyclerViewClickListener listener;
    int effortid;
    private int position;
    JSONObject filter;
    BaseFilter sortFilter;

    /**
     * Set in onCreate from the screen height and applied as the sheet's peek height in onStart,
     * once the dialog's view is attached.
     */
    int peakHeight;
    @Override
    public void onStart()
    {
        super.onStart();
        // The sheet's content sits inside the dialog's bottom-sheet container. Only when a
        // CoordinatorLayout lays out that container does it carry a BottomSheetBehavior to size.
        View view = (View) getView().getParent();
        if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            final BottomSheetBehavior<?> behavior = (BottomSheetBehavior<?>) params.getBehavior();
            behavior.setPeekHeight(peakHeight);
            // Clearing the container's background leaves only the inflated layout's own background
            // visible.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Half the screen height less 100 pixels, so a 2000-pixel-tall display gives a peek of
        // 900.
        peakHeight = (height / 2) - 100;

        // -1 when no effort id has been stored yet. It is passed unchanged to the floor queries.
        effortid = prefs.getInt("effortid", -1);
        // Arguments are required: "position", "location" and "bid" are read from them, and
        // optionally "filter" and "view".
        position = getArguments().getInt("position");

        location = getArguments().getParcelable("location");

        // The filter JSON names its class in "class", and the matching BaseFilter subclass is
        // built from a freshly parsed copy of the same string. A missing "class" key throws
        // JSONException, which is rethrown unchecked, and a value outside these five leaves
        // sortFilter unset.
        if (getArguments().getString("filter") != null) {
            try {
                filter = new JSONObject(getArguments().getString("filter"));
                if (filter.getString("class").equals("MapSortFilter")) {
                    sortFilter = new MapSortFilter(getActivity(), new JSONObject(getArguments().getString("filter")));
                } else if (filter.getString("class").equals("HouseSortFilter")) {
                    sortFilter = new HouseSortFilter(getActivity(), new JSONObject(getArguments().getString("filter")));
                } else if (filter.getString("class").equals("GroupSubSortFilter")) {
                    sortFilter = new GroupSubSortFilter(getActivity(), new JSONObject(getArguments().getString("filter")));
                } else if (filter.getString("class").equals("StreetSortFilter")) {
                    sortFilter = new StreetSortFilter(getActivity(), new JSONObject(getArguments().getString("filter")));
                } else if (filter.getString("class").equals("StreetSubSortFilter")) {
                    sortFilter = new StreetSubSortFilter(getActivity(), new JSONObject(getArguments().getString("filter")));
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            // Without a filter argument, a HouseSortFilter built from the activity alone is used.
            sortFilter = new HouseSortFilter(getActivity());
        }

        // Whichever filter was chosen receives the location argument, which is null when the
        // caller put none.
        sortFilter.location = location;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The app's theme is applied to the activity before inflating, so the sheet's views pick
        // it up.
        getActivity().setTheme(((MyApplication)getActivity().getApplication()).getThemeId());
        binding = BottomSheetBuildingBinding.inflate(inflater, container, false);

        Building building = new Building(getActivity(), (MyApplication) getActivity().getApplication());
        House house = new House(getActivity(), getActivity().getApplication());

        // Both queries run synchronously on the main thread with the same building id and filter.
        buildingModel = building.info(getArguments().getInt("bid"), sortFilter);
        floors = house.floors(getArguments().getInt("bid"), sortFilter, effortid);

        // Reset before summing because onCreateView can run again on the same fragment instance.
        // Floors holding 3 and 5 houses give a count of 8.
        buildingNumHouses = 0;

        for (BuildingFloorModel item : floors) {
            buildingNumHouses = buildingNumHouses + item.getNumHouses();
        }

        binding.countFigure.setText(buildingNumHouses.toString());

        if (buildingModel.getHdistance()!= null) {
            binding.houseDistance.setText(buildingModel.getHdistanceString());
        } else {
            binding.houseDistance.setVisibility(View.GONE);
        }

        // In "page" mode the drag handle and its bottom border are hidden, and a spacer and a grey
        // border are shown instead.
        if (Objects.equals(getArguments().getString("view"), "page")) {
            binding.dragHandle.setVisibility(View.GONE);
            binding.titleBottomBorder.setVisibility(View.GONE);
            binding.spacer.setVisibility(View.VISIBLE);
            binding.titleBottomBorderGrey.setVisibility(View.VISIBLE);
        }

        // The add-house button appears only when the app reports the ADD_HOUSE feature.
        if (!((MyApplication)getActivity().getApplication()).checkFeature("ADD_HOUSE")) {
            binding.fab.setVisibility(View.GONE);
        }

        // These labels must stay in the same order as the keys "locked", "unlocked", "unspecified"
        // in the text watcher, because a label's index picks its key.
        final String[] groups = { getString(R.string.locked), getString(R.string.unlocked), getString(R.string.unspecified)};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_item, groups);

        binding.accessOptionsTextView.setAdapter(adapter);

        // A stored key is shown as its translated label, and a null or empty value shows the
        // "unspecified" label. Passing false keeps the dropdown from filtering on the new text.
        if (buildingModel.getAccessibility() != null && !Objects.equals(buildingModel.getAccessibility(), "")) {
            binding.accessOptionsTextView.setText(Utilities.getTranslatedString(getActivity(), buildingModel.getAccessibility()), false);
        } else {
            binding.accessOptionsTextView.setText(groups[2], false);
        }

        setAddress();
        setNotes();
        setAccessOptionsEnabledDisabled();

        // A long press on the heading copies the building's full address as plain text.
        binding.bottomSheetHeadingContainer.setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", buildingModel.makeAddress());
            clipboard.setPrimaryClip(clip);
            Toast toast = Toast.makeText(requireActivity(), requireActivity().getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT);
            toast.show();
            return true;
        });

        // Notes become editable only with the EDIT_BUILDING feature. Otherwise the row gets no
        // click handler, and setAccessOptionsEnabledDisabled greys it.
        if (((MyApplication)getActivity().getApplication()).checkFeature("EDIT_BUILDING")) {
            binding.notesClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                            .setTitle(R.string.building_note)
                            .setView(R.layout.multi_line_edit_text)
                            .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                // The note is saved, then synced, then redisplayed. Any exception
                                // is reported to Crashlytics instead of propagating out of the
                                // button handler.
                                try {
                                    EditText editText = ((AlertDialog) dialog1).findViewById(R.id.editText);
                                    String value = editText.getText().toString();
                                    buildingModel.setNotes(value);
                                    buildingModel.save();
                                    buildingModel.sync();
                                    setNotes();
                                    dialog1.dismiss();
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();

                    // The dialog's view is inflated only once show() has run, so the edit box is
                    // looked up and prefilled with the current note afterwards.
                    EditText editText = (EditText) dialog.findViewById(R.id.editText);
                    editText.setText(buildingModel.getNotes());
                }
            });
        }

        // Attached after the initial text is set above, so only later selections save and sync the
        // building.
        binding.accessOptionsTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence value, int start, int before,
                                      int count) {
                // Store the chosen access option on the building under its string's name, which
                // getTranslatedString turns back into the label in any language
                buildingModel.setAccessibility(new String[]{"locked", "unlocked", "unspecified"}[Arrays.asList(groups).indexOf(value.toString())]);
                // Every selection is saved and synced straight away, in the same order as a note
                // edit.
                buildingModel.save();
                buildingModel.sync();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        binding.myRecyclerView.setLayoutManager(mLayoutManager);

        // Keeps the fragment for the adapter that the result callback builds later.
        final BuildingBottomSheetFragment thisContext = this;
        // One launcher serves both the floor list and the add button. Registering here in
        // onCreateView happens before the fragment is started, which the Activity Result API
        // requires.
        final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Plays the reverse of the slide used when the activity was launched.
                    getActivity().overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());

                    // Position stays 0 when the result has no data or no "position" extra, so the
                    // reload is skipped only when the returned value reads as -1. It is also
                    // skipped before the first adapter exists.
                    int position = 0;
                    if (result.getData() != null && result.getData().hasExtra("position")) {
                        position = result.getData().getIntExtra("position", -1);
                    }

                    if (position != -1 && mAdapter != null) {
                        // The floor query runs on a one-thread executor, and the new adapter is
                        // posted to the main looper because views may only be touched on the main
                        // thread. The activity is captured on the worker before the post.
                        executor.execute(() -> {
                            floors = house.floors(buildingModel.getId(), sortFilter, effortid);

                            final FragmentActivity activity = getActivity();
                            handler.post(() -> {
                                mAdapter = new BuildingFloorsAdapter(floors, thisContext, activity, listener);
                                binding.myRecyclerView.setAdapter(mAdapter);
                            });
                        });
                        // Shutting down after queuing lets the single task finish and the
                        // executor's thread end.
                        executor.shutdown();
                    }

                    // A GMapFragment parent is told of every return, with the fixed request code 1
                    // and result code 5, whether or not the floors reloaded.
                    Fragment parent = getParentFragment();

                    if (parent instanceof GMapFragment) {
                        parent.onActivityResult(1,5, null);
                    }
                }
        );

        // Opens the tapped floor's house list with the building id, the floor's name, the current
        // filter as JSON and the tapped position. It must exist before the adapters below, which
        // receive it.
        listener = (v, position) -> {
            Intent myIntent = new Intent(requireActivity(), FloorHousesListActivity.class);
            myIntent.putExtra("bid", buildingModel.getId());
            myIntent.putExtra("floor", floors.get(position).getName());
            myIntent.putExtra("filter", sortFilter.toJSONObject().toString());
            myIntent.putExtra("position", position);
            launcher.launch(myIntent);
            getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        };

        // Opens the add-house screen prefilled with the building's number, name, address, city,
        // state, zip and id.
        binding.fab.setOnClickListener(v -> {
            Intent myIntent = new Intent(getActivity(), EditHouseActivity.class);
            myIntent.putExtra("hnumber",buildingModel.getHnumber());
            myIntent.putExtra("hname",buildingModel.getHname());
            myIntent.putExtra("haddress",buildingModel.getHaddress());
            myIntent.putExtra("hcity",buildingModel.getHcity());
            myIntent.putExtra("hstate",buildingModel.getHstate());
            myIntent.putExtra("hzipcode",buildingModel.getHzip());
            myIntent.putExtra("bid",buildingModel.getId());

            launcher.launch(myIntent);
            getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        });

        // First adapter, built from the floors loaded above. The result callback replaces it after
        // a reload.
        mAdapter = new BuildingFloorsAdapter(floors, this, getActivity(), listener);
        binding.myRecyclerView.setAdapter(mAdapter);

        return binding.getRoot();
    }

    /**
     * Shows the stored note, or a prompt to add one when the note is null or empty.
     */
    public void setNotes() {
        if (buildingModel.getNotes() != null && !buildingModel.getNotes().equals("")) {
            binding.notes.setText(buildingModel.getNotes());
        } else {
            binding.notes.setText(getString(R.string.add_building_notes));
        }
    }

    /**
     * Without EDIT_BUILDING, the access dropdown is unfocusable and disabled, and the notes row is
     * greyed with its chevron hidden.
     */
    public void setAccessOptionsEnabledDisabled() {
        Boolean canEditBuilding = ((MyApplication)getActivity().getApplication()).checkFeature("EDIT_BUILDING");
        binding.accessOptionsTextLayout.setFocusable(canEditBuilding);
        binding.accessOptionsTextLayout.setEnabled(canEditBuilding);

        if (!canEditBuilding) {
            int colorId = getResources().getColor(R.color.brand_grey);
            binding.notes.setTextColor(colorId);
            binding.notesIcon.setColorFilter(colorId);
            binding.chevron.setVisibility(View.GONE);
        }
    }

    private void setAddress() {
        binding.bottomSheetHeadingTitle.setText(buildingModel.makeFirstLine());
        binding.bottomSheetHeadingSubtitle.setText(buildingModel.makeSecondLine());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Lets a GMapFragment parent react to the sheet closing. Other parents, or none, are not
        // told.
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof GMapFragment) {
                ((GMapFragment) getParentFragment()).bottomSheetDismissed();
            }
        }
    }
}
