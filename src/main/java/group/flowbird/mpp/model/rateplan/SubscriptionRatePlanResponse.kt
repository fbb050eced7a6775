/*
 * Gson-mapped reply to a rate plan request, holding a status code and message text.
 */
package group.flowbird.mpp.model.rateplan

import com.google.gson.annotations.SerializedName

data class SubscriptionRatePlanResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String
)
