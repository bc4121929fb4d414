package com.brivilin.ecanvasser.us.sync;

import android.app.Activity;

import com.brivilin.ecanvasser.us.MyApplication;

/**
 * interface used for Sync classes
 */

public interface SyncInterface {

    /**
     * Implementations receive the activity and the application needed to run their sync.
     */
    void sync(Activity act, MyApplication app);

}
