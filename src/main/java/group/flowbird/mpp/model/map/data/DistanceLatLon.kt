/*
 * Serializable pairing of a coordinate with an optional distance.
 */
package group.flowbird.mpp.model.map.data

import group.flowbird.mpp.model.pojo.map.LatLon

import java.io.Serializable

data class DistanceLatLon(val latLon: LatLon, val distance: Int?) : Serializable
