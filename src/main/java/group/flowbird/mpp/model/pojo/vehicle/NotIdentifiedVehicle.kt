package group.flowbird.mpp.model.pojo.vehicle

/**
 * A vehicle to create on the server.
 */
data class NotIdentifiedVehicle(
    override val label: String?,
    override val plate: String,
    override val countryPlate: String,
    override val regionPlate: String?,
    override val category: String?,
    override val default: Boolean,
    override val isExternalTicketNotification: Boolean
) : Vehicle()
