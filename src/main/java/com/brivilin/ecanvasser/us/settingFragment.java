/*
 * Shows the app's settings screen as a list of fourteen rows. The row index ties everything
 * together: `setting_name` and `icons` are parallel arrays, `getView` draws each row by index, and
 * the click listener runs an action by the same position. Rows 6, 7 and 9 are always swapped for
 * collapsed placeholders, and rows 1 and 10 can be too. State is shared through the `MyPrefsFile`
 * preferences (`uid`, `ufname`/`ulname`, `auto_sync`, `effortid`, `token`) and through
 * `MyApplication.campaignid`. Leaving a campaign runs a background task, and on success it ends in
 * the same `logout()` path as the Log Out row.
 */
package com.brivilin.ecanvasser.us;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.database.Permission;
import com.brivilin.ecanvasser.us.database.Snapshot;
import com.brivilin.ecanvasser.us.model.EffortModel;
import com.brivilin.ecanvasser.us.model.FeatureURLModel;
import com.brivilin.ecanvasser.us.sync.CampaignSync;
import com.brivilin.ecanvasser.us.sync.UserDeviceSync;
import com.brivilin.ecanvasser.us.util.EspressoIdlingResource;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment casts its host to `MainActivity` for Sync Now, and its application to
 * `MyApplication` throughout, so it only works inside that activity and application.
 */
public class settingFragment extends Fragment {

    private static final String CLASS = "SettingFragment";
    /**
     * Preferences file read and written by this fragment through `getSharedPreferences(PREFS_NAME,
     * 0)`, where mode 0 is private to the app.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public Toolbar toolbar;
    CustomAdapter adapter;
    ListView listView;
    /**
     * Assigned near the end of `onCreateView`. The click listener, `getView`, the options menu and
     * `leaveCampaign` all read it later, once the view exists.
     */
    SharedPreferences settings;
    ImageView cover_image;
    TextView toolbar_title;
    LinearLayout sync;
    LinearLayout changeCampaign;
    LinearLayout logout;
    private Activity activity;
    /**
     * Holds the labels, filled in `onCreateView`. It is indexed in step with `icons`, so adding or
     * moving a row means changing both arrays and every position check in the listener and in
     * `getView`.
     */
    private String[] setting_name;
    /**
     * Fourteen drawables, one per label position; entries 9 and 10 are the same logo because both
     * rows point at the other app.
     */
    private Integer[] icons = {
            R.drawable.ic_baseline_account_circle_teal_24,
            R.drawable.ic_person_add_white_24dp,
            R.drawable.ic_sync_teal_24dp,
            R.drawable.ic_baseline_timer_teal_24,
            R.drawable.ic_account_balance_teal_24dp,
            R.drawable.ic_baseline_tour_24_teal,
            R.drawable.ic_location_on_teal_24dp,
            R.drawable.ic_restore_black_24dp,
            R.drawable.ic_help_white_24dp,
            R.drawable.other_logo_square_color_new,
            R.drawable.other_logo_square_color_new,
            R.drawable.ic_exit_to_app_teal_24dp,
            R.drawable.ic_delete_white_24dp,
            R.drawable.ic_info_outline_black_24dp
    };
    View view;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with `attachToRoot` false because the fragment manager attaches the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_setting, container, false);

        activity = getActivity();

        // Order here defines the row positions used below; entries 9 and 10 produce identical
        // labels.
        setting_name = new String[]{
                getString(R.string.name),
                getString(R.string.user_link),
                getString(R.string.sync_now),
                getString(R.string.auto_sync),
                getString(R.string.campaign),
                getString(R.string.change_effort),
                getString(R.string.location),
                getString(R.string.show_tutorials),
                getString(R.string.help),
                getString(R.string.download) + " " + getString(R.string.other_app_name),
                getString(R.string.download) + " " + getString(R.string.other_app_name),
                getString(R.string.log_out),
                getString(R.string.leave_campaign),
                getString(R.string.build_info)
        };
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        cover_image = (ImageView) view.findViewById(R.id.cover_image);
        // Landscape hides the cover image to leave more room for the list;
        // `onConfigurationChanged` repeats this check.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cover_image.setVisibility(View.GONE);
        } else {
            cover_image.setVisibility(View.VISIBLE);
        }

        adapter = new CustomAdapter(getActivity().getApplicationContext(), setting_name, icons);
        listView = (ListView) view.findViewById(R.id.setting_list);
        listView.setAdapter(adapter);
        // registering for onItemClickListener.
        listView.setOnItemClickListener((parent, rowView, position, id) -> {
            if (position == 0) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("ufname", settings.getString("ufname", ""));
                intent.putExtra("ulname", settings.getString("ulname", ""));
                // Request code 7 is not checked on return; `onActivityResult` refreshes the whole
                // list for any result, so edited names reach the row 0 summary.
                startActivityForResult(intent, 7);
            } else if (position == 1) {//User Link
                String url;
                // The `USER_URL` feature is cast to `FeatureURLModel`. A null or empty URL shows a
                // toast instead of firing a view intent with no data.
                FeatureURLModel featureURL = (FeatureURLModel)((MyApplication) activity.getApplication()).getFeature("USER_URL");
                url = featureURL.getURL(null, getActivity());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (url == null || url.equals("")) {
                    Toast.makeText(getActivity(), R.string.error_has_occurred_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            } else if (position == 2) {//Sync Now
                // Offline, an error dialog is shown. It is only built while the activity is alive,
                // since a dialog cannot attach to a destroyed activity's window.
                if (!Utilities.isNetworkAvailable(getActivity())) {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        new MaterialAlertDialogBuilder(getActivity())
                                .setTitle(R.string.error)
                                .setMessage(R.string.sync_error_text)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    }
                } else {
                    // Marks the app busy for Espresso test synchronisation before the host
                    // activity starts syncing.
                    EspressoIdlingResource.setIdle(false);
                    ((MainActivity) getActivity()).sync();
                }
            } else if (position == 3) {
                // Flips the stored `auto_sync` value, which defaults to true, then updates the
                // switch; for example, absent or true becomes false and the switch unchecks.
                // `setChecked` also fires the switch listener set in `getView`, which writes the
                // same value again, so both paths agree.
                MaterialSwitch ms = rowView.findViewById(R.id.toggle);
                SharedPreferences.Editor editor = settings.edit();
                boolean autoSync = settings.getBoolean("auto_sync", true);
                autoSync = !autoSync;
                editor.putBoolean("auto_sync", autoSync);
                editor.apply();
                ms.setChecked(autoSync);
            } else if (position == 4) {//Campaign(Change Campaign)
                Intent intent = new Intent(getActivity(), CampaignActivityOld.class);
                intent.putExtra("activity", "settings");
                startActivity(intent);
            } else if (position == 5) {//Effort
                Intent intent = new Intent(getActivity(), EffortActivity.class);
                // The effort screen needs the campaign id held on the application object, not the
                // one in preferences.
                intent.putExtra("campaignid", ((MyApplication) getActivity().getApplication()).campaignid);
                intent.putExtra("activity", "settings");
                startActivity(intent);
            } else if (position == 7) {//Tutorial
                Toast.makeText(getActivity(), getString(R.string.all_tutorial_screens), Toast.LENGTH_LONG).show();
                // Sets each per-screen key to false in one batch. A key only resets a screen if it
                // matches the name that screen reads.
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("CanvassFragment", false);
                editor.putBoolean("SingleCanvassActivity", false);
                editor.putBoolean("EditHouseOccupantActivity", false);
                editor.putBoolean("StreetsActivity", false);
                editor.putBoolean("MainActivitySidebar", false);
                editor.putBoolean("MainActivity", false);
                editor.putBoolean("SwipeFragment", false);
                editor.putBoolean("GridFragment", false);
                editor.putBoolean("CampaignActivity", false);
                editor.putBoolean("EffortFragment", false);
                editor.putBoolean("MapFragment", false);
                editor.putBoolean("LetsGo", false);
                editor.putBoolean("HotSpotLocationMapActivity", false);
                editor.putBoolean("TalkingPointsFragment", false);
                editor.putBoolean("HistoryFragment", false);
                editor.apply();
            } else if (position == 8) {
                // The help URL comes from a string resource, so it can vary by locale.
                String url = getString(R.string.quick_start);//go to online help
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (position == 9 || position == 10) {//Other app on the Play Store
                // Builds a Play Store details URL from the `other_package` string resource; rows 9
                // and 10 both open it.
                String url = "https://play.google.com/store/apps/details?id=" + getActivity().getString(R.string.other_package);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (position == 11) {
                // Logging out only happens after the user confirms in this dialog.
                new MaterialAlertDialogBuilder(getActivity())
                        .setTitle(R.string.log_out)
                        .setMessage(R.string.are_you_sure_log_out)
                        .setPositiveButton(getString(R.string.log_out), (dialog, which) -> {
                            logout();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            } else if (position == 12) {//Leave Campaign
                // `leaveCampaign` shows its own confirmation before doing anything.
                leaveCampaign();
            }
        });

        // Set after the adapter and listener are registered. That is still in time, because rows
        // are built on the first layout pass and clicks arrive after this method returns.
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        updateTimestamp();

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.settings));
        toolbar.setTitleTextAppearance(getActivity().getApplicationContext(), R.style.ToolbarTitle);
        // Needed so `onCreateOptionsMenu` and `onOptionsItemSelected` are called for this
        // fragment.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Builds every row from scratch on each call, without reusing `convertView`. Rows that should
     * not appear are returned as the collapsed view from `hideView`, so positions keep lining up
     * with the listener.
     */
    public class CustomAdapter extends BaseAdapter {
        String[] setting_name;
        Context context;
        Integer[] icons;
        LayoutInflater inflter;

        /**
         * The inflater comes from the fragment's `getLayoutInflater`, so rows are inflated with
         * the fragment's themed context.
         */
        public CustomAdapter(Context applicationContext, String[] setting_name, Integer[] icons) {
            this.icons = icons;
            this.setting_name = setting_name;
            inflter = (getLayoutInflater());
        }

        @Override
        public int getCount() {
            // Fourteen rows, placeholders included, which keeps click positions equal to label
            // indices.
            return setting_name.length;
        }

        @Override
        public Object getItem(int i) {
            // The click listener works from the position alone, so rows carry no item object.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; nothing in this fragment reads row ids.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rowView;
            // Row 3 uses the toggle layout because it holds the `MaterialSwitch` `R.id.toggle`
            // that both the click handler and the `i == 3` branch look up.
            if(i == 3) {
                rowView = inflter.inflate(R.layout.preference_toggle, null);
            }else{
                rowView = inflter.inflate(R.layout.preference, null);
            }
            TextView title = (TextView) rowView.findViewById(R.id.title);
            TextView summary = (TextView) rowView.findViewById(R.id.summary);
            ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
            title.setText(setting_name[i]);
            // Only rows with a non-empty label get an icon and a per-row summary; otherwise the
            // inflated layout is returned as is.
            if (!setting_name[i].equals("")) {
                icon.setVisibility(View.VISIBLE);
                // Resolves `darkColor` from the theme id chosen in `MyApplication` and tints the
                // icon with it. The `TypedArray` is recycled right after reading, as Android
                // requires.
                TypedArray colorId = activity.getApplicationContext().getTheme().obtainStyledAttributes(((MyApplication) getActivity().getApplication()).getThemeId(), new int[]{R.attr.darkColor});
                icon.setColorFilter(colorId.getColor(0,0));
                colorId.recycle();
                ((View) icon.getParent()).setVisibility(View.VISIBLE);
                icon.setImageResource(icons[i]);

                if (i == 0) {
                    SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
                    String firstName = settings.getString("ufname","");
                    String lastName = settings.getString("ulname","");
                    String emailOrPhone = Utilities.getEmailOrPhone(settings);
                    if(emailOrPhone.equals("")){
                        summary.setText(String.format("%s %s", firstName, lastName));
                    }else{
                        summary.setText(String.format("%s %s (%s)", firstName, lastName, emailOrPhone));
                    }

                } else if( i == 1) {
                    // The link row stays visible only if the `USER_URL` feature exists and its
                    // extra JSON has `settings_link` set to true. Every other case, including
                    // missing extras, swaps in the placeholder.
                    summary.setVisibility(View.GONE);
                    try {
                        boolean featureExists = ((MyApplication) getActivity().getApplication()).checkFeature("USER_URL");
                        if (featureExists) {
                            FeatureURLModel featureURL = (FeatureURLModel) ((MyApplication) activity.getApplication()).getFeature("USER_URL");
                            if(featureURL != null) {
                                JSONObject jsonExtra = featureURL.getFtExtraJSON();
                                String linkName = setting_name[i];
                                if(jsonExtra != null) {
                                    if (jsonExtra.has("settings_link") && jsonExtra.getBoolean("settings_link")) {
                                        if (jsonExtra.has("settings_link_title")) {
                                            // A non-empty `settings_link_title` replaces the
                                            // default label; an empty one keeps it.
                                            String customName = jsonExtra.getString("settings_link_title");
                                            if (!customName.equals("")) {
                                                linkName = customName;
                                            }
                                        }
                                        String customIcon = featureURL.getIcon();
                                        if (customIcon != null) {
                                            // The icon is looked up as a drawable by name;
                                            // `getIdentifier` returns 0 when no drawable has that
                                            // name.
                                            icon.setImageResource(getResources().getIdentifier(customIcon, "drawable", getActivity().getPackageName()));
                                        }
                                    } else {
                                        rowView = hideView(inflter, viewGroup);
                                    }
                                    title.setText(linkName);
                                }else{
                                    rowView = hideView(inflter, viewGroup);
                                }
                            }else{
                                rowView = hideView(inflter, viewGroup);
                            }
                        } else {
                            rowView = hideView(inflter, viewGroup);
                        }
                    }catch (JSONException ex) {
                        // Malformed feature JSON is reported to Crashlytics and the row is hidden,
                        // not shown half-built.
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        rowView = hideView(inflter, viewGroup);
                    }

                }else if(i == 2) {

                    // Formats the stored `lastReceived` value into the `last_synced_time` string,
                    // using "N/A" before any sync has stored a value.
                    summary.setText(getString(R.string.last_synced_time, settings.getString("lastReceived", "N/A")));

                } else if(i == 3) {
                    MaterialSwitch ms = rowView.findViewById(R.id.toggle);
                    // Uses the same default of true as the click handler. The listener is attached
                    // after `setChecked`, so drawing the row does not write the preference.
                    ms.setChecked(settings.getBoolean("auto_sync", true));
                    ms.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("auto_sync", isChecked);
                        editor.apply();
                    });
                    summary.setVisibility(View.GONE);
                }else if (i == 4) {
                    // `uid` is stored as a string and parsed; when absent it becomes -1 for the
                    // lookup. A null name hides the summary.
                    String campaignName = new Campaign(getActivity(),getActivity().getApplication()).getActiveCampaignName(Integer.parseInt(settings.getString("uid", "-1")));
                    if (campaignName != null) {
                        summary.setText(campaignName);
                    }else{
                        summary.setVisibility(View.GONE);
                    }
                }else if (i == 5) {
                    // The effort lookup runs on a single background thread. Its result is posted
                    // through a main-looper `Handler`, because `summary` may only be changed on
                    // the UI thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());

                    executor.execute(() -> {

                        //Background work here
                        EffortModel effort = new Effort(getActivity(),getActivity().getApplication()).get(settings.getInt("effortid", -1));

                        handler.post(() -> {
                            //UI Thread work here
                            if(effort!=null){
                                summary.setText(effort.getName());
                            }else{
                                summary.setVisibility(View.GONE);
                            }
                        });
                    });
                    // `shutdown` lets the one queued task finish and then releases the thread.
                    executor.shutdown();
                }else if (i == 6) {
                    // Rows 6, 7 and 9 always render as collapsed placeholders.
                    rowView = hideView(inflter, viewGroup);
                }else if (i == 7) {
                    rowView = hideView(inflter, viewGroup);
                }else if (i == 9) {
                    rowView = hideView(inflter, viewGroup);
                }else if (i == 10) {
                    summary.setVisibility(View.GONE);
                    icon.setColorFilter(null);
                    try {
                        PackageManager pm = getActivity().getPackageManager();
                        PackageInfo pi = pm.getPackageInfo(getActivity().getString(R.string.other_package), 0);
                    } catch (Exception e) {
                        // other app is not installed
                    }
                    rowView = hideView(inflter, viewGroup);
                }else if(i == 13){
                    try {
                        // Shows the version name, version code and last received snapshot, for
                        // example "2.1 - 45 - 310". Any failure along the way shows the error
                        // string instead.
                        PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
                        Integer snapshot_version =  new Snapshot(requireActivity(),((MyApplication)getActivity().getApplication())).lastReceivedSnapshot();
                        summary.setText(packageInfo.versionName + " - " + packageInfo.versionCode + " - " + snapshot_version);

                    }catch(Exception ex) {
                        summary.setText(getString(R.string.error));
                    }
                } else {
                    // Rows without their own branch, such as 8, 11 and 12, show only title and
                    // icon.
                    summary.setVisibility(View.GONE);
                }
            }

            return rowView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Redraws every row so changes made in the returned activity, such as profile names,
        // appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cover_image.setVisibility(View.GONE);
        } else {
            cover_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The campaign menu, whose leave item `onOptionsItemSelected` handles, is inflated for
        // every permission value except 2.
        int uid = Integer.parseInt(settings.getString("uid", "-1"));
        int permission = new Permission(getActivity(),getActivity().getApplication()).getPermission(((MyApplication) getActivity().getApplication()).campaignid, uid);
        if(permission != 2) {
            inflater.inflate(R.menu.campaigninfoactivity_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The toolbar home button behaves like the back key.
            getActivity().onBackPressed();
            return true;
        } else if (itemId == R.id.action_leave_campaign) {
            leaveCampaign();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lets other code force the rows to be rebuilt, for example after a sync changes summaries.
     */
    public void updateListView(){
        adapter.notifyDataSetChanged();
    }

    public void updateTimestamp() {
    }

    /**
     * Clears the session and returns to login. The device unregister request is sent first, while
     * `MyApplication.campaignid` still holds the campaign, because that field is reset to -1
     * further down. The request is not awaited: success is ignored and failures go to Crashlytics.
     */
    private void logout(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
        Editor editor = sharedPreferences.edit();

        new UserDeviceSync(getActivity(), getActivity().getApplication()).unsetUserDevice(((MyApplication) getActivity().getApplication()).campaignid, response -> {
        }, volleyError -> {
            FirebaseCrashlytics.getInstance().recordException(volleyError);
        });
        // Drops the token and effort and sets the stored campaign to -1 in one `apply`, so the
        // next start has no session.
        editor.remove("token");
        editor.putInt("campaignid", -1);
        editor.remove("effortid");
        editor.apply();

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Clears the Crashlytics user and ids so later reports are not tied to the departed
        // session.
        crashlytics.setUserId("");
        crashlytics.setCustomKey("campaignid", -1);
        crashlytics.setCustomKey("effortid", -1);

        // `finish` only requests closing, so `getActivity()` still returns the activity for the
        // rest of this method.
        getActivity().finish();
        ((MyApplication)getActivity().getApplication()).campaignid = -1;
        Intent i = new Intent(getActivity(), LoginActivity.class);
        // `CLEAR_TASK` with `NEW_TASK` removes every screen of the current task, so back cannot
        // return into the logged-out session.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().finish();
        i.putExtra("logout",true);
        ((MyApplication)getActivity().getApplication()).sendEvent("log_out");
        startActivity(i);
    }

    public void leaveCampaign(){
        // The active campaign name is read up front so the warning can name it; `uid` defaults to
        // -1 as elsewhere.
        String campaignName = new Campaign(getActivity(),getActivity().getApplication()).getActiveCampaignName(Integer.parseInt(settings.getString("uid", "-1")));

        new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
                .setTitle(R.string.leave_campaign)
                .setMessage(getString(R.string.are_you_sure_leave_campaign, campaignName))
                .setPositiveButton(getString(R.string.delete), (dialog, which) -> {
                    try {
                        // Starting the task is wrapped so any exception is reported to Crashlytics
                        // rather than thrown from the dialog's click handler.
                        new LeavingCampaignAsync().execute();
                    }catch(Exception ex){
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }
    /**
     * The task is an inner class holding this fragment, which is what the lint warning being
     * suppressed is about.
     */
    @SuppressLint("StaticFieldLeak")
    public class LeavingCampaignAsync extends AsyncTask<Void, Void, Boolean> {
        Dialog dialog;
        /**
         * Built when the task object is created on the main thread, before `doInBackground` runs.
         */
        CampaignSync campaignSync = new CampaignSync(getActivity(),getActivity().getApplication());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a non-cancelable progress dialog while the activity is alive, so the user
            // cannot interrupt the leave request.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                dialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.leave_campaign)
                        .content(R.string.leaving_campaign)
                        .progress(true, 0)
                        .cancelable(false).show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread: it finds the user's active campaign id and asks the server
            // to leave. Any exception is reported and turned into false.
            SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
            int uid = Integer.parseInt(settings.getString("uid", "-1"));
            int pid = new Campaign(getActivity(),getActivity().getApplication()).getActiveCampaign(uid);
            try {
                return campaignSync.leaveCampaign(((MyApplication) getActivity().getApplication()).campaignid, uid, pid);
            }catch(Exception ex){
                ((MyApplication) getActivity().getApplication()).sendException(ex);
                return false;
            }
        }
        @Override
        protected void onPostExecute(Boolean output) {
            dialog.dismiss();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
            Editor editor = sharedPreferences.edit();
            // clear stored ids on leaving the campaign
            editor.remove("hid");
            editor.remove("effortid");
            editor.apply();

            if (output.equals(true)) {
                // On success the host gets `RESULT_OK` with its own intent, then the full `logout`
                // runs.
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                logout();

            } else {
                SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
                Editor edit = prefs.edit();
                // On failure only the token is removed, and login opens without clearing the task
                // or resetting the stored or application campaign id.
                edit.remove("token");
                edit.apply();

                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setUserId("");
                crashlytics.setCustomKey("campaignid", -1);
                crashlytics.setCustomKey("effortid", -1);

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("logout",true);
                startActivity(intent);
            }
        }
    }

    /**
     * Stands in for a row that must not show: it is 1 pixel high and `GONE`, so the list keeps its
     * position count. `AbsListView.LayoutParams` is used because `ListView` requires its own
     * layout params type on child rows.
     */
    private View hideView(LayoutInflater inflter, ViewGroup viewGroup){
        View rowView = inflter.inflate(R.layout.list_item_lastentry_canvass, viewGroup, false);
        rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rowView.setVisibility(View.GONE);
        return rowView;
    }

}
