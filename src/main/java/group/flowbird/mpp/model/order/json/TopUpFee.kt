/*
 * Top-up fee and its tax amount, both held as strings that default to empty.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

data class TopUpFee (
    @SerializedName("topUpFee")
    val topUpFee: String? = "",
    @SerializedName("topUpFeeTaxAmount")
    val topUpFeeTaxAmount: String? = ""
)
