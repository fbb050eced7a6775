package group.flowbird.mpp.model.pojo.fine

import group.flowbird.mpp.model.order.json.PaymentMethodJson
import group.flowbird.mpp.model.order.json.VehicleJson
import java.io.Serializable

/**
 * An on-street fine (FPS) to pay: amounts (cents) and dates (ISO in [timezone]).
 */
data class FineResponse(
    val fineLegalId: String,
    val vehicle: VehicleJson,
    val statementStreetAddress: String,
    val statementDateTime: String,
    val validityDateTime: String,
    val reducedDateTime: String?,
    val fineAmount: String,
    val fineDiscountAmount: String,
    val fineAlreadyPaidAmount: String,
    val totalAmount: String,
    val currency: String,
    val timezone: String?,
    val paymentMethods: List<PaymentMethodJson>?
) : Serializable
