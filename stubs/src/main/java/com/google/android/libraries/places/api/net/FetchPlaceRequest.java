// Stand-in for the Places SDK's FetchPlaceRequest (Google's server; not available here): which place to fetch.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import java.util.List;

public abstract class FetchPlaceRequest {
    public abstract String getPlaceId();

    public abstract List<Place.Field> getPlaceFields();

    public abstract AutocompleteSessionToken getSessionToken();

    public abstract CancellationToken getCancellationToken();
}
