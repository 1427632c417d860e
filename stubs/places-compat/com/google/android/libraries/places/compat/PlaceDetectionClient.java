// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the current place is the
// device's last known location (from Android's LocationManager), with its address from the
// Geocoder where it answers.
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlaceDetectionClient {

    private final Context context;

    PlaceDetectionClient(Context context) {
        this.context = context;
    }

    /**
     * The place where the device was last located, as the single likely place, or no place when
     * no location is known. Fails without location permission. The filter is not applied.
     */
    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(PlaceFilter filter) {
        return Tasks.call(PlaceLookups.EXECUTOR, () -> {
            // A cached fix of any enabled provider stands in for the library's own detection, so
            // it may be old or coarse. At most one place comes back, never a ranked list.
            Location location = lastKnownLocation();
            if (location == null) {
                return new PlaceLikelihoodBufferResponse(Collections.emptyList());
            }
            Place place = new Place(addressOf(location), new LatLng(location.getLatitude(), location.getLongitude()),
                    Locale.getDefault());
            List<PlaceLikelihood> likelihoods = new ArrayList<>();
            likelihoods.add(new PlaceLikelihood(place));
            return new PlaceLikelihoodBufferResponse(likelihoods);
        });
    }

    /** The newest fix of the enabled providers. */
    private Location lastKnownLocation() throws ApiException {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            throw new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Location permission missing"));
        }
        return newest;
    }

    /** The Geocoder's address lines for the location, or "" when it gives none. */
    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> found = PlaceLookups.fromLocation(new Geocoder(context, Locale.getDefault()),
                    location.getLatitude(), location.getLongitude());
            if (found.isEmpty()) {
                return "";
            }
            Address address = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
