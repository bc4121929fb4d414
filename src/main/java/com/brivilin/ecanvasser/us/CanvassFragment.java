/*
 * Hosts five child views of canvassing data (groups, streets, houses, people and a map) in one
 * container, shows one at a time and remembers the choice in shared preferences under
 * "view_list_by". It also runs location tracking: a GoogleApiClient connects in onStart, the fused
 * location provider sends fixes to onLocationChanged, and each fix is copied to the child views
 * and to MainActivity. The options menu opens a canvass status dialog, a popup for picking the
 * view, and FilterActivity, whose result comes back through onActivityResult to be applied to the
 * matching child and saved. onCreate builds the client, onCreateView creates or restores the
 * children, and setView then shows the stored one.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.database.Group;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.dialogs.CanvassStatusInfoDialog;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.filters.BaseFilter;
import com.brivilin.ecanvasser.us.filters.GroupSortFilter;
import com.brivilin.ecanvasser.us.filters.HouseSortFilter;
import com.brivilin.ecanvasser.us.filters.MapSortFilter;
import com.brivilin.ecanvasser.us.filters.PeopleSortFilter;
import com.brivilin.ecanvasser.us.filters.StreetSortFilter;
import com.brivilin.ecanvasser.us.fragments.AsyncFragment;
import com.brivilin.ecanvasser.us.fragments.GMapFragment;
import com.brivilin.ecanvasser.us.fragments.GroupsFragment;
import com.brivilin.ecanvasser.us.fragments.HousesFragment;
import com.brivilin.ecanvasser.us.fragments.PeopleFragment;
import com.brivilin.ecanvasser.us.fragments.StreetsFragment;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.StreetSortFilterModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own connection and location callback, so the GoogleApiClient and the fused provider
 * call straight back into this fragment.
 */
@SuppressWarnings({"DeprecatedIsStillUsed", "SpellCheckingInspection"})
public class CanvassFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ActivityCompat.OnRequestPermissionsResultCallback {
    // Shared preferences file that holds the user id, the chosen view, the location explainer flag
    // and each saved sort filter as JSON.
    public static final String PREFS_NAME = "MyPrefsFile";
    StreetSortFilterModel model = new StreetSortFilterModel();
    MenuInflater inflater;
    SQLiteDatabase db;
    DatabaseHelper dbh;
    // Only assigned a new list in onCreateView; this class never reads it.
    ArrayList arraylist;
    // uid is parsed from the "uid" preference, defaulting to -1; campaignid is the active campaign
    // for that user, and -2 makes onCreate stop early.
    int uid, campaignid;
    SharedPreferences settings;
    StreetsFragment streetsFragment;
    public HousesFragment housesFragment;
    public PeopleFragment peopleFragment;
    GroupsFragment groupsFragment;
    public GMapFragment mapFragment;
    // The one child that is currently shown; setView and switchFragment replace it and hide or
    // show the matching child.
    public AsyncFragment activeFragment;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected Location mCurrentLocation;
    // Set to true in onCreate; onResume and onConnected check it before they start location
    // updates.
    protected Boolean mRequestingLocationUpdates;
    protected Date mLastUpdateTime;
    SearchView searchView;
    ArrayList canvassed_ints, total_ints;
    Toolbar toolbar;
    View rootView;
    FragmentManager fragmentManager;
    Group group;
    List<CanvassStatusModel> canvassStatusModels;
    // Kept from onCreateOptionsMenu so that onActivityResult and switchFragment can change the
    // filter icon later.
    public Menu menu;
    House house;


    // Request code passed to requestPermissions and checked again in onRequestPermissionsResult.
    private static final int MY_LOCATION_REQUEST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("CREATED", "CREATED");

        // The last known location and time are taken from MainActivity, so a fix survives when
        // this fragment is created again.
        MainActivity main = (MainActivity) getActivity();
        mCurrentLocation = main.mCurrentLocation;
        mLastUpdateTime = main.mLastUpdateTime;

        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // A missing "uid" preference parses as -1; a value that is not a number throws
        // NumberFormatException here.
        uid = Integer.parseInt(settings.getString("uid", "-1"));


        super.onCreate(savedInstanceState);


        Campaign campaign = new Campaign(getActivity(), (MyApplication) getActivity().getApplication());
        campaignid = campaign.getActiveCampaign(uid);
        canvassStatusModels = new CanvassStatus(main, (MyApplication) getActivity().getApplication()).canvassStatuses();

        // With campaignid -2 the method returns before house, group, toolbar and the
        // GoogleApiClient are set up, so mGoogleApiClient stays null; onStart, onPause and onStop
        // all check for null for this case.
        if (campaignid == -2) {
            @SuppressWarnings("unused") MainActivity mainActivity = (MainActivity) getActivity();
            return;
        }


        house = new House(getActivity(), (MyApplication) getActivity().getApplication());
        group = new Group(getActivity(), (MyApplication) getActivity().getApplication());

        // Stores true under this class's simple name; commit() writes the file synchronously,
        // unlike the apply() calls elsewhere.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(getClass().getSimpleName(), true);
        editor.commit();

        mRequestingLocationUpdates = true;
        // The time is cleared, but the location copied from MainActivity above is kept.
        mLastUpdateTime = null;


        toolbar = getActivity().findViewById(R.id.mainToolbar);

        if (toolbar != null) {
            // The options menu is only turned on when the activity's toolbar exists.
            setHasOptionsMenu(true);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        }
        // Builds the client here, but it only connects in onStart.
        buildGoogleApiClient();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_canvass, container, false);
        // Called each time the view is created, so these lists start out empty again after every
        // rebuild.
        arraylist = new ArrayList();
        canvassed_ints = new ArrayList();
        total_ints = new ArrayList();


        // The children belong to this fragment's child manager, so they are saved and restored
        // together with it.
        fragmentManager = getChildFragmentManager();

        // On a first start all five children are added to the same container and hidden; setView
        // then shows one of them.
        if (savedInstanceState == null) {

            groupsFragment = new GroupsFragment();
            streetsFragment = new StreetsFragment();
            housesFragment = new HousesFragment();
            peopleFragment = new PeopleFragment();
            mapFragment = new GMapFragment();

            fragmentManager.beginTransaction().add(R.id.canvass_fragment, groupsFragment, "Groups").hide(groupsFragment).commit();
            fragmentManager.beginTransaction().add(R.id.canvass_fragment, streetsFragment, "Streets").hide(streetsFragment).commit();
            fragmentManager.beginTransaction().add(R.id.canvass_fragment, housesFragment, "Houses").hide(housesFragment).commit();
            fragmentManager.beginTransaction().add(R.id.canvass_fragment, peopleFragment, "People").hide(peopleFragment).commit();
            fragmentManager.beginTransaction().add(R.id.canvass_fragment, mapFragment, "Map").hide(mapFragment).commit();
        } else {

            // On restore, the children are fetched by position, which depends on getFragments()
            // returning them in the order they were added above: groups, streets, houses, people,
            // map.
            groupsFragment = (GroupsFragment) getChildFragmentManager().getFragments().get(0);
            streetsFragment = (StreetsFragment) getChildFragmentManager().getFragments().get(1);
            housesFragment = (HousesFragment) getChildFragmentManager().getFragments().get(2);
            peopleFragment = (PeopleFragment) getChildFragmentManager().getFragments().get(3);
            mapFragment = (GMapFragment) getChildFragmentManager().getFragments().get(4);

        }

        setView();

        return rootView;
    }

    // Puts this fragment's toolbar back as the activity's action bar, for example when this
    // fragment comes back to the front.
    public void focus() {


        if (toolbar != null && ((MainActivity) getActivity()) != null) {

            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        }


    }

    // Chooses the child from the stored "view_list_by" value: 0 groups, 1 streets, 2 houses, 3
    // people, 4 map, with the map as the default when nothing is stored. Any other value keeps
    // activeFragment as it was.
    protected void setView() {
        int view = settings.getInt("view_list_by", 4);
        switch (view) {
            case 0:
                activeFragment = groupsFragment;
                break;
            case 1:
                activeFragment = streetsFragment;
                break;
            case 2:
                activeFragment = housesFragment;
                break;
            case 3:
                activeFragment = peopleFragment;
                break;
            case 4:
                activeFragment = mapFragment;
                break;
        }

        // The title is only set while MainActivity shows this fragment, so another screen's
        // toolbar title is left alone.
        if (((MainActivity) getActivity()).activeFragment instanceof CanvassFragment) {
            if (toolbar != null && ((MainActivity) getActivity()) != null) {
                toolbar.setTitle(getTitle());
                toolbar.setTitleTextAppearance(getActivity().getApplicationContext(), R.style.ToolbarTitle);
            }
        }


        fragmentManager.beginTransaction().show(activeFragment).commit();

        // setDataLoaded(2) is called on whichever child was just shown.
        activeFragment.setDataLoaded(2);
    }

    // The client uses the Location Services API. The request settings are built here as well, so
    // mLocationRequest is ready before any call to startLocationUpdates.
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.canvass_fragment_menu, menu);
        BaseFilter filter = null;


        // Takes the sort filter of the current child; the map gives its filter through a getter,
        // the other children through a field.
        if (activeFragment instanceof StreetsFragment)
            filter = ((StreetsFragment) activeFragment).sortFilter;
        else if (activeFragment instanceof GMapFragment)
            filter = ((GMapFragment) activeFragment).getSortFilter();
        else if (activeFragment instanceof HousesFragment)
            filter = ((HousesFragment) activeFragment).sortFilter;
        else if (activeFragment instanceof PeopleFragment)
            filter = ((PeopleFragment) activeFragment).sortFilter;
        else if (activeFragment instanceof GroupsFragment)
            filter = ((GroupsFragment) activeFragment).sortFilter;


        // The item at index 1 gets one of two filter icons, depending on whether the current
        // filter is active; a null filter counts as not filtering.
        if (filter != null && filter.isFiltering()) {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_list_white_24dp));

        } else {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_list_white_only_24dp));
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    // Returns true for every item, including ids that match no case.
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.info:
                // Shows the canvass statuses loaded in onCreate or by reloadCanvassStatuses.
                CanvassStatusInfoDialog.newInstance(canvassStatusModels).show(getFragmentManager(), "");
                return true;
            case R.id.sort_filter_streets:


                // The current child's filter goes to FilterActivity as a JSON string. The same
                // number is sent as "type" and used as the request code: 1 houses, 2 people, 3
                // streets, 4 groups, 5 map. onActivityResult uses that code to rebuild the right
                // filter type.
                Intent intent = new Intent(getContext(), FilterActivity.class);

                if (activeFragment instanceof GroupsFragment) {
                    intent.putExtra("filter", groupsFragment.sortFilter.toJSONObject().toString());
                    intent.putExtra("type", 4);
                    startActivityForResult(intent, 4);
                }
                if (activeFragment instanceof StreetsFragment) {

                    intent.putExtra("filter", streetsFragment.sortFilter.toJSONObject().toString());
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 3);
                }
                if (activeFragment instanceof HousesFragment) {

                    intent.putExtra("filter", housesFragment.sortFilter.toJSONObject().toString());
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 1);
                }
                if (activeFragment instanceof PeopleFragment) {

                    intent.putExtra("filter", peopleFragment.sortFilter.toJSONObject().toString());
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 2);
                }
                if (activeFragment instanceof GMapFragment) {

                    intent.putExtra("filter", mapFragment.getSortFilter().toJSONObject().toString());
                    intent.putExtra("type", 5);
                    startActivityForResult(intent, 5);
                }

                // Called right after the filter screen is started, before any result has come
                // back.
                activeFragment.onResume();
                return true;
            case R.id.view:
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View popupView = inflater.inflate(R.layout.view_as_popup_window, null);
                View popupView2 = getLayoutInflater().inflate(R.layout.view_as_popup_window, null);


                // The window is built with popupView2, but its content is then replaced by
                // popupView. The row listeners use popupView.
                final PopupWindow pwindow = new PopupWindow(popupView2);


                pwindow.setContentView(popupView);


                // Each row id in the popup matches a case in switchFragment, so a tap hands the
                // row id on and closes the popup.
                int[] views = {R.id.map, R.id.houses, R.id.streets, R.id.groups, R.id.people};

                for (int t : views) {

                    ConstraintLayout tableRow = pwindow.getContentView().findViewById(t);

                    tableRow.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            switchFragment(v.getId());
                            pwindow.dismiss();
                        }
                    });


                }


                pwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // Focusable, so a tap outside the popup or the back key closes it.
                pwindow.setFocusable(true);
                // The offsets are pixels from the top-right corner of the activity window.
                pwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 20, 85);

                break;
        }
        return true;


    }

    // Location updates restart here only when the client is already connected; otherwise
    // onConnected starts them once the connection is made.
    @Override
    public void onResume() {
        super.onResume();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }

        // setView reads the stored choice again and shows that child, so a choice saved by
        // switchFragment is kept across pause and resume.
        setView();
        activeFragment.onResume();
        setHasOptionsMenu(true);

        if (toolbar != null && ((MainActivity) getActivity()) != null) {
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            ((MainActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }


    }

    // If there is no cached location, the last known fix is fetched without waiting. Its listener
    // stores the fix, sends it to the children and writes it back to MainActivity. A
    // SecurityException thrown when permission is missing is ignored, and updates still start
    // below.
    @Override
    public void onConnected(Bundle bundle) {
        if (mCurrentLocation == null) {
            try {
                LocationServices.getFusedLocationProviderClient(requireActivity())
                        .getLastLocation()
                        .addOnSuccessListener(requireActivity(), location -> {
                            mCurrentLocation = location;
                            mLastUpdateTime = new Date();
                            passLocationToFragments(mCurrentLocation);
                            ((MainActivity) getActivity()).mCurrentLocation = mCurrentLocation;
                            ((MainActivity) getActivity()).mLastUpdateTime = mLastUpdateTime;

                        });
            } catch (SecurityException e) { //do nothing
            }
        }

        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // A null location is skipped for the stored state and the children, but
    // mapFragment.onLocationChanged still receives it.
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastUpdateTime = new Date();
            mCurrentLocation = location;
            passLocationToFragments(mCurrentLocation);

            // Writes the fix to MainActivity only while that activity is alive, because the
            // callback can arrive during teardown.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                ((MainActivity) getActivity()).mCurrentLocation = mCurrentLocation;
                ((MainActivity) getActivity()).mLastUpdateTime = mLastUpdateTime;
            }
        }
        mapFragment.onLocationChanged(location);
    }

    // Both intervals come from string resources parsed as ints; LocationRequest reads them as
    // milliseconds, and a resource that is not a number throws here.
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(Integer.parseInt(getString(R.string.gps_refresh_interval)));
        mLocationRequest.setFastestInterval(Integer.parseInt(getString(R.string.gps_refresh_interval_fastest)));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    // There are three paths. If the system wants a rationale, the map is told location is granted
    // and no updates are requested. If permission is missing, the explainer dialog appears once;
    // after that the map is told location is granted. If permission is held, updates are requested
    // on the main looper.
    protected void startLocationUpdates() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            mapFragment.locationGranted();
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (settings.getBoolean("showLocationExplainer", true)) {
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle(R.string.location)
                            .setMessage(R.string.gps_usage_description)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                try {
                                    // The flag is cleared before the request, so the explainer is
                                    // shown only once even when the user denies the permission.
                                    settings.edit().putBoolean("showLocationExplainer", false).apply();
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                MY_LOCATION_REQUEST);
                                    }
                                } catch (Exception e) {
                                    // Any failure in the button handler, such as the fragment no
                                    // longer being attached, is sent to Crashlytics and not
                                    // thrown.
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                            })
                            .show();


                } else
                    mapFragment.locationGranted();


            } else {

                // The main looper makes onLocationChanged run on the UI thread.
                LocationServices.getFusedLocationProviderClient(requireActivity())
                        .requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
                mapFragment.locationGranted();
            }
        }
    }

    // Updates are only removed when permission is held, because they could only have been
    // requested with it.
    protected void stopLocationUpdates() {
        int permissionCheck = ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(requireActivity()).removeLocationUpdates(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null when onCreate returned early because there was no campaign.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop only when the client is connected, which mirrors the check in onResume that
        // starts them.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                stopLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient != null) {
            // Disconnecting in onStop balances the connect in onStart.
            mGoogleApiClient.disconnect();
        }

        super.onStop();
    }

    // Each child gets its own Location copy, so a change made by one child does not affect the
    // others. The map is not called here; it gets fixes through onLocationChanged.
    private void passLocationToFragments(Location location) {
        if (location != null) {
            if (streetsFragment != null)
                streetsFragment.updateLocation(new Location(location));
            if (housesFragment != null)
                housesFragment.updateLocation(new Location(location));
            if (peopleFragment != null)
                peopleFragment.updateLocation(new Location(location));
            if (groupsFragment != null)
                groupsFragment.updateLocation(new Location(location));

            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                MainActivity mainActivity = ((MainActivity) getActivity());
                mainActivity.updateLocation(new Location(location));
            }
        }
    }

    // The request for updates is skipped only when neither fine nor coarse location is held. The
    // map's locationGranted is called after both a grant and a denial; only that early return
    // skips it.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_LOCATION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                LocationServices.getFusedLocationProviderClient(requireActivity())
                        .requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
            }
            mapFragment.locationGranted();
        }
    }

    // Returns null once the activity is detached or destroyed. For the map, a filter view of 1
    // gives "Map - Appointments" and anything else gives "Map - Houses"; the people view gets the
    // voters title.
    public String getTitle() {

        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (activeFragment instanceof GMapFragment) {

                MapSortFilter mapSortFilter = ((GMapFragment) activeFragment).getSortFilter();
                if (mapSortFilter != null && mapSortFilter.view == 1)
                    return getActivity().getString(R.string.map) + " - " + getActivity().getString(R.string.appointments);
                return getActivity().getString(R.string.map) + " - " + getActivity().getString(R.string.houses);
            } else if (activeFragment instanceof StreetsFragment) {
                return getActivity().getString(R.string.streets);
            } else if (activeFragment instanceof GroupsFragment) {
                return getActivity().getString(R.string.groups);
            } else if (activeFragment instanceof HousesFragment) {
                return getActivity().getString(R.string.houses);
            } else {
                return getActivity().getString(R.string.voters);
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled filter screen leaves the current filter
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {


            try {
                // A house filter is built first, so an unknown request code still has a filter to
                // decide the icon below.
                BaseFilter filter = new HouseSortFilter(getActivity(), new JSONObject(data.getStringExtra("filter")));

                SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME, 0).edit();

                // Each case rebuilds the filter type for its request code, adds the current
                // location when there is one, applies it to the child and saves its JSON under the
                // class name, such as "HouseSortFilter".
                switch (requestCode) {
                    case 1:
                        filter = new HouseSortFilter(getActivity(), new JSONObject(data.getStringExtra("filter")));
                        if (mCurrentLocation != null)
                            filter.location = mCurrentLocation;

                        housesFragment.filterAndSort((HouseSortFilter) filter);
                        editor.putString("HouseSortFilter", filter.toJSONObject().toString());
                        break;
                    case 2:
                        filter = new PeopleSortFilter(getActivity(), new JSONObject(data.getStringExtra("filter")));
                        if (mCurrentLocation != null)
                            filter.location = mCurrentLocation;
                        peopleFragment.filterAndSort((PeopleSortFilter) filter);
                        editor.putString("PeopleSortFilter", filter.toJSONObject().toString());
                        break;
                    case 3:
                        filter = new StreetSortFilter(getActivity(), new JSONObject(data.getStringExtra("filter")));
                        if (mCurrentLocation != null)
                            filter.location = mCurrentLocation;
                        streetsFragment.filterAndSort((StreetSortFilter) filter);
                        editor.putString("StreetSortFilter", filter.toJSONObject().toString());
                        break;
                    case 4:
                        filter = new GroupSortFilter(getActivity(), new JSONObject(data.getStringExtra("filter")));
                        if (mCurrentLocation != null)
                            filter.location = mCurrentLocation;
                        groupsFragment.filterAndSort((GroupSortFilter) filter);
                        editor.putString("GroupSortFilter", filter.toJSONObject().toString());
                        break;
                    case 5:
                        filter = new MapSortFilter(getActivity(), new JSONObject(data.getStringExtra("filter")));
                        if (mCurrentLocation != null)
                            filter.location = mCurrentLocation;
                        mapFragment.filterAndSort((MapSortFilter) filter);
                        editor.putString("MapSortFilter", filter.toJSONObject().toString());
                        break;
                }

                // apply() writes the saved filter in the background.
                editor.apply();

                if (!filter.isFiltering()) {
                    menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_list_white_only_24dp));
                } else {
                    menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_list_white_24dp));
                }

            } catch (Exception e) {
                //do nothing
            }


        }
    }

    // Loads the statuses again and passes them to the map; the info dialog uses the same list.
    public void reloadCanvassStatuses() {
        canvassStatusModels = new CanvassStatus(getActivity(), (MyApplication) getActivity().getApplication()).canvassStatuses();
        mapFragment.updateCanvassStatuses(canvassStatusModels);
    }

    public void reloadPolygons() {
        mapFragment.drawGroups();
    }

    // The current child is hidden first, then the new child is chosen from the row id. Each case
    // records a "View By" event and sets the tag that setView reads later. With houses, for
    // example, tag 2 is stored and the houses child is shown.
    public void switchFragment(int id) {


        BaseFilter filter = null;
        int tag = 0;

        fragmentManager.beginTransaction().hide(activeFragment).commit();


        switch (id) {
            case R.id.groups:
                activeFragment = groupsFragment;
                filter = groupsFragment.sortFilter;
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "GroupsFragment");
                tag = 0;
                break;
            case R.id.houses:
                activeFragment = housesFragment;
                filter = housesFragment.sortFilter;
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "HousesFragment");
                tag = 2;
                break;
            case R.id.map:
                activeFragment = mapFragment;
                filter = mapFragment.getSortFilter();
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "MapFragment");
                tag = 4;
                break;
            case R.id.people:
                activeFragment = peopleFragment;
                filter = peopleFragment.sortFilter;
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "PeopleFragment");
                tag = 3;
                break;
            case R.id.streets:
                activeFragment = streetsFragment;
                filter = streetsFragment.sortFilter;
                ((MyApplication) getActivity().getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "View By", "StreetsFragment");
                tag = 1;
                break;
        }

        // Data is loaded again with false and the child is resumed before it is shown.
        activeFragment.loadData(false);
        activeFragment.onResume();

        if (toolbar != null && ((MainActivity) getActivity()) != null) {
            toolbar.setTitle(getTitle());
            toolbar.setTitleTextAppearance(getActivity().getApplicationContext(), R.style.ToolbarTitle);
        }

        // Saving the tag means setView in onResume shows this same child again.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("view_list_by", tag);
        editor.apply();


        fragmentManager.beginTransaction().show(activeFragment).commit();



        // The filter icon is only updated when the menu has visible items.
        if (menu.hasVisibleItems()) {

            if (!filter.isFiltering()) {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_list_white_only_24dp));
            } else {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_list_white_24dp));
            }
        }

    }

}
