/*
 * Lets several callers share one location source. Each listener joins a common set. The first
 * start tries a FusedLocationManager and falls back to a SystemLocationManager if that constructor
 * throws. The last stop shuts the source down and discards it, so a later start builds a new one.
 */
package group.flowbird.mpp.helpers

import android.content.Context
import android.location.Location
import android.util.Log

class LocationHelper(val context: Context) {
    interface LocationCallback {
        fun onNewLocation(newLocation: Location)
        fun onFirstLocationFound(location: Location)
        fun onLocationStatusChanged(isLocationAvailable: Boolean)
    }

    companion object {
        const val FAST_UPDATE_INTERVAL_MS = 3000L
        const val LONG_UPDATE_INTERVAL_MS = 10_000L
        const val MIN_DISTANCE_CHANGE_FOR_UPDATES = 15.0F
    }

    /**
     * Because this is a set, registering the same callback twice keeps one entry and a single stop
     * removes it.
     */
    private val locationCallbacks = hashSetOf<LocationCallback>()

    private var locationManager: LocationManagerInterface? = null

    fun getLastLocation(): Location? = locationManager?.getLastLocation()

    fun startLocationUpdates(locationCallback: LocationCallback) {
        locationCallbacks.add(locationCallback)
        if (locationManager == null) {
            locationManager = try {
                FusedLocationManager(context)
            } catch (e: Exception) {
                Log.e(
                    FusedLocationManager::class.java.name,
                    e.message,
                    e
                )
                null
            } ?: try {
                SystemLocationManager(context)
            } catch (e: Exception) {
                Log.e(
                    SystemLocationManager::class.java.name,
                    e.message,
                    e
                )
                null
            }
        }

        if (locationManager == null) {
            Log.e(SystemLocationManager::class.java.name, "No valid location manager")
        } else {
            // Every start hands over the whole shared set, so the manager holds all current
            // listeners.
            locationManager?.setLocationCallbacks(locationCallbacks)
        }
    }

    fun stopLocationUpdates(locationCallback: LocationCallback) {
        locationCallbacks.remove(locationCallback)
        if (locationCallbacks.isEmpty()) {
            locationManager?.stopLocationUpdates()
            // Cleared so that the next startLocationUpdates picks a manager again.
            locationManager = null
        }
    }

    /**
     * Returns false while no manager exists, such as before any start or after the last stop.
     */
    fun isLocationAvailable() = locationManager?.isLocationAvailable() ?: false
}
