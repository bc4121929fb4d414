/*
 * Stand-in for com.mindorks.placeholderview.Utils (PlaceHolderView). Not served.
 */
package com.mindorks.placeholderview;

import android.content.res.Resources;

public class Utils {

    /** Density-independent pixels to pixels, rounded, for the device's screen. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
