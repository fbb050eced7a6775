/*
 * Gson target for a response that carries a single payment token.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

data class ThirdPartyTokenResponse (
    @SerializedName("paymentToken")
    val paymentToken: String,
)
