/*
 * Wraps the Samsung Pay SDK for a given partner id. The client and the payment manager are each
 * built from a PartnerInfo made for that id. The status check returns a StatusListener that turns
 * the SDK's answer into a Boolean, and back-end card names are mapped to SDK brands.
 */
package group.flowbird.mpp.payment.thirdParties.samsungPay

import android.content.Context
import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import group.flowbird.mpp.model.order.json.PaymentMethodInterface

/**
 * Access to the Samsung Pay SDK for a merchant (partner) id, and the card brands it knows.
 */
object SamsungPayHelper {

    /**
     * Builds a new PartnerInfo with an empty Bundle on each call, so no client or manager gets
     * extras from another.
     */
    private fun partnerInfo(partnerId: String) = PartnerInfo(partnerId, Bundle())

    /**
     * Status and readiness queries go through this client, while payments go through
     * getPaymentManager below. Both use the same partner id.
     */
    fun getSamsungPayClient(context: Context, partnerId: String) = SamsungPay(context, partnerInfo(partnerId))

    fun getPaymentManager(context: Context, partnerId: String) = PaymentManager(context, partnerInfo(partnerId))

    /**
     * Reports whether Samsung Pay is ready to pay with this method.
     */
    fun checkSamsungStatus(
        @Suppress("UNUSED_PARAMETER") context: Context,
        @Suppress("UNUSED_PARAMETER") paymentMethod: PaymentMethodInterface,
        @Suppress("UNUSED_PARAMETER") partnerId: String,
        onResult: (Boolean) -> Unit
    ) = object : StatusListener {
        // Ready only when the status equals SPAY_READY. Any other status reports false, so the
        // Samsung Pay option stays hidden.
        override fun onSuccess(status: Int, bundle: Bundle?) = onResult(status == SpaySdk.SPAY_READY)

        // A failed status query also counts as not ready. The error code and bundle are dropped.
        override fun onFail(errorCode: Int, bundle: Bundle?) = onResult(false)
    }

    /**
     * Matching ignores case, so "Visa" and "VISA" both give VISA. A null name or an unknown one,
     * such as "jcb", falls through to UNKNOWN_CARD.
     */
    fun getSamsungCardBrand(cardName: String?): SpaySdk.Brand = when (cardName?.lowercase()) {
        "visa" -> SpaySdk.Brand.VISA
        "mastercard", "master" -> SpaySdk.Brand.MASTERCARD
        "amex", "americanexpress" -> SpaySdk.Brand.AMERICANEXPRESS
        "discover" -> SpaySdk.Brand.DISCOVER
        "unionpay", "chinaunionpay" -> SpaySdk.Brand.CHINAUNIONPAY
        else -> SpaySdk.Brand.UNKNOWN_CARD
    }
}
