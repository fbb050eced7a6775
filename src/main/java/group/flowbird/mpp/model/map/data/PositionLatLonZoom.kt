/*
 * A map position given as latitude and longitude, with a zoom level.
 */
package group.flowbird.mpp.model.map.data

data class PositionLatLonZoom(val latitude: Double, val longitude: Double, val zoom: Float)
