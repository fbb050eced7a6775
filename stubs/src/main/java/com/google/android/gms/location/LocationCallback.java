// Stand-in for Play services' LocationCallback (a device service; not available here): receives fixes and availability changes.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {}

    public void onLocationAvailability(LocationAvailability availability) {}
}
