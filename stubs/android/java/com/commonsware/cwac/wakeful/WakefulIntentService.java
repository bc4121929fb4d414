/*
 * Stand-in for com.commonsware.cwac.wakeful.WakefulIntentService (cwac-wakeful). Not served. An
 * IntentService whose work runs on its worker thread under a partial wake lock:
 * sendWakefulWork takes the lock and starts the service; the lock is let go when doWakefulWork
 * returns. Needs the WAKE_LOCK permission. Intents are redelivered after a crash; a subclass that
 * asks for a sticky restart instead (AlarmService does) is handed a null intent (@Nullable).
 */
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.Nullable;

public abstract class WakefulIntentService extends IntentService {

    private static final String LOCK_NAME = "com.commonsware.cwac.wakeful:WakefulIntentService";
    private static PowerManager.WakeLock lock;

    public WakefulIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }

    /** The work for one intent; runs on the service's worker thread. */
    protected abstract void doWakefulWork(Intent intent);

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lock == null) {
            PowerManager power = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            lock.setReferenceCounted(true);
        }
        return lock;
    }

    /** Holds the wake lock until the service has done the work for this intent. */
    public static void sendWakefulWork(Context context, Intent intent) {
        getLock(context).acquire();
        if (context.startService(intent) == null) {
            // Nothing will run the work, so nothing would let the lock go.
            releaseLock(context);
        }
    }

    private static synchronized void releaseLock(Context context) {
        PowerManager.WakeLock wakeLock = getLock(context);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * An intent the system hands over again after the process died no longer has its lock, so it
     * takes one here; onHandleIntent lets it go as for any other.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if ((flags & START_FLAG_REDELIVERY) != 0) {
            getLock(this).acquire();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            releaseLock(this);
        }
    }
}
