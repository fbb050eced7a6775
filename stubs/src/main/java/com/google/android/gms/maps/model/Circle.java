// Stand-in for Google Maps' Circle (the Maps SDK is not available here): a circle kept on the map until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Circle> owner;

    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
        owner.add(this);
    }

    public LatLng getCenter() { return options.center; }

    public double getRadius() { return options.radius; }

    public void remove() { owner.remove(this); }
}
