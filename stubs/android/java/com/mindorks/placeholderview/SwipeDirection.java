/*
 * Stand-in for com.mindorks.placeholderview.SwipeDirection (PlaceHolderView). Not served. The way
 * a card is moved: straight left, right, up or down, or one of the four diagonals.
 */
package com.mindorks.placeholderview;

public enum SwipeDirection {
    LEFT, RIGHT, TOP, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
