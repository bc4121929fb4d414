/*
 * Holds the intent-extra keys, the result-bundle key and the integer result codes that the address
 * lookup service and its callers share.
 */
package com.brivilin.ecanvasser.us.services;

/**
 * Defines app-wide constants
 */
public final class Constants {

    public static final String RESULT_DATA_KEY =
            "com.ecanvasser.go.RESULT_DATA_KEY";

    public static final String LOCATION_DATA_EXTRA =
            "com.ecanvasser.go.LOCATION_DATA_EXTRA";

    // Package name used as the prefix for keys
    private static final String PACKAGE_NAME =
            "com.ecanvasser.go";

    public static final String RECEIVER =
            PACKAGE_NAME + ".RECEIVER";

    /**
     * Codes passed to ResultReceiver.send: 0 when an address was found, 1 for every failure.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
}
