// Stand-in for Google Maps' CameraUpdateFactory (the Maps SDK is not available here): camera moves, fitting bounds with Web Mercator maths.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(m -> position); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(m -> new CameraPosition(target, zoom)); }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height pixels less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(m -> {
            double w = bounds.southwest.longitude, e = bounds.northeast.longitude;
            if (e < w) e += 360;
            double ys = GoogleMap.mercatorY(bounds.southwest.latitude), yn = GoogleMap.mercatorY(bounds.northeast.latitude);
            double zx = GoogleMap.log2((width - 2.0 * padding) / m.density / 256 / ((e - w) / 360));
            double zy = GoogleMap.log2((height - 2.0 * padding) / m.density / 256 / (ys - yn));
            return new CameraPosition(new LatLng(GoogleMap.latitudeOf((ys + yn) / 2), (w + e) / 2), (float) Math.min(zx, zy));
        });
    }
}
