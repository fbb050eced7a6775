// Stand-in for Play services' fused location client (a device service; not available here): answers from Android's
// LocationManager, its freshest last known fix and the updates of its providers (which Robolectric lets a run set).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) { manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    private boolean available() {
        List<String> on = new ArrayList<>(manager.getProviders(true));
        on.remove(LocationManager.PASSIVE_PROVIDER);
        return !on.isEmpty();
    }

    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** A null looper means the calling thread's one. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper lp = looper != null ? looper : Looper.myLooper();
        LocationListener listener = new LocationListener() {
            @Override public void onLocationChanged(Location location) { callback.onLocationResult(LocationResult.create(Collections.singletonList(location))); }
            @Override public void onProviderEnabled(String provider) { callback.onLocationAvailability(new LocationAvailability(available())); }
            @Override public void onProviderDisabled(String provider) { callback.onLocationAvailability(new LocationAvailability(available())); }
        };
        try {
            // Each non-passive provider is asked at the request's interval with no minimum
            // distance; priority and fastest interval go unused, whereas the SDK honours both.
            for (String p : manager.getAllProviders())
                if (!LocationManager.PASSIVE_PROVIDER.equals(p)) manager.requestLocationUpdates(p, request.getInterval(), 0f, listener, lp);
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        new Handler(lp).post(() -> { if (listeners.get(callback) == listener) callback.onLocationAvailability(new LocationAvailability(available())); });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
