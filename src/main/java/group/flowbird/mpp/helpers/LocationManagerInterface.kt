package group.flowbird.mpp.helpers

import android.location.Location

/**
 * Source of the device location used by LocationHelper.
 */
interface LocationManagerInterface {
    fun getLastLocation(): Location?
    fun isLocationAvailable(): Boolean
    fun setLocationCallbacks(callbacks: Set<LocationHelper.LocationCallback>)
    fun stopLocationUpdates()
}
