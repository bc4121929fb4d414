/*
 * Runs a two-way data sync on a background thread while holding a wake lock, then broadcasts the
 * outcome. onStartCommand queues each start id. doWakefulWork reads uid, campaignid and an
 * optional type from the intent and checks connectivity. It then lets Sync first retrieve and then
 * send entries, choosing the path by whether campaignid was supplied. Results go out on the
 * NOTIFICATION action and progress on the PROGRESS action, after which the oldest queued start id
 * is stopped. The per-table sync classes receive this service and read campaignid and db back
 * through its getters.
 */
package com.brivilin.ecanvasser.us.services;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.sync.SuperSync;
import com.brivilin.ecanvasser.us.sync.Sync;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SyncService extends WakefulIntentService {
    /**
     * Both action names are filled from string resources in onCreate, so they stay null until the
     * first instance is created; receivers must register for the same strings.
     */
    public static String NOTIFICATION;
    public static String PROGRESS;
    /**
     * Highest progress broadcast so far; publishProgress ignores any value that is not above it.
     */
    int lastProgress = 0;
    int uid, campaignid;
    SQLiteDatabase db;

    private String mReason = "";

    /**
     * Start ids in arrival order. Each finished run passes the oldest one to stopSelf(int), which
     * stops the service only when that id is the latest start, so later queued work keeps it
     * running.
     */
    private final ConcurrentLinkedQueue<Integer> mStartIds = new ConcurrentLinkedQueue<>();

    public SyncService() {
        super("SyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NOTIFICATION = getString(R.string.notification);
        PROGRESS = getString(R.string.progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recording the id before onStart queues the work keeps the ids in the same order the work
        // items are processed.
        mStartIds.add(startId);
        onStart(intent, startId);
        // With START_STICKY the system may restart the service with a null intent, which
        // doWakefulWork reports as SyncResult.ERROR.
        return START_STICKY;
    }

    Integer type;

    @Override
    protected void doWakefulWork(Intent intent) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("Syncing", true);
        SyncResult result = SyncResult.OK;
        if (intent != null) {
            // -2 marks a missing extra; a campaignid of -2 selects the no-campaign path below.
            uid = intent.getIntExtra("uid", -2);
            campaignid = intent.getIntExtra("campaignid", -2);
            // Reset on each run so a type from an earlier intent is not broadcast; it stays null
            // when the extra is absent.
            type = null;
            if (intent.hasExtra("type")) {
                type = intent.getIntExtra("type", -1);
            }

            MyApplication app = (MyApplication) getApplication();
            db = app.db;
            if (Utilities.isNetworkAvailable(this)) {
                Sync sync = new Sync(this, getApplication());
                // On this path a failed retrieve is reported as UNAUTHORIZED whatever its actual
                // result, and sending is skipped.
                if (campaignid == -2) {
                    if (sync.retrieveNewEntriesWithNotificationFirst(campaignid) == SyncResult.OK) {
                        result = sync.sendNewEntriesWithNotificationFirst();
                    } else {
                        result = SyncResult.UNAUTHORIZED;
                    }
                } else {
                    // Sending runs only after a successful retrieve.
                    result = sync.retrieveNewEntriesWithNotification(this);
                    if (result == SyncResult.OK)
                        result = sync.sendNewEntriesWithNotification();
                }
            } else {
                result = SyncResult.NO_INTERNET;
            }

        } else
            result = SyncResult.ERROR;

        crashlytics.setCustomKey("Syncing", false);
        if (result == SyncResult.OK) {
            // Only a fully successful sync moves the last-received marker forward.
            new SuperSync().setLastRecieved(this, new SuperSync().datetime());
            // Type 2 turns a successful result into START_EVENT; every other type, or no type,
            // keeps OK.
            if (type != null && type == 2) {
                result = SyncResult.START_EVENT;
            }
        }
        publishResults(result);

        stopSelf(mStartIds.poll());
    }

    private void publishResults(SyncResult result) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra("result", result);
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    public void publishProgress(int progress) {
        if (progress > lastProgress) {
            Intent intent = new Intent(PROGRESS);
            intent.putExtra("progress", progress);
            sendBroadcast(intent);
            lastProgress = progress;
        }

    }

    public int getCampaignid() {
        return campaignid;
    }

    public void setCampaignID(int cid) {
        this.campaignid = cid;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }
}
