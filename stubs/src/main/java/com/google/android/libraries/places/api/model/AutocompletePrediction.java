// Stand-in for the Places SDK's AutocompletePrediction (Google's server; not available here): a found address and its id.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId, fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() { return placeId; }

    /** No match highlighting, so the style is unused. */
    public SpannableString getFullText(CharacterStyle matchStyle) { return new SpannableString(fullText); }
}
