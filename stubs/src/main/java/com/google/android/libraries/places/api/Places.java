// Stand-in for the Places SDK (Google's server; not available here): searches and fetches answer from Android's Geocoder,
// with no results when it has none; no API key is needed.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Places {
    private static Locale locale;

    private Places() {}

    public static synchronized boolean isInitialized() { return locale != null; }

    public static synchronized void initialize(Context context, String apiKey, Locale locale) { Places.locale = locale; }

    /**
     * Works without a prior initialize and falls back to the default locale, unlike the Places
     * SDK, whose createClient throws IllegalStateException before initialize.
     */
    public static synchronized PlacesClient createClient(Context context) {
        return new GeocoderClient(new Geocoder(context.getApplicationContext(), locale != null ? locale : Locale.getDefault()));
    }

    /** A place id names an address found by an earlier search in this process. */
    private static final class GeocoderClient implements PlacesClient {
        private static final Map<String, Address> found = new ConcurrentHashMap<>();
        private static final Executor executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "places-geocoder");
            t.setDaemon(true);
            return t;
        });
        private final Geocoder geocoder;

        GeocoderClient(Geocoder geocoder) { this.geocoder = geocoder; }

        private static String text(Address a) {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) lines.add(a.getAddressLine(i));
            return lines.isEmpty() ? a.getFeatureName() : String.join(", ", lines);
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            return Tasks.call(executor, () -> {
                // A bias is treated like a restriction, and either one cuts the Geocoder search to
                // its box, unlike the Places SDK, where a bias only favours an area.
                Object area = request.getLocationRestriction() != null ? request.getLocationRestriction() : request.getLocationBias();
                List<Address> addresses;
                if (area instanceof RectangularBounds) {
                    LatLng sw = ((RectangularBounds) area).getSouthwest(), ne = ((RectangularBounds) area).getNortheast();
                    addresses = geocoder.getFromLocationName(request.getQuery(), 5, sw.latitude, sw.longitude, ne.latitude, ne.longitude);
                } else {
                    addresses = geocoder.getFromLocationName(request.getQuery(), 5);
                }
                List<String> countries = request.getCountries();
                List<AutocompletePrediction> predictions = new ArrayList<>();
                if (addresses != null) for (Address a : addresses) {
                    if (countries != null && !countries.isEmpty() && !countries.contains(a.getCountryCode())) continue;
                    String id = "geocoder-" + found.size();
                    found.put(id, a);
                    predictions.add(new AutocompletePrediction(id, text(a)));
                }
                return FindAutocompletePredictionsResponse.newInstance(predictions);
            });
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // The requested fields are ignored, and coordinates (when the address has them) and
            // the address text are always filled, unlike the SDK, which fills only the requested
            // fields.
            return Tasks.call(executor, () -> {
                Address a = found.get(request.getPlaceId());
                if (a == null) throw new ApiException(new Status(9011, "NOT_FOUND"));
                LatLng latLng = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
                return FetchPlaceResponse.newInstance(new Place(latLng, text(a)));
            });
        }
    }
}
