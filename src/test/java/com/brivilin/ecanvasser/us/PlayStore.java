package com.brivilin.ecanvasser.us;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The Play Store's answer to MainActivity's update check, which the real client can't get here:
 * Play Core's own FakeAppUpdateManager, "no update" until a test sets another answer on
 * {@link #store}. Registered for all tests in robolectric.properties.
 */
@Implements(AppUpdateManagerFactory.class)
public class PlayStore {
    public static FakeAppUpdateManager store;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (store == null) store = new FakeAppUpdateManager(context.getApplicationContext());
        return store;
    }

    @Resetter
    public static void reset() { store = null; }
}
