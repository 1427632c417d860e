// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): a filter for the current
// place; the stand-in has a single likely place, so there is nothing to filter.
package com.google.android.libraries.places.compat;

public final class PlaceFilter {

    /**
     * The constructor is private here, so no filter can be built and callers can only pass null;
     * the library's PlaceFilter has public constructors.
     */
    private PlaceFilter() {
    }
}
