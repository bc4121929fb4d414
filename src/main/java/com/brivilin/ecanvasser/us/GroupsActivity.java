/*
 * Shows one group's list as either a houses view or a people view, each a fragment in one shared
 * container. The chosen view is saved under view_group_list_by in shared preferences and restored
 * on the next launch. The toolbar menu can open a popup that switches views and carries the
 * current sort filter across. It can also send the filter as JSON to FilterActivity, whose reply
 * updates the menu icon and is passed to the visible fragment. In parallel, a Google API client is
 * connected from onStart to onStop, and fused location updates are requested while the activity is
 * resumed, once fine-location permission is held.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.filters.GroupSubSortFilter;
import com.brivilin.ecanvasser.us.fragments.GroupHousesFragment;
import com.brivilin.ecanvasser.us.fragments.GroupPeopleFragment;

import org.json.JSONObject;

public class GroupsActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener {

    /**
     * The fragment currently shown in the container; popup switches, menu setup and filter results
     * are all routed to it.
     */
    Fragment activeFragment;
    GroupPeopleFragment groupPeopleFragment;
    GroupHousesFragment groupHousesFragment;
    FragmentManager fragmentManager;
    /**
     * Group id taken from the launching intent, 0 when the extra is absent.
     */
    int gid;
    int uid;
    public Menu menu;
    Toolbar toolbar;
    String gname;
    /**
     * Filter of the visible fragment. It is refreshed just before being sent to FilterActivity and
     * replaced when a new one comes back.
     */
    GroupSubSortFilter sortFilter;
    SharedPreferences settings;
    /**
     * Request code passed with the fine-location permission request.
     */
    private static final int MY_LOCATION_REQUEST = 1;
    /**
     * Set true in onCreate, so updates start both when the client connects and when the activity
     * resumes with a connected client.
     */
    protected Boolean mRequestingLocationUpdates;
    /**
     * Built once by createLocationRequest and reused by every startLocationUpdates call.
     */
    protected LocationRequest mLocationRequest;
    protected Location mCurrentLocation;
    /**
     * Connected in onStart and disconnected in onStop; location work is only attempted while it is
     * connected.
     */
    protected GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // Mode 0 is private mode; HistoryFragment reads the same MyPrefsFile store.
        settings = getSharedPreferences("MyPrefsFile", 0);
        mRequestingLocationUpdates=true;
        Intent intent = getIntent();
        gid = intent.getIntExtra("gid", 0);
        gname = intent.getStringExtra("gname");

        // Builds the client and its location request here so that onStart has a client to connect.
        buildGoogleApiClient();

        fragmentManager = getSupportFragmentManager();
        // Fragments restored after recreation are reused instead of being added again.
        groupHousesFragment = (GroupHousesFragment) fragmentManager.findFragmentByTag("Houses");
        groupPeopleFragment = (GroupPeopleFragment) fragmentManager.findFragmentByTag("People");
        // A stored 0 selects the houses view and 1 the people view; the popup handler writes the
        // same key.
        int viewBy = settings.getInt("view_group_list_by", 0);
        switch (viewBy) {
            case 0:
                if (groupHousesFragment == null) {
                    groupHousesFragment = new GroupHousesFragment();
                    // A new fragment is added hidden, so the single show transaction below can
                    // reveal whichever fragment ends up active.
                    fragmentManager.beginTransaction().add(R.id.group_container, groupHousesFragment, "Houses").hide(groupHousesFragment).commit();
                }
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                activeFragment = groupHousesFragment;

                break;
            case 1:
                if (groupPeopleFragment == null) {
                    groupPeopleFragment = new GroupPeopleFragment();
                    fragmentManager.beginTransaction().add(R.id.group_container, groupPeopleFragment, "People").hide(groupPeopleFragment).commit();
                }
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                activeFragment = groupPeopleFragment;
                break;

        }
        // Reveals the chosen fragment, whether it was just added or was found again by its tag.
        fragmentManager.beginTransaction().show(activeFragment).commit();

        toolbar = findViewById(R.id.mainToolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the group name passed in the intent.
            getSupportActionBar().setTitle(gname);
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates the menu and keeps a reference to it, so later filter changes can swap the icon of
     * item 0. It then sets that icon from the visible fragment's current filter through
     * loadFilter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.groups_fragment_menu, menu);
        this.menu = menu;
        GroupSubSortFilter filter;
        if (activeFragment instanceof GroupHousesFragment) {
            filter = groupHousesFragment.getSortFilter();
        } else {
            filter = groupPeopleFragment.getSortFilter();
        }
        loadFilter(filter);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The up arrow behaves like back, so the caller still receives the list position.
            case android.R.id.home:
                onBackPressed();
                break;

            // Sends the visible fragment's filter as JSON to FilterActivity with type 6 and
            // request code 6; the reply arrives in onActivityResult.
            case R.id.sort_filter_streets:
                if (activeFragment instanceof GroupHousesFragment) {
                    sortFilter = groupHousesFragment.getSortFilter();
                } else {
                    sortFilter = groupPeopleFragment.getSortFilter();


                }
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("filter", sortFilter.toJSONObject().toString());
                intent.putExtra("type", 6);
                startActivityForResult(intent, 6);
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                break;
            // Opens a popup near the top right of the window that offers the two views.
            case R.id.view:

                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                View popup = inflater.inflate(R.layout.view_as_group_popup_window, null);
                View dialog = getLayoutInflater().inflate(R.layout.view_as_popup_window, null);
                // create the popup window
                boolean focusable = true; // lets taps outside the popup also dismiss it

                // The popup is built around one inflated view, then its content is replaced by the
                // group layout, whose houses and people rows receive the click handlers.
                final PopupWindow pwindow = new PopupWindow(dialog);
                pwindow.setContentView(popup);

                int[] ids = {R.id.houses, R.id.people};
                for (int i : ids)
                {
                    ConstraintLayout mPopupView = pwindow.getContentView().findViewById(i);
                    mPopupView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stays 0 for houses and becomes 1 for people; this is the value saved
                            // below.
                            int selection = 0;
                            // The old view is hidden first, and the new one is shown only after
                            // the preference has been written.
                            fragmentManager.beginTransaction().hide(activeFragment).commit();
                            int viewId = view.getId();
                            switch (viewId)
                            {
                                case R.id.houses:
                                    // Creates the houses fragment only if none is attached under
                                    // its tag.
                                    if (fragmentManager.findFragmentByTag("Houses") == null) {
                                        groupHousesFragment = new GroupHousesFragment();
                                        fragmentManager.beginTransaction().add(R.id.group_container, groupHousesFragment, "Houses").hide(groupHousesFragment).commit();
                                    }
                                    if (groupPeopleFragment != null) {
                                        // Copies the people view's filter, so switching views
                                        // keeps the same sorting and filtering.
                                        groupHousesFragment.setSortFilter(groupPeopleFragment.getSortFilter());
                                    }
                                    activeFragment = groupHousesFragment;
                                    sortFilter = groupHousesFragment.getSortFilter();
                                    ((MyApplication) getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "HousesFragment");
                                    break;
                                case R.id.people:
                                    if (fragmentManager.findFragmentByTag("People") == null) {
                                        groupPeopleFragment = new GroupPeopleFragment();
                                        fragmentManager.beginTransaction().add(R.id.group_container, groupPeopleFragment, "People").hide(groupPeopleFragment).commit();
                                    }
                                    if (groupHousesFragment != null) {
                                        // Same hand-over in the other direction: the houses filter
                                        // is carried into the people view.
                                        groupPeopleFragment.setSortFilter(groupHousesFragment.getSortFilter());
                                    }
                                    activeFragment = groupPeopleFragment;
                                    sortFilter = groupPeopleFragment.getSortFilter();
                                    selection = 1;
                                    ((MyApplication) getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "PeopleFragment");
                                    break;
                            }
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt("view_group_list_by", selection);
                            editor.apply();
                            fragmentManager.beginTransaction().show(activeFragment).commit();
                            // Same icon rule as loadFilter: the "only" drawable when not
                            // filtering, the other drawable when a filter is active.
                            if (!sortFilter.isFiltering()) {
                                menu.getItem(0).setIcon(ContextCompat.getDrawable(GroupsActivity.this, R.drawable.ic_filter_list_white_only_24dp));

                            } else {
                                menu.getItem(0).setIcon(ContextCompat.getDrawable(GroupsActivity.this, R.drawable.ic_filter_list_white_24dp));
                            }
                            pwindow.dismiss();
                        }
                    });
                }

                // The popup wraps its content and sits 20 px from the right edge and 85 px below
                // the top of the decor view.
                pwindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                pwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                pwindow.setFocusable(focusable);
                pwindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 20, 85);

                break;

        }
        // Returns true for every item, so each selection counts as handled here.
        return true;
    }

    /**
     * Acts only on RESULT_OK with non-null data. A filter extra is parsed into a new
     * GroupSubSortFilter and loaded, and a parse failure is recorded in Crashlytics. The result is
     * then forwarded to the visible fragment whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plays the slide-back animation that pairs with the slide-in used when FilterActivity was
        // started.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        if (resultCode == RESULT_OK) {

            if (data != null) {

                if (data.hasExtra("filter")) {


                    try {
                        sortFilter= new GroupSubSortFilter(this, new JSONObject(data.getStringExtra("filter")));

                        loadFilter(sortFilter);

                    }catch (Exception ex)
                    {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                }
                activeFragment.onActivityResult(requestCode, resultCode, data
                );

            }
        }

    }

    /**
     * Applies one filter to both fragments, so the people and houses views stay in step.
     */
    public void filterAndSort(GroupSubSortFilter filter) {
        groupPeopleFragment.filterAndSort(filter);
        groupHousesFragment.filterAndSort(filter);
    }

    /**
     * Returns the list position received in the launching intent, or -1 if it was absent, with
     * RESULT_OK so the caller can restore its place.
     */
    @Override
    public void onBackPressed() {
        int listPosition = getIntent().getIntExtra("position", -1);

        Intent returnIntent = new Intent(this, CanvassFragment.class);
        returnIntent.putExtra("position", listPosition);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Records the filter, then sets the icon of menu item 0 once the menu exists and the filter is
     * non-null. The "only" drawable marks no active filter and the other drawable marks an active
     * one. It is called from onCreateOptionsMenu and after FilterActivity returns.
     */
    public void loadFilter(GroupSubSortFilter filter) {
        sortFilter = filter;
        if (menu != null && sortFilter != null) {
            if (!sortFilter.isFiltering()) {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_only_24dp));

            } else {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(GroupsActivity.this, R.drawable.ic_filter_list_white_24dp));
            }
        }
    }

    /**
     * Runs once the client has connected, which follows the connect call in onStart.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Fixes arrive here, but mCurrentLocation is not assigned in this method.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might
        // be returned in onConnectionFailed.
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            // Within {@code onPause()}, we pause location updates, but leave the
            // connection to GoogleApiClient intact.  Here, we resume receiving
            // location updates if the user has requested them.
            if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }

    }

    /**
     * Does nothing while a permission rationale is due. Without permission, it shows an explainer
     * unless showLocationExplainer is stored false, and the explainer's OK button requests fine
     * location. With permission, it requests fused updates, delivered to onLocationChanged on the
     * main looper.
     */
    protected void startLocationUpdates() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (settings.getBoolean("showLocationExplainer", true)) {
                    AlertDialog.Builder alertExplainer = new MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.location)
                            .setMessage(R.string.gps_usage_description)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                try {
                                    // Checks again when the button is tapped, since the permission
                                    // state may have changed while the dialog was open.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST);
                                    }
                                }catch (Exception ex)
                                {
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }
                            }

                    );
                    alertExplainer.show();
                }
            } else {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Registers this activity for connection callbacks and failures, then prepares the request
     * used by startLocationUpdates.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Both intervals come from string resources parsed as integers, so a non-numeric resource
     * throws NumberFormatException here; the high-accuracy priority favours GPS fixes.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(Integer.parseInt(getString(R.string.gps_refresh_interval)));
        mLocationRequest.setFastestInterval(Integer.parseInt(getString(R.string.gps_refresh_interval_fastest)));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Removes updates only when permission is held, the same condition under which updates could
     * have been requested.
     */
    protected void stopLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.removeLocationUpdates(this);

        }

    }

    /**
     * Starts analytics tracking for this screen, then connects the client, which leads to
     * onConnected.
     */
    @Override
    public void onStart() {

        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Stops updates on pause but keeps the client connected until onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();

            }
        }

    }

    /**
     * Reports the stop and disconnects before the superclass call.
     */
    @Override
    public void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

}
