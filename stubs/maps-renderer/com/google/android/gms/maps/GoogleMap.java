// Stand-in for the map renderer of Google Maps (com.google.android.gms:play-services-maps): the
// served library draws through the Google Play services app, which a device has and this host has
// not, so its map never becomes ready here. These classes take the place of its renderer-backed
// ones (the served library stays for the plain model classes, e.g. LatLng, MarkerOptions): a map
// that draws nothing but keeps its camera and markers, and hands a tap on it to the app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** A map that draws nothing: it keeps the camera's target and the listeners. */
public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;

    GoogleMap() {
    }

    public final void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    /**
     * Unlike the library's map, which moves the camera smoothly over a short time, this sets the
     * target at once and shows no animation.
     */
    public final void animateCamera(CameraUpdate update) {
        target = update.target;
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition(), options.getTitle());
    }

    /**
     * The flag is ignored here; the library's map shows the location layer and throws
     * SecurityException without location permission.
     */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * The padding is ignored, while the library's map shifts its controls and camera centre by it.
     */
    public final void setPadding(int left, int top, int right, int bottom) {
    }

    /** A tap (or long press) at the camera's target; true when a listener took it. */
    boolean tap(boolean longPress) {
        if (longPress && longClickListener != null) {
            longClickListener.onMapLongClick(target);
            return true;
        }
        if (!longPress && clickListener != null) {
            clickListener.onMapClick(target);
            return true;
        }
        return false;
    }
}
