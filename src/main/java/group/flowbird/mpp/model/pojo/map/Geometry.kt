/*
 * Wraps one LocationLatLon value as the geometry of a result.
 */
package group.flowbird.mpp.model.pojo.map

data class Geometry (
    val location: LocationLatLon
)
