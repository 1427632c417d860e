// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the likely current places.
package com.google.android.libraries.places.compat;

import java.util.List;

public class PlaceLikelihoodBufferResponse extends ListBuffer<PlaceLikelihood> {

    PlaceLikelihoodBufferResponse(List<PlaceLikelihood> likelihoods) {
        super(likelihoods);
    }
}
