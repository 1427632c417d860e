// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): the predictions of an
// autocomplete request.
package com.google.android.libraries.places.compat;

import java.util.List;

public class AutocompletePredictionBufferResponse extends ListBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
