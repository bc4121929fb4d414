/*
 * Stand-in for com.mindorks.placeholderview.listeners.ItemRemovedListener (PlaceHolderView). Not
 * served. Told how many items a SwipePlaceHolderView still holds after one was swiped away.
 */
package com.mindorks.placeholderview.listeners;

public interface ItemRemovedListener {
    void onItemRemoved(int count);
}
