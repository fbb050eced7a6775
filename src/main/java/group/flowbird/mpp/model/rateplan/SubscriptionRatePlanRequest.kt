/*
 * Request body for picking a subscription rate plan, with the JSON names that Gson uses fixed by
 * SerializedName.
 */
package group.flowbird.mpp.model.rateplan

import com.google.gson.annotations.SerializedName

data class SubscriptionRatePlanRequest(
    @SerializedName("ratePlanId")
    val ratePlanId: Int,
    @SerializedName("discountCode")
    val discountCode: String?,
    @SerializedName("billingAccountId")
    val billingAccountId: String?
)
