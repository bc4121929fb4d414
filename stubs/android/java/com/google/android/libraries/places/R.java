package com.google.android.libraries.places;

/**
 * Stand-in for the Places SDK's resource class (the SDK is not on the class path): the app uses
 * one of its colours, defined in the app's own resources under the same name.
 */
public final class R {
    public static final class color extends com.brivilin.ecanvasser.us.R.color {}
}
