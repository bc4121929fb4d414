package com.brivilin.ecanvasser.us;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Play Store's answer to MainActivity's update check, which the real client can't get here:
 * Play Core's own FakeAppUpdateManager. Each test starts with "no update"; a test sets another
 * answer on {@link #answer()}. Registered for all tests in robolectric.properties.
 */
@Implements(AppUpdateManagerFactory.class)
public class PlayStore {
    private static FakeAppUpdateManager store;
    private static Context app;

    /** The store of this test's application (a new test has a new application). */
    public static FakeAppUpdateManager answer() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            store = new FakeAppUpdateManager(app);
        }
        return store;
    }

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return answer();
    }
}
