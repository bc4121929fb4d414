/*
 * Shows one campaign's details, chosen by the "campaignid" argument, and leads the user through
 * making it the working campaign. LoadingCampaignAsync fetches the JSON in the background, reports
 * busy and idle to any attached idling resource, and hands the result to populateCampaign. The
 * start button needs a network connection and a confirmation; it then switches the live campaign
 * on a worker thread when needed and asks ActivateSeatDialog to check a seat. As listener of that
 * dialog and of PrivacyPolicyDialog, the fragment moves from an active seat to the pending privacy
 * policy, and a positive result runs startSync. Five taps on the creator row copy the database
 * into the cache.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.dialogs.ActivateSeatDialog;
import com.brivilin.ecanvasser.us.dialogs.PrivacyPolicyDialog;
import com.brivilin.ecanvasser.us.model.PermissionModel;
import com.brivilin.ecanvasser.us.sync.CampaignSync;
import com.brivilin.ecanvasser.us.util.EspressoIdlingResource;
import com.brivilin.ecanvasser.us.util.SimpleIdlingResource;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignFragmentOld extends Fragment implements PrivacyPolicyDialog.PrivacyPolicyDialogListener, ActivateSeatDialog.DialogListener {

    /**
     * Name of the shared preferences file; the settings field below holds it, opened in private
     * mode, for the click handlers and startSync.
     */
    public static final String	     PREFS_NAME	                     = "MyPrefsFile";
    public static final String	   CLASS	                         = "CampaignFragmentOld";

    private static final float	   ALPHA_DIM_VALUE	               = 0.1f;
    /**
     * Counts taps on the creator row; creatorClicked acts on the fifth tap and resets it to 0.
     */
    int	                           creatorClicks	                 = 0;
    int	                           uid;
    int	                           camp_id;
    /**
     * Owner id of the loaded campaign; -1 until populateCampaign reads it and compares it with
     * uid.
     */
    int	                           campaignower	                   = -1;

    View	                         rootView;
    Button	              startButton;
    LinearLayout	              campaign_layout;
    LinearLayout	              nocampaign_layout;
    LinearLayout	              campaign_group;
    RelativeLayout	         loadingcampaign_layout;
    /**
     * Kept as a field so the start handler and startSync reuse the preferences opened in
     * onCreateView.
     */
    SharedPreferences	     settings;
    PrivacyPolicyDialog	     privacyPolicyDialog;
    ActivateSeatDialog       activateSeatDialog;
    Campaign	               campaign;
    /**
     * The loading task uses this only when it is non-null: it marks it busy before the load and
     * idle after it.
     */
    private SimpleIdlingResource	mIdlingResource;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {

        // The fragment must be created with an arguments bundle, since a null bundle makes the
        // next line throw; a missing "campaignid" yields 0.
        Bundle bundle = getArguments();
        camp_id                      = bundle.getInt("campaignid");

        rootView                     = inflater.inflate(R.layout.fragment_campaign, container, false);
        campaign_layout              = rootView.findViewById(R.id.campaign_layout);
        campaign                     = new Campaign(getActivity(),
                (MyApplication) getActivity().getApplication());

        // Both dialogs are built once for each view creation and reused by the start flow and the
        // seat callback.
        privacyPolicyDialog          = new PrivacyPolicyDialog(getActivity());
        activateSeatDialog           = new ActivateSeatDialog(getActivity());
        settings                     = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // The uid is stored as a string and parses to -1 when absent; a non-numeric value would
        // throw NumberFormatException.
        uid                          = Integer.parseInt(settings.getString("uid", "-1"));
        campaign_group               = rootView.findViewById(R.id.campaign_group);
        nocampaign_layout            = rootView.findViewById(R.id.nocampaign_layout);
        loadingcampaign_layout       = rootView.findViewById(R.id.loadingcampaign_layout);
        // Starting the task before startButton is looked up still works: onPostExecute runs on the
        // main thread only after onCreateView returns, so startButton is set by then. uid and
        // camp_id are assigned before the worker thread reads them.
        LoadingCampaignAsync loadingCampaignAsync = new LoadingCampaignAsync();
        loadingCampaignAsync.execute();

        startButton                  = rootView.findViewById(R.id.start);

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the user sees only a sync error notice and nothing
                // changes.
                if(Utilities.isNetworkAvailable(getActivity())) {
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle(R.string.start_campaign)
                            .setMessage(R.string.first_time_start_campaign)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                try {

                                    // Effort and event ids are cleared, and the Crashlytics keys
                                    // are set to -1, before any campaign switch begins.
                                    SharedPreferences.Editor prefEditor = settings.edit();
                                    prefEditor.remove("effortid");
                                    prefEditor.remove("eventid");
                                    prefEditor.apply();
                                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                    crashlytics.setCustomKey("effortid", -1);
                                    crashlytics.setCustomKey("eventid", -1);


                                    // Marks the app busy for Espresso tests before the
                                    // asynchronous switch starts.
                                    EspressoIdlingResource.setIdle(false);
                                    // When this campaign is not yet the active one for uid, the
                                    // live campaign is changed through CampaignSync on a new
                                    // thread, keeping that work off the main thread. The seat
                                    // check then runs back on the UI thread. On the worker thread
                                    // the active campaign is read again and passed along with
                                    // camp_id and true.
                                    if (camp_id != campaign.getActiveCampaign(uid)) {
                                        new Thread(() -> {
                                            CampaignSync campaignSync = new CampaignSync(getActivity(), getActivity().getApplication());
                                            campaignSync.changeLiveCampaign(camp_id, true,
                                                    campaign.getActiveCampaign(uid));
                                            // The fragment may be detached while the switch runs;
                                            // with no activity, the seat check is skipped.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> {
                                                    activateSeatDialog.check(camp_id, true, CampaignFragmentOld.this);
                                                });
                                            }
                                        }).start();
                                    } else {
                                        // Already the active campaign, so the seat check runs at
                                        // once on the UI thread.
                                        activateSeatDialog.check(camp_id, true, CampaignFragmentOld.this);
                                    }
                                } catch (Exception ex){
                                    // A failure is recorded to Crashlytics and the user is not
                                    // told; any steps already taken stay in effect.
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                } else {
                    // Shown instead of the confirmation when no network is available.
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle(R.string.attention)
                            .setMessage(R.string.sync_error_text)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            }).show();

                }
            }
        });

        LinearLayout creatorLayout	= rootView.findViewById(R.id.creator_layout);
        creatorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                creatorClicked(v);
            }
        });

        return rootView;
    }

    /**
     * Makes this campaign the application's current one by storing camp_id, building a fresh
     * DatabaseHelper with a writable database, and closing the previous helper only after that. It
     * runs only while the activity exists and is not destroyed, and otherwise shows an error
     * toast. Any exception is recorded to Crashlytics.
     */
    public void startSync() {
        try {
            if (getActivity() != null && !getActivity().isDestroyed() && getActivity().getApplication() != null) {
                DatabaseHelper oldDbh = ((MyApplication) getActivity().getApplication()).dbh;
                ((MyApplication) getActivity().getApplication()).campaignid = camp_id;
                ((MyApplication) getActivity().getApplication()).dbh = new DatabaseHelper(getActivity()
                        .getApplicationContext(), getActivity().getApplication());
                ((MyApplication) getActivity().getApplication()).db = ((MyApplication) getActivity()
                        .getApplication()).dbh.getWritableDatabase();
                if (oldDbh != null) {
                    oldDbh.close();
                }
                // Only effortid is removed here; the start confirmation already cleared both
                // effortid and eventid.
                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.remove("effortid");
                prefEditor.apply();
                // Only a CampaignInfoActivity host triggers a sync; under any other host the
                // switch only updates the application state.
                if (getActivity() instanceof CampaignInfoActivity) {
                    ((CampaignInfoActivity) getActivity()).sync();
                }
            } else {
                Toast.makeText(getActivity(), R.string.error_has_occurred, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * On every fifth tap (count above 4), storage write permission is requested while the
     * diagnostics dialog opens, so OK may be pressed before the permission is granted.
     */
    public void creatorClicked(View view) {
        creatorClicks++;
        if(creatorClicks > 4) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            new MaterialDialog.Builder(getActivity())
                    .title("Send Diagnostics")
                    .content("Please click OK to send diagnostic information to " + getString(R.string.app_name))
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Installs a VM policy built with no detections, which turns off any
                            // VM-level StrictMode checks for the whole process from here on.
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            ((MyApplication) getActivity().getApplication()).db.getPath();
                            try {
                                // If the permission is not granted at the moment OK is pressed,
                                // nothing is copied and no message appears.
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    Log.v("TAG2","Permission is granted");
                                    File dir = new File(Environment.getExternalStorageDirectory() + "");

                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    // Streams the live database file in 1024-byte chunks.
                                    // Try-with-resources closes both streams on any failure, so
                                    // the "Copied" toast appears only after a finished copy.
                                    try (InputStream in = new FileInputStream(((MyApplication) getActivity().getApplication()).db.getPath());
                                    // The copy goes to the app's own cache directory under the
                                    // database's own file name, overwriting any earlier copy.
                                    OutputStream out = new FileOutputStream(
                                            getActivity().getCacheDir() + "/" + ((MyApplication) getActivity()
                                                    .getApplication()).dbh
                                                    .getDatabaseName())) {

                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = in.read(buf)) != -1) {
                                        out.write(buf, 0, len);
                                    }
                                    in.close();
                                    out.flush();
                                    out.close();
                                    }
                                    Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                                }
                            } catch (FileNotFoundException e) {
                                ((MyApplication) getActivity().getApplication()).sendException(e);
                            } catch (Exception e) {
                                ((MyApplication) getActivity().getApplication()).sendException(e);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        // Cancel needs no action of its own.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .show();
            // Reset right after the dialog is shown, whichever button is then pressed, so another
            // five taps are needed.
            creatorClicks = 0;
        }
    }

    /**
     * Appends the English ordinal suffix. 11 to 13 are caught before the last-digit rule, so 13
     * gives "13th" while 23 gives "23rd" and 1 gives "1st". Any other last digit, including 0,
     * gives "th".
     */
    static String getDayOfMonthSuffix(int n) {
        if (n >= 11 && n <= 13) {
            return n + "th";
        }
        switch (n % 10) {
            case 1:
                return n + "st";
            case 2:
                return n + "nd";
            case 3:
                return n + "rd";
            default:
                return n + "th";
        }
    }

    /**
     * Fills the detail views from the campaign JSON. It does nothing when the fragment is no
     * longer attached or the JSON is null. A parse failure on the timestamp leaves every view unset.
     */
    private void populateCampaign(JSONObject campaignJSON) {

        // Both the activity and the JSON are checked here because the task may finish after the
        // fragment is detached or with no data loaded.
        Activity parentActivity = getActivity();
        if(parentActivity != null && campaignJSON != null) {

            TextView campaign_title_tv          = rootView.findViewById(R.id.campaign_title);
            TextView permission_body_tv         = rootView.findViewById(R.id.permission_body);
            TextView creator_body_tv            = rootView.findViewById(R.id.creator_body);
            TextView current_user_body_tv       = rootView.findViewById(R.id.current_user_body);
            TextView lastactivity_body_tv       = rootView.findViewById(R.id.lastactivity_body);
            String lastactivity_tv = "N/A";
            try {
                if(!campaignJSON.isNull("cstimestamp")) {
                    final SimpleDateFormat sdf;
                    // The timestamp is parsed in the device's default time zone and locale, then
                    // shown as the suffixed day, the short month name and a kk:mm time, where
                    // hours run 1 to 24. A value on the 3rd at 09:05 becomes "3rd", the month
                    // abbreviation, then "09:05".
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date progressDate;
                    progressDate = sdf.parse(campaignJSON.getString("cstimestamp"));
                    Calendar theday_cal = Calendar.getInstance();
                    theday_cal.setTime(progressDate);
                    int day = theday_cal.get(Calendar.DATE);
                    SimpleDateFormat timeFormat  = new SimpleDateFormat("kk:mm");
                    String ctimestamp = timeFormat.format(progressDate);

                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
                    String month = monthFormat.format(progressDate);

                    String daySuffix = getDayOfMonthSuffix(day);
                    lastactivity_tv	= daySuffix + " " + month + " " + ctimestamp;
                }

                // The "permissionname" field is mapped to its old name by PermissionModel and then
                // translated; the letter case is kept as the translation returns it.
                permission_body_tv.setText(Utilities
                        .getTranslatedString(getActivity(), PermissionModel
                                .getOldNameFromNewName(campaignJSON.getString("permissionname"))));
                campaign_title_tv.setText(campaignJSON.getString("campaignname"));
                creator_body_tv.setText(campaignJSON.getString("campaignownername"));
                campaignower	= campaignJSON.getInt("campaignowner");
                // The campaign's owner does not get the start button while the fragment sits in
                // MainActivity; INVISIBLE keeps its space in the layout.
                if(uid == campaignower) {
                    if(parentActivity instanceof MainActivity) {
                        startButton.setVisibility(View.INVISIBLE);
                    }
                }
                current_user_body_tv.setText(Utilities.getEmailOrPhone(parentActivity.getSharedPreferences(PREFS_NAME, 0)));
                lastactivity_body_tv.setText(lastactivity_tv);

            } catch (JSONException e) {
                ((MyApplication) parentActivity.getApplication()).sendException(e);
            } catch (ParseException e) {
                ((MyApplication) parentActivity.getApplication()).sendException(e);
            }
        }

    }

    /**
     * Only a positive result starts the sync; a negative result leaves everything as it is.
     */
    @Override
    public void onDialogResult(boolean result) {
        if(result) {
            startSync();
        }
    }

    /**
     * An active seat leads on to the pending privacy policy for that seat, with this fragment
     * again as the listener.
     */
    @Override
    public void onSeatActive(int seatid) {
        privacyPolicyDialog.getPending(seatid, this);
    }

    /**
     * Shows the retry message only while the activity is still alive, because this callback may
     * come after the activity has been destroyed.
     */
    @Override
    public void onSeatNotActive() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            Toast.makeText(getActivity(), R.string.error_has_occurred_try_again, Toast.LENGTH_LONG).show();
        }
    }


    public class LoadingCampaignAsync extends AsyncTask<Void, Void, Boolean> {

        JSONObject campaignJSON;

        public LoadingCampaignAsync() {

        }

        /**
         * Reports busy to an attached idling resource, so tests wait until onPostExecute reports
         * idle again.
         */
        @Override
        protected void onPreExecute() {
            if (mIdlingResource != null) {
                mIdlingResource.setIdleState(false);
            }
        }

        /**
         * Any exception from campaignInfo is recorded, leaving campaignJSON as it was. The result
         * is always true and onPostExecute does not read it.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                campaignJSON        =  campaign.campaignInfo(uid, camp_id);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Called even when nothing loaded, because populateCampaign checks for a null JSON
            // itself. The details group is then shown with the layout's own texts.
            populateCampaign(campaignJSON);
            campaign_group.setVisibility(View.VISIBLE);
            nocampaign_layout.setVisibility(View.GONE);
            loadingcampaign_layout.setVisibility(View.GONE);
            // Reported only after the views are updated, so a waiting test sees the final layout.
            if (mIdlingResource != null) {
                mIdlingResource.setIdleState(true);
            }

        }
    }


}
