/*
 * traceLocation checks the service and the enabled providers and may answer at once with a cached
 * position. Otherwise it registers one listener per provider on the main looper and arms a
 * timeout. Whichever comes first, the first update or the timeout, stops all listeners and calls
 * deliver, whose delivered flag lets only one answer through. The handler, listeners, manager and
 * callback are instance state shared by these steps, and each call replaces the previous call's
 * callback.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One-off lookup of the device position through the platform LocationManager, listening to the
 * GPS and network providers at once and taking the first fix.
 */
public class RouteCurrentLocation {
    /** How long to wait for a fresh fix before falling back to the last known one. */
    private static final long TIMEOUT_MILLIS = 20000L;

    /**
     * Receives the single answer of a traceLocation call, on the main thread.
     */
    public interface LocationResult {
        /**
         * @param location the position, or null when none could be had
         * @param message  the provider that gave the position ("gps", "network", ...), or the
         *                 reason why there is none when location is null
         */
        void gotLocation(Location location, String message);
    }

    /**
     * Main-looper handler that runs the timeout and posts every answer, so the callback never runs
     * inside traceLocation itself, even on early returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<>();
    private LocationManager locationManager;
    private LocationResult locationResult;
    /**
     * Set by the first deliver of a call and reset by traceLocation; later deliveries for that
     * call are dropped.
     */
    private boolean delivered;

    /**
     * Runs after TIMEOUT_MILLIS if no update arrived. It stops listening first, so no listener
     * stays registered after the fallback answer.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopListening();
            Location lastKnown = getLastKnownLocation();
            if (lastKnown != null) {
                deliver(lastKnown, lastKnown.getProvider());
            } else {
                deliver(null, "No location fix within " + (TIMEOUT_MILLIS / 1000) + " seconds");
            }
        }
    };

    /**
     * Looks up the current position and reports it once to result. With acceptLastKnown, a
     * position the providers already hold is reported at once; otherwise a fresh fix is awaited
     * for up to 20 seconds, after which the last known position (if any) is reported. Without
     * enabled providers or location permission, result gets null and the reason.
     */
    public void traceLocation(Context context, LocationResult result, boolean acceptLastKnown) {
        locationResult = result;
        delivered = false;
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null, in which case the caller gets the reason with no
        // position.
        if (locationManager == null) {
            deliver(null, "Location service not available");
            return;
        }

        // GPS is checked before network only to set the list order; both enabled providers are
        // listened to at once.
        List<String> providers = new ArrayList<>();
        if (isEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (isEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            deliver(null, "Location providers are turned off");
            return;
        }

        // A cached position answers immediately, before any listener or timeout is set up. With
        // none cached, the fresh-fix path runs as if acceptLastKnown were false.
        if (acceptLastKnown) {
            Location lastKnown = getLastKnownLocation();
            if (lastKnown != null) {
                deliver(lastKnown, lastKnown.getProvider());
                return;
            }
        }

        try {
            for (String provider : providers) {
                // Each provider gets its own listener. The first update from either one wins, and
                // later updates are dropped because both listeners are removed and delivered is
                // set.
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // The timeout is cancelled before listening stops, so it cannot run its
                        // fallback after this fix.
                        handler.removeCallbacks(timeout);
                        stopListening();
                        deliver(location, location.getProvider());
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                listeners.add(listener);
                // An interval of 0 ms and a distance of 0 m ask for the first available update,
                // which arrives on the main looper.
                locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // The exception can come after some providers were registered. Each listener is added
            // to the list before its request, so stopListening removes every one, including the
            // one that failed.
            stopListening();
            deliver(null, "Location permission not granted");
            return;
        }
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The newest last-known position among the GPS and network providers, or null.
     */
    private Location getLastKnownLocation() {
        Location best = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newest fix wins by time: a GPS fix at 1000 ms loses to a network fix at 5000
                // ms.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No permission, or the provider does not exist on this device.
            }
        }
        return best;
    }

    private void stopListening() {
        for (LocationListener listener : listeners) {
            try {
                locationManager.removeUpdates(listener);
            } catch (SecurityException ignored) {
                // Updates were never granted, so there is nothing to remove.
            }
        }
        // Clearing the list makes repeated calls do nothing.
        listeners.clear();
    }

    /**
     * Posts the answer to the main thread, once per traceLocation call.
     */
    private void deliver(Location location, String message) {
        if (delivered) {
            return;
        }
        // Set before posting, so a second deliver from the same call returns at once even while
        // the first post is still pending.
        delivered = true;
        // The callback is captured now, so the posted answer reaches the callback of the call that
        // produced it even if traceLocation is called again before the post runs.
        final LocationResult result = locationResult;
        handler.post(() -> {
            if (result != null) {
                result.gotLocation(location, message);
            }
        });
    }
}
