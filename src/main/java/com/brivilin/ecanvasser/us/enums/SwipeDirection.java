/*
 * Two constants for the horizontal direction of a swipe, left or right.
 */
package com.brivilin.ecanvasser.us.enums;

public enum SwipeDirection {
    LEFT,
    RIGHT
}
