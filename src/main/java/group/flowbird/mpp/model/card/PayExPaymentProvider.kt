/*
 * Registers a card with PayEx in two steps. Because getInitialParamsAsBody is true,
 * getInitCardFormData's request object is the form data. showCardForm then takes the reply's
 * operations and loads the PayEx script into the web view.
 */
package group.flowbird.mpp.model.card

import android.content.Context
import android.webkit.WebView
import group.flowbird.mpp.model.models.CardFormRespModel
import group.flowbird.mpp.model.models.PayExPaymentReqModel
import group.flowbird.mpp.model.pojo.payment.PaymentServiceProvider
import java.util.Locale
import java.util.UUID

/**
 * PayEx (Swedbank Pay): a verify payment order is created first; its answer gives the script of
 * the card form, which is then shown in the web view.
 */
class PayExPaymentProvider(context: Context, paymentServiceProvider: PaymentServiceProvider) :
    WebFormPaymentProvider(context, paymentServiceProvider) {

    override fun getInitialParamsAsBody() = true

    /**
     * Each call draws a new random UUID, so every verify order gets its own payee reference. The
     * success and error URLs become the complete and cancel URLs.
     */
    override fun getInitCardFormData(): Any = PayExPaymentReqModel(
        PayExPaymentReqModel.PaymentOrder(
            operation = "Verify",
            currency = getDefaultCurrency(),
            description = "Card registration",
            language = Locale.getDefault().toLanguageTag(),
            urls = PayExPaymentReqModel.Urls(successUrl, errorUrl),
            payeeInfo = PayExPaymentReqModel.PayeeInfo(getMerchantId(), UUID.randomUUID().toString())
        )
    )

    override fun showCardForm(response: CardFormRespModel?, webView: WebView) {
        // A missing reply, or one without a view-paymentorder link, returns without loading
        // anything.
        val script = response?.getHref("view-paymentorder") ?: return
        // The inline page gets the success URL as its base, and its script opens the hosted view
        // inside the checkout div.
        webView.loadDataWithBaseURL(
            successUrl,
            "<html><body><div id=\"checkout\"></div><script src=\"$script\"></script>" +
                "<script>payex.hostedView.paymentOrder({container:'checkout'}).open();</script></body></html>",
            "text/html", "UTF-8", null
        )
    }
}
