/*
 * Gson maps a payment method JSON object into this class, which renames some keys and derives the
 * remaining interface properties. Accepted card types are stored as plain names and are matched
 * with the Android entries of paymentSecurity each time they are read.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

import group.flowbird.mpp.model.customer.CardPayment
import group.flowbird.mpp.model.models.PaymentMethodType

data class PaymentMethodJson(
    @SerializedName("id") val billingAccountId: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("token") override val token: String?,
    @SerializedName("psp") override val psp: String?,
    @SerializedName("name") override val pspId: String?,
    @SerializedName("status") override val status: String?,
    @SerializedName("uid") override val uid: String?,
    @SerializedName("default") val default: String?,
    @SerializedName("gatewayMerchantId") override val merchantId: String?,
    @SerializedName("label") override val label: String?,
    @SerializedName("maskedPANNumber") override val maskedPAN: String?,
    @SerializedName("cardType") override val cardType: String?,
    @SerializedName("expiryDate") override val expiryDate: String?,
    @SerializedName("cardTypeAccepted") var typesAccepted: List<String>? = null,
    @SerializedName("merchantCapability") override var merchantCapability: String? = null,
    @SerializedName("paymentSecurity") val paymentSecurity: PaymentSecurity?,
    @SerializedName("recipientName") override val recipientName: String?,
    @SerializedName("balance") override val balance: String?,
    @SerializedName("suggestTokenization") override val suggestTokenization: Boolean = false
) : PaymentMethodInterface {

    override var cardTypeAccepted: List<CardPayment>
        get() {
            val list = mutableListOf<CardPayment>()
            typesAccepted?.forEach {
                val details =
                    paymentSecurity?.android?.find { android -> android.cardType == it || android.cardType == "*" }
                val instructions = details?.type
                list.add(CardPayment(it, details?.occurence, instructions))
            }
            return list
        }
        set(value) {
            // Only cardName is kept, so occurence and instructions are rebuilt from
            // paymentSecurity on the next read.
            typesAccepted = value.map { it.cardName }
        }

    override val merchantCapabilityList: List<String>
        get() {
            // Only the whole string is trimmed, so "a, b" gives ["a", " b"]. A null capability
            // gives an empty list.
            return merchantCapability
                ?.trim()
                ?.split(",")
                ?: emptyList()
        }

    override val paymentMethodClass: String
        get() = type ?: PaymentMethodType.BANK_CARD.toString()

    /**
     * Only the exact string "yes" counts, so null or "Yes" gives false.
     */
    override val isDefault: Boolean
        get() = default == "yes"

    val isEPurse: Boolean
        get() = PaymentMethodType.findByPSP(psp) == PaymentMethodType.EPURSE
}
