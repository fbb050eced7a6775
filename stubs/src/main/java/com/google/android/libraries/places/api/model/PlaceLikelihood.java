// Stand-in for the Places SDK's PlaceLikelihood (Google's server; not available here): the code only names the type.
package com.google.android.libraries.places.api.model;

public final class PlaceLikelihood {
    private PlaceLikelihood() {}
}
