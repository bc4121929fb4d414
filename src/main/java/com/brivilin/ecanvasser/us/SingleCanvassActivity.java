/*
 * Drives a single canvass entry screen. It loads the canvass statuses, occupants, priority fields,
 * live surveys, issue query, appointment and house notes, shows them as one flat list of group
 * rows in an ExpandableListView, and records the user's choices on a CanvassModel. loadCanvassType
 * rebuilds that list, and many handlers address rows by fixed positions: status 0, occupant 1,
 * reception 4, fields from 10, then surveys and the issue row counted from fieldModelsOffset. Any
 * change to the build order must therefore be mirrored in the click listeners, onActivityResult,
 * the refresh methods and the adapter. Child activities, dialogs and the attachment bottom sheet
 * report back through onActivityResult and the listener callbacks, which update the canvass and
 * redraw. A Google API client feeds the latest location, which saveButtonPressed attaches before
 * saving the canvass and house notes and returning the chosen status to the caller.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.database.CustomFieldOption;
import com.brivilin.ecanvasser.us.database.DataAccess;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.database.Feature;
import com.brivilin.ecanvasser.us.database.Field;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.database.Workflow;
import com.brivilin.ecanvasser.us.dialogs.ConsentDialog;
import com.brivilin.ecanvasser.us.dialogs.ContactDetailsDialog;
import com.brivilin.ecanvasser.us.dialogs.CustomFieldAttachmentBottomSheet;
import com.brivilin.ecanvasser.us.dialogs.CustomFieldDialog;
import com.brivilin.ecanvasser.us.dialogs.FieldDialog;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.items.AppointmentItem;
import com.brivilin.ecanvasser.us.items.EntryItem;
import com.brivilin.ecanvasser.us.items.GapItem;
import com.brivilin.ecanvasser.us.items.IssueItem;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.items.LastEntryItem;
import com.brivilin.ecanvasser.us.items.NoteItem;
import com.brivilin.ecanvasser.us.items.SectionItem;
import com.brivilin.ecanvasser.us.model.AppointmentModel;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.CustomFieldOptionModel;
import com.brivilin.ecanvasser.us.model.DatabaseModel;
import com.brivilin.ecanvasser.us.model.FeatureModel;
import com.brivilin.ecanvasser.us.model.FeatureURLModel;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.model.HouseLocationModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.model.SurveyModel;
import com.brivilin.ecanvasser.us.model.WorkflowModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google API connection callbacks and the fused location listener, plus the three
 * listener interfaces through which FieldDialog, CustomFieldDialog and ContactDetailsDialog hand
 * their results back to this screen.
 */
public class SingleCanvassActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CustomFieldDialog.CustomFieldDialogListener,
    LocationListener, FieldDialog.FieldDialogListener, ContactDetailsDialog.ContactDetailsDialogListener {

    /**
     * Screen name sent with the TalkingPoints analytics event in onOptionsItemSelected.
     */
    private static final String CLASS = "SingleCanvassActivity";

    ExpandableListView lv;
    StableArrayAdapter adapter;
    /**
     * Group rows of the list; the adapter keeps this same list object as its parents, so
     * loadCanvassType clears and refills it in place instead of assigning a new list, and
     * onActivityResult can index either name interchangeably.
     */
    ArrayList<Item> items = new ArrayList<>();
    DatabaseHelper dbh;
    /**
     * The canvass being recorded; every selection on the screen is written into it, and
     * onSaveInstanceState serialises it so a recreated activity restores the same choices.
     */
    CanvassModel canvass;
    /**
     * Taken from the launching intent's hid extra and null when that extra is absent; null
     * switches off the house model, the notes rows, the add-occupant row and the occupant child
     * rows.
     */
    Integer hid;
    /**
     * Loaded only when hid is set; saveButtonPressed writes notes through it and
     * createAnonHouseOccupant takes its hid, so both rely on an hid extra.
     */
    HouseModel houseModel;
    /**
     * Set when an issue or appointment comes back or a reception rating is read; while true,
     * leaving the screen asks for confirmation first.
     */
    Boolean changeMade = false;
    HouseOccupant ho;
    /**
     * Children of group 1; refreshNames replaces this list object, so it must also put the new
     * list into adapter.children.
     */
    List<HouseOccupantModel> houseoccupants;
    /**
     * House notes; after recreation they come from saved state, otherwise from the house model,
     * and the notes row and saveButtonPressed read them.
     */
    String notes;
    /**
     * Issue query last returned by VoterQueryActivity; null when none was chosen or it was
     * cleared.
     */
    CanvassQueryModel query;
    Field field;
    /**
     * Priority fields; element i is drawn at list position 10 + i, which is why the dialog
     * callbacks subtract 10 from the position they receive.
     */
    List<FieldModel> fieldModels;
    /**
     * Children of group 0 and the source for matching the canvass's cssid to a status.
     */
    List<CanvassStatusModel> canvassStatusModels;
    Boolean canvassed;
    String from;
    SharedPreferences settings;
    static final String PREFS_NAME = "MyPrefsFile";
    RatingBar r;
    /**
     * fieldModels.size() + 1, used to find the rows that follow the fields; with 2 fields it is 3,
     * so the survey gap sits at 12 (offset + 9), the survey header at 13 and the first survey row
     * at 14 (offset + 11).
     */
    int fieldModelsOffset = 1;
    FloatingActionButton fab;
    int which = -1;
    /**
     * Message chosen by formCompleted and shown in the toast when saving is refused.
     */
    String formError = "";
    String haddress = "";
    DataAccess da;
    /**
     * Name inputs of the most recent create-occupant dialog; afterVoterAdded reads them and marks
     * them with errors when empty.
     */
    EditText hofnameEditText, holnameEditText;
    /**
     * One sheet instance reused for every attachment field; its arguments are replaced before each
     * show.
     */
    CustomFieldAttachmentBottomSheet attachmentBottomSheetFragment;
    /**
     * Option ids deleted in the attachment sheet; bottomSheetDismissed stores them and the next
     * opening passes them back in the sheet's arguments, so deletions persist across reopenings.
     */
    ArrayList<Integer> deletedCfoids;
    /**
     * -1 until loadCanvassType first counts live surveys; forced to 1 when there are none because
     * the placeholder row still takes one slot. onActivityResult adds it to find the issue row.
     */
    int numLiveSurveys = -1;
    /**
     * Newest location from getLastLocation or onLocationChanged; while null, saveButtonPressed
     * attaches no location to the canvass.
     */
    Location mCurrentLocation;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected Boolean mRequestingLocationUpdates;
    protected Date mLastUpdateTime;
    SurveyModel survey;
    /**
     * Link built by refreshUrl from the USER_URL feature and the current canvass; opened by the
     * floating button.
     */
    String url = "";
    private static final float ALPHA_DIM_VALUE = 0.1f;
    /**
     * Filled with all workflows during onCreate.
     */
    List<WorkflowModel> workflowModels = new ArrayList<>();

    android.location.LocationListener locationListener;
    LocationManager locationManager;

    /**
     * Builds the whole screen from preferences and intent extras, restores or creates the canvass,
     * chooses the occupant and status, loads fields and wires the list listeners; it ends by
     * either building the rows or simulating a click on the status row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_canvass);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        MyApplication app = (MyApplication) getApplication();

        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The uid preference is stored as text; with no entry the default "-1" is parsed, so this
        // throws NumberFormatException only if a non-numeric value was stored.
        int uid = Integer.parseInt(settings.getString("uid", "-1"));

        // The button starts hidden and is shown only when the USER_URL feature model exists and
        // checkFeature also reports it enabled.
        fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        FeatureURLModel f = (FeatureURLModel) myApplication.getFeature("USER_URL");
        if (f != null && app.checkFeature("USER_URL")) {
            fab.setVisibility(View.VISIBLE);
            String icon = f.getIcon();
            if (icon != null) {
                // The feature supplies a drawable resource name, resolved to an id at runtime
                // through getIdentifier against this package.
                fab.setImageResource(getResources().getIdentifier(icon, "drawable", getPackageName()));
            }
            // url is read at click time, not when the listener is set, so later refreshUrl calls
            // take effect; a null or empty url shows an error toast instead of launching anything.
            fab.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (url != null && !url.equals("")) {
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(SingleCanvassActivity.this, R.string.error_has_occurred_try_again, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure while launching, such as no app able to open the URI, is
                    // reported to Crashlytics and shown as the same error toast.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Toast.makeText(SingleCanvassActivity.this, R.string.error_has_occurred_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }

        CanvassStatus css = new CanvassStatus(SingleCanvassActivity.this, (MyApplication) getApplication());
        // Without any canvass status the status group cannot be built, so the campaign info screen
        // is opened for the current campaign; return stops the rest of onCreate from running after
        // finish().
        if (css.canvassStatuses().size() < 1) {
            Intent intent = new Intent(SingleCanvassActivity.this, CampaignInfoActivity.class);
            intent.putExtra("campaignid", app.campaignid);
            startActivity(intent);
            finish();
            return;
        }

        Workflow workflow = new Workflow(SingleCanvassActivity.this, app);
        workflowModels = workflow.all();

        // A fresh start creates a canvass for the current user with the status from the cssid
        // extra (1 when absent) and an empty occupant; after recreation the canvass and notes come
        // back from the JSON stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            canvass = new CanvassModel(SingleCanvassActivity.this, (MyApplication) getApplication());
            canvass.cscanvasser = uid;
            canvass.cssid = getIntent().getIntExtra("cssid", 1);
            canvass.setHouseOccupantModel(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
        } else {
            try {
                canvass = new CanvassModel(new JSONObject(savedInstanceState.getString("canvass")), SingleCanvassActivity.this, (MyApplication) getApplication(), true);
                notes = savedInstanceState.getString("notes");
            } catch (JSONException e) {
            }
        }

        // Updates are started from onConnected because this flag is true; buildGoogleApiClient
        // also prepares the LocationRequest they use.
        mRequestingLocationUpdates = true;
        mLastUpdateTime = null;

        buildGoogleApiClient();

        Bundle bundle = getIntent().getExtras();
        // getExtras is expected to be non-null here; hid becomes null when the extra is absent,
        // and later code tests that to tell house canvasses from occupant-only ones.
        hid = (bundle.containsKey("hid") ? Integer.valueOf(bundle.getInt("hid")) : null);

        ho = new HouseOccupant(SingleCanvassActivity.this, (MyApplication) getApplication());

        // Candidate occupants come from all occupants of the house, else the single occupant named
        // by the hoid extra, else an empty list.
        if (hid != null) {
            houseoccupants = ho.houseOccupantsWithHID(hid, true);
        } else if (bundle.containsKey("hoid")){
            int hoid = bundle.getInt("hoid");
            HouseOccupantModel hom = ho.get(hoid, true);
            houseoccupants = new ArrayList<>();
            houseoccupants.add(hom);
        } else {
            houseoccupants = new ArrayList<>();
        }

        // With ANON_CANVASSING a blank occupant is always appended so an anonymous canvass can be
        // chosen; otherwise the first occupant is preselected unless the canvass already has a
        // real hoid (not null, not 0), and a blank occupant is added only when the list is empty.
        if (((MyApplication) getApplication()).checkFeature("ANON_CANVASSING")) {
            houseoccupants.add(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
        } else {
            if (houseoccupants.size() > 0) {
                if(canvass.getHouseOccupantModel() == null || canvass.getHouseOccupantModel().hoid == null || canvass.getHouseOccupantModel().hoid == 0) {
                    canvass.setHouseOccupantModel(houseoccupants.get(0));
                }
            } else {
                houseoccupants.add(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
            }
        }

        canvassed = bundle.getBoolean("canvassed");
        from = bundle.getString("from");

        // An explicit hoid extra overrides the earlier choice by selecting the occupant with that
        // hoid; when no entry matches, the selection stays as it was.
        if (bundle.containsKey("hoid")) {
            for (HouseOccupantModel h : houseoccupants) {
                if(h.hoid != null) {
                    if (h.hoid.equals(bundle.getInt("hoid"))) {
                        canvass.setHouseOccupantModel(h);
                    }
                }
            }
        }

        // The status list is read again into the field that backs group 0's children.
        canvassStatusModels = new CanvassStatus(SingleCanvassActivity.this, (MyApplication) getApplication()).canvassStatuses();

        // A non-zero cssid is matched against the list and left without a status model when
        // nothing matches; a cssid of 0 takes the first status. Example: the default cssid 1
        // selects the status whose cssid is 1.
        if (canvassStatusModels.size() > 0) {
            if (canvass.cssid != 0) {
                for (int i = 0; i < canvassStatusModels.size(); i++) {
                    if (canvassStatusModels.get(i).cssid == canvass.cssid) {
                        canvass.setCanvassStatusModel(canvassStatusModels.get(i));
                        canvass.cssid = canvassStatusModels.get(i).cssid;
                        break;
                    }
                }
            } else {
                canvass.setCanvassStatusModel(canvassStatusModels.get(0));
                canvass.cssid = canvassStatusModels.get(0).cssid;
            }
        }

        // Crashlytics custom key holding the status count; onBackPressed and saveButtonPressed
        // reset it to null when the screen is left.
        FirebaseCrashlytics.getInstance().setCustomKey("Number of Canvass Statuses", canvassStatusModels.size());

        // With an hid the house address becomes the toolbar title and the stored house notes are
        // used unless saved state already supplied notes; without one the title is the generic
        // canvass string.
        if (hid != null) {
            houseModel = new House(this, getApplication()).getHouseForHID(hid);
            haddress = houseModel.makeAddress();
            if(notes == null) {
                notes = houseModel.getNotes();
            }
        } else {
            haddress = getString(R.string.canvass);
        }

        field = new Field(SingleCanvassActivity.this, getApplication());
        // priority(-1) loads fields before any occupant is selected; refreshCustomFields reloads
        // them with the occupant's hoid and recomputes the offset the same way.
        fieldModels = field.priority(-1);
        fieldModelsOffset = fieldModels.size() + 1;

        // Placeholder row so group 0 exists even before loadCanvassType builds the real list.
        items.add(new LastEntryItem(getString(R.string.canvass_type), getString(R.string.none_selected)));

        da = new DataAccess(SingleCanvassActivity.this, (MyApplication) getApplication());

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        if (toolbar != null) {
            toolbar.setTitle(haddress);
            toolbar.setTitleTextAppearance(getApplicationContext(),R.style.ToolbarTitle);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24);
        }

        lv = findViewById(R.id.canvass_listview);

        // Child lists keyed by group position: 0 holds the statuses and 1 the occupants;
        // getChildrenCount and getChild only ever look up these two keys.
        HashMap<Integer, List<? extends DatabaseModel>> myHashMap = new HashMap<>();
        myHashMap.put(0, canvassStatusModels);
        myHashMap.put(1, houseoccupants);

        attachmentBottomSheetFragment = new CustomFieldAttachmentBottomSheet();

        // The adapter is given items itself, so later changes to items become visible after
        // notifyDataSetChanged.
        adapter = new StableArrayAdapter(this, items, myHashMap);
        lv.setAdapter(adapter);
        lv.setCacheColorHint(Color.WHITE);
        lv.setDivider(null);
        lv.setDividerHeight(0);

        // Returning true consumes every group click, so the list never expands or collapses on its
        // own; groups 0 and 1 are toggled by hand below and other rows open screens or dialogs.
        // onActivityResult dispatches on the request codes used here: 9 notes, 3 issue, 10
        // appointment, 4 survey.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                if (adapter.getGroup(groupPosition) instanceof NoteItem) {
                    Intent intent = new Intent(SingleCanvassActivity.this, NotesActivity.class);
                    intent.putExtra("notes", notes);
                    startActivityForResult(intent, 9);
                } else if (adapter.getGroup(groupPosition) instanceof IssueItem) {
                    Intent intent = new Intent(SingleCanvassActivity.this, VoterQueryActivity.class);
                    // An existing query is sent as JSON so the issue screen can start from it.
                    if (query != null) {
                        intent.putExtra("query", query.toJSON().toString());
                    }
                    startActivityForResult(intent, 3);
                } else if (adapter.getGroup(groupPosition) instanceof AppointmentItem) {
                    Intent intent = new Intent(SingleCanvassActivity.this, EditAppointmentActivity.class);
                    // The current appointment, the house hid and the selected occupant's hoid are
                    // passed so the appointment screen edits the right record.
                    if (canvass.getAppointmentModel() != null) {
                        intent.putExtra("appointment", canvass.getAppointmentModel().toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString());
                    }
                    intent.putExtra("hid", hid);
                    intent.putExtra("hoid", canvass.getHouseOccupantModel().hoid);
                    startActivityForResult(intent, 10);
                } else if (adapter.getGroup(groupPosition) instanceof SurveyModel) {
                    final SurveyModel sm = (SurveyModel) adapter.getGroup(groupPosition);

                    // Before opening a survey, every other survey row that already has answers
                    // triggers a warning dialog, one per such row; on confirm refreshSurveys
                    // rewrites the survey rows from liveSurveys(), and the clicked row is read
                    // again from the adapter because that rewrite replaced it.
                    boolean flag = false;
                    for (Item item : items) {
                        if(item instanceof SurveyModel) {
                            SurveyModel sModel = (SurveyModel) item;
                            if(sModel.sid != sm.sid && sModel.hasAnswers()) {
                                flag = true;
                                try {
                                    new MaterialAlertDialogBuilder(SingleCanvassActivity.this)
                                            .setTitle(R.string.change_survey)
                                            .setMessage(R.string.change_survey_description)
                                            .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                                                try {
                                                    refreshSurveys();
                                                    SurveyModel sm1 = (SurveyModel) adapter.getGroup(groupPosition);
                                                    Intent intent = new Intent(SingleCanvassActivity.this, SurveyActivity.class);
                                                    intent.putExtra("survey", sm1.toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString());
                                                    intent.putExtra("houseoccupantName", canvass.getHouseOccupantModel().getName());
                                                    intent.putExtra("position", groupPosition);
                                                    startActivityForResult(intent, 4);
                                                } catch (Exception e) {
                                                    FirebaseCrashlytics.getInstance().recordException(e);
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                                            .show();
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        }
                    }

                    // With no answered survey elsewhere the clicked survey opens directly; the
                    // position extra tells onActivityResult which row to replace when it returns.
                    if(!flag) {
                        Intent intent = new Intent(SingleCanvassActivity.this, SurveyActivity.class);
                        intent.putExtra("survey", sm.toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString());
                        intent.putExtra("position", groupPosition);
                        intent.putExtra("houseoccupantName", canvass.getHouseOccupantModel().getName());
                        startActivityForResult(intent, 4);
                    }
                } else if (groupPosition == 1) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);
                    }
                } else if (groupPosition == 0) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);
                    }
                } else if(groupPosition > 9 && groupPosition < fieldModelsOffset + 9) {
                    final FieldModel cfm = fieldModels.get(groupPosition-10);
                    // Fields whose readonly is not 0 only show the read-only toast below.
                    if(cfm.readonly == 0) {
                        // Fields with an hocfModel are custom fields answered through
                        // CustomFieldDialog or the attachment sheet; the rest are occupant
                        // properties read by hokey and edited in FieldDialog.
                        if (cfm.hocfModel != null) {
                            HouseOccupantCustomFieldModel hocfm = cfm.hocfModel;
                            // Field type 7 opens the attachment bottom sheet
                            if (hocfm.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cftid == 7) {
                                // The sheet receives the occupant, the field, the list position
                                // and the option ids deleted so far; the isVisible check keeps the
                                // same instance from being shown twice.
                                Bundle bundle = new Bundle();
                                bundle.putInt("hoid", canvass.getHouseOccupantModel().hoid);
                                bundle.putInt("cfid", cfm.hocfModel.cfid);
                                bundle.putInt("position", groupPosition);
                                bundle.putIntegerArrayList("deletedCfoids", deletedCfoids);
                                attachmentBottomSheetFragment.setArguments(bundle);
                                // Fragments are not shown once the activity is destroyed, since
                                // the fragment manager can no longer host them.
                                if (!isDestroyed()) {
                                    if(!attachmentBottomSheetFragment.isVisible()) {
                                        attachmentBottomSheetFragment.show(getSupportFragmentManager(), attachmentBottomSheetFragment.getTag());
                                    }
                                }
                            } else {
                                DialogFragment dialog = CustomFieldDialog.newInstance(groupPosition, cfm.hocfModel, SingleCanvassActivity.this, (MyApplication) getApplication());
                                FragmentManager fm = getSupportFragmentManager();
                                if (!isDestroyed()) {
                                    dialog.show(fm, "");
                                }
                            }
                        } else {
                            //Regular field
                            String constituentAnswer = canvass.getHouseOccupantModel().getValue(cfm.hokey);

                            // The dialog is given the occupant's current value for this hokey; its
                            // result comes back through onDialogResult(FieldModel, int, String).
                            DialogFragment dialog = FieldDialog.newInstance(groupPosition, cfm, constituentAnswer, SingleCanvassActivity.this, (MyApplication) getApplication(), SingleCanvassActivity.this);
                            FragmentManager fm = getSupportFragmentManager();
                            if (!isDestroyed()) {
                                dialog.show(fm, "");
                            }
                        }
                    } else {
                        Toast.makeText(SingleCanvassActivity.this, getString(R.string.read_only), Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });

        // Child clicks either pick a status (group 0), pick an occupant, or, on the extra null row
        // of group 1, create a new occupant.
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Picking a status collapses the list, stores it on the canvass, resets the
                // reception rating to 0 and rebuilds the rows, because cssid 1 gets the full form
                // while other statuses get a short one.
                if (groupPosition == 0) {
                    parent.collapseGroup(groupPosition);
                    canvass.setCanvassStatusModel((CanvassStatusModel) adapter.getChild(groupPosition, childPosition));
                    canvass.cssid = ((CanvassStatusModel) adapter.getChild(groupPosition, childPosition)).cssid;

                    canvass.csreception = 0;
                    loadCanvassType();
                    return true;
                } else if (groupPosition == 1) {
                    // A non-null child is an existing occupant; selecting it updates the canvass,
                    // moves any pending appointment to that hoid, and reloads that occupant's
                    // priority fields and the URL.
                    if (adapter.getChild(groupPosition, childPosition) != null) {
                        parent.collapseGroup(groupPosition);
                        canvass.setHouseOccupantModel((HouseOccupantModel) adapter.getChild(groupPosition, childPosition));
                        if(canvass.getAppointmentModel() != null) {
                            canvass.getAppointmentModel().setHoid(canvass.getHouseOccupantModel().hoid);
                        }

                        refreshCustomFields();

                        refreshUrl();

                        return true;
                    } else {
                        // A null child is the add-occupant row; with EDIT_VOTER_NAME the user
                        // confirms names in a dialog prefilled with generated names, otherwise a
                        // generated name is saved immediately.
                        try {
                            if (app.checkFeature("EDIT_VOTER_NAME")) {
                                // autoDismiss(false) keeps the dialog open so afterVoterAdded can
                                // flag empty names; afterVoterAdded dismisses it only after a
                                // successful save.
                                MaterialDialog houseOccupantDialog = new MaterialDialog.Builder(SingleCanvassActivity.this)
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
                                // The inputs are kept in fields because afterVoterAdded reads them
                                // later, from the positive-button callback.
                                hofnameEditText = (EditText) houseOccupantDialog.getCustomView().findViewById(R.id.createho_fname);
                                holnameEditText = (EditText) houseOccupantDialog.getCustomView().findViewById(R.id.createho_lname);
                                hofnameEditText.setSelection(hofnameEditText.getText().length());

                                hofnameEditText.setText(app.generateName(true));
                                holnameEditText.setText(app.generateName(false));
                            } else {
                                afterVoterAdded(null);
                            }
                        } catch(Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
                // The add-occupant row and any other group fall through to false, leaving the
                // click unconsumed.
                return false;
            }
        });

        // Without an hoid extra the occupant list starts expanded so the user picks who was
        // canvassed.
        if (!bundle.containsKey("hoid")) {
            lv.expandGroup(1);
        }

        // The preference keyed by this class's simple name defaults to true; once read as false it
        // is written back as true with a synchronous commit.
        if (!settings.getBoolean(getClass().getSimpleName(), true)) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rp.setMargins(100, 0, 0, 200);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(getClass().getSimpleName(), true);
            editor.commit();
        }

        // With a real occupant or a chosen status the rows are built directly; in the status case
        // the occupant is then replaced by a blank model, which the occupant row shows because it
        // reads the canvass's occupant when drawn.
        if (canvass.getHouseOccupantModel().hoid != null && canvass.getHouseOccupantModel().hoid != 0) {
            loadCanvassType();
        } else if(canvass.getCanvassStatusModel(false).cssid != 0){
            loadCanvassType();
            canvass.setHouseOccupantModel(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
        } else {
            // Otherwise a click on flat position 0 is simulated; it goes through the group click
            // listener, which opens group 0 so a status can be chosen.
            lv.performItemClick(
                    lv.getAdapter().getView(0, null, null),
                    0,
                    lv.getAdapter().getItemId(0));
        }

        // Builds the link for the initial selection so the floating button works before any
        // change.
        refreshUrl();
    }

    /**
     * Re-reads the occupant list from storage and re-registers it as group 1's children. With an
     * hid a blank occupant is appended when ANON_CANVASSING is on or the house has none; without
     * one the list holds only the occupant named by the hoid extra, looked up with 0 when the
     * extra is absent, as Bundle.getInt returns 0 then.
     */
    private void refreshNames() {
        if (hid != null) {
            houseoccupants = ho.houseOccupantsWithHID(hid, true);
            if (((MyApplication) getApplication()).checkFeature("ANON_CANVASSING") || houseoccupants.size() == 0) {
                // Keep an anonymous occupant available
                houseoccupants.add(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
            }
        } else {
            houseoccupants = new ArrayList<>();
            Bundle bundle = getIntent().getExtras();
            int hoid = bundle.getInt("hoid");
            HouseOccupantModel hom = ho.get(hoid, true);
            houseoccupants.add(hom);
        }
        // The list is a new object, so the adapter's map must point at it or group 1 would keep
        // showing the old one.
        adapter.children.put(1, houseoccupants);
    }

    /**
     * Connecting here and disconnecting in onStop limits location callbacks to the time the screen
     * is started; each connect leads to onConnected.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies results from the screens started here, keyed by request code: 9 notes, 3 issue, 4
     * survey, 5 occupant changes, 6 summary, 10 appointment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                notes = data.getStringExtra("notes");
                // The notes row is the last row loadCanvassType builds (HOUSE_NOTES with an hid),
                // so it is replaced at parents.size() - 1; empty notes show the add_notes prompt
                // with the flag set to true.
                items.set(adapter.parents.size() - 1, (new NoteItem((notes == null || notes.equals("") ? getString(R.string.add_notes) : notes), notes == null || notes.equals(""))));
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                try {
                    // A query extra means a query was chosen; any result without it clears the
                    // issue back to the placeholder.
                    if (data.hasExtra("query")) {
                        query = new CanvassQueryModel(new JSONObject(data.getStringExtra("query")), SingleCanvassActivity.this, (MyApplication) getApplication());
                        changeMade = true;
                        String name = query.csqname;
                        // The row text is the priority plus " - " and the name, with no prefix
                        // when the priority equals the voter_issue string, which also sets the
                        // second argument true; a 60-character name shows its first 50 characters
                        // followed by "...".
                        if (!name.equals("")) {
                            if (name.length() > 50) {
                                // The issue row sits at fieldModelsOffset + 13 + numLiveSurveys;
                                // with 2 fields (offset 3) and 1 survey that is 17, after the
                                // survey gap 12, header 13, survey 14, issue gap 15 and header 16.
                                items.set(fieldModelsOffset + 13 + numLiveSurveys, new IssueItem((query.csqapriority.equals(getString(R.string.voter_issue)) ? "" : query.csqapriority + " - ") + name.substring(0, 50) + "...", query.csqapriority.equals(getString(R.string.voter_issue))));
                            } else {
                                items.set(fieldModelsOffset + 13 + numLiveSurveys, new IssueItem((query.csqapriority.equals(getString(R.string.voter_issue)) ? "" : query.csqapriority + " - ") + name, query.csqapriority.equals(getString(R.string.voter_issue))));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty name leaves the row unchanged and stores the query with a
                            // null name.
                            query.csqname = null;
                        }
                    } else {
                        items.set(fieldModelsOffset + 13 + numLiveSurveys, new IssueItem(getString(R.string.voter_issue), true));
                        adapter.notifyDataSetChanged();
                        query = null;
                    }
                } catch (JSONException e) {
                    items.set(fieldModelsOffset + 13 + numLiveSurveys, new IssueItem(getString(R.string.voter_issue), true));
                    adapter.notifyDataSetChanged();
                    query = null;
                }
                // The canvass receives the final query, which is null whenever the issue was
                // cleared.
                canvass.setCanvassQueryModel(query);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                try {
                    // The returned survey is kept in the survey field as well, because
                    // saveButtonPressed sets it on the canvass again just before saving.
                    survey = new SurveyModel(new JSONObject(data.getStringExtra("survey")), SingleCanvassActivity.this, (MyApplication) getApplication(), true);
                    canvass.setSurveyModel(survey);
                    int position = data.getIntExtra("position", -1);

                    // The survey replaces the row at the position it was opened from, so the list
                    // shows its answers.
                    adapter.parents.set(position, survey);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // A survey result that cannot be parsed stops the app with an AssertionError
                    // rather than continuing without it.
                    throw new AssertionError("getting survey model back from SurveyActivity failed", e);
                }

            }
        } else if (requestCode == 5) {
            // Request 5 ignores the result code and reloads the current occupant from storage;
            // when that occupant's status is "Deleted", selection moves to a blank occupant
            // (ANON_CANVASSING) or the first remaining one, and the fields and URL are refreshed.
            HouseOccupant occupant = new HouseOccupant(SingleCanvassActivity.this, (MyApplication) getApplication());
            if(canvass.getHouseOccupantModel() != null && canvass.getHouseOccupantModel().hoid != null) {
                HouseOccupantModel hoModel = occupant.houseOccupantWithID(canvass.getHouseOccupantModel().hoid, true);
                canvass.setHouseOccupantModel(hoModel);

                if(hoModel.hostatus != null && hoModel.hostatus.equals("Deleted")) {
                    if (((MyApplication) getApplication()).checkFeature("ANON_CANVASSING")) {
                        canvass.setHouseOccupantModel(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
                    } else {
                        refreshNames();
                        if (houseoccupants.size() > 0) {
                            canvass.setHouseOccupantModel(houseoccupants.get(0));
                        } else {
                            // With no occupants left a blank one is added so index 0 exists for
                            // the selection below.
                            houseoccupants.add(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));
                        }
                        canvass.setHouseOccupantModel(houseoccupants.get(0));
                    }

                    refreshCustomFields();
                    refreshUrl();
                }
            }
            // The occupant list is always re-read so edits show in group 1.
            refreshNames();
            adapter.children.put(1, houseoccupants);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 6) {
            // The summary screen returns the occupant, possibly edited, which replaces the
            // canvass's occupant before the save.
            if (resultCode == RESULT_OK) {
                try {
                    canvass.setHouseOccupantModel(new HouseOccupantModel(new JSONObject(data.getStringExtra("houseoccupant")), SingleCanvassActivity.this, (MyApplication) getApplication()));
                    saveButtonPressed();
                } catch(JSONException e) {
                    ((MyApplication) getApplication()).sendException(e);
                }
            }
        } else if (requestCode == 10) {
            // A returned appointment is stored on the canvass and marks the screen as changed.
            if (resultCode == RESULT_OK) {
                try {
                    canvass.setAppointmentModel(new AppointmentModel(new JSONObject(data.getStringExtra("appointment")), SingleCanvassActivity.this, (MyApplication) getApplication(), true));
                    adapter.notifyDataSetChanged();
                    changeMade = true;
                } catch(JSONException e) {
                    ((MyApplication) getApplication()).sendException(e);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.single_canvass, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up control goes through onBackPressed so the unsaved-changes check
        // applies.
        if (id == android.R.id.home){
            onBackPressed();
        } else if (id == R.id.action_save) {
            // With RECEPTION the rating bar's value is copied into csreception before validation;
            // the result marks a change only when changeMade was still false, and the copy happens
            // in both cases.
            if(myApplication.checkFeature("RECEPTION")) {
                if(!changeMade) {
                    changeMade = isReceptionSet();
                } else {
                    isReceptionSet();
                }
            }

            // Saving is refused with the message formCompleted left in formError; otherwise it
            // continues through consent, the summary screen or a direct save.
            if (!formCompleted()) {
                Toast.makeText(getBaseContext(), formError, Toast.LENGTH_LONG).show();
            } else {
                // A canvass without a saved occupant gets a new anonymous one; this uses
                // houseModel, which exists only when an hid extra was given.
                if(canvass.getHouseOccupantModel() == null || canvass.getHouseOccupantModel().hoid == null) {
                    createAnonHouseOccupant();
                }

                // Consent is asked only for status cssid 1 with CONSENT on and an occupant whose
                // summary() is non-empty; the dialog receives occupant and canvass as JSON.
                // Otherwise the summary screen (request 6) is shown when the canvass asks for it,
                // else the canvass is saved at once.
                if(canvass.getHouseOccupantModel() != null && !canvass.getHouseOccupantModel().summary().equals("") && canvass.getCanvassStatusModel(false).cssid == 1 && myApplication.checkFeature("CONSENT")) {
                    ConsentDialog consentDialog = ConsentDialog.newInstance(canvass.getHouseOccupantModel().toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString(), canvass.toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString());
                    consentDialog.show(getSupportFragmentManager(), "");

                } else if(canvass.showSummaryScreen()) {
                    Intent intent = new Intent(SingleCanvassActivity.this, CanvassSummaryActivity.class);
                    intent.putExtra("houseoccupant", canvass.getHouseOccupantModel().toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString());
                    intent.putExtra("canvass", canvass.toJSON(SingleCanvassActivity.this, getApplication(), QueryType.INSERT, true).toString());
                    startActivityForResult(intent, 6);
                } else {
                    saveButtonPressed();
                }
            }
        } else if (id == R.id.talking_points) {
            // Opening talking points is also sent as an analytics event tagged with this screen's
            // name.
            Intent intent = new Intent(SingleCanvassActivity.this, TalkingPointsActivity.class);
            ((MyApplication) getApplication()).sendEvent("view_item", AnalyticsEventCategory.BUTTON, "TalkingPoints", CLASS);
            startActivity(intent);
        }

        return true;
    }

    /**
     * Saves a blank occupant with hostatus "Anonymous" under the current house and makes it the
     * canvass's occupant; canvass.hoid takes the hoid that save() gave the model.
     */
    public void createAnonHouseOccupant() {
        HouseOccupantModel ho = new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication());
        ho.hostatus = "Anonymous";
        ho.hid = houseModel.getHid();
        ho.save();
        canvass.setHouseOccupantModel(ho);
        canvass.hoid = ho.hoid;
    }

    /**
     * Leaving with changes asks for confirmation; without changes the screen finishes with
     * RESULT_CANCELED after clearing the Crashlytics key.
     */
    @Override
    public void onBackPressed() {
        // Reads the reception rating first, as saving does, so a rating given without other edits
        // still counts as a change.
        if(myApplication.checkFeature("RECEPTION")) {
            if(!changeMade) {
                changeMade = isReceptionSet();
            } else {
                isReceptionSet();
            }
        }

        if(changeMade) {
            try {
                new MaterialAlertDialogBuilder(SingleCanvassActivity.this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.unsaved_changes)
                        .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                            try {
                                if (locationManager != null && ContextCompat.checkSelfPermission(SingleCanvassActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    locationManager.removeUpdates(locationListener);
                                }
                                // Calls the superclass handler directly, since calling
                                // onBackPressed here would run this method again and show the
                                // dialog once more.
                                SingleCanvassActivity.super.onBackPressed();
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                        .show();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {

            if (locationManager != null && ContextCompat.checkSelfPermission(SingleCanvassActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationManager.removeUpdates(locationListener);
            }

            // Resets the status-count key set in onCreate.
            FirebaseCrashlytics.getInstance().setCustomKey("Number of Canvass Statuses", null);

            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Public with a View parameter, the shape a layout onClick attribute calls; confirms like
     * onBackPressed but with a platform AlertDialog and custom title, and without reading the
     * reception rating.
     */
    public void backButtonPressed(View view) {
        if(changeMade) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SingleCanvassActivity.this);

            builder.setMessage(getString(R.string.unsaved_changes));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The superclass handler is called so this class's onBackPressed and its
                    // dialog are skipped.
                    SingleCanvassActivity.super.onBackPressed();
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            // The dialog title comes from a custom layout whose text view is set to the warning
            // string.
            View myTitleView = getLayoutInflater().inflate(R.layout.genericdialogtitle, null);
            TextView t = (TextView) myTitleView.findViewById(R.id.titletext);
            t.setText(getString(R.string.warning));
            builder.setCustomTitle(myTitleView);

            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes the canvass and any changed house notes, then finishes with RESULT_OK. The caller
     * gets its own launching intent back with cssid and position extras added, position being -1
     * when it was not supplied.
     */
    public void saveButtonPressed() {
        new Feature(this, getApplication());
        DataAccess da = new DataAccess(SingleCanvassActivity.this, (MyApplication) getApplication());

        // The canvass takes the last survey returned from SurveyActivity, which is null when no
        // survey came back.
        canvass.setSurveyModel(survey);

        // A failure in analytics is reported but does not stop the save.
        try {
            ((MyApplication) getApplication()).sendEvent(AnalyticsEventCategory.ACTIVITY, "Canvass", "SingleCanvassActivity");
        } catch(Exception e) {
            ((MyApplication) getApplication()).sendException(e, false);
        }

        // The location is attached only once a reading has arrived; uid is read again from
        // preferences.
        if (mCurrentLocation != null) {
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            int uid = Integer.parseInt(settings.getString("uid", "-1"));
            HouseLocationModel houseLocationModel = new HouseLocationModel(SingleCanvassActivity.this, (MyApplication) getApplication(), hid, mCurrentLocation, uid);
            canvass.setHouseLocationModel(houseLocationModel);
        }
        da.saveCanvass(canvass);

        //Save notes on house model
        if(houseModel != null && (houseModel.getNotes() == null || !houseModel.getNotes().equals(notes) || (houseModel.getHstatus() != null && houseModel.getHstatus().equals("Deleted")))) {
            houseModel.setNotes(notes);
            houseModel.save();
            houseModel.sync();
        }

        // Resets the status-count key before leaving the screen.
        FirebaseCrashlytics.getInstance().setCustomKey("Number of Canvass Statuses", null);

        Intent i = getIntent();
        // The chosen status goes back to the caller with the list position it passed in.
        i.putExtra("cssid", canvass.getCanvassStatusModel(false).cssid);
        i.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_OK, i);
        finish();

        if (locationManager != null && ContextCompat.checkSelfPermission(SingleCanvassActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Reads the reception rating bar from the current view tree; when the row is not in the tree
     * findViewById returns null, csreception is untouched and false is returned. The float rating
     * is truncated, so 3.5 gives 3, and any non-zero rating returns true.
     */
    private boolean isReceptionSet() {
        RatingBar rb = findViewById(R.id.ratingBar);
        if (rb != null) {
            canvass.csreception = (int) rb.getRating();
            if (canvass.csreception != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates before saving and leaves the reason in formError: reception first, then required
     * priority fields; the first failure stops the check.
     */
    private boolean formCompleted() {
        boolean flag = true;

        // For status cssid 1 with RECEPTION on, a reception of 0 blocks the save.
        if (canvass.getCanvassStatusModel(false).cssid == 1 && myApplication.checkFeature("RECEPTION")) {
            flag = canvass.csreception != 0;
            if (!flag) {
                formError = getString(R.string.required_reception);
            }
        }

        if (flag) {
            // Required fields are checked only for cssid 1 and an occupant with an hoid; anonymous
            // or non-1 canvasses skip this loop.
            if (canvass.getCanvassStatusModel(false).cssid == 1 && canvass.getHouseOccupantModel().hoid != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof FieldModel) {
                        if (((FieldModel) items.get(i)).required == 1) {
                            if (((FieldModel) items.get(i)).hocfModel != null) {
                                HouseOccupantCustomFieldModel hocfm = ((FieldModel) items.get(i)).hocfModel;
                                // A required custom field passes with its own answer or with a
                                // default answer on its custom field.
                                if (!hocfm.hasAnswer() && !hocfm.getCustomField(this, (MyApplication) getApplication()).hasDefaultAnswer()) {
                                    formError = getString(R.string.required_custom_fields_error);
                                    return false;
                                }
                            } else {
                                // A required occupant property passes only with a non-null,
                                // non-empty value under its hokey.
                                String answer = canvass.getHouseOccupantModel().getValue(((FieldModel) items.get(i)).hokey);
                                if (answer == null || answer.equals("")) {
                                    formError = getString(R.string.required_custom_fields_error);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Runs after each successful connect; seeds mCurrentLocation asynchronously from the last
     * known location when none is held yet, then starts periodic updates. Without location
     * permission the SecurityException is caught and no location is recorded.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.

        if (mCurrentLocation == null) {
            try {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, location -> {
                            mCurrentLocation = location;
                            mLastUpdateTime = new Date();
                        });
            } catch (SecurityException se) {

            }
        }

        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Keeps the newest non-null location and its time; saveButtonPressed uses whatever is held at
     * save time.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastUpdateTime = new Date();
            mCurrentLocation = location;
        }
    }

    /**
     * Connection failures and suspensions are ignored, so the last held location simply stays in
     * use.
     */
    @Override
    public void onConnectionFailed(ConnectionResult cr) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * True only when an active network exists and reports itself connected; false when there is
     * none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * True only for ConnectionResult.SUCCESS; every other result returns false without showing any
     * resolution to the user.
     */
    private boolean servicesConnected() {
        int resultCode =
                GooglePlayServicesUtil.
                        isGooglePlayServicesAvailable(this);

        if (ConnectionResult.SUCCESS == resultCode) {
            Log.d("Location Updates", "Google Play services is available.");
            return true;
        }
        return false;
    }

    /**
     * Rebuilds items in place for the current status: cssid 1 gets the full form (reception,
     * appointment, priority fields, surveys, issue); any other status gets only the type row, a
     * blank occupant and, with APPOINTMENTS, the appointment rows. House notes rows come last when
     * there is an hid and HOUSE_NOTES is on.
     */
    public void loadCanvassType() {
        String value = "";
        items.clear();

        try {
            // The selected status's name becomes the type row's subtitle; the last match wins and
            // it stays empty when none matches.
            for (int i = 0; i < canvassStatusModels.size(); i++) {
                if (canvassStatusModels.get(i).cssid == canvass.getCanvassStatusModel(false).cssid) {
                    value = canvassStatusModels.get(i).getCssname();
                }
            }
        } catch(Exception e) {
            ((MyApplication) getApplication()).sendException(e);
        }

        if(canvass.getCanvassStatusModel(false) != null && canvass.getCanvassStatusModel(false).cssid == 1) {

            MyApplication app = (MyApplication) getApplication();
            Survey survey = new Survey(SingleCanvassActivity.this, app);

            // Live surveys are counted only on the first build; later builds reuse the stored
            // count.
            if(numLiveSurveys == -1) {
                numLiveSurveys = survey.liveSurveys().size();
            }

            // Fixed slots 0 to 9: type, occupant, reception gap, header and rating (2 to 4),
            // appointment gap, header and row (5 to 7), priority gap and header (8 and 9). Gaps
            // and headers carry a visibility flag, and getGroupView hides rows whose feature is
            // off.
            items.add(new LastEntryItem(getString(R.string.canvass_type), value));
            items.add(canvass.getHouseOccupantModel());
            items.add(new GapItem(((MyApplication) getApplication()).checkFeature("RECEPTION")));
            items.add(new SectionItem(getString(R.string.reception)));
            items.add(new EntryItem(getString(R.string.reception), "0"));
            items.add(new GapItem(((MyApplication) getApplication()).checkFeature("APPOINTMENTS")));
            items.add(new SectionItem(getString(R.string.appointment), myApplication.checkFeature("APPOINTMENTS")));
            items.add(new AppointmentItem(canvass.getAppointmentModel(), getString(R.string.schedule_appointment)));
            // The priority header shows only for an occupant with an hoid and at least one field.
            items.add(new GapItem(canvass.getHouseOccupantModel().hoid != null && fieldModels != null && fieldModels.size() > 0));
            items.add(new SectionItem(getString(R.string.priority_fields), canvass.getHouseOccupantModel().hoid != null && fieldModels != null && fieldModels.size() > 0));
            for (FieldModel fm : fieldModels) {
                // Fields stay hidden until an occupant with an hoid is selected.
                fm.setVisible(canvass.getHouseOccupantModel().hoid != null);

                // Each custom field takes the matching (same cfid) answer from the occupant's own
                // hocfModels, so answers already on the occupant replace the field's copy.
                if(fm.hocfModel != null && canvass.getHouseOccupantModel() != null && canvass.getHouseOccupantModel().hocfModels != null) {
                    for(int i = 0; i < canvass.getHouseOccupantModel().hocfModels.size(); i++) {
                        if(canvass.getHouseOccupantModel().hocfModels.get(i).cfid == fm.hocfModel.cfid) {
                            fm.hocfModel = canvass.getHouseOccupantModel().hocfModels.get(i);
                        }
                    }
                }

                items.add(fm);
            }
            items.add(new GapItem(((MyApplication) getApplication()).checkFeature("SURVEY")));
            items.add(new SectionItem(getString(R.string.survey), ((MyApplication) getApplication()).checkFeature("SURVEY")));
            // Without live surveys a single placeholder entry fills offset + 11, and
            // numLiveSurveys is forced to 1 so the issue row index still counts that slot.
            if(survey.liveSurveys().isEmpty()) {
                items.add(new EntryItem(getString(R.string.survey), getString(R.string.no_live_surveys)));
                numLiveSurveys = 1;
            } else {
                List<SurveyModel> surveys = survey.liveSurveys();
                for(int i = 0; i < surveys.size(); i++) {
                    // A survey already on the canvass (same sid) is shown instead of the fresh
                    // live copy, keeping its answers in the list.
                    if(canvass.getSurveyModel(false) != null && canvass.getSurveyModel(false).sid == surveys.get(i).sid) {
                        items.add(canvass.getSurveyModel(false));
                    } else {
                        items.add(surveys.get(i));
                    }
                }
            }
            items.add(new GapItem(((MyApplication) getApplication()).checkFeature("ISSUE")));
            items.add(new SectionItem(getString(R.string.title_activity_voter_query), ((MyApplication) getApplication()).checkFeature("ISSUE")));
            // Issue row text follows the same truncation and prefix rules as onActivityResult; a
            // null or empty name shows the voter_issue prompt.
            if (canvass.getCanvassQueryModel(false) != null) {
                String name = canvass.getCanvassQueryModel(false).csqname;

                if (name != null && !name.equals("")) {

                    if (canvass.getCanvassQueryModel(false).csqname.length() > 50) {
                        items.add(new IssueItem((canvass.getCanvassQueryModel(false).csqapriority.equals(getString(R.string.voter_issue)) ? "" : canvass.getCanvassQueryModel(false).csqapriority + " - ") + name.substring(0, 50) + "...", canvass.getCanvassQueryModel(false).csqapriority.equals(getString(R.string.voter_issue))));
                    } else {
                        items.add(new IssueItem((canvass.getCanvassQueryModel(false).csqapriority.equals(getString(R.string.voter_issue)) ? "" : canvass.getCanvassQueryModel(false).csqapriority + " - ") + name, canvass.getCanvassQueryModel(false).csqapriority.equals(getString(R.string.voter_issue))));
                    }
                } else {
                    items.add(new IssueItem(getString(R.string.voter_issue), true));
                }
            } else {
                items.add(new IssueItem(getString(R.string.voter_issue), true));
            }
        } else {
            items.add(new LastEntryItem(getString(R.string.canvass_type), value));
            // A blank occupant fills slot 1; the row itself draws the canvass's current occupant.
            items.add(new HouseOccupantModel(SingleCanvassActivity.this, (MyApplication) getApplication()));

            if(((MyApplication) getApplication()).checkFeature("APPOINTMENTS")) {
                items.add(new GapItem(((MyApplication) getApplication()).checkFeature("APPOINTMENTS")));
                items.add(new SectionItem(getString(R.string.appointment), myApplication.checkFeature("APPOINTMENTS")));
                items.add(new AppointmentItem(canvass.getAppointmentModel(), getString(R.string.schedule_appointment)));
            }
        }

        // The notes rows are appended last, which onActivityResult relies on when it replaces the
        // final row.
        if (hid != null && ((MyApplication) getApplication()).checkFeature("HOUSE_NOTES")) {
            items.add(new GapItem());
            items.add(new SectionItem(getString(R.string.note)));
            items.add(new NoteItem(((notes == null || notes.equals("") ? getString(R.string.add_notes) : notes)), notes == null || notes.equals("")));
        }
    }

    /**
     * Intervals come from string resources parsed as integers, in milliseconds as LocationRequest
     * takes them, so those strings must contain plain digits.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(Integer.parseInt(getString(R.string.gps_refresh_interval)));
        mLocationRequest.setFastestInterval(Integer.parseInt(getString(R.string.gps_refresh_interval_fastest)));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Updates are delivered on the main looper to onLocationChanged; without permission the
     * SecurityException is caught and updates stay off.
     */
    protected void startLocationUpdates() {
        try {
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
        } catch(SecurityException se) {

        }
    }

    protected void stopLocationUpdates() {
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(this);
    }

    /**
     * Builds the client with this activity as connection callback and failure listener; it is
     * connected in onStart. createLocationRequest runs here so mLocationRequest exists before
     * onConnected starts updates.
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
     * Updates stop only while the client is connected; they start again at the next onConnected.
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
     * Adapter over the activity's items as groups, with children only for groups 0 (statuses) and
     * 1 (occupants). Each row view is built from the item's type and position together with
     * activity state such as canvass, fieldModels and feature flags, not from the item alone.
     */
    class StableArrayAdapter extends BaseExpandableListAdapter {

        Context _context;
        public List<Item> parents;
        /**
         * Child lists keyed by group position; refreshNames and onActivityResult replace key 1
         * when the occupant list object changes.
         */
        public HashMap<Integer, List<? extends DatabaseModel>> children;

        public StableArrayAdapter(Context context, List<Item> parents,
                                  HashMap<Integer, List<? extends DatabaseModel>> children) {
            this._context = context;
            this.parents = parents;
            this.children = children;
        }

        @Override
        public int getGroupCount() {
            return this.parents.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Group 0's count is its status list. Group 1 gets one extra slot when ADD_VOTER is on
            // and there is an hid, which getChild returns as null; 3 occupants give 4 children.
            if(groupPosition == 0) {
                return this.children.get(groupPosition).size();
            }
            else {
                // One extra row for adding a new occupant
                int addVotCount = (((MyApplication) getApplication()).checkFeature("ADD_VOTER") && hid != null ? 1 : 0);
                return this.children.get(groupPosition).size() + addVotCount;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.parents.get(groupPosition);
        }

        @Override
        public DatabaseModel getChild(int groupPosition, int childPosition) {
            // In group 1, a childPosition equal to the occupant count is the add-occupant slot and
            // yields null; with 3 occupants child 3 is null.
            return (groupPosition == 1 && children.get(1).size() == childPosition) ? null : this.children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and not stable, since loadCanvassType can move every row.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Picks a row by item type first (gap, note, issue, survey, appointment), then by fixed
         * positions; convertView is returned only when no branch replaces it, otherwise a new view
         * is inflated on each call.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;

            if (getGroup(groupPosition) instanceof GapItem) {
                LayoutInflater inflater = getLayoutInflater();
                // Hidden gaps inflate a blank layout; visible ones use the gap layout with a
                // minimum height of 40.
                if (!((GapItem) getGroup(groupPosition)).visible) {
                    view = inflater.inflate(R.layout.blank_layout, null);
                } else {
                    view = inflater.inflate(R.layout.list_gap, null);
                    view.setMinimumHeight(40);
                }
            } else if(getGroup(groupPosition) instanceof NoteItem) {
                return ((NoteItem) getGroup(groupPosition)).listRow(getLayoutInflater(), SingleCanvassActivity.this);
            } else if(getGroup(groupPosition) instanceof IssueItem) {
                // Issue, survey and appointment rows draw themselves through listRow, or become
                // blank when their feature is off.
                if(((MyApplication) getApplication()).checkFeature("ISSUE")) {
                    return ((IssueItem) getGroup(groupPosition)).listRow(getLayoutInflater(), SingleCanvassActivity.this);
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    return inflater.inflate(R.layout.blank_layout, null);
                }
            } else if (getGroup(groupPosition) instanceof SurveyModel) {
                if(((MyApplication) getApplication()).checkFeature("SURVEY")) {
                    return ((SurveyModel) getGroup(groupPosition)).listRow(getLayoutInflater(), SingleCanvassActivity.this);
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    return inflater.inflate(R.layout.blank_layout, null);
                }
            } else if (getGroup(groupPosition) instanceof AppointmentItem) {
                if(((MyApplication) getApplication()).checkFeature("APPOINTMENTS")) {
                    return ((AppointmentItem) getGroup(groupPosition)).listRow(getLayoutInflater(), canvass.getAppointmentModel(), getString(R.string.schedule_appointment), SingleCanvassActivity.this);
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    return inflater.inflate(R.layout.blank_layout, null);
                }
            } else if(groupPosition == 4 && getGroup(groupPosition) instanceof EntryItem) {
                if (!myApplication.checkFeature("RECEPTION")) {
                    // With RECEPTION off the row is an empty view set to GONE.
                    return new View(SingleCanvassActivity.this) {{setVisibility(GONE); }};
                } else {
                    convertView = getLayoutInflater().inflate(R.layout.ratings_layout, parent, false);
                    // The bar is kept in r so other code can reach the row's rating bar.
                    r = convertView.findViewById(R.id.ratingBar);
                    final TextView text = convertView.findViewById(R.id.rating_text);
                    // Six labels: index 0 is the prompt shown for no rating and 1 to 5 match the
                    // star count, so a rating of 4 shows ratings[4].
                    String[] ratings = {(String) getText(R.string.how_would_you_rate_this_interaction_today), (String) getText(R.string.this_contact_is_very_unlikely_to_support_you),
                            (String) getText(R.string.this_contact_is_unlikely_to_support_you), (String) getText(R.string.this_contact_is_undecided_whether_to_support_you),
                            (String) getText(R.string.this_contact_is_likely_to_support_you), (String) getText(R.string.this_contact_is_very_likely_to_support_you)};

                    try {
                        // The RECEPTION feature's ftExtra JSON, when present, replaces all six
                        // labels in order; an absent key throws JSONException, which is reported
                        // and leaves the labels replaced before it in place.
                        FeatureModel rf = myApplication.getFeature("RECEPTION");
                        if(rf.getFtExtra() != null) {
                            JSONObject ftExtra = new JSONObject(rf.getFtExtra());
                            ratings[0] = Utilities.getTranslatedString(SingleCanvassActivity.this, ftExtra.getString("ratingDescription"));
                            ratings[1] = Utilities.getTranslatedString(SingleCanvassActivity.this, ftExtra.getString("veryUnlikely"));
                            ratings[2] = Utilities.getTranslatedString(SingleCanvassActivity.this, ftExtra.getString("unlikely"));
                            ratings[3] = Utilities.getTranslatedString(SingleCanvassActivity.this, ftExtra.getString("neutral"));
                            ratings[4] = Utilities.getTranslatedString(SingleCanvassActivity.this, ftExtra.getString("likely"));
                            ratings[5] = Utilities.getTranslatedString(SingleCanvassActivity.this, ftExtra.getString("veryLikely"));
                        }
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    text.setText(Utilities.getTranslatedString(SingleCanvassActivity.this, ratings[0]));
                    EntryItem entryItem = (EntryItem) items.get(groupPosition);
                    try {
                        // A csreception outside 0 to 5 would index past the array; that exception
                        // is caught and reported, leaving the prompt text shown.
                        r.setRating(canvass.csreception);
                        text.setText(Utilities.getTranslatedString(SingleCanvassActivity.this, ratings[canvass.csreception]));
                    } catch (Exception e) {
                        ((MyApplication) getApplication()).sendException(e);
                    }

                    // Moving the stars writes the truncated rating straight into
                    // canvass.csreception and changes the label to match.
                    r.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            canvass.csreception = (int) rating;
                            text.setText(ratings[canvass.csreception]);
                        }

                    });

                    return convertView;
                }
            } else {
                LayoutInflater inflater = getLayoutInflater();
                // Rows are read from items directly, the same list the adapter holds as parents.
                Item item = items.get(groupPosition);

                if (item != null) {
                    if (!item.isSection()) {
                        if (item instanceof HouseOccupantModel) {
                            // While group 1 is expanded in a house canvass its header becomes a
                            // blank row so only the occupant children show; otherwise it draws the
                            // canvass's current occupant rather than the item stored in this slot.
                            if(isExpanded && hid != null) {
                                view = inflater.inflate(R.layout.blank_layout, null);
                            } else {
                                return canvass.getHouseOccupantModel().listRow(inflater, 2, SingleCanvassActivity.this, groupPosition);
                            }
                        } else if (item instanceof EntryItem) {
                            // An EntryItem at offset + 11 is the no-live-surveys placeholder and
                            // is hidden when SURVEY is off.
                            if(groupPosition != fieldModelsOffset + 11 || myApplication.checkFeature("SURVEY")) {
                                final EntryItem entryItem = (EntryItem) item;
                                view = inflater.inflate(R.layout.list_item_lastentry_canvass, null);
                                final TextView title = (TextView) view.findViewById(R.id.list_item_lastentry_title_canvass);
                                final TextView subtitle = (TextView) view.findViewById(R.id.list_item_lastentry_summary_canvass);
                                title.setText(entryItem.title);
                                subtitle.setText(entryItem.subtitle);
                                subtitle.clearComposingText();
                            } else {
                                return new View(SingleCanvassActivity.this) {{setVisibility(GONE); }};
                            }
                        } else if (item instanceof LastEntryItem) {
                            // A LastEntryItem is hidden at offset + 11 when ISSUE is off, drawn
                            // with the notes text at offset + 12 or at position 4 when the status
                            // cssid is not 1, and otherwise drawn with its own title and subtitle,
                            // except at position 0.
                            if(groupPosition != fieldModelsOffset + 11 || myApplication.checkFeature("ISSUE")) {
                                if ((groupPosition != fieldModelsOffset + 12) && (groupPosition != 4 || canvass.getCanvassStatusModel(false).cssid == 1)) {
                                    if(groupPosition == 0) {
                                        // Expanded group 0 shows a blank header so only the status
                                        // children are visible; collapsed it shows the selected
                                        // status, falling back to a blank row if drawing it
                                        // throws.
                                        if(isExpanded) {
                                            view = inflater.inflate(R.layout.blank_layout, null);
                                        } else {
                                            try {
                                                return canvass.getCanvassStatusModel(false).listRow(inflater, isExpanded ? 1 : 2);
                                            } catch (Exception e) {
                                                FirebaseCrashlytics.getInstance().recordException(e);
                                                view = inflater.inflate(R.layout.blank_layout, null);
                                            }
                                        }
                                    } else {
                                        final LastEntryItem lastEntryItem = (LastEntryItem) item;
                                        view = inflater.inflate(R.layout.list_item_lastentry_canvass, null);
                                        final TextView title = (TextView) view.findViewById(R.id.list_item_lastentry_title_canvass);
                                        final TextView subtitle = (TextView) view.findViewById(R.id.list_item_lastentry_summary_canvass);
                                        final View divider = view.findViewById(R.id.border_view);
                                        divider.setVisibility(View.INVISIBLE);
                                        title.setText(lastEntryItem.title);
                                        subtitle.setText(lastEntryItem.subtitle);
                                    }
                                } else {
                                    final LastEntryItem lastEntryItem = (LastEntryItem) item;
                                    view = inflater.inflate(R.layout.list_item_lastentry_canvass, null);
                                    final TextView title = (TextView) view.findViewById(R.id.list_item_lastentry_title_canvass);
                                    final TextView subtitle = (TextView) view.findViewById(R.id.list_item_lastentry_summary_canvass);
                                    final View divider = view.findViewById(R.id.border_view);
                                    divider.setVisibility(View.INVISIBLE);
                                    title.setText(lastEntryItem.title);
                                    // Notes show as the subtitle, or the none string when there
                                    // are no notes.
                                    if (notes == null || notes.equals("")) {
                                        subtitle.setText(getString(R.string.none));
                                    } else {
                                        subtitle.setText(notes);
                                    }
                                }
                            } else {
                                return new View(SingleCanvassActivity.this) {{setVisibility(GONE); }};
                            }
                        } else {
                            // Any other row type reaching here is treated as a FieldModel;
                            // invisible fields, those shown before an occupant is chosen, render
                            // as null_item.
                            FieldModel cfm = (FieldModel) item;
                            if (cfm.getVisible()) {
                                // Custom fields use the preference layout, with a lock icon added
                                // only for read-only fields.
                                if(cfm.hocfModel != null) {
                                    new HouseOccupantCustomField(SingleCanvassActivity.this, getApplication());
                                    view = inflater.inflate(R.layout.preference, null);

                                    LinearLayout frameLayout = view.findViewById(R.id.widget_frame);
                                    ImageView imageView3 = new ImageView(SingleCanvassActivity.this);
                                    if (imageView3.getParent() != null) {
                                        ((ViewGroup) imageView3.getParent()).removeAllViews();
                                    }

                                    if(cfm.readonly == 1) {
                                        imageView3.setImageResource(R.drawable.ic_baseline_lock_24);
                                        frameLayout.addView(imageView3);
                                    }

                                    int cftid = cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cftid;
                                    // Field type 6 is shown as a rating bar
                                    if (cftid != 6) {
                                        final TextView title = (TextView) view.findViewById(R.id.title);
                                        final TextView summary = (TextView) view.findViewById(R.id.summary);
                                        View v = view.findViewById(R.id.icon_container);
                                        v.setVisibility(View.VISIBLE);
                                        ImageView imageView1 = view.findViewById(R.id.icon);
                                        imageView1.setImageResource(cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).getIcon());
                                        imageView1.setVisibility(View.VISIBLE);
                                        // Icons are tinted with the theme's mainColor attribute,
                                        // and the TypedArray is recycled once the colour is read.
                                        TypedArray typedArray = getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) getApplication()).getThemeId(), new int[]{R.attr.mainColor});
                                        imageView1.setColorFilter(typedArray.getColor(0, 0));
                                        typedArray.recycle();

                                        title.setText(cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cfname);
                                        // Required fields get a red asterisk appended to the title
                                        // through HTML.
                                        if (cfm.required == 1) {
                                            title.setText(Html.fromHtml(title.getText() + "<font color='#FF0000'> *</font>"));
                                        }

                                        String answer = cfm.hocfModel.getAnswer(SingleCanvassActivity.this, (MyApplication) getApplication());
                                        // With no stored answer the row shows the default: types 1
                                        // to 3 use cfdefault and hide the summary when it is null;
                                        // other types join the names of options with cfodefault 1,
                                        // so options A (default), B and C (default) show "A, C".
                                        if (answer == null) {
                                            cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).getCustomFieldOptionModels();
                                            if (cftid >= 1 && cftid <= 3) {
                                                if (cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cfdefault == null) {
                                                    summary.setVisibility(View.GONE);
                                                } else {
                                                    summary.setText(cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cfdefault);
                                                }
                                            } else {
                                                List<CustomFieldOptionModel> defaults = new CustomFieldOption(SingleCanvassActivity.this, (MyApplication) getApplication()).getCustomFieldOptionsForCFID(cfm.hocfModel.cfid);
                                                String defaultAnswer = "";
                                                for (CustomFieldOptionModel cfom : defaults) {
                                                    if (cfom.cfodefault == 1) {
                                                        if (defaultAnswer.equals("")) {
                                                            defaultAnswer = cfom.cfoname;
                                                        } else {
                                                            defaultAnswer += ", " + cfom.cfoname;
                                                        }
                                                    }
                                                }
                                                if (defaultAnswer.equals("")) {
                                                    summary.setVisibility(View.GONE);
                                                } else {
                                                    summary.setText(defaultAnswer);
                                                }
                                            }
                                        } else if (answer.equals("")) {
                                            summary.setVisibility(View.GONE);
                                        } else {
                                            summary.setVisibility(View.VISIBLE);
                                            // Type 3 answers are translated and then capitalised;
                                            // other types show the answer as stored.
                                            if (cftid == 3) {
                                                summary.setText(Utilities.capitalizeString(Utilities.getTranslatedString(SingleCanvassActivity.this, answer)));
                                            } else {
                                                summary.setText(answer);
                                            }
                                        }

                                        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                                    } else {
                                        view = inflater.inflate(R.layout.ratings_custom_field, null);
                                        final TextView title = (TextView) view.findViewById(R.id.title);
                                        RatingBar rb = (RatingBar) view.findViewById(R.id.ratingBar);
                                        title.setText(cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cfname);

                                        View v = view.findViewById(R.id.icon_container);
                                        v.setVisibility(View.VISIBLE);
                                        ImageView imageView1 = (ImageView) view.findViewById(R.id.icon);
                                        imageView1.setImageResource(cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).getIcon());

                                        imageView1.setVisibility(View.VISIBLE);
                                        TypedArray typedArray = getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) getApplication()).getThemeId(), new int[]{R.attr.mainColor});
                                        imageView1.setColorFilter(typedArray.getColor(0, 0));
                                        typedArray.recycle();

                                        if (cfm.required == 1) {
                                            title.setText(Html.fromHtml(title.getText() + "<font color='#FF0000'> *</font>"));
                                        }

                                        // Changes apply only while the bar is editable: a rating
                                        // of 0 clears value and status, any other rating stores
                                        // its integer as text with status "Active" (3.0 stores
                                        // "3"), and the field is pushed into the current occupant.
                                        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                if (!ratingBar.isIndicator()) {
                                                    if (rating == 0) {
                                                        cfm.hocfModel.hocfvalue = null;
                                                        cfm.hocfModel.hocfstatus = null;
                                                        canvass.getHouseOccupantModel().setHouseOccupantCustomFieldModel(cfm.hocfModel);
                                                    } else {
                                                        cfm.hocfModel.hocfvalue = Integer.toString((int) rating);
                                                        cfm.hocfModel.hocfstatus = "Active";
                                                        canvass.getHouseOccupantModel().setHouseOccupantCustomFieldModel(cfm.hocfModel);
                                                    }
                                                }
                                            }
                                        });

                                        // Read-only rating fields become indicators and get the
                                        // lock icon.
                                        if(cfm.readonly == 1) {
                                            rb.setIsIndicator(true);
                                            frameLayout = view.findViewById(R.id.widget_frame);
                                            imageView3 = new ImageView(SingleCanvassActivity.this);
                                            if (imageView3.getParent() != null) {
                                                ((ViewGroup) imageView3.getParent()).removeAllViews();
                                            }

                                            imageView3.setImageResource(R.drawable.ic_baseline_lock_24);
                                            frameLayout.addView(imageView3);
                                        }

                                        // Initial stars come from the stored value, else the field
                                        // default; a null or non-numeric string throws
                                        // NumberFormatException, which is ignored and leaves the
                                        // bar unset.
                                        try {
                                            if (cfm.hocfModel.hocfvalue != null) {
                                                rb.setRating(Integer.parseInt(cfm.hocfModel.hocfvalue));
                                            } else {
                                                rb.setRating(Integer.parseInt(cfm.hocfModel.getCustomField(SingleCanvassActivity.this, (MyApplication) getApplication()).cfdefault));
                                            }
                                        } catch (NumberFormatException nfe) {
                                        }

                                        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Occupant properties use the same preference layout, with
                                    // icons chosen by hokey.
                                    view = inflater.inflate(R.layout.preference, null);
                                    final TextView title = (TextView) view.findViewById(R.id.title);
                                    final TextView summary = (TextView) view.findViewById(R.id.summary);
                                    View v = view.findViewById(R.id.icon_container);
                                    v.setVisibility(View.VISIBLE);

                                    LinearLayout frameLayout = view.findViewById(R.id.widget_frame);

                                    // Field 8 is the mobile phone, field 9 the home phone
                                    if (cfm.id == 8 && !Utilities.isEmpty(canvass.getHouseOccupantModel().getValue(cfm.hokey))) {
                                        // The SMS icon is added first to the widget frame, with a
                                        // right margin of 50 separating it from the call icon;
                                        // tapping it opens CallConfirmActivity with type "sms",
                                        // the occupant's names and the number.
                                        ImageView imageView2 = new ImageView(SingleCanvassActivity.this);
                                        imageView2.setImageResource(R.drawable.ic_message_teal_24dp);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        lp.setMargins(0, 0, 50, 0);
                                        imageView2.setLayoutParams(lp);

                                        imageView2.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                Intent intent = new Intent(SingleCanvassActivity.this, CallConfirmActivity.class);
                                                intent.putExtra("type", "sms");
                                                intent.putExtra("first_name", canvass.getHouseOccupantModel().hofname);
                                                intent.putExtra("last_name", canvass.getHouseOccupantModel().holname);
                                                intent.putExtra("number", canvass.getHouseOccupantModel().getValue(cfm.hokey));
                                                startActivity(intent);
                                            }
                                        });
                                        frameLayout.addView(imageView2);
                                    }

                                    // Both phone fields get a call icon when they hold a number,
                                    // opening CallConfirmActivity with type "call".
                                    if ((cfm.id == 8 || cfm.id == 9) && !Utilities.isEmpty(canvass.getHouseOccupantModel().getValue(cfm.hokey))) {
                                        ImageView imageView2 = new ImageView(SingleCanvassActivity.this);
                                        imageView2.setImageResource(R.drawable.ic_call_teal_24dp);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // The call icon gets a right margin of 50 only when the
                                        // lock icon will follow it.
                                        lp.setMargins(0, 0, (cfm.readonly == 1 ? 50 : 0), 0);
                                        imageView2.setLayoutParams(lp);

                                        imageView2.setOnClickListener(v12 -> {
                                            Intent intent = new Intent(SingleCanvassActivity.this, CallConfirmActivity.class);
                                            intent.putExtra("type", "call");
                                            intent.putExtra("first_name", canvass.getHouseOccupantModel().hofname);
                                            intent.putExtra("last_name", canvass.getHouseOccupantModel().holname);
                                            intent.putExtra("number", canvass.getHouseOccupantModel().getValue(cfm.hokey));
                                            startActivity(intent);
                                        });
                                        frameLayout.addView(imageView2);
                                    }

                                    ImageView imageView3 = new ImageView(SingleCanvassActivity.this);
                                    if (imageView3.getParent() != null) {
                                        ((ViewGroup) imageView3.getParent()).removeAllViews();
                                    }

                                    if (cfm.readonly == 1) {
                                        imageView3.setImageResource(R.drawable.ic_baseline_lock_24);
                                        frameLayout.addView(imageView3);
                                    }

                                    // Field names are translated where possible; any exception
                                    // falls back to the raw name.
                                    try {
                                        title.setText(Utilities.getTranslatedString(SingleCanvassActivity.this, cfm.name));
                                    } catch (Exception e) {
                                        title.setText(cfm.name);
                                    }

                                    if (cfm.required == 1) {
                                        title.setText(Html.fromHtml(title.getText() + "<font color='#FF0000'> *</font>"));
                                    }

                                    // The summary shows the translated value for this hokey, or is
                                    // hidden when there is no occupant or the value is empty.
                                    if (canvass.getHouseOccupantModel() != null) {
                                        String val = canvass.getHouseOccupantModel().getValue(cfm.hokey);
                                        if (val != null && !val.equals("")) {
                                            try {
                                                summary.setText(Utilities.getTranslatedString(SingleCanvassActivity.this, canvass.getHouseOccupantModel().getValue(cfm.hokey)));
                                            } catch (Exception e) {
                                                summary.setText(canvass.getHouseOccupantModel().getValue(cfm.hokey));
                                            }
                                        } else {
                                            summary.setText("");
                                            summary.setVisibility(View.GONE);
                                        }
                                    } else {
                                        summary.setText("");
                                        summary.setVisibility(View.GONE);
                                    }

                                    ImageView imageView1 = (ImageView) view.findViewById(R.id.icon);
                                    // The icon is set only when HouseOccupantModel.getIcon knows
                                    // the hokey, meaning it returns anything but -1.
                                    if (HouseOccupantModel.getIcon(cfm.hokey) != -1) {
                                        imageView1.setImageResource(HouseOccupantModel.getIcon(cfm.hokey));
                                    }

                                    TypedArray typedArray = getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) getApplication()).getThemeId(), new int[]{R.attr.mainColor});
                                    imageView1.setColorFilter(typedArray.getColor(0, 0));
                                    typedArray.recycle();
                                    imageView1.setVisibility(View.VISIBLE);

                                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                                }
                            } else {
                                view = inflater.inflate(R.layout.null_item, null);
                            }
                        }
                    } else if (item instanceof SectionItem) {
                        // A header at offset + 9 shows only with SURVEY or ISSUE on, and the
                        // reception header at 3 is hidden for a cssid 1 canvass with RECEPTION
                        // off; hidden headers return a GONE view.
                        if(groupPosition != fieldModelsOffset + 9 || myApplication.checkFeature("SURVEY") || myApplication.checkFeature("ISSUE")) {
                            if(groupPosition != 3 || canvass.cssid != 1 || myApplication.checkFeature("RECEPTION")) {
                                SectionItem si = (SectionItem) item;

                                view = inflater.inflate(R.layout.list_item_section_lollipop, null);
                                view.setOnClickListener(null);
                                view.setOnLongClickListener(null);
                                view.setLongClickable(false);

                                TextView sectionView = (TextView) view.findViewById(R.id.list_item_section_text);
                                sectionView.setText(si.getTitle());

                                // A header whose visible flag is false is swapped for null_item
                                // after being built.
                                if (!((SectionItem) item).visible) {
                                    view = inflater.inflate(R.layout.null_item, null);
                                }
                            } else {
                                return new View(SingleCanvassActivity.this) {{setVisibility(GONE); }};
                            }
                        } else {
                            return new View(SingleCanvassActivity.this) {{setVisibility(GONE); }};
                        }
                    }
                }
            }

            return view;
        }

        /**
         * Status children draw the selected status with mode 1 and the rest with mode 0; occupant
         * children do the same for the selected occupant, matching by hoid or treating two null
         * hoids as the blank occupant.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (groupPosition == 0) {
                CanvassStatusModel csm = (CanvassStatusModel) getChild(groupPosition, childPosition);

                if (canvass.getCanvassStatusModel(false).cssid == csm.cssid) {
                    return csm.listRow(getLayoutInflater(), 1);
                }
                return csm.listRow(getLayoutInflater(), 0);
            } else {
                HouseOccupantModel ho = (HouseOccupantModel) getChild(groupPosition, childPosition);

                if (ho != null) {
                    if (hid != null) {
                        if ((canvass.getHouseOccupantModel().hoid != null && canvass.getHouseOccupantModel().hoid.equals(ho.hoid)) || (canvass.getHouseOccupantModel().hoid == null && ho.hoid == null)) {
                            return ho.listRow(getLayoutInflater(), 1, SingleCanvassActivity.this, childPosition);
                        } else {
                            return ho.listRow(getLayoutInflater(), 0, SingleCanvassActivity.this, childPosition);
                        }
                    } else {
                        // Without an hid, occupant children are drawn as blank rows.
                        LayoutInflater inflater = getLayoutInflater();
                        return inflater.inflate(R.layout.blank_layout, null);
                    }
                } else {
                    // The null child is the add-occupant slot and uses the single-line row layout.
                    return getLayoutInflater().inflate(R.layout.list_item_single_line_canvass, null);
                }
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable so the child click listener receives status, occupant and
            // add-occupant clicks.
            return true;
        }
    }

    @Override
    public void onDialogResult(HouseOccupantCustomFieldModel hocfm, int position) {
        // position is the list position given to CustomFieldDialog, so minus 10 gives the
        // fieldModels index; position 12 updates fieldModels[2].
        fieldModels.get(position - 10).hocfModel = hocfm;

        canvass.getHouseOccupantModel().setHouseOccupantCustomFieldModel(hocfm);
        adapter.notifyDataSetChanged();
        // The URL is rebuilt because getURL receives the whole canvass, including the answers just
        // stored.
        refreshUrl();
    }

    @Override
    public void onDialogResult(FieldModel cfm, int position, String value) {
        // The value is stored on the occupant under the field's hokey, which is where the row and
        // formCompleted read it.
        canvass.getHouseOccupantModel().setValue(cfm.hokey, value);
        fieldModels.set(position - 10, cfm);
        adapter.notifyDataSetChanged();
        refreshUrl();
    }

    /**
     * Stores phone, mobile and email directly on the occupant; unlike the other callbacks it does
     * not rebuild the URL.
     */
    @Override
    public void onDialogResult(FieldModel cfm, int position, String phone, String mobile, String email) {
        canvass.getHouseOccupantModel().hohomephone = phone;
        canvass.getHouseOccupantModel().homobilephone = mobile;
        canvass.getHouseOccupantModel().hoemail = email;

        fieldModels.set(position - 10, cfm);

        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads priority fields for the selected occupant and writes them over rows 10 onward in
     * place; rows after the fields keep their positions, so the overwrite lines up with the layout
     * when the field count matches the rows built by loadCanvassType.
     */
    public void refreshCustomFields() {
        if (canvass.getHouseOccupantModel().hoid != null) {
            fieldModels = field.priority(canvass.getHouseOccupantModel().hoid);
            fieldModelsOffset = fieldModels.size() + 1;

            // Rows are touched only in the cssid 1 layout, where slots 8 and 9 are the priority
            // gap and header.
            if(fieldModels.size() > 0 && canvass.getCanvassStatusModel(false).cssid == 1) {
                if(fieldModels.size() > 0) {
                    ((GapItem) items.get(8)).visible = true;
                    ((SectionItem) items.get(9)).visible = true;
                } else {
                    ((GapItem) items.get(8)).visible = false;
                    ((SectionItem) items.get(9)).visible = false;
                }
                for (int i = 0; i < fieldModels.size(); i++) {
                    fieldModels.get(i).setVisible(true);
                    // Only positions inside the current list are overwritten.
                    if(items.size() >= 10 + i) {
                        items.set(10 + i, fieldModels.get(i));
                    }
                }
            }
        } else {
            // Without an hoid every field row is hidden, and the priority gap and header are
            // hidden too when any field row existed.
            boolean flag = false;
            for(Item item : items) {
                if(item instanceof FieldModel) {
                    ((FieldModel) item).setVisible(false);
                    flag = true;
                }
            }

            if(flag) {
                ((SectionItem) items.get(9)).visible = false;
                ((GapItem) items.get(8)).visible = false;
            }
        }
    }

    /**
     * Writes the current live surveys over the survey rows starting at offset + 11, replacing the
     * models previously shown there together with any answers they held.
     */
    public void refreshSurveys() {
        Survey survey = new Survey(SingleCanvassActivity.this, (MyApplication) getApplication());
        List<SurveyModel> surveys = survey.liveSurveys();
        for(int i = 0; i < surveys.size(); i++) {
            items.set(fieldModelsOffset + 11 + i, surveys.get(i));
        }
    }

    /**
     * Creates and saves a new occupant for the house, from the dialog's typed names or, with no
     * dialog, from names generated against the current occupants, then selects it and refreshes
     * the screen.
     */
    private void afterVoterAdded(MaterialDialog createHoDialog) {
        String firstName, lastName;
        boolean flag = true;
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        int uid = Integer.parseInt(settings.getString("uid", "-1"));

        if (createHoDialog != null) {
            firstName = hofnameEditText.getText().toString();
            lastName = holnameEditText.getText().toString();
        } else {
            firstName = myApplication.generateName(true, houseoccupants);
            lastName = myApplication.generateName(false, houseoccupants);
        }

        // Empty names set an error on the matching input and stop here, leaving the dialog open
        // for correction.
        if (firstName.equals("")) {
            hofnameEditText.setError(getString(R.string.required));
            flag = false;
        }

        if (lastName.equals("")) {
            holnameEditText.setError(getString(R.string.required));
            flag = false;
        }

        if (flag) {
            HouseOccupantModel ho1 = new HouseOccupantModel(getApplicationContext(), (MyApplication) getApplication());
            ho1.hofname = firstName;
            ho1.holname = lastName;
            ho1.hid = hid;
            ho1.hocreator = uid;
            ho1.hosyncstatus = 1;
            // The event id is set only when the preferences hold an eventid entry; otherwise it
            // stays null.
            ho1.eventid = (settings.contains("eventid") ? Integer.valueOf(settings.getInt("eventid", -1)) : null);

            // The occupant is saved before the list is re-read, so refreshNames finds it and the
            // loop below can match it by the hoid that save() assigned.
            ho1.save();
            ho1.sync();

            refreshNames();

            for (int i = 0; i < houseoccupants.size(); i++) {
                if (ho1.hoid.equals(houseoccupants.get(i).hoid)) {
                    canvass.setHouseOccupantModel(houseoccupants.get(i));
                    canvass.hoid = houseoccupants.get(i).hoid;
                }
            }

            // The newly selected occupant's priority fields and the URL are loaded before the list
            // is redrawn.
            refreshCustomFields();

            refreshUrl();

            adapter.notifyDataSetChanged();

            if (createHoDialog != null) {
                createHoDialog.dismiss();
            }

            // Collapses the occupant list once the new occupant is selected.
            lv.collapseGroup(1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (canvass != null) {
            // The canvass is stored as JSON so onCreate can rebuild it after recreation; notes are
            // saved only when set.
            bundle.putString("canvass", canvass.toJSON(SingleCanvassActivity.this, getApplication(), QueryType.UPDATE, true).toString());
        }
        if (notes != null) {
            bundle.putString("notes", notes);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Rebuilds url from the USER_URL feature and the current canvass; without that feature url
     * keeps its previous value, empty at start.
     */
    public void refreshUrl() {
        FeatureURLModel f = (FeatureURLModel) myApplication.getFeature("USER_URL");
        if(f != null) {
            url = f.getURL(canvass, SingleCanvassActivity.this);
        }
    }

    /**
     * Called when the attachment sheet closes: replaces the answer of the field with the same
     * cfid, stores it on the occupant and redraws.
     */
    public void bottomSheetDismissed(HouseOccupantCustomFieldModel hocfm, ArrayList<Integer> deletedCfoids) {
        for(FieldModel fm : fieldModels) {
            if(fm != null && fm.hocfModel != null && hocfm != null && fm.hocfModel.cfid == hocfm.cfid) {
                fm.hocfModel = hocfm;
            }
        }

        canvass.getHouseOccupantModel().setHouseOccupantCustomFieldModel(hocfm);
        adapter.notifyDataSetChanged();

        // Kept so the next opening of the sheet receives the ids already deleted.
        this.deletedCfoids = deletedCfoids;
    }
}
