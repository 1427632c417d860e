// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the background thread on
// which the clients ask Android's Geocoder and LocationManager, and the Geocoder calls.
package com.google.android.libraries.places.compat;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each lookup asks the device's Geocoder for at most one address, where the library's Places
 * service can return several candidates. A Geocoder that gives no answer within ten seconds, or
 * reports an error, ends the lookup with an IOException.
 */
final class PlaceLookups {

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "places-lookup");
        thread.setDaemon(true);
        return thread;
    });

    /** How long to wait for the Geocoder before taking its silence as no answer. */
    private static final long GEOCODER_TIMEOUT_SECONDS = 10;

    private PlaceLookups() {
    }

    /** Addresses the Geocoder finds for the text; empty when it has no answer. */
    static List<Address> fromLocationName(Geocoder geocoder, String text) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return await(listener -> geocoder.getFromLocationName(text, 1, listener));
        }
        return orEmpty(legacyFromLocationName(geocoder, text));
    }

    /** Addresses the Geocoder finds at the coordinates; empty when it has no answer. */
    static List<Address> fromLocation(Geocoder geocoder, double latitude, double longitude) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return await(listener -> geocoder.getFromLocation(latitude, longitude, 1, listener));
        }
        return orEmpty(legacyFromLocation(geocoder, latitude, longitude));
    }

    @SuppressWarnings("deprecation")
    private static List<Address> legacyFromLocationName(Geocoder geocoder, String text) throws IOException {
        return geocoder.getFromLocationName(text, 1);
    }

    @SuppressWarnings("deprecation")
    private static List<Address> legacyFromLocation(Geocoder geocoder, double latitude, double longitude)
            throws IOException {
        return geocoder.getFromLocation(latitude, longitude, 1);
    }

    private interface Request {
        void start(Geocoder.GeocodeListener listener) throws IOException;
    }

    /** Runs a listener-based Geocoder request and waits for its answer. */
    private static List<Address> await(Request request) throws IOException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<Address>> found = new AtomicReference<>(Collections.emptyList());
        AtomicReference<String> error = new AtomicReference<>();
        request.start(new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.set(orEmpty(addresses));
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                error.set(errorMessage == null ? "Geocoder error" : errorMessage);
                done.countDown();
            }
        });
        try {
            if (!done.await(GEOCODER_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new IOException("The Geocoder did not answer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while waiting for the Geocoder", e);
        }
        if (error.get() != null) {
            throw new IOException(error.get());
        }
        return found.get();
    }

    private static List<Address> orEmpty(List<Address> addresses) {
        return addresses == null ? Collections.emptyList() : addresses;
    }
}
