/*
 * Stand-in for androidx.recyclerview.selection.StorageStrategy (androidx recyclerview-selection,
 * not served). Names the type of the selection keys a tracker keeps.
 */
package androidx.recyclerview.selection;

public final class StorageStrategy<K> {

    private StorageStrategy() {
    }

    /** For trackers whose keys are Longs (such as stable item ids). */
    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }
}
