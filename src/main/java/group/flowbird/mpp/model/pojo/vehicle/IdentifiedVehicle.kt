/*
 * Describes a vehicle saved on the server and converts it into the cached Room row.
 */
package group.flowbird.mpp.model.pojo.vehicle

/**
 * A vehicle saved on the server.
 */
data class IdentifiedVehicle(
    var id: Int,
    override var label: String?,
    override var plate: String,
    override var countryPlate: String,
    override var regionPlate: String?,
    override var category: String?,
    override var default: Boolean,
    override var isExternalTicketNotification: Boolean
) : Vehicle()

/**
 * The server id becomes the primary key and default maps to isDefault. isFavorite is not passed
 * and stays false, so a converted row is never the favorite.
 */
fun IdentifiedVehicle.toLocalVehicle() = LocalVehicle(
    id, label, plate, countryPlate, regionPlate, category, default, isExternalTicketNotification
)
