package group.flowbird.mpp.model.order.json

import java.io.Serializable

/**
 * Vehicle of an order.
 */
data class VehicleJson(
    val plate: String?,
    val category: String?,
    val countryPlate: String?,
    val label: String?
) : Serializable {
    /** The plate, followed by the label when there is one. */
    val displayLabel: String?
        get() = if (label.isNullOrEmpty()) plate else "$plate - $label"
}
