/*
 * Wraps the fused location provider. On creation it checks for either location permission, starts
 * balanced-accuracy updates and asks for the last known location. Results arrive through the
 * LocationCallback overrides, which keep the latest non-null location and availability and pass
 * them to the callback set supplied by setLocationCallbacks. The first location found is announced
 * with onFirstLocationFound. Later batches are replayed one location at a time on the main thread,
 * by coroutines owned by a supervisor job. stopLocationUpdates unregisters from the client and
 * cancels those replays.
 */
package group.flowbird.mpp.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FusedLocationManager(context: Context) :
    LocationCallback(), LocationManagerInterface {


    private var replayJob: Job? = null
    /**
     * Parent of every replay coroutine, so cancelChildren stops all of them while the supervisor
     * stays usable for later batches. replayJob holds only the most recent replay.
     */
    private val replayJobs = SupervisorJob()
    private val locationClient: FusedLocationProviderClient
    private var locationAvailability: LocationAvailability? = null
    private var location: Location? = null
    private var callbacks: Set<LocationHelper.LocationCallback> = emptySet()

    override fun onLocationResult(locationResult: LocationResult?) {
        super.onLocationResult(locationResult)
        // While no location is stored, the result's last location becomes the first fix. If that
        // is null, nothing is announced and the next result is tried the same way.
        if (location == null) {
            storeLocation(locationResult?.lastLocation)
            location?.let { found -> callbacks.forEach { it.onFirstLocationFound(found) } }
        } else {
            storeLocation(if (locationResult == null) null else locationResult.lastLocation)
            // Replays the batched locations to the callbacks, one every 10 seconds
            replayJob = CoroutineScope(Dispatchers.Main + replayJobs).launch {
                locationResult?.locations?.forEach {
                    callbacks.forEach { callback -> callback.onNewLocation(it) }
                    // With two batched locations, the second reaches the callbacks about 10 s
                    // after the first. Overlapping batches each run their own replay.
                    delay(10000)
                }
            }
        }
    }

    init {
        // Throws unless fine or coarse permission is granted; either one is enough.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) throw SecurityException("No location permission provided")

        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            interval = 10000
            fastestInterval = 3000
        }

        locationClient = LocationServices.getFusedLocationProviderClient(context)
        locationClient.requestLocationUpdates(
            locationRequest,
            this,
            null
        )

        locationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                callbacks.forEach { it.onLocationStatusChanged(true) }
                storeLocation(location)
                callbacks.forEach { it.onFirstLocationFound(location) }
            }
        }
            .addOnFailureListener {
                Log.e(
                    this::class.java.name,
                    "Fused location provider isn't initialized",
                    it
                )
            }
    }

    override fun getLastLocation(): Location? = location

    override fun isLocationAvailable(): Boolean =
        locationAvailability?.isLocationAvailable == true

    /**
     * Null values are ignored, so getLastLocation keeps returning the previous fix.
     */
    private fun storeLocation(value: Location?) {
        if (value != null) location = value
        else println()
    }

    override fun onLocationAvailability(value: LocationAvailability?) {
        super.onLocationAvailability(value)
        locationAvailability = value
        callbacks.forEach {
            it.onLocationStatusChanged(value != null && value.isLocationAvailable)
        }
    }

    /**
     * Replaces the whole set. If a location is already stored, the new callbacks receive it at
     * once as their first location.
     */
    override fun setLocationCallbacks(callbacks: Set<LocationHelper.LocationCallback>) {
        this.callbacks = callbacks
        location?.let {
            callbacks.forEach { callback -> callback.onFirstLocationFound(it) }
        }
    }


    /**
     * Cancels every running replay job.
     */
    override fun stopLocationUpdates() {
        locationClient.removeLocationUpdates(this)
        replayJob?.cancel()
        replayJobs.cancelChildren()
    }
}
