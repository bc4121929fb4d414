/*
 * Stand-in for androidx.recyclerview.selection.ItemKeyProvider (androidx recyclerview-selection,
 * not served). Maps adapter positions to selection keys and back.
 */
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {

    /** Keys can be looked up for every item of the adapter. */
    public static final int SCOPE_MAPPED = 0;
    /** Keys can be looked up only for items that are laid out. */
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
        if (scope != SCOPE_MAPPED && scope != SCOPE_CACHED) {
            throw new IllegalArgumentException("unknown scope " + scope);
        }
    }

    /** The key of the item at position, or null when there is none. */
    @Nullable
    public abstract K getKey(int position);

    /** The position of the item with key, or RecyclerView.NO_POSITION. */
    public abstract int getPosition(K key);
}
