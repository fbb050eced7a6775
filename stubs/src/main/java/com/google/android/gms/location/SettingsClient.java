// Stand-in for Play services' SettingsClient (a device service; not available here): settings are satisfied when Android
// has a location provider (other than passive) on; otherwise they fail with SETTINGS_CHANGE_UNAVAILABLE (there is no dialog to switch them on).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public final class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) { manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        List<String> on = new ArrayList<>(manager.getProviders(true));
        on.remove(LocationManager.PASSIVE_PROVIDER);
        return !on.isEmpty()
            ? Tasks.forResult(new LocationSettingsResponse())
            : Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
    }
}
