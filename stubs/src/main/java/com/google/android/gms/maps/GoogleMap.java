// Stand-in for Google Maps' GoogleMap (a renderer; not available here): keeps what the code puts on the map, the camera
// (Web Mercator, 256 dp tiles) and the listeners. Test hooks not in the SDK: getMarkers, getPolylines, clickMarker, clickMap, clickInfoWindow.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final View view;
    final float density;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), getMinZoomLevel());
    private boolean indoorEnabled = true, myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
    }

    static double mercatorY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return Math.max(0, Math.min(1, 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)));
    }

    static double latitudeOf(double y) { return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))); }

    static double log2(double v) { return Math.log(v) / Math.log(2); }

    /**
     * Fixed at 2 here; the SDK's minimum depends on the map type and the device.
     */
    public float getMinZoomLevel() { return 2f; }

    /**
     * Fixed at 21 here; the SDK's maximum varies with the map type and the area in view.
     */
    public float getMaxZoomLevel() { return 21f; }

    public CameraPosition getCameraPosition() { return camera; }

    /** Moves at once and reports the camera idle afterwards, as the SDK does when a move ends. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.apply.apply(this);
        float zoom = Float.isNaN(p.zoom) ? getMinZoomLevel() : Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), p.zoom));
        camera = new CameraPosition(p.target, zoom);
        new Handler(Looper.getMainLooper()).post(() -> { if (cameraIdleListener != null) cameraIdleListener.onCameraIdle(); });
    }

    /**
     * Jumps at once with no animation, unlike the SDK, which moves the camera over time.
     */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    /** The area the view shows around the camera target at the current zoom. */
    public Projection getProjection() {
        double scale = 256 * Math.pow(2, camera.zoom), hw = view.getWidth() / density / 2 / scale, hh = view.getHeight() / density / 2 / scale;
        double x = (camera.target.longitude + 180) / 360, y = mercatorY(camera.target.latitude);
        double w = hw >= 0.5 ? -180 : (x - hw) * 360 - 180, e = hw >= 0.5 ? 179.999999 : (x + hw) * 360 - 180;
        double s = latitudeOf(Math.min(1, y + hh)), n = latitudeOf(Math.max(0, y - hh));
        LatLng nl = new LatLng(s, w), nr = new LatLng(s, e), fl = new LatLng(n, w), fr = new LatLng(n, e);
        return new Projection(new VisibleRegion(nl, nr, fl, fr, new LatLngBounds(nl, fr)));
    }

    public Marker addMarker(MarkerOptions options) { return new Marker(options, markers, this::drawInfoWindow); }

    public Polyline addPolyline(PolylineOptions options) { return new Polyline(options, polylines); }

    public Circle addCircle(CircleOptions options) { return new Circle(options, circles); }

    /**
     * Only calls the adapter; nothing is drawn, and no default window is built when both calls
     * give null.
     */
    private void drawInfoWindow(Marker marker) {
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) infoWindowAdapter.getInfoContents(marker);
    }

    /**
     * Always true here; the SDK returns false when the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions style) { return true; }

    public boolean isIndoorEnabled() { return indoorEnabled; }

    public void setIndoorEnabled(boolean enabled) { indoorEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * No permission check here, whereas the SDK throws SecurityException when location permission
     * is missing.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public UiSettings getUiSettings() { return uiSettings; }

    /** Called once the map view is attached and can draw. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { if (callback != null) view.post(callback::onMapLoaded); }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    /** A tap on a marker: unless the listener consumes it, the info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    public void clickMap(LatLng point) { if (mapClickListener != null) mapClickListener.onMapClick(point); }

    public void clickInfoWindow(Marker marker) { if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker); }
}
