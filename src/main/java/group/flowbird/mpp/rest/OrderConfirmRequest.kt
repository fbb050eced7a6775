package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

/**
 * JSON body of the order confirmation. Gson leaves out null fields.
 */
data class OrderConfirmRequest(
    @SerializedName("paymentAccountUid") val uid: String?,
    @SerializedName("maskedPANNumber") val maskedPANNumber: String?,
    @SerializedName("paymentCardType") val cardType: String?,
    @SerializedName("paymentToken") val gPayToken: String?,
    @SerializedName("psp") val pspId: String?,
    @SerializedName("force") val force: String,
    @SerializedName("alert") val alert: AlertRequest?,
    @SerializedName("reminderDelay") val reminderDelay: String?,
    @SerializedName("enableAutoRenewal") val autoRenew: String?,
    @SerializedName("billingAccountId") val billingAccountId: String?,
    @SerializedName("simplePayUrl") val simplePayUrl: String?,
    @SerializedName("acceptUrl") val threeDSecureAcceptUrl: String?,
    @SerializedName("declineUrl") val threeDSecureDeclineUrl: String?,
    @SerializedName("exceptionUrl") val threeDSecureExceptionUrl: String?,
    @SerializedName("browserAcceptHeader") val browserAcceptHeader: String,
    @SerializedName("browserColorDepth") val browserColorDepth: Int,
    @SerializedName("browserJavaEnabled") val browserJavaEnabled: Boolean,
    @SerializedName("browserJavascriptEnabled") val browserJavascriptEnabled: Boolean,
    @SerializedName("browserLanguage") val browserLanguage: String,
    @SerializedName("browserScreenHeight") val browserScreenHeight: Int,
    @SerializedName("browserScreenWidth") val browserScreenWidth: Int,
    @SerializedName("browserTimeZoneOffset") val browserTimeZoneOffset: Int,
    @SerializedName("browserUserAgent") val browserUserAgent: String,
    @SerializedName("browserAuthenticationWindow") val browserAuthenticationWindow: String
)
