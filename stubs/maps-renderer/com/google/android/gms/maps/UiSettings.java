package com.google.android.gms.maps;

/** The map's controls, which are not drawn. */
public final class UiSettings {

    UiSettings() {
    }

    public final void setMapToolbarEnabled(boolean enabled) {
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
    }
}
