// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (Google's server; not available here): what to search for, and where.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.TypeFilter;
import java.util.List;

/**
 * Only the getters are declared here, while the Places SDK's class also offers builder() and
 * newInstance(query) for making requests, which this stub lacks.
 */
public abstract class FindAutocompletePredictionsRequest {
    public abstract String getQuery();

    public abstract LatLng getOrigin();

    public abstract LocationBias getLocationBias();

    public abstract LocationRestriction getLocationRestriction();

    public abstract List<String> getCountries();

    public abstract TypeFilter getTypeFilter();

    public abstract AutocompleteSessionToken getSessionToken();

    public abstract CancellationToken getCancellationToken();
}
