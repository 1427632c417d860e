/*
 * Gives Robolectric tests a device location and a country for it without Google Play services. A
 * test calls placeDeviceAt before the app asks where it is. That call feeds a GPS fix into
 * Robolectric's LocationManager and replaces the one stored address in ADDRESSES. Afterwards
 * FusedClient.getLastLocation reads that fix back from the LocationManager, and DeviceGeocoder
 * answers every lookup from ADDRESSES. ADDRESSES is static, so it is shared by every geocoder in
 * the run and keeps its contents until the next placeDeviceAt call.
 */
package com.project.WhiteCoat.profile;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location for the app under Robolectric. Google Play services, which answers the
 * app's FusedLocationProviderClient on a device, is not here (the served client only shows "won't
 * run without Google Play services"), so its client is shadowed with one that reports the device's
 * last known GPS location (Android's LocationManager, which the test sets), and Android's Geocoder
 * answers with the address the test gives for that place.
 * Use with @Config(instrumentedPackages = {..., DeviceLocation.PACKAGE}, shadows = {DeviceLocation.FusedClient.class, DeviceLocation.DeviceGeocoder.class}).
 */
final class DeviceLocation {

    /**
     * Robolectric applies shadows only to classes it instruments, so a test must list this package
     * for FusedClient to replace the Play services client.
     */
    static final String PACKAGE = "com.google.android.gms.location";

    /**
     * Empty until placeDeviceAt runs, so before that the geocoder answers with an empty list. It
     * never holds more than one address, because placeDeviceAt clears it before adding.
     */
    private static final List<Address> ADDRESSES = new ArrayList<>();

    private DeviceLocation() {
    }

    /** Puts the device at this place: its GPS fix, and the address the geocoder gives for it. */
    static void placeDeviceAt(double latitude, double longitude, String countryCode, String countryName) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Location is turned on first, then the fix is fed in as the GPS provider's location,
        // which is the provider FusedClient.getLastLocation reads.
        org.robolectric.Shadows.shadowOf(manager).setLocationEnabled(true);
        org.robolectric.Shadows.shadowOf(manager).simulateLocation(location);
        // The address carries the same coordinates as the fix, so the two agree if the app
        // compares them.
        Address address = new Address(java.util.Locale.ENGLISH);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryCode(countryCode);
        address.setCountryName(countryName);
        // Clearing first means a second call replaces the earlier place instead of adding to it.
        ADDRESSES.clear();
        ADDRESSES.add(address);
    }

    /** The fused location client, answered from the device's LocationManager. */
    @Implements(FusedLocationProviderClient.class)
    public static class FusedClient {

        /**
         * Returns a Task that is already complete, so the app's listeners run at once. The result
         * is null if no fix was placed.
         */
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        /**
         * Completes at once and never calls the callback, so the app only ever sees the last known
         * location.
         */
        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            return Tasks.forResult(null);
        }
    }

    /** Android's geocoder, answering with the address given for the device's place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates it is asked about and returns a new list, so the caller
            // cannot change ADDRESSES through it. With one stored address, maxResults 5 gives that
            // address and maxResults 0 gives an empty list.
            return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
        }
    }
}
