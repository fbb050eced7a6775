/*
 * A latitude and longitude pair held as Float rather than Double.
 */
package group.flowbird.mpp.model.pojo.map

data class LocationLatLon (
    val lat: Float,
    val lng: Float
)
