// Stand-in for the map renderer of Google Maps (com.google.android.gms:play-services-maps): the
// served library draws through the Google Play services app, which a device has and this host has
// not, so its map never becomes ready here. These classes take the place of its renderer-backed
// ones (the served library stays for the plain model classes, e.g. LatLng, MarkerOptions): a map
// that draws nothing but keeps its camera and markers, and hands a tap on it to the app.
package com.google.android.gms.maps.model;

/** A marker on the map: its position and title. */
public final class Marker {
    private LatLng position;
    private final String title;

    /** Made by the map (GoogleMap.addMarker). */
    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final String getTitle() {
        return title;
    }
}
