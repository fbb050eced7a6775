/*
 * Holds one payment method as read from or written to JSON by Gson, with each SerializedName
 * giving the JSON key for its field. It is Serializable, so instances can also travel through Java
 * serialization.
 */
package group.flowbird.mpp.model.models

import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.translation.model.DynamicViewUtils
import java.io.Serializable

/**
 * token has no default, so every Kotlin caller must pass it, even if only as null. The JSON key
 * 3DSecureTransaction maps to dddSecureTransaction because a Kotlin name cannot start with a
 * digit.
 */
data class PaymentMethodData(
        @SerializedName("balance")
        val balance: Float? = null,
        @SerializedName("currency")
        val currency: String? = null,
        @SerializedName("recipient")
        val recipient: String? = null,
        @SerializedName("autoRecharge")
       val autoRecharge: AutoRechargeData?=null,
        @SerializedName("minThreshold")
        val minThreshold: Double? = null,
        @SerializedName("recipientName")
        val recipientName: String? = null,
        @SerializedName("class")
        var cls: String? = null,
        @SerializedName("psp")
        var psp: String? = null,
        @SerializedName("pspId")
        val pspId: String? = null,

        @SerializedName("maskedPANNumber")
        var maskedPANNumber: String? = null,
        @SerializedName("cardType")
        var cardType: String? = null,

        @SerializedName("type")
        var type: String? = null,

        @SerializedName("isAutoRechargeable")
        var isAutoRechargeable: Boolean = false,
        @SerializedName("isDeletable")
        var isDeletable: Boolean = false,
        @SerializedName("3DSecureTransaction")
        val dddSecureTransaction: String? = null,
        @SerializedName("token")
        val token: String?,
        @SerializedName("expiryDate")
        var expiryDate: String? = null
): Serializable {

    /**
     * Computed on each read by passing maskedPANNumber to DynamicViewUtils.getMaskedPan. It has no
     * backing field, so it is never serialized and always follows the current maskedPANNumber,
     * which is a var.
     */
    val displayMaskedPAN get() =DynamicViewUtils.getMaskedPan(maskedPANNumber)
}
