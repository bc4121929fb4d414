/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient
 * (play-services-location). The real fused provider needs Google Play services, absent here (it
 * fails with ApiException 17). This one answers from Android's own LocationManager (which a run
 * sets through Robolectric's ShadowLocationManager on the application context's LocationManager)
 * and returns real play-services-tasks Tasks. Without a location permission its Tasks fail with
 * SecurityException.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    /**
     * Registrations are process-wide, like the real provider's: a listener registered through one
     * client is removed through any other.
     */
    private static final Map<LocationListener, android.location.LocationListener> REGISTERED =
            new IdentityHashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean permitted() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static SecurityException noPermission() {
        return new SecurityException(
                "Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
    }

    /**
     * The newest last-known fix over all providers; the Task succeeds with null when none has
     * one.
     */
    public Task<Location> getLastLocation() {
        if (!permitted()) {
            return Tasks.forException(noPermission());
        }
        LocationManager manager = locationManager();
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        source.setResult(best);
        return source.getTask();
    }

    /**
     * Delivers fixes to listener on looper's thread from every provider the request's priority
     * allows, no closer together than its fastest interval. Registering the same listener again
     * replaces the earlier request.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationListener listener,
            Looper looper) {
        if (!permitted()) {
            return Tasks.forException(noPermission());
        }
        LocationManager manager = locationManager();
        if (manager == null) {
            return Tasks.forException(new IllegalStateException("no LocationManager"));
        }
        removeRegistration(manager, listener);
        final long fastest = request.getFastestInterval();
        android.location.LocationListener forward = new android.location.LocationListener() {
            private long lastDelivery = Long.MIN_VALUE;

            @Override
            public void onLocationChanged(Location location) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (lastDelivery != Long.MIN_VALUE && now - lastDelivery < fastest) {
                    return;
                }
                lastDelivery = now;
                listener.onLocationChanged(location);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
            }
        };
        Looper target = looper != null ? looper : Looper.myLooper();
        for (String provider : providersFor(manager, request.getPriority())) {
            manager.requestLocationUpdates(provider, fastest, 0f, forward, target);
        }
        synchronized (REGISTERED) {
            REGISTERED.put(listener, forward);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationListener listener) {
        LocationManager manager = locationManager();
        if (manager != null) {
            removeRegistration(manager, listener);
        }
        return Tasks.forResult(null);
    }

    private static void removeRegistration(LocationManager manager, LocationListener listener) {
        android.location.LocationListener forward;
        synchronized (REGISTERED) {
            forward = REGISTERED.remove(listener);
        }
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    private static List<String> providersFor(LocationManager manager, int priority) {
        List<String> providers = new ArrayList<>();
        for (String provider : manager.getAllProviders()) {
            // The passive provider repeats the others' fixes.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            if (priority != LocationRequest.PRIORITY_HIGH_ACCURACY
                    && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            providers.add(provider);
        }
        return providers;
    }
}
