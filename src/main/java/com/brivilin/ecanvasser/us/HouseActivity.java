/*
 * Shows one house, chosen by the "hid" intent extra and loaded through House into a HouseModel
 * that every panel reads. onCreate builds the header, the map or a placeholder, the occupant and
 * canvass-history lists, and the notes and directions panels. It also wires edit dialogs that save
 * and sync the model and then redraw their own panel. Child screens started with request code 1
 * all return through onActivityResult, which reloads the model and rebuilds every list and panel.
 * Separately, a GoogleApiClient connected in onStart and disconnected in onStop drives fused
 * location updates between onResume and onPause, keeping mCurrentLocation current for the people
 * bottom sheet.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.adapter.CanvassHistoryAdapter;
import com.brivilin.ecanvasser.us.adapter.HouseOccupantAdapter;
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.dialogs.DeleteHouseDialog;
import com.brivilin.ecanvasser.us.dialogs.PeopleBottomSheetFragment;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.Date;

/**
 * The activity is its own connection callback, failure listener and location listener, so the API
 * client and the fused provider both call back into this instance.
 */
public class HouseActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Replaced with a freshly loaded object on every reload rather than edited in place; listeners
     * read this field when they run, so they always see the latest copy.
     */
    private HouseModel houseModel;
    /**
     * Built once by createLocationRequest and reused each time updates are started.
     */
    protected LocationRequest mLocationRequest;
    /**
     * Latest known fix; stays null until getLastLocation or an update delivers one, and is handed
     * to the people bottom sheet even when still null.
     */
    protected Location mCurrentLocation;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Set to the current time whenever a location arrives; null until the first one.
     */
    protected Date mLastUpdateTime;
    /**
     * Set to true in onCreate and no method of this class changes it, so updates start whenever
     * the client connects or the activity resumes while connected.
     */
    protected Boolean mRequestingLocationUpdates;
    /**
     * Assigned only inside the map-ready callback, which is registered only for houses with
     * non-zero coordinates; otherwise it stays null.
     */
    GoogleMap map;

    private TextView houseHeading;
    private TextView houseSubHeading;

    /**
     * Request code passed along with the fine-location permission request.
     */
    private static final int MY_LOCATION_REQUEST = 1;

    private MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_house);

        // Must be set before buildGoogleApiClient and the set* helpers below, since setNotes,
        // setUpAddVoter and the options menu all read feature flags from it.
        app = (MyApplication) getApplication();

        // Updates are wanted from the start, so onConnected and onResume will both try to start
        // them.
        mRequestingLocationUpdates = true;
        mLastUpdateTime = null;

        /** buildGoogleApiClient builds our GoogleApiClient **/
        buildGoogleApiClient();

        // Kept as fields because setAddress rewrites them after every reload, not only here.
        houseHeading = (TextView)findViewById(R.id.house_heading);
        houseSubHeading = (TextView)findViewById(R.id.house_sub_heading);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same "hid" extra is read again on every reload in afterVoterAdded and
        // onActivityResult, so this intent identifies the house for the whole life of the
        // activity; -1 is passed when the extra is missing.
        Intent i = getIntent();

        //create our house model for the house ID in our intent.
        houseModel = new House(this, getApplication()).getHouseForHID(i.getIntExtra("hid", -1));

        //Add the street view
        SupportStreetViewPanoramaFragment streetViewFragment = SupportStreetViewPanoramaFragment.newInstance();
        // The panorama fragment replaces the header container. Because onBackPressed is overridden
        // to finish the activity, the back key does not pop this back-stack entry.
        FragmentTransaction fragment_transaction = getSupportFragmentManager().beginTransaction();
        fragment_transaction.replace(R.id.streetviewpanorama, streetViewFragment);
        fragment_transaction.addToBackStack(null);
        fragment_transaction.commit();

        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapview);

        final AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar);

        // The map is used only when a location exists and neither coordinate is exactly zero; for
        // example latitude 40.7 with longitude 0.0 takes the else branch and shows the
        // placeholder.
        if(houseModel.hasLocation() && houseModel.getHlatitude().doubleValue() != 0 && houseModel.getHlongitude().doubleValue() != 0) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The style name comes from preferences and falls back to "default" when
                    // unset.
                    if (googleMap != null) {
                        map = googleMap;

                        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        String mapStyle = prefs.getString("map_style", "default");
                        Utilities.selectMapStyle(map, mapStyle);

                        // hide the map view while the camera moves to the house
                        mapFragment.getView().setVisibility(View.GONE);
                        // Centres the camera on the house at zoom level 14.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(houseModel.getLatLng(), 14));
                        mapFragment.getView().setVisibility(View.VISIBLE);

                        // A single marker is placed at the house position.
                        googleMap.addMarker(new MarkerOptions()
                                .position(houseModel.getLatLng()));
                    }
                }
            });
        }
        else{
            // With no usable location, a placeholder replaces the street view and the app bar is
            // collapsed so that no empty header is left expanded.
            findViewById(R.id.streetview_replacement).setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(false);
        }

        // A long press copies the full address from makeAddress to the clipboard; returning true
        // consumes the press so no click follows.
        findViewById(R.id.address_banner).setOnLongClickListener(view -> {
            String pcode = houseModel.makeAddress();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", pcode);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            return true;
        });

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // Sets the initial title; the offset listener below later swaps it for a blank one as the
        // bar moves.
        collapsingToolbarLayout.setTitle(houseModel.makeFirstLine(true, true));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike a click on an occupant row, the FAB sends no "hoid" extra. Request code 1
                // makes the return trigger a full reload.
                Intent canvassActivity = new Intent(HouseActivity.this, SingleCanvassActivity.class);
                canvassActivity.putExtra("hid", houseModel.getHid());
                startActivityForResult(canvassActivity, 1);
            }
        });

        // scrollRange is captured lazily on the first callback, once the layout is known. isShow
        // records whether the title is currently shown, so the blank title is set only once per
        // move away from collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and minus the scroll range when fully
                // collapsed; with a range of 400 an offset of -400 sums to 0, so the title appears
                // in the collapsed toolbar. Any other offset blanks it.
                if(scrollRange + verticalOffset == 0){
                    collapsingToolbarLayout.setTitle(houseModel.makeFirstLine(true, true));
                    isShow = true;
                }
                else if (isShow){
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        // The positive button writes the note, saves it locally, syncs it and redraws the panel.
        // Any exception thrown along the way is sent to Crashlytics instead of crashing the
        // activity.
        findViewById(R.id.notes_click).setOnClickListener(v -> {

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.note)
                    .setView(R.layout.multi_line_edit_text)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        try {
                            // The DialogInterface is cast to AlertDialog to reach the EditText
                            // inflated from the custom layout.
                            EditText editText = ((AlertDialog) dialog).findViewById(R.id.editText);
                            String text = editText.getText().toString();
                            // The save comes before the sync, and setNotes runs last so the panel
                            // shows the stored text.
                            houseModel.setNotes(text);
                            houseModel.save();
                            houseModel.sync();
                            setNotes();
                            dialog.dismiss();
                        }catch (Exception ex){
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);

            // The custom view only exists once show() has inflated it, so the field is pre-filled
            // with the current note after showing, not before.
            AlertDialog dialog = builder.show();
            EditText editText = dialog.findViewById(R.id.editText);
            editText.setText(houseModel.getNotes());
        });

        // Same flow as the notes dialog, but the text is stored in the house's directions and
        // redrawn by setDirections.
        findViewById(R.id.directions_click).setOnClickListener(v -> {

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.directions)
                    .setView(R.layout.multi_line_edit_text)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        try {
                            String text = ((EditText)((AlertDialog) dialog).findViewById(R.id.editText)).getText().toString();
                            houseModel.setHdirections(text);
                            houseModel.save();
                            houseModel.sync();
                            setDirections();
                            dialog.dismiss();
                        }catch (Exception ex){
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            // Pre-filled after show() for the same reason as the notes editor.
            AlertDialog dialog = builder.show();
            ((EditText)dialog.findViewById(R.id.editText)).setText(houseModel.getHdirections());
        });

        // These run last so that every view lookup above has finished and houseModel is loaded
        // before panels read it.
        setAddress();
        setHouseOccupantRecyclerAdapter();
        setHouseCanvassHistoryRecyclerAdapter();
        addMapOverlay();
        setUpAddVoter();
        setNotes();
        setDirections();
    }

    /**
     * Only builds the client and the request; connect() happens in onStart, so callbacks arrive
     * after the activity is visible.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Both intervals are read from string resources; Integer.parseInt throws if a resource is
        // not whole-number text.
        mLocationRequest.setInterval(Integer.parseInt(getString(R.string.gps_refresh_interval)));
        mLocationRequest.setFastestInterval(Integer.parseInt(getString(R.string.gps_refresh_interval_fastest)));
        mLocationRequest.setPriority(100); // high accuracy
    }

    /**
     * Updates start here only when the client is already connected. On a first start the
     * connection finishes later, and onConnected starts them instead.
     */
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Connects on every start; this pairs with the disconnect in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Updates are removed only while connected, mirroring the start conditions.
     */
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            //stop location updates
            stopLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        // The client is disconnected before the superclass stop runs.
        if (mGoogleApiClient != null) {
            //disconnect the api client.
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Nothing happens while the system says a rationale should be shown. Without permission, an
     * explainer dialog whose OK asks for the permission appears, unless the
     * "showLocationExplainer" preference is false; no method of this class writes that preference.
     * With permission, updates go to this listener on the main looper.
     */
    protected void startLocationUpdates() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                if (prefs.getBoolean("showLocationExplainer", true)) {
                    new MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.location)
                            .setMessage(R.string.gps_usage_description)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                try {
                                    // The rationale flag is checked again when OK is tapped, since
                                    // it may have changed while the dialog was open.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        //request the permission
                                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST);
                                    }
                                } catch (Exception ex) {
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }
                            })
                            .show();
                }
            }else{
                    //permission is granted
                LocationServices.getFusedLocationProviderClient(this)
                        .requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Removal is tried only when the permission is held, matching the only path that registers
     * this listener.
     */
    protected void stopLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this)
                    .removeLocationUpdates(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.house_menu, menu);

        // Edit and delete stay in the menu only when the application reports the matching feature.
        if(!app.checkFeature("EDIT_HOUSE")){
            MenuItem action = menu.findItem(R.id.action_edit_house);
            action.setVisible(false);
        }

        if(!app.checkFeature("DELETE_HOUSE")){
            MenuItem action = menu.findItem(R.id.action_delete_house);
            action.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Editing uses request code 1, so returning from the editor reloads the house.
            case R.id.action_edit_house:

                Intent houseEdit = new Intent(this, EditHouseActivity.class);
                houseEdit.putExtra("hid", houseModel.getHid());
                startActivityForResult(houseEdit, 1);

                return true;
            case R.id.action_delete_house:

                // The delete dialog gets the house as JSON text.
                DeleteHouseDialog deleteHouseDialog = DeleteHouseDialog.newInstance(houseModel.toJSON(this, getApplication(), QueryType.INSERT, true).toString());
                deleteHouseDialog.show(getSupportFragmentManager(), "DeleteHouseDialog");

                return true;
            // The up arrow goes through onBackPressed so that result code 1 is set before
            // finishing.
            case android.R.id.home:

                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addMapOverlay(){
        // keep the coordinator layout from stealing map gestures made over the overlay image
        final CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);

        ImageView touchImage = findViewById(R.id.imagetrans);
        touchImage.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down or moving, the coordinator layout is barred from
                // intercepting, so pans reach the map beneath the transparent image. Returning
                // false there lets the gesture continue. On lift, interception is allowed again
                // and true consumes the event so it does not become a click.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        coordinatorLayout.requestDisallowInterceptTouchEvent(true); //disables the coordinator layout from intercepting touch
                        return false; //enable gestures
                    case MotionEvent.ACTION_UP:
                        coordinatorLayout.requestDisallowInterceptTouchEvent(false); //re-enables the coordinator layout from intercepting touch
                        return true; //disable click
                    case MotionEvent.ACTION_MOVE:
                        coordinatorLayout.requestDisallowInterceptTouchEvent(true); //disables the coordinator layout from intercepting touch
                        return false; //enable gestures
                    default:
                        return true; //disable all else
                }
            }
        });
    }

    /**
     * Runs on creation and again after every reload or new occupant, each time installing a new
     * layout manager and a new adapter built from the current houseModel.
     */
    private void setHouseOccupantRecyclerAdapter(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.house_occupant_recycler_view);

        LinearLayoutManager houseLayoutManger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(houseLayoutManger);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), houseLayoutManger.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // A row click resolves the occupant id at click time from getHouseOccupants(false) by
        // position, then opens the canvass screen for that occupant with request code 1.
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent canvassActivity = new Intent(HouseActivity.this, SingleCanvassActivity.class);
                canvassActivity.putExtra("hid", houseModel.getHid());
                canvassActivity.putExtra("hoid", houseModel.getHouseOccupants(false).get(position).hoid);
                canvassActivity.putExtra("position", position);
                startActivityForResult(canvassActivity, 1);
            }
        };

        // This second listener opens the people bottom sheet with the occupant id, its position
        // and the last location, which may still be null.
        RecyclerViewClickListener peopleListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {

                    PeopleBottomSheetFragment bottomSheetFragment = new PeopleBottomSheetFragment();

                    Bundle arguments = new Bundle();
                    arguments.putInt("hoid", houseModel.getHouseOccupants(false).get(position).hoid);
                    arguments.putInt("position", position);
                    arguments.putParcelable("location", mCurrentLocation);
                    bottomSheetFragment.setArguments(arguments);

                    // The sheet is not shown once the activity has been destroyed.
                    if (!isDestroyed()) {
                        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                    }

                }catch (Exception ex){
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        };

        // The adapter receives both listeners and this activity.
        HouseOccupantAdapter houseOccupantAdapter = new HouseOccupantAdapter(houseModel.getHouseOccupants(true),
                listener, peopleListener, this);


        recyclerView.setAdapter(houseOccupantAdapter);

    }

    /**
     * Rebuilt after every return from a child screen so that new canvasses appear.
     */
    private void setHouseCanvassHistoryRecyclerAdapter(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.house_canvass_activity_recycler_view);

        LinearLayoutManager houseLayoutManger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(houseLayoutManger);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), houseLayoutManger.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        CanvassHistoryAdapter canvassHistoryAdapter = new CanvassHistoryAdapter(houseModel.getCanvasses(true), this);

        recyclerView.setAdapter(canvassHistoryAdapter);

        // hide the title when there are no canvasses
        TextView title = (TextView) findViewById(R.id.canvass_history_title);
        // The history title is hidden when getCanvasses(false) is empty and shown otherwise.
        if(houseModel.getCanvasses(false).size() == 0) {
            title.setVisibility(View.GONE);
        }
        else {
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The add button is hidden without ADD_VOTER. With EDIT_VOTER_NAME, the user gets a name
     * dialog pre-filled with generated names; without it, an occupant with generated names is
     * created at once.
     */
    private void setUpAddVoter() {
        ImageView fab = (ImageView) findViewById(R.id.add_voter_small_fab);
        if (!app.checkFeature("ADD_VOTER")) {
            fab.setVisibility(View.GONE);
        }
        else {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MyApplication) getApplication()).checkFeature("EDIT_VOTER_NAME")) {
                        // autoDismiss(false) keeps the dialog open when afterVoterAdded rejects
                        // empty fields; afterVoterAdded dismisses it only after a successful save.
                        MaterialDialog dialog = new MaterialDialog.Builder(HouseActivity.this)
                                .title(R.string.create_occupant)
                                .customView(R.layout.newhouseoccupantdialog, true)
                                .positiveText(R.string.ok)
                                .negativeText(R.string.cancel)
                                .autoDismiss(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        afterVoterAdded(dialog);
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        EditText firstName = (EditText) dialog.getCustomView().findViewById(R.id.createho_fname);
                        EditText lastName = (EditText) dialog.getCustomView().findViewById(R.id.createho_lname);

                        // Names are generated from the current occupant list and placed in the
                        // fields, where the user can overwrite them.
                        firstName.setText(app.generateName(true, houseModel.getHouseOccupants(false)));
                        lastName.setText(app.generateName(false, houseModel.getHouseOccupants(false)));
                    } else {
                        afterVoterAdded(null);
                    }
                }
            });
        }
    }

    /**
     * A null dialog means generated names are used with no validation. Otherwise returner ends as
     * 1 only if both fields are non-empty. For first "Ann" and last "" it goes 1 then -1, so
     * nothing is saved and the last-name field shows an error. For first "" and last "Lee" it
     * stays -1, because the last-name check never sets 1.
     */
    private void afterVoterAdded(MaterialDialog dialog) {
        String firstName, lastName;
        int returner = 0;
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // The user id is stored as text and defaults to "-1"; parseInt throws if the stored text
        // is not numeric.
        int currentUserId = Integer.parseInt(settings.getString("uid", "-1"));

        if (dialog != null) {
            EditText firstNameText = (EditText) dialog.getCustomView().findViewById(R.id.createho_fname);
            EditText lastNameText = (EditText) dialog.getCustomView().findViewById(R.id.createho_lname);

            firstName = firstNameText.getText().toString();
            lastName = lastNameText.getText().toString();

            if (firstName.equals("")) {
                firstNameText.setError(getString(R.string.required));
                returner = -1;

            } else {
                returner = 1;
            }

            if (lastName.equals("")) {
                lastNameText.setError(getString(R.string.required));
                returner = -1;

            }
        } else {
            // Without a dialog, names are generated without passing the occupant list.
            firstName = app.generateName(true);
            lastName = app.generateName(false);
            returner = 1;
        }

        if (returner == 1) {
            HouseOccupantModel houseOccupantModel = new HouseOccupantModel(getApplicationContext(), (MyApplication) getApplication());
            houseOccupantModel.hofname = firstName;
            houseOccupantModel.holname = lastName;
            houseOccupantModel.hid = houseModel.getHid();
            houseOccupantModel.hocreator = currentUserId;
            houseOccupantModel.hosyncstatus = 1;

            // eventid is null when no event is stored; otherwise the saved int is boxed into it.
            houseOccupantModel.eventid = settings.contains("eventid") ? settings.getInt("eventid", -1) : null;
            // Saved before the reload below so that the reloaded house includes the new occupant.
            houseOccupantModel.save();

            //reload the house model
            houseModel = new House(this, app).getHouseForHID(getIntent().getIntExtra("hid", -1));

            // a deleted house is synced as a whole, otherwise only the new occupant is synced
            if (houseModel.getHstatus().equals("Deleted")) {
                houseModel.sync();
            } else {
                houseOccupantModel.sync();
            }

            //refresh the recycler
            setHouseOccupantRecyclerAdapter();

            // Dismissal happens only after a successful save; a failed validation returns early
            // and leaves the dialog open with its field errors.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Writes the two address lines from the current model into the header views.
     */
    public void setAddress(){
        houseHeading.setText(houseModel.makeFirstLine(true, true));
        houseSubHeading.setText(houseModel.makeSecondLine());
    }

    /**
     * The notes panel is gated by HOUSE_NOTES. A null or empty note shows a grey "+ add notes"
     * prompt instead of text, and any other note shows in black.
     */
    public void setNotes(){

        if(app.checkFeature("HOUSE_NOTES")){
            findViewById(R.id.notes_container).setVisibility(View.VISIBLE);
            TextView notes = findViewById(R.id.notes);

            if (houseModel.getNotes() == null || houseModel.getNotes().equals("")) {
                notes.setText("+ " + getString(R.string.add_notes));
                notes.setTextColor(ContextCompat.getColor(this, R.color.preference_grey));
            } else {
                notes.setText(houseModel.getNotes());
                notes.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            }
        }else{
            findViewById(R.id.notes_container).setVisibility(View.GONE);
        }
    }

    /**
     * The container is made visible only when directions exist; otherwise the text view shows a
     * grey "+ add directions" prompt.
     */
    public void setDirections(){

        TextView directions = findViewById(R.id.directions);

        if(houseModel.getHdirections() != null && !houseModel.getHdirections().equals("")){
            findViewById(R.id.directions_container).setVisibility(View.VISIBLE);
            directions.setText(houseModel.getHdirections());
            directions.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        }else{
            directions.setText("+ " + getString(R.string.add_directions));
            directions.setTextColor(ContextCompat.getColor(this, R.color.preference_grey));
        }
    }

    public HouseModel getHouseModel(){
        return houseModel;
    }

    /**
     * Replaces the model without redrawing anything; the set* methods must be called to show the
     * change.
     */
    public void setHouseModel(HouseModel houseModel){
        this.houseModel = houseModel;
    }

    /**
     * Request and result codes are ignored, so every return from a child screen reloads the house
     * from storage first and then redraws each list and panel from it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

        houseModel = new House(this, getApplication()).getHouseForHID(getIntent().getIntExtra("hid", -1));
        setHouseOccupantRecyclerAdapter();
        setHouseCanvassHistoryRecyclerAdapter();
        setAddress();
        setNotes();
        setDirections();
    }

    public void onHouseDeleted(){
        // Result code 2 marks deletion, as opposed to the code 1 set by onBackPressed, and the
        // original intent is returned with it.
        setResult(2, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sets result 1 and finishes without calling the superclass, so no fragment back-stack
        // entry is popped first.
        setResult(1, getIntent());
        finish();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The last known location is fetched only when no fix is held yet. A SecurityException
        // from missing permission is swallowed and leaves it null, and the fetch may itself
        // succeed with null. Tying the listener to this activity limits it to the activity's
        // lifetime.
        if (mCurrentLocation == null) {
            try {
                LocationServices.getFusedLocationProviderClient(this)
                        .getLastLocation()
                        .addOnSuccessListener(this, location -> {
                            mCurrentLocation = location;
                            mLastUpdateTime = new Date();
                        });
            }catch(SecurityException se){
                //do nothing
            }
        }

        // Because the flag is always true here, every connection also tries to start continuous
        // updates.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored, so the previous fix and its time are kept.
        if(location != null) {
            //here is where we set the latest time that we updated
            mLastUpdateTime = new Date();
            mCurrentLocation = location;
        }
    }
}
