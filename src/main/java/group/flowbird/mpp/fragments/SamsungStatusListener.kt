/*
 * Turns a Samsung Pay status result into the pay-for-parking fragment's card-change flag and
 * selected payment method model, then refreshes its card view. When Samsung Pay is ready and the
 * payment method lists accepted card types, it asks the wallet for its cards and keeps the model
 * only if a card's brand matches one of them. With no listed types, the model is kept without
 * asking. The other outcomes clear the model and enable card change. One exception is a not-ready
 * status with an error reason other than the two handled, which returns without touching the
 * fragment.
 */
package group.flowbird.mpp.fragments

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.payment.thirdParties.samsungPay.SamsungPayHelper

class SamsungStatusListener(
    private val paymentMethod: PaymentMethodInterface,
    private val activity: Activity,
    private val partnerId: String,
    private val fragment: BasePayForParkingFragment,
    private val paymentMethodModel: PaymentMethodModel?,
    extraFragment: BasePayForParkingFragment?,
    extraFragment2: BasePayForParkingFragment?
) : StatusListener {
    override fun onSuccess(status: Int, bundle: Bundle?) {
        when (status) {
            // Samsung Pay is ready
            2 -> {
                // An empty list means no brand restriction, so the model is kept without querying
                // cards.
                val cardTypeAccepted = paymentMethod.cardTypeAccepted
                if (cardTypeAccepted.isNotEmpty()) {
                    SamsungPayHelper.getPaymentManager(activity, partnerId)
                        .requestCardInfo(bundleOf(), object : PaymentManager.CardInfoListener {
                            override fun onResult(cardResponse: MutableList<CardInfo>?) {
                                // A card is usable when its brand matches one of the accepted card types
                                val card = cardResponse?.firstOrNull { cardInfo ->
                                    cardTypeAccepted.any {
                                        SamsungPayHelper.getSamsungCardBrand(it.cardName) == cardInfo.brand
                                    }
                                }
                                // Every branch sets both fields before updateCreditCardView(), so
                                // the refresh always sees a consistent pair.
                                fragment.run {
                                    if (card != null) {
                                        // With a matching card, whether the card can be changed
                                        // follows the uiParams extension setting instead of being
                                        // forced on.
                                        ticketMode.isCardChangeEnabled = uiParams.isChangeCardOnExtensionEnabled
                                        paymentMethodModel = this@SamsungStatusListener.paymentMethodModel
                                    } else {
                                        ticketMode.isCardChangeEnabled = true
                                        paymentMethodModel = null
                                    }
                                    updateCreditCardView()
                                }
                            }

                            // A failed card query is handled the same as finding no matching card.
                            override fun onFailure(errorCode: Int, bundle: Bundle?) {
                                fragment.run {
                                    ticketMode.isCardChangeEnabled = true
                                    paymentMethodModel = null
                                    updateCreditCardView()
                                }
                            }
                        })
                } else {
                    fragment.run {
                        ticketMode.isCardChangeEnabled = uiParams.isChangeCardOnExtensionEnabled
                        paymentMethodModel = this@SamsungStatusListener.paymentMethodModel
                        updateCreditCardView()
                    }
                }
            }

            // Samsung Pay is not ready
            1 -> SamsungPayHelper.getSamsungPayClient(
                activity,
                partnerId
            ).let { samsungPayClient ->
                fragment.run {
                    // Only error reasons -356 and -357 reach the reset below; any other reason, or
                    // a null bundle, returns from onSuccess and leaves the fragment's state as it
                    // was.
                    when (bundle?.getInt("errorReason")) {
                        -356 -> samsungPayClient::activateSamsungPay
                        -357 -> samsungPayClient::goToUpdatePage
                        else -> return
                    }.run {
                        ticketMode.isCardChangeEnabled = true
                        paymentMethodModel = null
                        updateCreditCardView()
                    }
                }
            }

            else -> fragment.run {
                ticketMode.isCardChangeEnabled = true
                paymentMethodModel = null
                updateCreditCardView()
            }
        }
    }

    /**
     * A failed status check resets the fragment the same way as an unavailable status.
     */
    override fun onFail(errorCode: Int, bundle: Bundle?) {
        fragment.run {
            ticketMode.isCardChangeEnabled = true
            paymentMethodModel = null
            updateCreditCardView()
        }
    }
}
