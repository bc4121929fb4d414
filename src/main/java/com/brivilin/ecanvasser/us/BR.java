/*
 * Assigns each binding variable name a fixed int constant, counting up from zero for _all to eight
 * for myAdapter, with no gaps or repeats.
 */
package com.brivilin.ecanvasser.us;

/**
 * Ids of the data binding variables.
 */
public class BR {
    public static final int _all = 0;

    public static final int contact = 1;

    public static final int context = 2;

    public static final int data = 3;

    public static final int event = 4;

    public static final int events = 5;

    public static final int house = 6;

    public static final int houses = 7;

    public static final int myAdapter = 8;
}
