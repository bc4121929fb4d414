/*
 * Stand-in for androidx.recyclerview.selection.ItemDetailsLookup (androidx
 * recyclerview-selection, not served). Tells the selection tracker which item a touch landed on.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    /** The item under the event, or null when the touch hit no item. */
    @Nullable
    public abstract ItemDetails<K> getItemDetails(MotionEvent event);

    /** Position and selection key of one item. */
    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();
    }
}
