package group.flowbird.mpp.model.pojo.trademark

/**
 * Centre and radius (metres) of a deployment country.
 */
data class GeoCoordinates(val latitude: Double, val longitude: Double, val distance: Float)
