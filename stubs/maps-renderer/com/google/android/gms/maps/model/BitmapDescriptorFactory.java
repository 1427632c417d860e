// Stand-in for the map renderer of Google Maps (com.google.android.gms:play-services-maps): the
// served library draws through the Google Play services app, which a device has and this host has
// not, so its map never becomes ready here. These classes take the place of its renderer-backed
// ones (the served library stays for the plain model classes, e.g. LatLng, MarkerOptions): a map
// that draws nothing but keeps its camera and markers, and hands a tap on it to the app.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
