/*
 * Holds a geocoding response as a list of matched locations.
 */
package group.flowbird.mpp.model.pojo.map

data class GeocoderResult (
    val results: List<Location>
)
