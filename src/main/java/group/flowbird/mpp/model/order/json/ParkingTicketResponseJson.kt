package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The back-end's answer to a parking ticket order: times, durations (ISO 8601) and amounts.
 */
data class ParkingTicketResponseJson(
    @SerializedName("class") override val clazz: String?,
    override val currency: String?,
    override val paymentMethods: List<PaymentMethodJson>?,
    override val theme: String?,
    override val timestamp: String?,
    override val timezone: String?,
    override val totalAmount: String?,
    var startTime: String?,
    val endTime: String?,
    val endTimeChanged: Boolean?,
    val duration: String?,
    val paidDuration: String?,
    val freeDuration: String?,
    val newPaidDuration: String?,
    val paidAndFreeDuration: String?,
    val parkingAmount: String?,
    val newTotalAmount: String?,
    val confirmationAmount: String?,
    val remindersAmount: String?,
    val serviceFeeAmount: String?,
    var autoRenewal: Boolean?,
    val isRenewable: Boolean?,
    val fpsActive: Boolean?,
    val alerts: List<AlertJson>?,
    val confirmationTheme: String?,
    val fitPreAuthWarning: Boolean?,
    val withdrawalMessage: String?,
    val specificPeriodApplied: String?,
    val specificPeriodStartTime: String?,
    val specificPeriodEndTime: String?,
    val scanCodeLink: String?,
    val externalId: String?,
    val pedestrianNavigationActive: Boolean?
) : BaseTicketResponse, Serializable
