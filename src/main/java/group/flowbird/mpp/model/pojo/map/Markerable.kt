package group.flowbird.mpp.model.pojo.map

/**
 * Something shown with a marker at its position.
 */
interface Markerable {
    val latitude: Double
    val longitude: Double
}
