package group.flowbird.mpp.model.pojo.vehicle

import java.io.Serializable

/**
 * A customer's vehicle as the API knows it; the server sends "false" for an empty text.
 */
sealed class Vehicle : Serializable {
    abstract val label: String?
    abstract val plate: String
    abstract val countryPlate: String
    abstract val regionPlate: String?
    abstract val category: String?
    abstract val default: Boolean
    abstract val isExternalTicketNotification: Boolean

    val nullIfFalseLabel: String?
        get() = label?.takeIf { it != "false" }

    val nullIfFalseRegionPlate: String?
        get() = regionPlate?.takeIf { it != "false" }
}
