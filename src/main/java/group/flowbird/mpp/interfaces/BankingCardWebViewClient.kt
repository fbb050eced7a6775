/*
 * Drives the web view that shows a payment provider's card form. shouldOverrideUrlLoading routes
 * each navigation by its URL: bank-id and intent links go to the listener, and the provider's
 * success URL and verified result URLs end the flow. Other URLs are offered to the listener as
 * external intents. shouldInterceptRequest replays http(s) GET requests through okHttpClient and
 * returns the body to the web view. Outcomes are reported through BankingCardProcessingListener,
 * and repository is injected in init from the root component.
 */
package group.flowbird.mpp.interfaces

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.payments.DataProcessJSI
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import javax.inject.Inject

/**
 * Web view client of the PSP card form. The form's resources are fetched through [okHttpClient]
 * (so its certificate pins apply), bank-id and intent links leave the web view, and reaching
 * the provider's result URL ends the card entry. When a card is stored, the cached payment
 * methods are dropped so that they are fetched again.
 */
open class BankingCardWebViewClient(
    private val okHttpClient: OkHttpClient,
    private val paymentProvider: PaymentProvider,
    private val bankingCardProcessingListener: BankingCardProcessingListener,
    private val javascriptInterface: DataProcessJSI?,
    private val screenManager: ScreenManager?
) : WebViewClient() {

    interface BankingCardProcessingListener {
        fun onBankIdUrlLoad(url: String)
        fun onCardAddingSuccessfull(cardData: String?)
        fun startActivityForUriIntent(intent: Intent): Boolean
        fun onCardDataProcessed(webView: WebView, url: String)
        fun onWebResourceLoaded(webView: WebView, url: String, interceptedResponse: WebResourceResponse)
        fun onOnWebResourceBlocked(ex: Exception)
        fun getIntentForUri(uri: Uri): Intent?
        fun resetPageView()
        fun onSuccessWebViewUrlHandled(url: String)
    }

    /**
     * Filled by the injection in init and used only to clear the cached payment methods after a
     * card is stored.
     */
    @Inject
    lateinit var repository: FlowbirdRepository

    init {
        ApplicationParkeon.getRootComponent()?.inject(this)
    }

    /**
     * Calls the listener's reset at the start of every page load, before the page's content
     * arrives.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        bankingCardProcessingListener.resetPageView()
    }

    /**
     * Hides the progress dialog after every finished page; with no screenManager, nothing happens.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        screenManager?.hideProgressDialog()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // The order of the cases matters. A URL starting with the success URL that is not a
        // card-adding success is settled by onSuccessWebViewUrlHandled and never reaches
        // verifyUrl. Returning true keeps the web view from loading the URL.
        return when {
            url.startsWith("bankid:") -> {
                bankingCardProcessingListener.onBankIdUrlLoad(url)
                true
            }
            // The intent URI is parsed with URI_INTENT_SCHEME, and the listener's result decides
            // whether the web view skips the URL.
            url.startsWith("intent:") ->
                bankingCardProcessingListener.startActivityForUriIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME))
            url.startsWith(paymentProvider.successUrl) && !paymentProvider.isCardAddingSuccessfull(url) -> {
                bankingCardProcessingListener.onSuccessWebViewUrlHandled(url)
                true
            }
            // The cached payment methods are dropped before the listener hears of the success, so
            // the next read fetches them again. onCardDataProcessed runs for every verified URL,
            // successful or not.
            paymentProvider.verifyUrl(url) -> {
                if (paymentProvider.isCardAddingSuccessfull(url)) {
                    repository.accountRepository.paymentMethods = null
                    bankingCardProcessingListener.onCardAddingSuccessfull(url)
                }
                bankingCardProcessingListener.onCardDataProcessed(view, url)
                true
            }
            else -> bankingCardProcessingListener.getIntentForUri(request.url)
                ?.let { bankingCardProcessingListener.startActivityForUriIntent(it) } ?: false
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // Other methods and other schemes return null so that the web view loads them itself. The
        // "http" prefix also covers https.
        if (request.method != "GET" || !url.startsWith("http")) return null
        return try {
            // The provider may take the request over; null then lets the web view continue
            // normally.
            if (paymentProvider.webViewRequestInterception(view, request, javascriptInterface, okHttpClient)) return null
            // The web view's request headers are copied onto the OkHttp request. The response body
            // is streamed back with its content type, defaulting to text/html and UTF-8.
            val call = okHttpClient.newCall(Request.Builder().url(url).headers(Headers.of(request.requestHeaders)).build())
            val body = call.execute().body() ?: return null
            val type = body.contentType()
            WebResourceResponse(type?.let { "${it.type()}/${it.subtype()}" } ?: "text/html", type?.charset()?.name() ?: "UTF-8", body.byteStream())
                .also { bankingCardProcessingListener.onWebResourceLoaded(view, url, it) }
        } catch (e: Exception) {
            // After any exception, the listener is told and an empty text/plain response is
            // returned, so the web view does not fetch the resource itself.
            bankingCardProcessingListener.onOnWebResourceBlocked(e)
            WebResourceResponse("text/plain", "UTF-8", null)
        }
    }
}
