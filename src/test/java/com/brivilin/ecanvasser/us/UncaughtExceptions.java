package com.brivilin.ecanvasser.us;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Crashlytics hands an uncaught exception to the default handler, or ends the process when there
 * is none (as under Robolectric); this default handler prints it instead, so one background
 * thread's crash shows in the test output and the test run goes on.
 */
public class UncaughtExceptions extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught exception in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
