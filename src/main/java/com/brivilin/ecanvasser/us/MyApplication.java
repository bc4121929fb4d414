package com.brivilin.ecanvasser.us;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.database.Feature;
import com.brivilin.ecanvasser.us.database.Field;
import com.brivilin.ecanvasser.us.database.GlobalDatabaseHelper;
import com.brivilin.ecanvasser.us.database.Permission;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.model.FeatureModel;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.services.SyncService;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current campaign, its open database and the global database, plus the feature, field
 * and permission caches read from them. campaignid is -1 while no campaign is chosen, and db is
 * then null.
 */
public class MyApplication extends Application {
    public static final String PREFS_NAME = "MyPrefsFile";
    private static final String CLASS = "MyApplication";

    public int campaignid = -1;
    public SQLiteDatabase db;
    public DatabaseHelper dbh;
    public SQLiteDatabase gdb;

    /**
     * Set by BaseActivity.onResume, so removeNotificationDot can reach the screen showing the
     * badge.
     */
    WeakReference<Activity> currentActivity;

    private int themeId = R.style.AppTheme;
    // Replaced as a whole on each reload, so readers on other threads see an old or a new map,
    // never a half-filled one.
    private volatile Map<String, FeatureModel> features = new HashMap<>();
    private volatile Map<String, FieldModel> fields = new HashMap<>();
    private int permission = -1;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // FirebaseInitProvider does this first on a device; calling it again returns the same app.
        FirebaseApp.initializeApp(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        campaignid = settings.getInt("campaignid", -1);

        gdb = new GlobalDatabaseHelper(this, this).getWritableDatabase();
        if (campaignid > 0) {
            dbh = new DatabaseHelper(this, this);
            db = dbh.getWritableDatabase();
        }
        setUpCaches();
        themeId = themeFor(settings.getString("theme", null));

        // The channels sendNotification posts to; the id doubles as the name, as it does there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            for (String channel : new String[]{"Events", "Miscellaneous"})
                notificationManager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }

        FirebaseCrashlytics.getInstance().setCustomKey("campaignid", campaignid);
    }

    /**
     * Reopens the database of the current campaignid, e.g. after a campaign switch or after a
     * snapshot replaced the file, and reloads the caches from it. The old connection is closed.
     */
    /** The app's one Volley queue, started on first use and kept while the process lives. */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public synchronized SQLiteDatabase reloadDatabase() {
        if (dbh != null)
            dbh.close();
        dbh = new DatabaseHelper(this, this);
        db = dbh.getWritableDatabase();
        setUpCaches();
        return db;
    }

    private void setUpCaches() {
        if (db != null) {
            setUpFeatures();
            setUpFields();
        }
        setUpPermission();
    }

    public void setUpFeatures() {
        Map<String, FeatureModel> map = new HashMap<>();
        for (FeatureModel f : new Feature(this, this).all())
            map.put(f.getFtindex(), f);
        features = map;
    }

    public void setUpFields() {
        Map<String, FieldModel> map = new HashMap<>();
        for (FieldModel f : new Field(this, this).all())
            if (f.hokey != null)
                map.put(f.hokey, f);
        fields = map;
    }

    public void setUpPermission() {
        permission = new Permission(this, this).getPermission(campaignid, uid());
    }

    /**
     * Like Feature.featureEnabled, a feature with no row counts as on; a known one is on when its
     * flag for the user's permission is set.
     */
    public boolean checkFeature(String key) {
        FeatureModel f = features.get(key);
        return f == null || f.isAllowed(permission);
    }

    /**
     * Returns null when the campaign has no such feature. USER_URL rows are FeatureURLModels.
     */
    public FeatureModel getFeature(String key) {
        return features.get(key);
    }

    /**
     * Returns the active field with this hokey, or null.
     */
    public FieldModel getField(String key) {
        return fields.get(key);
    }

    public int getThemeId() {
        return themeId;
    }

    /**
     * No synced feature in the tree names a theme, so the white-label choice stored by
     * setThemeOption stays in force for the new campaign.
     */
    public void setThemeFromFeatures() {
        themeId = themeFor(getSharedPreferences(PREFS_NAME, 0).getString("theme", null));
    }

    /**
     * Stores the theme and tagline of a dynamic link. A parameter the link lacks (null) keeps the
     * stored value.
     */
    public void setThemeOption(String theme, String tagLine) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, 0).edit();
        if (theme != null)
            editor.putString("theme", theme);
        if (tagLine != null)
            editor.putString("tagline", tagLine);
        editor.apply();
        if (theme != null)
            themeId = themeFor(theme);
    }

    /**
     * Maps a theme name such as "labour" to the style white_label_labour. An empty or unknown
     * name gives AppTheme.
     */
    private int themeFor(String theme) {
        if (theme == null || theme.equals(""))
            return R.style.AppTheme;
        int id = getResources().getIdentifier("white_label_" + theme.toLowerCase(), "style", getPackageName());
        return id != 0 ? id : R.style.AppTheme;
    }

    public void sendException(Throwable e) {
        sendException(e, true);
    }

    /**
     * fatal only marks the log line; every exception is recorded as a non-fatal report.
     */
    public void sendException(Throwable e, boolean fatal) {
        Log.e(CLASS, (fatal ? "Exception: " : "Handled exception: ") + e, e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    // No analytics SDK is in the build, so events go to the log and the crash-report log.
    public void sendEvent(String event) {
        logEvent(event);
    }

    public void sendEvent(AnalyticsEventCategory category, String action, String label) {
        logEvent(category.getName() + " / " + action + " / " + label);
    }

    public void sendEvent(String event, AnalyticsEventCategory category, String action, String label) {
        logEvent(event + ": " + category.getName() + " / " + action + " / " + label);
    }

    private void logEvent(String text) {
        Log.d(CLASS, "event " + text);
        FirebaseCrashlytics.getInstance().log("event " + text);
    }

    public boolean isNetworkAvailable() {
        return Utilities.isNetworkAvailable(this);
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Syncs the current campaign. The result arrives as a SyncService broadcast.
     */
    public void sync(Activity activity) {
        startSync(campaignid, null);
    }

    public void sync(SyncActivity activity, int campaignId, Integer subcampaignid) {
        startSync(campaignId, subcampaignid);
    }

    /**
     * subcampaignid travels as SyncService's optional "type" extra, the only optional number it
     * reads; it is absent when null.
     */
    private void startSync(int campaignId, Integer subcampaignid) {
        Intent intent = new Intent(this, SyncService.class);
        intent.putExtra("uid", uid());
        intent.putExtra("campaignid", campaignId);
        if (subcampaignid != null)
            intent.putExtra("type", subcampaignid.intValue());
        WakefulIntentService.sendWakefulWork(this, intent);
    }

    private int uid() {
        try {
            return Integer.parseInt(getSharedPreferences(PREFS_NAME, 0).getString("uid", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Clears the session as settingFragment's logout does and opens the login screen as a new
     * task, with the logout extra.
     */
    public void logout() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, 0).edit();
        editor.remove("token");
        editor.putInt("campaignid", -1);
        editor.remove("effortid");
        editor.apply();

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId("");
        crashlytics.setCustomKey("campaignid", -1);
        crashlytics.setCustomKey("effortid", -1);

        campaignid = -1;
        Intent i = new Intent(this, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("logout", true);
        sendEvent("log_out");
        startActivity(i);
    }

    /**
     * Removes the events badge from the bottom navigation of the screen on show, when that screen
     * has one.
     */
    public void removeNotificationDot() {
        final Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity instanceof MainActivity)
            activity.runOnUiThread(() -> ((MainActivity) activity).removeNotificationDot());
        else if (activity instanceof HotSpotActivity)
            activity.runOnUiThread(() -> ((HotSpotActivity) activity).removeNotificationDot());
    }

    public String generateName(boolean first) {
        return generateName(first, null);
    }

    /**
     * Placeholder name for a person added without one: the first name is the "voter" text and the
     * last name the next number not yet used by such a person in the household, e.g. "Voter 2".
     */
    public String generateName(boolean first, List<HouseOccupantModel> occupants) {
        String voter = getString(R.string.voter);
        if (first)
            return voter;
        int number = 0;
        if (occupants != null) {
            for (HouseOccupantModel ho : occupants) {
                if (voter.equals(ho.hofname) && ho.holname != null && ho.holname.matches("\\d{1,9}"))
                    number = Math.max(number, Integer.parseInt(ho.holname));
            }
        }
        return Integer.toString(number + 1);
    }
}
