/*
 * Describes a facility by id and name. finePrefixId is mutable, and both it and the link may be
 * null.
 */
package group.flowbird.mpp.model.pojo.searchFields

data class ParkFacility(
    val id: String,
    val name: String,
    var finePrefixId: String?,
    val fpsPaymentExternalLink: String?
)
