package group.flowbird.mpp.model.pojo.map

/**
 * A point on the map.
 */
interface LatLon {
    val latitude: Double
    val longitude: Double
}
