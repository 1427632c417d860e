// Stand-in for the map renderer of Google Maps (com.google.android.gms:play-services-maps): the
// served library draws through the Google Play services app, which a device has and this host has
// not, so its map never becomes ready here. These classes take the place of its renderer-backed
// ones (the served library stays for the plain model classes, e.g. LatLng, MarkerOptions): a map
// that draws nothing but keeps its camera and markers, and hands a tap on it to the app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
