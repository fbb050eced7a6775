/*
 * Models a saved payment method as Gson reads and writes it, and builds one from card details or
 * from an order confirmation plus a payment mean. The raw "class" value is kept private and read
 * through cls, which the rest of the model and PaymentMethodType.findForPaymentMethod use to pick
 * a type. The order-based factory works out the recipient, currency and tokenization flag, then
 * hands off to the general factory, which fills PaymentMethodData from the payment mean.
 */
package group.flowbird.mpp.model.models

import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.model.customer.PaymentAccountType
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import java.io.Serializable

/**
 * Constructor parameters map one to one onto JSON keys. customerId, data and the class string have
 * no defaults, so every instance carries them.
 */
data class PaymentMethodModel(
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("class") private var privateClass: String,
    @SerializedName("label") var label: String? = null,
    @SerializedName("isDefault") var isDefault: Boolean = false,
    @SerializedName("suggestTokenization") private val suggestTokenization: Boolean? = null,
    @SerializedName("customerId") var customerId: String,
    @SerializedName("data") val data: PaymentMethodData,
    @SerializedName("created") val created: String? = null,
    @SerializedName("updated") val updated: String? = null,
    @SerializedName("isValid") var isValid: Boolean? = null,
    @SerializedName("justCreated") var justCreated: Boolean? = null,
    @SerializedName("orderId") var orderId: String? = null,
) : Serializable {

    // A "wallet" class resolves to the payment system provider of its data.
    var cls: String = ""
        get() = privateClass.takeIf { it != "wallet" } ?: data.psp.orEmpty()
        set(value) {
            // Writing privateClass is what reaches the serialized "class" key. The getter never
            // reads the backing field, so setting "wallet" makes later reads return data.psp.
            privateClass = value
            field = value
        }

    /**
     * Compares against the "ePurse" type mark, ignoring case. Because it goes through cls, a
     * wallet whose psp is "epurse" also counts.
     */
    val isEPurse: Boolean
        get() = PaymentMethodType.EPURSE.toString().equals(cls, true)

    /**
     * A missing JSON key, or a model from the card-details factory, leaves this null, which reads
     * as true.
     */
    val isSuggestTokenization: Boolean
        get() = suggestTokenization ?: true

    companion object {
        /**
         * Builds a bank card from raw card fields. The class is always "bankCard" whatever
         * paymentSystem holds. paymentSystem goes into pspId, not psp.
         */
        fun create(
            customerId: String,
            paymentSystem: String,
            token: String?,
            cardType: String,
            maskedPan: String,
            expiryDate: String?,
            label: String,
            isDefault: Boolean,
            type: PaymentAccountType,
            uid: String?
        ): PaymentMethodModel {
            return PaymentMethodModel(
                uid = uid,
                privateClass = PaymentMethodType.BANK_CARD.toString(),
                label = label,
                isDefault = isDefault,
                customerId = customerId,
                data = PaymentMethodData(
                    maskedPANNumber = maskedPan,
                    token = token,
                    pspId = paymentSystem,
                    type = type.toString(),
                    cardType = cardType,
                    expiryDate = expiryDate
                )
            )
        }

        fun create(
            customerId: String,
            orderConfirmation: ConfirmationModel,
            paymentMean: PaymentMethodInterface,
            ticketMode: TicketMode
        ): PaymentMethodModel {
            // The recipient is the park facility. The name falls back to the confirmation's city
            // when the payment mean has none. Only the currency code string is kept.
            return create(
                customerId = customerId,
                recipientId = orderConfirmation.parkFacility,
                recipientName = paymentMean.recipientName ?: orderConfirmation.city,
                currency = orderConfirmation.currency?.currencyCode,
                paymentMean = paymentMean,
                cls = paymentMean.psp,
                suggestTokenization = when (ticketMode) {
                    // In STOP mode tokenization is suggested only when the last confirmed
                    // transaction has no payment account uid. For example, an existing uid with
                    // paymentMean.suggestTokenization true still gives false.
                    TicketMode.STOP -> orderConfirmation.lastConfirmedTransaction?.paymentAccountUid == null && paymentMean.suggestTokenization
                    else -> paymentMean.suggestTokenization
                }
            )
        }

        /**
         * suggestTokenization defaults to true, unlike a null read from JSON, but it has the same
         * effect through isSuggestTokenization.
         */
        fun create(
            customerId: String,
            recipientId: String?,
            recipientName: String?,
            currency: String?,
            paymentMean: PaymentMethodInterface,
            cls: String? = null,
            suggestTokenization: Boolean = true
        ): PaymentMethodModel {
            // When cls is null the class comes from the psp: "paypal" gives "paypal", while an
            // unknown or null psp gives "bankCard". The balance string is parsed leniently: "12.5"
            // becomes 12.5f and "abc" becomes null.
            return PaymentMethodModel(
                uid = paymentMean.uid,
                privateClass = cls ?: PaymentMethodType.findByPSP(paymentMean.psp).toString(),
                label = paymentMean.label,
                isDefault = paymentMean.isDefault,
                suggestTokenization = suggestTokenization,
                customerId = customerId,
                data = PaymentMethodData(
                    balance = paymentMean.balance?.toFloatOrNull(),
                    currency = currency,
                    recipient = recipientId,
                    recipientName = recipientName,
                    psp = paymentMean.psp,
                    pspId = paymentMean.pspId,
                    expiryDate = paymentMean.expiryDate,
                    cardType = paymentMean.cardType,
                    maskedPANNumber = paymentMean.maskedPAN,
                    type = paymentMean.paymentMethodClass,
                    token = paymentMean.token
                )
            )
        }
    }
}
