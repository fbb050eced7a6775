// Stand-in for Google Maps' CameraUpdate (the Maps SDK is not available here): turns the map's current camera into the new one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import java.util.function.Function;

public final class CameraUpdate {
    final Function<GoogleMap, CameraPosition> apply;

    CameraUpdate(Function<GoogleMap, CameraPosition> apply) { this.apply = apply; }
}
