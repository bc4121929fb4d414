/*
 * Shows one campaign's details, chosen by the "campaignid" argument, and lets the user make it the
 * working campaign. onCreateView reads the user id from preferences, starts LoadingCampaignAsync
 * to fetch the campaign off the main thread, and wires two click handlers. The task's
 * onPostExecute feeds populateCampaign and then swaps the loading view for the details group.
 * Confirming the start dialog clears the stored effort and event, points the application at this
 * campaign with a fresh database helper, and asks a hosting CampaignInfoActivity to sync. Five
 * taps on the creator row offer to copy the app database into the cache and e-mail it.
 */
package com.brivilin.ecanvasser.us;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.dialogs.PrivacyPolicyDialog;
import com.brivilin.ecanvasser.us.model.PermissionModel;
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

public class CampaignFragment extends Fragment {

    /**
     * Name of the shared preferences file holding uid, effortid and eventid; every access here
     * opens it with mode 0, which is private mode.
     */
    public static final String	PREFS_NAME	              = "MyPrefsFile";
    public static final String	CLASS	                  = "CampaignFragment";

    private static final float	ALPHA_DIM_VALUE	        = 0.1f;
    /**
     * Counts taps on the creator row; creatorClicked acts on the fifth tap and then resets it to
     * 0.
     */
    int                         creatorClicks             = 0;
    int                         uid;
    int                         camp_id;
    /**
     * Owner id of the loaded campaign; stays -1 until populateCampaign reads it, and is compared
     * with uid there.
     */
    int                         campaignower              = -1;
    View	              rootView;
    Button	            startButton;
    LinearLayout	      campaign_layout;
    LinearLayout	      nocampaign_layout;
    LinearLayout	      campaign_group;
    RelativeLayout	    loadingcampaign_layout;
    PrivacyPolicyDialog	privacyPolicyDialog;
    Campaign	          campaign;
    @SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The fragment must be created with an arguments bundle, since a null bundle makes this
		// line throw; a bundle lacking "campaignid" yields 0.
		Bundle bundle = getArguments();
		camp_id = bundle.getInt("campaignid");
		rootView = inflater.inflate(R.layout.fragment_campaign, container, false);
		campaign_layout = rootView.findViewById(R.id.campaign_layout);

        // The loading task later calls campaignInfo on this object from its background thread.
        campaign                     = new Campaign(getActivity(),
                (MyApplication) getActivity().getApplication());

        SharedPreferences settings   = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // The uid is stored as a string and parses to -1 when absent; a non-numeric stored value
        // would throw NumberFormatException here.
        uid                          = Integer.parseInt(settings.getString("uid", "-1"));
        campaign_group               = rootView.findViewById(R.id.campaign_group);
        nocampaign_layout            = rootView.findViewById(R.id.nocampaign_layout);
        loadingcampaign_layout       = rootView.findViewById(R.id.loadingcampaign_layout);
        // Starting the task before startButton is looked up still works: onPostExecute runs on the
        // main thread only after onCreateView has returned, so populateCampaign finds startButton
        // set. uid and camp_id are assigned above, before the worker thread reads them.
        LoadingCampaignAsync loadingCampaignAsync = new LoadingCampaignAsync();
        loadingCampaignAsync.execute();

		startButton = rootView.findViewById(R.id.start);

		startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing changes until the user confirms; cancel only dismisses the dialog.
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle(R.string.start_campaign)
                            .setMessage(R.string.first_time_start_campaign)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                try {

                                    // The stored effort and event ids are dropped from
                                    // preferences, and the matching Crashlytics keys are set to -1
                                    // so crash reports agree with the cleared state.
                                    SharedPreferences.Editor prefEditor = getActivity()
                                            .getSharedPreferences(PREFS_NAME, 0).edit();
                                    prefEditor.remove("effortid");
                                    prefEditor.remove("eventid");
                                    prefEditor.apply();
                                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                    crashlytics.setCustomKey("effortid", -1);
                                    crashlytics.setCustomKey("eventid", -1);

                                    // The previous helper is kept so it is closed only after the
                                    // new helper has opened a writable database. campaignid is
                                    // stored on the application before the new helper is built.
                                    DatabaseHelper oldDbh = ((MyApplication) getActivity().getApplication()).dbh;
                                    ((MyApplication) getActivity().getApplication()).campaignid = camp_id;
                                    ((MyApplication) getActivity().getApplication()).dbh = new DatabaseHelper(getActivity()
                                            .getApplicationContext(), getActivity().getApplication());
                                    ((MyApplication) getActivity().getApplication()).db = ((MyApplication) getActivity()
                                            .getApplication()).dbh.getWritableDatabase();
                                    if (oldDbh != null) {
                                        oldDbh.close();
                                    }
                                    // Only a CampaignInfoActivity host triggers a sync; under any
                                    // other host the switch only updates the application state.
                                    if (getActivity() instanceof CampaignInfoActivity) {
                                        ((CampaignInfoActivity) getActivity()).sync();
                                    }
                                } catch (Exception ex) {
                                    // Any failure is recorded to Crashlytics and the dialog closes
                                    // without telling the user; steps already done, such as the
                                    // cleared preferences, stay done.
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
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
     * On every fifth tap (count above 4), storage write permission is requested while the
     * diagnostics dialog opens. If OK is pressed before the permission is granted, the permission
     * check below fails and nothing is copied or sent.
     */
    public void creatorClicked(View view) {
        creatorClicks++;
        if(creatorClicks > 4) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle("Send Diagnostics")
                    .setMessage("Please click OK to send diagnostic information to " + getString(R.string.app_name))
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // fn is the live database path, shown in a toast once the copy has
                        // finished.
                        String fn = ((MyApplication) getActivity().getApplication()).db.getPath();
                        try {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                Log.v("TAG2","Permission is granted");
                                File dir = new File(Environment.getExternalStorageDirectory() + "");

                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // Copies the open database file byte for byte in 1024-byte chunks
                                // into the cache directory under the database's own name,
                                // overwriting any earlier copy; try-with-resources closes both
                                // streams even when the copy fails.
                                try (InputStream in = new FileInputStream(((MyApplication) getActivity().getApplication()).db.getPath());
                                     OutputStream out = new FileOutputStream(getActivity().getCacheDir() + "/" + ((MyApplication) getActivity().getApplication()).dbh.getDatabaseName())) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                                in.close();
                                out.flush();
                                out.close();
                                }
                                Toast.makeText(getActivity(), fn, Toast.LENGTH_SHORT).show();
                                // The chooser lets the user pick any app that handles ACTION_SEND.
                                // The attachment's URI comes from FileProvider, and the grant flag
                                // lets the chosen app read it.
                                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"diagnostics@app.example"});
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + getString(R.string.app_name) + " Diagnostics");
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please find attached a file with the diagnostic data");
                                emailIntent.setType("application/octet-stream");
                                // Attaches the copy written above, not the live database file,
                                // through the app's file provider, so only the chosen app may read it.
                                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(getActivity(), "com.brivilin.ecanvasser.us.provider", new File(getActivity().getCacheDir(), ((MyApplication) getActivity().getApplication()).dbh.getDatabaseName())));
                                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(Intent.createChooser(emailIntent, "Send e-mail"), 1);
                            }
                        } catch (FileNotFoundException e) {
                            ((MyApplication) getActivity().getApplication()).sendException(e);
                        } catch (Exception e) {
                            ((MyApplication) getActivity().getApplication()).sendException(e);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
            // Reset right after the dialog is shown, whichever button is then pressed, so another
            // five taps are needed to open it again.
            creatorClicks = 0;
        }
    }

    /**
     * Appends the English ordinal suffix. 11, 12 and 13 are caught before the last-digit rule, so
     * 12 gives "12th" while 22 gives "22nd" and 3 gives "3rd". Any other last digit, including 0,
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
	 * Writes the loaded campaign into the detail views; onPostExecute calls it only with a
	 * non-null JSON. A JSONException or ParseException is reported and stops the remaining steps,
	 * so views after the failing one keep their layout text.
	 */
	private void populateCampaign(JSONObject campaignJSON) {

        TextView campaign_title_tv          = rootView.findViewById(R.id.campaign_title);
        TextView permission_body_tv         = rootView.findViewById(R.id.permission_body);
        TextView creator_body_tv            = rootView.findViewById(R.id.creator_body);
        TextView current_user_body_tv       = rootView.findViewById(R.id.current_user_body);
        TextView lastactivity_body_tv       = rootView.findViewById(R.id.lastactivity_body);
		// Shown when the JSON has no cstimestamp or holds null for it.
		String lastactivity_tv = "N/A";
		try {
			if(!campaignJSON.isNull("cstimestamp")) {
				final SimpleDateFormat sdf;
				// The timestamp is parsed in the device's default time zone and locale. It is then
				// rebuilt as the day with its suffix, the short month name and a 24-hour time.
				// "kk" counts hours 1 to 24, so a time just after midnight shows as 24:05 rather
				// than 00:05. A value on the 22nd at 14:30 becomes "22nd", the month abbreviation,
				// then "14:30".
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


            // PermissionModel derives the permission from the whole JSON. Its old name is
            // translated, then recased so only the first letter is upper case: "EDITOR" becomes
            // "Editor". The translated name must be non-empty, or substring throws.
            PermissionModel permissionModel = new PermissionModel(campaignJSON, getActivity(),
                    (MyApplication) getActivity().getApplication());
            String permissionName = Utilities.getTranslatedString(getActivity(), permissionModel.getOldName());
            permissionName = permissionName.substring(0, 1).toUpperCase() + permissionName.substring(1).toLowerCase();
            permission_body_tv.setText(permissionName);

			campaign_title_tv.setText(campaignJSON.getString("campaignname"));
            creator_body_tv.setText(campaignJSON.getString("campaignownername"));
            campaignower	= campaignJSON.getInt("campaignowner");
			// The campaign's owner does not get the start button while the fragment sits in
			// MainActivity; INVISIBLE keeps the button's space in the layout.
			if(uid == campaignower) {
				if(getActivity() instanceof MainActivity) {
					startButton.setVisibility(View.INVISIBLE);
				}
			}
            current_user_body_tv.setText(Utilities.getEmailOrPhone(getActivity().getSharedPreferences(PREFS_NAME, 0)));
			lastactivity_body_tv.setText(lastactivity_tv);

		} catch (JSONException e) {
            ((MyApplication) getActivity().getApplication()).sendException(e);
		} catch (ParseException e) {
            ((MyApplication) getActivity().getApplication()).sendException(e);
		}
	}

	/**
	 * Loads the campaign JSON on a background thread, then fills and reveals the details on the
	 * main thread.
	 */
	public class LoadingCampaignAsync extends AsyncTask<Void, Void, Boolean> {

        JSONObject campaignJSON;

		public LoadingCampaignAsync() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
                // Any exception here leaves campaignJSON null. The result is always true and
                // onPostExecute does not read it.
                campaignJSON        =  campaign.campaignInfo(uid, camp_id);
			} catch (Exception e) {

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
            // With no JSON the details group is still shown with the layout's own texts, and the
            // loading and no-campaign views are hidden either way.
            if (campaignJSON != null) {
                populateCampaign(campaignJSON);
            }
            campaign_group.setVisibility(View.VISIBLE);
            nocampaign_layout.setVisibility(View.GONE);
            loadingcampaign_layout.setVisibility(View.GONE);

		}
	}


}
