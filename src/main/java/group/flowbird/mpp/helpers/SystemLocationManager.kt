/*
 * A location source backed by the platform LocationManager. On construction it registers for
 * updates from whichever of GPS and network is enabled, delivered on the main looper, and seeds
 * the location with the newest last-known fix from those providers. setLocationCallbacks replaces
 * the listeners and immediately reports any held location as a first fix. Later updates count as a
 * first fix only when no location was held, and otherwise as a new location.
 */
package group.flowbird.mpp.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Location from Android's own LocationManager (GPS and network), used when the fused provider
 * cannot be built. Throws SecurityException without a location permission.
 */
@SuppressLint("MissingPermission")
class SystemLocationManager(context: Context) : LocationManagerInterface, LocationListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var location: Location? = null
    private var callbacks: Set<LocationHelper.LocationCallback> = emptySet()

    init {
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.isProviderEnabled(it) }
        providers.forEach {
            locationManager.requestLocationUpdates(
                it, LocationHelper.LONG_UPDATE_INTERVAL_MS, LocationHelper.MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper()
            )
        }
        // A GPS fix at time 1000 and a network fix at time 2000 give the network fix. With no
        // enabled provider, or no fixes, the location stays null.
        location = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    override fun getLastLocation(): Location? = location

    override fun isLocationAvailable(): Boolean =
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    override fun setLocationCallbacks(callbacks: Set<LocationHelper.LocationCallback>) {
        this.callbacks = callbacks
        // Every call resends a held location through onFirstLocationFound, even if that location
        // was reported before.
        location?.let { found -> callbacks.forEach { it.onFirstLocationFound(found) } }
    }

    override fun stopLocationUpdates() = locationManager.removeUpdates(this)

    override fun onLocationChanged(newLocation: Location) {
        // Whether this is the first fix is decided before the field is overwritten.
        val isFirst = location == null
        location = newLocation
        callbacks.forEach { if (isFirst) it.onFirstLocationFound(newLocation) else it.onNewLocation(newLocation) }
    }

    override fun onProviderEnabled(provider: String) = callbacks.forEach { it.onLocationStatusChanged(true) }

    /**
     * The status is re-checked rather than reported as false, because the other provider may still
     * be enabled.
     */
    override fun onProviderDisabled(provider: String) = callbacks.forEach { it.onLocationStatusChanged(isLocationAvailable()) }

    @Deprecated("Deprecated in Android")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
}
