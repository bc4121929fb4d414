/*
 * Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart 3.0.x). Not served. The
 * app only names it in its IValueFormatter's signature and never makes one.
 */
package com.github.mikephil.charting.data;

public class Entry {
}
