package group.flowbird.mpp.model.models

/**
 * The back-end's extra data on a parking session: QR code link and navigation.
 */
data class ParkingTicketResponse(
    val scanCodeLink: String?,
    val pedestrianNavigationActive: Boolean?,
    val externalId: String?
)
