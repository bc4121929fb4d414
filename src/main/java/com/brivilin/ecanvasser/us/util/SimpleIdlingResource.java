package com.brivilin.ecanvasser.us.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An idle flag, set while the app waits on a sync. It starts idle.
 */
public class SimpleIdlingResource {
    private final AtomicBoolean mIsIdleNow = new AtomicBoolean(true);

    public void setIdleState(boolean isIdleNow) {
        mIsIdleNow.set(isIdleNow);
    }
}
