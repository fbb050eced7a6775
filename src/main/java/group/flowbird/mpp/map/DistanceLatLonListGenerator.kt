/*
 * Pairs each coordinate with its whole-meter distance from an optional origin, and orders the list
 * with DecreaseDistancePndComparator only when an origin is given.
 */
package group.flowbird.mpp.map

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import group.flowbird.mpp.model.map.data.DistanceLatLon
import group.flowbird.mpp.model.pojo.map.LatLon

object DistanceLatLonListGenerator {
    
    private fun distanceInMeters(origin: LatLng, targetLocationLatitude: Double, targetLocationLongitude: Double): Int {
        // distanceBetween writes the distance in meters to index 0 and bearings to the later
        // slots; toInt truncates, so 12.9 m becomes 12.
        val distanceResult = FloatArray(3)
        Location.distanceBetween(
            origin.latitude,
            origin.longitude,
            targetLocationLatitude,
            targetLocationLongitude,
            distanceResult
        )
        return distanceResult[0].toInt()
    }

    fun generateDistancePndListWithDistance(location:LatLng?=null, latLonList: List<LatLon>): List<DistanceLatLon> {
        val distancePndFromOriginList = mutableListOf<DistanceLatLon>()
        latLonList.forEach {
            val distance = location?.let { it1 -> distanceInMeters(it1, it.latitude, it.longitude) }
            distancePndFromOriginList.add(DistanceLatLon(it, distance))
        }
        // Without a location every distance is null and the input order is kept.
        return location?.let {
            distancePndFromOriginList.sortedWith(DecreaseDistancePndComparator())
        } ?: distancePndFromOriginList
    }
}
