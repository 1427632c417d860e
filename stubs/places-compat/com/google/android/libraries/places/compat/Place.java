// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): a place: its address, and
// its coordinates and locale when the Geocoder gave them.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class Place {

    private final String address;
    private final LatLng latLng;
    private final Locale locale;

    Place(String address, LatLng latLng, Locale locale) {
        this.address = address;
        this.latLng = latLng;
        this.locale = locale;
    }

    public CharSequence getAddress() {
        return address;
    }

    /** The coordinates, or null when the Geocoder did not find the place. */
    public LatLng getLatLng() {
        return latLng;
    }

    /** The locale of the Geocoder answer, or null without one. */
    public Locale getLocale() {
        return locale;
    }
}
