/*
 * Carries rate plan display flags, subscription ids, fee amounts kept as strings, and plan items;
 * every field is nullable.
 */
package group.flowbird.mpp.model.rateplan

data class RatePlanModel(
    val displayRegistrationFee: Boolean?,
    val displayPromoCode: Boolean?,
    val isSubscriptionEditable: Boolean?,
    val subscriptionId: Long?,
    var subscriptionRatePlanId: Long?,
    val registrationFeeAmount: String?,
    val registrationFeeDiscountedAmount: String?,
    val ratePlans: List<RatePlanItem>?
)
