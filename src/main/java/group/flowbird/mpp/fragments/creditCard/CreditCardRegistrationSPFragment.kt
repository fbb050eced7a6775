/*
 * Two calls drive the flow. formPostRequest creates the checkout and loads a widget page into the
 * web view, keeping its id in [checkoutId]. onSuccessWebViewUrlHandled then asks for that
 * checkout's status with the same id, so it does nothing unless the first step succeeded. Both run
 * in the fragment's lifecycle scope and end with it.
 */
package group.flowbird.mpp.fragments.creditCard

import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.model.card.SimplePayProvider
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import kotlinx.coroutines.launch

/**
 * Card registration with SimplePay: a checkout is opened with the provider's token parameters and
 * its payment widget is shown; when the widget returns to the success URL the registration is read
 * back and saved as the customer's card.
 */
class CreditCardRegistrationSPFragment : CreditCardRegistrationFragment() {

    private var checkoutId: String? = null

    /**
     * Null when the current provider is not SimplePay, and then both steps return at once.
     */
    private val simplePayProvider: SimplePayProvider?
        get() = getPaymentProvider() as? SimplePayProvider

    override fun formPostRequest(webView: WebView, url: String?, formData: ByteArray?) {
        val provider = simplePayProvider ?: return
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall { Rest.requestSimplePayTransaction(provider.creationFormUrl, provider.tokenParameters) }
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    // A success without an id leaves the web view as it was.
                    val id = result.data?.id ?: return@launch
                    checkoutId = id
                    // Only scheme and authority are kept, without the path, so the widget script
                    // comes from the same server and the page's relative URLs resolve against it.
                    val host = Uri.parse(provider.creationFormUrl).let { "${it.scheme}://${it.authority}" }
                    // The form's action is the success URL, the address the widget goes to when it
                    // finishes.
                    val html = "<html><body><form action=\"${provider.successUrl}\" class=\"paymentWidgets\" data-brands=\"VISA MASTER AMEX\"></form>" +
                            "<script src=\"$host/v1/paymentWidgets.js?checkoutId=$id\"></script></body></html>"
                    webView.loadDataWithBaseURL(host, html, "text/html", "UTF-8", null)
                }
                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }

    override fun onSuccessWebViewUrlHandled(url: String) {
        val provider = simplePayProvider ?: return
        val id = checkoutId ?: return
        displayProgressDialog()
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall {
                Rest.requestSimplePayTransactionStatus(provider.creationFormUrl, id, provider.tokenParameters)
            }
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    val transaction = result.data
                    val card = transaction?.card
                    val cardType = provider.getCardTypeByKey(transaction?.paymentBrand)?.cardCodeBO
                    // Any missing piece (registration id, card, or a brand the provider does not
                    // map to a back-office card code) shows the unrecognized-provider message and
                    // saves nothing.
                    if (transaction?.registrationId == null || card == null || cardType == null) {
                        displayMessage(R.string.general_payment_error_unrecognized_provider)
                    } else {
                        // Saved as a masked number (first digits, six stars, last four) with the
                        // expiry as month/year.
                        updateCustomerPaymentMean(
                            transaction.registrationId, cardType, "${card.bin}******${card.last4Digits}",
                            "${card.expiryMonth}/${card.expiryYear}"
                        )
                    }
                }
                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }
}
