// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): predictions are made from
// the typed text itself, and a place looked up by such a prediction has that text as its address,
// with coordinates from Android's Geocoder where it answers.
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeoDataClient {

    /** Place IDs of typed-text predictions are this prefix followed by the encoded text. */
    private static final String TYPED_TEXT_ID = "typed:";

    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    /**
     * One prediction, the typed text itself (trimmed); none for blank text. The bounds and the
     * filter cannot narrow a prediction that is the text the user typed.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                               AutocompleteFilter filter) {
        String text = query == null ? "" : query.trim();
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (!text.isEmpty()) {
            predictions.add(new AutocompletePrediction(TYPED_TEXT_ID + Uri.encode(text), text,
                    Collections.emptyList()));
        }
        // The task is already complete when it is returned, whereas the library's task completes
        // later, after its request.
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }

    /**
     * The places of the IDs, each with its text as address; the lookup of coordinates runs in the
     * background. An ID that no prediction gave fails the task.
     */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<String> texts = new ArrayList<>();
        for (String placeId : placeIds) {
            if (placeId == null || !placeId.startsWith(TYPED_TEXT_ID)) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                        "Unknown place ID: " + placeId)));
            }
            texts.add(Uri.decode(placeId.substring(TYPED_TEXT_ID.length())));
        }
        return Tasks.call(PlaceLookups.EXECUTOR, () -> {
            List<Place> places = new ArrayList<>();
            for (String text : texts) {
                places.add(placeOf(text));
            }
            return new PlaceBufferResponse(places);
        });
    }

    /** The place of the text: coordinates and locale only if the Geocoder finds the text. */
    private Place placeOf(String text) {
        if (Geocoder.isPresent()) {
            Locale locale = Locale.getDefault();
            try {
                List<Address> found = PlaceLookups.fromLocationName(new Geocoder(context, locale), text);
                if (!found.isEmpty() && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
                    Address address = found.get(0);
                    return new Place(text, new LatLng(address.getLatitude(), address.getLongitude()), locale);
                }
            } catch (IOException | IllegalArgumentException e) {
                // No answer from the Geocoder: the place keeps its address without coordinates.
            }
        }
        // The library's places always carry coordinates. Here getLatLng is null whenever the
        // Geocoder is missing, fails or finds nothing, so a lookup of an unknown text still
        // succeeds, only without a position.
        return new Place(text, null, null);
    }
}
