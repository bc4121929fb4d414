package com.brivilin.ecanvasser.us.util;

/**
 * App-wide idle flag: set busy when a sync starts and idle when its result has been handled.
 */
public class EspressoIdlingResource {
    private static final SimpleIdlingResource mIdlingResource = new SimpleIdlingResource();

    public static void setIdle(boolean idle) {
        mIdlingResource.setIdleState(idle);
    }
}
