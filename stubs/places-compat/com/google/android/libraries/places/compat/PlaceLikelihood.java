// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): a likely current place.
package com.google.android.libraries.places.compat;

/**
 * Has no getLikelihood, which the library's PlaceLikelihood offers besides getPlace.
 */
public class PlaceLikelihood {

    private final Place place;

    PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
