// Stand-in for Google Maps' CircleOptions (the Maps SDK is not available here): what a new circle looks like.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    boolean visible = true;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double radius) { this.radius = radius; return this; }

    public CircleOptions visible(boolean visible) { this.visible = visible; return this; }
}
