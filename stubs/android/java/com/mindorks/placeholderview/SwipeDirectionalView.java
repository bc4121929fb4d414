/*
 * Stand-in for com.mindorks.placeholderview.SwipeDirectionalView (PlaceHolderView). Not served.
 * A SwipePlaceHolderView whose cards use the generated <item class>$DirectionalViewBinder, so
 * they also hear the drag direction, the touch points and the direction they left in.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeDirectionalView extends SwipePlaceHolderView {

    /** Per-card options of a directional deck (type parameter of the generated binder). */
    public static class SwipeDirectionalOption extends SwipeOption {
        public SwipeDirectionalOption() {
        }
    }

    public SwipeDirectionalView(Context context) {
        super(context);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    String binderSuffix() {
        return "$DirectionalViewBinder";
    }
}
