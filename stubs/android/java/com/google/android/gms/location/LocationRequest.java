/*
 * Stand-in for com.google.android.gms.location.LocationRequest (play-services-location). The real
 * fused location provider needs Google Play services, absent here. How often updates are wanted
 * and with what accuracy; FusedLocationProviderClient turns it into LocationManager requests.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = -1;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The wanted time between updates in milliseconds. */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval must be >= 0");
        }
        interval = millis;
        return this;
    }

    /** Updates never come closer together than this many milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval must be >= 0");
        }
        fastestInterval = millis;
        return this;
    }

    /**
     * PRIORITY_HIGH_ACCURACY uses every provider including GPS; anything else (balanced power,
     * low power) every provider but GPS.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    int getPriority() {
        return priority;
    }

    /** Unset, it equals the interval. */
    long getFastestInterval() {
        return fastestInterval < 0 ? interval : Math.min(fastestInterval, interval);
    }
}
