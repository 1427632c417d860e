// Stand-in for the Places SDK compatibility library (com.google.android.libraries.places.compat,
// not served by any registry; Google's place server is not rebuilt): one prediction, made from
// the typed text.
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

import java.util.List;

public class AutocompletePrediction {

    private final String placeId;
    private final String fullText;
    private final List<Integer> placeTypes;

    AutocompletePrediction(String placeId, String fullText, List<Integer> placeTypes) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.placeTypes = placeTypes;
    }

    /** The ID to look the place up with GeoDataClient.getPlaceById. */
    public String getPlaceId() {
        return placeId;
    }

    /** The place types; unknown (empty) for a prediction made from typed text. */
    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }

    /**
     * The whole text of the prediction. The style would mark the part that matches the query,
     * which for a prediction made from the query is all of it.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        if (matchStyle == null) {
            return fullText;
        }
        android.text.SpannableString styled = new android.text.SpannableString(fullText);
        styled.setSpan(CharacterStyle.wrap(matchStyle), 0, fullText.length(), 0);
        return styled;
    }
}
