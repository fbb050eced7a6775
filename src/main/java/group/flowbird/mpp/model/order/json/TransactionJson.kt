/*
 * Holds one payment as Gson reads it. The JSON keys paymentMethod and date are stored as method
 * and timestamp, so code and JSON use different names for those two values.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.translation.model.DynamicViewUtils
import java.io.Serializable

/**
 * A payment made for an order.
 */
data class TransactionJson(
    @SerializedName("id") val id: String?,
    @SerializedName("class") val cls: String?,
    @SerializedName("paymentMethod") val method: String?,
    @SerializedName("cardType") val cardType: String?,
    @SerializedName("maskedPAN") val maskedPAN: String?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("date") val timestamp: String?,
    @SerializedName("paymentAccountUid") val paymentAccountUid: String?
) : Serializable {
    /**
     * DynamicViewUtils.getMaskedPan works this out from maskedPAN on each read. The property has
     * no backing field, so Gson neither reads nor writes it.
     */
    val formattedMaskedPan: String?
        get() = DynamicViewUtils.getMaskedPan(maskedPAN)
}
