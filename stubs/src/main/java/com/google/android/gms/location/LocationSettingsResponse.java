// Stand-in for Play services' LocationSettingsResponse (a device service; not available here): the answer when settings are satisfied.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {}
}
