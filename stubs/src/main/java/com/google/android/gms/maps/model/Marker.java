// Stand-in for Google Maps' Marker (the Maps SDK is not available here): a marker kept on the map until removed; the map draws its info window through the adapter.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

public final class Marker {
    private static int count;
    private final String id = "m" + count++;
    private final MarkerOptions o;
    private final List<Marker> owner;
    private final Consumer<Marker> infoWindow;
    private boolean infoWindowShown;

    /** infoWindow is called by showInfoWindow so the map can build the window. */
    public Marker(MarkerOptions options, List<Marker> owner, Consumer<Marker> infoWindow) {
        o = options;
        this.owner = owner;
        this.infoWindow = infoWindow;
        owner.add(this);
    }

    public String getId() { return id; }

    public LatLng getPosition() { return o.position; }

    public String getTitle() { return o.title; }

    public void setTitle(String title) { o.title = title; }

    public float getZIndex() { return o.zIndex; }

    public boolean isVisible() { return o.visible; }

    public void setVisible(boolean visible) {
        o.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public void setAnchor(float u, float v) { o.anchor(u, v); }

    public void setInfoWindowAnchor(float u, float v) { o.infoWindowAnchor(u, v); }

    public void showInfoWindow() {
        if (!o.visible || !owner.contains(this)) return;
        infoWindowShown = true;
        infoWindow.accept(this);
    }

    public void hideInfoWindow() { infoWindowShown = false; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
