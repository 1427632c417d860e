// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the places of a lookup by
// ID.
package com.google.android.libraries.places.compat;

import java.util.List;

public class PlaceBufferResponse extends ListBuffer<Place> {

    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
