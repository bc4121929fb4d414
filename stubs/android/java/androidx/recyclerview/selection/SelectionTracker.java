/*
 * Stand-in for androidx.recyclerview.selection.SelectionTracker (androidx recyclerview-selection,
 * not served). Keeps which items of a RecyclerView are selected. A tap on an item selects it, or
 * deselects it when it already is; each change has to pass the SelectionPredicate, and without
 * multiple selection selecting one item deselects the others. Observers hear every item whose
 * state changed.
 */
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This stub offers only select, isSelected and addObserver, while the library's tracker also has
 * deselect, clearSelection, getSelection and hasSelection among others.
 */
public abstract class SelectionTracker<K> {

    SelectionTracker() {
    }

    /** Selects the item; false when it already was selected or the predicate refuses. */
    public abstract boolean select(@NonNull K key);

    public abstract boolean isSelected(K key);

    public abstract void addObserver(@NonNull SelectionObserver<K> observer);

    /** Decides which selection changes are allowed. */
    public abstract static class SelectionPredicate<K> {

        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /** Hears selection changes. */
    public abstract static class SelectionObserver<K> {

        /** The item with key became selected (true) or not selected (false). */
        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate;

        /**
         * The selectionId and storage are ignored in this stub, so no selection is saved or
         * restored with instance state, unlike the library, which uses them for that.
         */
        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                @NonNull ItemKeyProvider<K> keyProvider,
                @NonNull ItemDetailsLookup<K> detailsLookup,
                @NonNull StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        /** Makes the tracker and starts listening for taps on the RecyclerView. */
        public SelectionTracker<K> build() {
            SelectionPredicate<K> p = predicate != null ? predicate : new SelectionPredicate<K>() {
                @Override
                public boolean canSetStateForKey(@NonNull K key, boolean nextState) {
                    return true;
                }

                @Override
                public boolean canSetStateAtPosition(int position, boolean nextState) {
                    return true;
                }

                @Override
                public boolean canSelectMultiple() {
                    return true;
                }
            };
            final Tracker<K> tracker = new Tracker<>(keyProvider, p);
            final GestureDetector taps = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                            if (details == null || details.getSelectionKey() == null) {
                                return false;
                            }
                            tracker.toggle(details.getSelectionKey(), details.getPosition());
                            return true;
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    taps.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }

    private static final class Tracker<K> extends SelectionTracker<K> {
        private final ItemKeyProvider<K> keyProvider;
        private final SelectionPredicate<K> predicate;
        private final Set<K> selection = new LinkedHashSet<>();
        private final List<SelectionObserver<K>> observers = new ArrayList<>();

        Tracker(ItemKeyProvider<K> keyProvider, SelectionPredicate<K> predicate) {
            this.keyProvider = keyProvider;
            this.predicate = predicate;
        }

        private boolean allowed(K key, int position, boolean nextState) {
            return predicate.canSetStateForKey(key, nextState)
                    && (position == RecyclerView.NO_POSITION
                            || predicate.canSetStateAtPosition(position, nextState));
        }

        @Override
        public boolean select(@NonNull K key) {
            return select(key, keyProvider.getPosition(key));
        }

        private boolean select(K key, int position) {
            if (selection.contains(key) || !allowed(key, position, true)) {
                return false;
            }
            if (!predicate.canSelectMultiple()) {
                for (K other : new ArrayList<>(selection)) {
                    selection.remove(other);
                    notifyChanged(other, false);
                }
            }
            selection.add(key);
            notifyChanged(key, true);
            return true;
        }

        void toggle(K key, int position) {
            if (selection.contains(key)) {
                if (allowed(key, position, false)) {
                    selection.remove(key);
                    notifyChanged(key, false);
                }
            } else {
                select(key, position);
            }
        }

        @Override
        public boolean isSelected(K key) {
            return selection.contains(key);
        }

        @Override
        public void addObserver(@NonNull SelectionObserver<K> observer) {
            observers.add(observer);
        }

        private void notifyChanged(K key, boolean selected) {
            for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
                observer.onItemStateChanged(key, selected);
            }
        }
    }
}
