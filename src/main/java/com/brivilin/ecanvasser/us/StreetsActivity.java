/*
 * Shows every house sharing one street address (address, city and state from the launching intent)
 * for the current effort, and routes taps to building, single-canvass, new-house and filter
 * screens. onCreate reads preferences and extras, builds the sort filter and location client, then
 * AsyncStreetTask runs House.allHousesWithAddress off the main thread and creates the
 * HouseArrayAdapter in onPostExecute. Click and result handlers index adapter.houses, so they rely
 * on that adapter existing. onActivityResult dispatches on request code 7 first, then on result
 * code 5, then on request codes 2, 3 and 1. Location updates start on connect or resume when
 * permission is granted and stop on pause.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.dialogs.CanvassStatusInfoDialog;
import com.brivilin.ecanvasser.us.filters.StreetSubSortFilter;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetsActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Preferences file read in onCreate; it holds effortid, eventid, the saved street filter and
     * showLocationExplainer.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Request code handed to requestPermissions for the fine-location prompt.
     */
    private static final int MY_LOCATION_REQUEST = 1;
    public Menu menu;
    /**
     * Working list of rows; each reload replaces the reference with the new query result, while
     * the adapter was built from a clone.
     */
    ArrayList<HouseModel> houses = new ArrayList<>();
    /**
     * Status definitions loaded by AsyncStreetTask and handed to the info dialog; stays empty
     * until that task finishes.
     */
    List<CanvassStatusModel> canvassStatusModels = new ArrayList<>();
    Toolbar toolbar;
    ListView lv;
    FloatingActionButton fab;
    HouseArrayAdapter adapter;
    /**
     * Null when preferences have no "eventid" key, otherwise the stored value.
     */
    Integer eventid;
    /**
     * -1 when no effort is stored; passed to every house query.
     */
    int effortid;
    String haddress;
    String hcity;
    String hstate;
    int permissionid;
    protected GoogleApiClient mGoogleApiClient;
    Location mCurrentLocation;
    protected LocationRequest mLocationRequest;
    /**
     * Set true in onCreate; onConnected and onResume only start updates while it is true.
     */
    protected Boolean mRequestingLocationUpdates;
    FrameLayout streetContainer;
    ProgressBar streetProgress;
    SharedPreferences settings;
    StreetSubSortFilter sortFilter;
    House house;
    /**
     * Last query result; written from background threads and then read on the main thread.
     */
    ArrayList<HouseModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streets);
        settings = getSharedPreferences(PREFS_NAME, 0);
        effortid = settings.getInt("effortid", -1);
        mRequestingLocationUpdates = true;
        Intent incoming = getIntent();
        haddress = incoming.getStringExtra("houseaddress");
        hcity = incoming.getStringExtra("hcity");
        hstate = incoming.getStringExtra("hstate");
        // Distances are computed from this location taken from the intent, not from live updates.
        mCurrentLocation = incoming.getParcelableExtra("location");
        try {
            // A missing or malformed "filter" extra makes this throw, and the default filter is
            // used instead.
            sortFilter = new StreetSubSortFilter(this, new JSONObject(incoming.getStringExtra("filter")));
        } catch (Exception ex) {
            sortFilter = new StreetSubSortFilter(this);
        }
        // The filter carries the location so distance sorting and setDistance share one reference
        // point.
        sortFilter.location = mCurrentLocation;
        house = new House(this, (MyApplication) getApplication());
        fab = findViewById(R.id.fab);
        lv = findViewById(R.id.streets_view);
        streetContainer = findViewById(R.id.street_container);
        streetProgress = findViewById(R.id.loadingstreet);
        buildGoogleApiClient();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Prevents starting EditHouseActivity from an activity that is already being torn
                // down.
                if (!StreetsActivity.this.isDestroyed()) {
                    Intent newHouse = new Intent(StreetsActivity.this, EditHouseActivity.class);
                    newHouse.putExtra("haddress", haddress);
                    newHouse.putExtra("hcity", hcity);
                    newHouse.putExtra("hstate", hstate);
                    // Request code 2 routes the saved-house result to the branch that reloads and
                    // opens HouseActivity.
                    StreetsActivity.this.startActivityForResult(newHouse, 2);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The position indexes adapter.houses, the rows currently shown.
                final HouseModel model = adapter.houses.get(position);
                // Rows with a building id open BuildingActivity with the current filter; otherwise
                // a single house opens by hid. Both return on request code 1 with the position.
                if (model.getBid() != null) {
                    Intent building = new Intent(StreetsActivity.this, BuildingActivity.class);
                    building.putExtra("position", position);
                    building.putExtra("filter", sortFilter.toJSONObject().toString());
                    building.putExtra("from", "houses");
                    building.putExtra("bid", model.getBid());
                    startActivityForResult(building, 1);
                } else {
                    int hid = model.getHid();
                    Intent detail = new Intent(StreetsActivity.this, SingleCanvassActivity.class);
                    detail.putExtra("hid", hid);
                    detail.putExtra("position", position);

                    startActivityForResult(detail, 1);
                }
                // Slides the new screen in from the right; the matching left slide runs when
                // results come back.
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        });


        toolbar = findViewById(R.id.mainToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Joins the three parts with ", ", e.g. "12 Main St, Springfield, IL"; a null part
            // becomes empty, giving "12 Main St, , IL".
            getSupportActionBar().setTitle(StringUtils.join(new String[]{haddress, hcity, hstate}, ", "));
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
        }


        // First load; the list view has no adapter until this task's onPostExecute runs.
        new AsyncStreetTask().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
// Connect the client.
        if (mGoogleApiClient != null) {
            // A successful connect calls onConnected, which may start location updates.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
// Disconnect the client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.streets_fragment_menu, menu);
        this.menu = menu;
        // Item index 1 is taken to be the filter item; its icon shows whether a filter is active.
        if (!sortFilter.isFiltering()) {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_only_24dp));
        } else {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_list_white_24dp));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.info:
                // Shows whatever statuses were loaded; an empty list if the background task has
                // not finished.
                DialogFragment canvassStatusFragment = CanvassStatusInfoDialog.newInstance(canvassStatusModels);
                canvassStatusFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.sort_filter_streets:
                Intent newFilterAct = new Intent(StreetsActivity.this, FilterActivity.class);
                newFilterAct.putExtra("filter", sortFilter.toJSONObject().toString());
                // Type 7 selects the street filter form; the result returns on request code 7.
                newFilterAct.putExtra("type", 7);
                startActivityForResult(newFilterAct, 7);
                break;
        }
        // Consumes every item, including ids not handled above.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Records both codes so crash reports show which result path was running.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCustomKey("StreetsActivity Request Code", requestCode);
        firebaseCrashlytics.setCustomKey("StreetsActivity Result Code", resultCode);

        if (requestCode == 7) { // From filter list
            if (resultCode == RESULT_OK) {// Filtered list
                try {
                    SharedPreferences.Editor editor = settings.edit();
                    eventid = settings.getInt("eventid", -1);

                    // One-off single-thread executor: the query runs on it, and shutdown below
                    // lets that task finish before the thread is released.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    android.os.Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        try {
                            // Rebuilds the filter from the JSON returned by FilterActivity and
                            // reattaches the current location.
                            sortFilter = new StreetSubSortFilter(this, new JSONObject(data.getStringExtra("filter")));
                            sortFilter.location = mCurrentLocation;
                            list = house.allHousesWithAddress(haddress, hcity, hstate, effortid, sortFilter);
                            // View and preference updates are posted to the main looper because
                            // views must not be touched from the executor thread.
                            handler.post(() -> {
                                // Persists the chosen filter under "StreetSubSortFilter" so it
                                // outlives this screen.
                                editor.putString("StreetSubSortFilter", sortFilter.toJSONObject().toString());
                                editor.apply();
                                lv = findViewById(R.id.streets_view);
                                // Clears the previous list object before the reference moves to
                                // the new result; the adapter's rows come from its own clone, so
                                // clearing does not empty it.
                                houses.clear();
                                Log.e("TIME BEFORE", "");
                                houses = list;
                                Log.e("TIME AFTER", "");
                                if (houses != null && adapter != null) {
                                    adapter.refreshItems(houses);
                                    adapter.notifyDataSetChanged();
                                }
                                // Also notifies whichever adapter the ListView currently holds.
                                if (lv != null && lv.getAdapter() != null && lv.getAdapter() instanceof BaseAdapter){
                                    ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                                }
                            });
                        } catch (Exception ex) {
                            myApplication.sendException(ex);
                        }
                    });
                    executor.shutdown();


                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (resultCode == 1) {
                int p = data.getIntExtra("position", -1);

                // -1 means no position came back, so only a redraw happens.
                if (p != -1) {
                    House _house = new House(this, getApplication());
                    int hid = adapter.houses.get(p).getHid();
                    HouseModel h = _house.getHouseForHID(hid);
                    h.getCanvass(this, (MyApplication) getApplication());
                    h.setDistance(mCurrentLocation);
                    adapter.houses.set(p, h);
                }
                adapter.notifyDataSetChanged();
            } else if (resultCode == 2) {
                // Result 2 removes the row at the returned position; later rows shift up by one.
                int p = data.getIntExtra("position", -1);
                adapter.houses.remove(p);
                adapter.notifyDataSetChanged();
            }

        } else if (resultCode == 5) {
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

            String filterText = data.getStringExtra("filter");
            try {
                sortFilter = new StreetSubSortFilter(this, new JSONObject(filterText));
                sortFilter.location = mCurrentLocation;
                refreshStreetHouses();
            } catch (JSONException e) {
                // Malformed filter JSON is rethrown unchecked rather than ignored.
                throw new RuntimeException(e);
            }

        } else if (requestCode == 2) {
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

            if (resultCode == RESULT_OK) {

                this.refreshStreetHouses();
                // -1 when the editor returned no hid extra.
                int newHid = data.getIntExtra("hid", -1);

                Intent detailIntent = new Intent(this, HouseActivity.class);
                detailIntent.putExtra("hid", newHid);

                startActivityForResult(detailIntent, 3);

            }

        } else if (requestCode == 3) {
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

            // The detail screen may have changed the house, so the whole street reloads.
            this.refreshStreetHouses();
        } else if (requestCode == 1) {
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

            if (resultCode == RESULT_OK) {

                int p = data.getIntExtra("position", -1);

                // A position of -1 or a missing adapter skips the single-row refresh.
                if (p != -1 && adapter != null) {
                    HouseModel _h = adapter.houses.get(p);
                    // Looks the row up again by hid so the row reflects changes made on the detail
                    // screen.
                    HouseModel h = house.getHouseForHID(_h.getHid());

                    h.getCanvass(this, (MyApplication) getApplication());
                    h.setDistance(mCurrentLocation);
                    adapter.houses.set(p, h);

                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * Reloads synchronously on the calling thread and requires the adapter to exist already.
     */
    public void updateHouse() {
        houses.clear();
        // Null when the key is absent; -1 only if the key is stored with no usable value.
        eventid = settings.contains("eventid") ? settings.getInt("eventid", -1) : null;
        list = house.allHousesWithAddress(haddress, hcity, hstate, effortid, sortFilter);
        houses = list;

        adapter.refreshItems(list);
        adapter.notifyDataSetChanged();


    }



    /**
     * Reloads through AsyncStreetTask, which also builds and installs a fresh adapter.
     */
    public void refreshList() {
        new AsyncStreetTask().execute();
    }


    /**
     * Main-thread version of the filter reload: query with the current filter, swap the list and
     * redraw; nothing is written to preferences.
     */
    public void refreshStreetHouses() {

        this.eventid = settings.contains("eventid") ? settings.getInt("eventid", -1) : null;

        this.list = house.allHousesWithAddress(this.haddress, this.hcity, this.hstate, effortid, sortFilter);

        houses.clear();
        houses = list;
        if (houses != null && adapter != null) {
            adapter.refreshItems(houses);
            adapter.notifyDataSetChanged();
        }
        if (lv != null && lv.getAdapter() != null && lv.getAdapter() instanceof BaseAdapter){
            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent as the result, so the caller gets its own extras back with
        // RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finish();
    }


    /**
     * Nothing happens while the system wants a rationale shown. Without permission, an explainer
     * dialog asks first, and the request is only made on OK. With permission, fused updates are
     * registered on the main looper.
     */
    protected void startLocationUpdates() {
        // The final argument to requestLocationUpdates() is a LocationListener.


        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(StreetsActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Defaults to true; while true, the explainer is shown each time permission is
                // missing.
                if (settings.getBoolean("showLocationExplainer", true)) {
                    new MaterialAlertDialogBuilder(this).setTitle(R.string.location).setMessage(R.string.gps_usage_description)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                try {
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(StreetsActivity.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        ActivityCompat.requestPermissions(StreetsActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                MY_LOCATION_REQUEST);
                                    }
                                } catch (Exception ex) {
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }


                            }).show();
                }
            } else {
                // Main looper delivery means callbacks arrive on the UI thread.
                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());

            }
        }


    }

    @Override
    public void onLocationChanged(Location location) {


    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int error) {

    }

    /**
     * Builds the client with the location API and creates the request immediately, so
     * mLocationRequest exists before onConnected can use it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        createLocationRequest();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Both intervals are integer string resources in milliseconds; a non-numeric value would
        // throw NumberFormatException here.
        mLocationRequest.setInterval(Integer.parseInt(getString(R.string.gps_refresh_interval)));
        mLocationRequest.setFastestInterval(Integer.parseInt(getString(R.string.gps_refresh_interval_fastest)));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Runs once the client connects after onStart; onResume covers later returns to the
        // screen.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.  Here, we resume receiving
        // location updates if the user has requested them.

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            // Requires an already connected client; before connection, onConnected handles the
            // start.
            startLocationUpdates();

        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Paired with the start in onResume so updates do not continue while the screen is
            // hidden.
            stopLocationUpdates();
        }


    }


    //Remove from client
    protected void stopLocationUpdates() {
        // Removal is only attempted with permission granted, the same condition under which
        // updates were registered.
        if (ContextCompat.checkSelfPermission(StreetsActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(this);
        }

    }

    /**
     * Background load that queries the street's houses and canvass statuses, then builds the list
     * UI on the main thread.
     */
    private class AsyncStreetTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... targs) {

            Log.e("TIME REALLY BEFORE", "");
            // Refreshed from preferences on the background thread; null when the key is absent.
            eventid = settings.contains("eventid") ? settings.getInt("eventid", -1) : null;

            list = house.allHousesWithAddress(haddress, hcity, hstate, effortid, sortFilter);
            CanvassStatus canvassStatusObj = new CanvassStatus(StreetsActivity.this, (MyApplication) getApplication());
            // Loaded here so the info menu has statuses once the list appears.
            canvassStatusModels = canvassStatusObj.canvassStatuses();

            Log.e("TIME BEFORE", "");
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // The add-house button appears only when the ADD_HOUSE feature is enabled.
            if (myApplication.checkFeature("ADD_HOUSE")) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
            // Points the working list at the query result before the adapter is built.
            houses = list;
            Log.e("TIME AFTER", "");
            // Use the current result as the model for the list adapter
            adapter = new HouseArrayAdapter(
                    StreetsActivity.this, sortFilter,
                    getSupportFragmentManager(), android.R.layout.simple_list_item_1, (ArrayList<HouseModel>) houses.clone());

            // Installing the adapter here is what makes item clicks and row-index results usable.
            lv.setAdapter(adapter);
            // Hides the spinner and reveals the list only after data and adapter are ready.
            streetProgress.setVisibility(View.GONE);
            streetContainer.setVisibility(View.VISIBLE);
        }
    }
}
