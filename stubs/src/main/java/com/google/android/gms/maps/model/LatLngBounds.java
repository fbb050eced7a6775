// Stand-in for Google Maps' LatLngBounds (the Maps SDK is not available here): a latitude/longitude box, possibly across the 180th meridian.
package com.google.android.gms.maps.model;

/**
 * There is no equals or hashCode here, so two boxes with the same corners are unequal, unlike
 * Google Maps, whose LatLngBounds compares its corners.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude) throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        this.southwest = southwest;
        this.northeast = northeast;
    }

    private boolean containsLng(double lng) {
        double w = southwest.longitude, e = northeast.longitude;
        return w <= e ? w <= lng && lng <= e : w <= lng || lng <= e;
    }

    public boolean contains(LatLng p) {
        return southwest.latitude <= p.latitude && p.latitude <= northeast.latitude && containsLng(p.longitude);
    }

    /** Smallest box holding this one and the point; the longitude grows on the shorter side. */
    public LatLngBounds including(LatLng p) {
        double s = Math.min(southwest.latitude, p.latitude), n = Math.max(northeast.latitude, p.latitude);
        double w = southwest.longitude, e = northeast.longitude;
        if (!containsLng(p.longitude)) {
            if (((w - p.longitude) % 360 + 360) % 360 < ((p.longitude - e) % 360 + 360) % 360) w = p.longitude;
            else e = p.longitude;
        }
        return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
    }

    public LatLng getCenter() {
        double w = southwest.longitude, e = northeast.longitude;
        if (e < w) e += 360;
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (w + e) / 2);
    }

    public static final class Builder {
        private LatLngBounds bounds;

        public Builder include(LatLng p) {
            bounds = bounds == null ? new LatLngBounds(p, p) : bounds.including(p);
            return this;
        }

        public LatLngBounds build() {
            if (bounds == null) throw new IllegalStateException("no included points");
            return bounds;
        }
    }
}
