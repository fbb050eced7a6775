package group.flowbird.mpp.model.rateplan

import com.google.gson.annotations.SerializedName

/**
 * A rate plan offered: its service fee (cents, or a percentage between min and max) and billing.
 */
data class RatePlanItem(
    val id: Long?,
    val name: String?,
    val description: String?,
    val currency: String?,
    val serviceFeeAmount: Long?,
    val serviceFeePercentage: Int?,
    val serviceFeeMinAmount: Long?,
    val serviceFeeMaxAmount: Long?,
    val serviceFeeBillingPeriod: String?,
    @SerializedName("serviceFeeBillingType") val serviceFeeBillingType: String?
) {
    /** Whether the plan's details are shown. */
    var isEnplaned: Boolean = false

    val ratePlan: RatePlanType
        get() = RatePlanType.fromBillingTypeAndFeePercentage(serviceFeeBillingType, serviceFeePercentage)
}
