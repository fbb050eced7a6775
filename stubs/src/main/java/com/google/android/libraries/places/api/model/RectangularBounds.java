// Stand-in for the Places SDK's RectangularBounds (Google's server; not available here): a south-west/north-east box.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import java.io.Serializable;

public final class RectangularBounds implements LocationBias, LocationRestriction, Serializable {
    private final LatLng southwest, northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) { return new RectangularBounds(southwest, northeast); }

    public LatLng getSouthwest() { return southwest; }

    public LatLng getNortheast() { return northeast; }

    @Override public boolean equals(Object o) {
        return o instanceof RectangularBounds && southwest.equals(((RectangularBounds) o).southwest) && northeast.equals(((RectangularBounds) o).northeast);
    }

    @Override public int hashCode() { return southwest.hashCode() * 31 + northeast.hashCode(); }
}
