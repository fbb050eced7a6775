// Stand-in for Google Maps' Polyline (the Maps SDK is not available here): a line kept on the map until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
        owner.add(this);
    }

    public List<LatLng> getPoints() { return new ArrayList<>(options.points); }

    public float getWidth() { return options.width; }

    public int getColor() { return options.color; }

    public void remove() { owner.remove(this); }
}
