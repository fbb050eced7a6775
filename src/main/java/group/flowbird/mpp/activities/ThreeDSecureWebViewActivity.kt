package group.flowbird.mpp.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.SimpleWebviewBinding
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.ParkeonUtils

class ThreeDSecureWebViewActivity : ResultActivity() {

    companion object {

        const val RESULT_DDD_SECURE = 100
        const val RESULT_SIMPLE_PAY_CONFIRM = 200

        fun getIntent(activity: AbstractActivity, dataToLoad: String, orderId: String): Intent {
            val intent = Intent(activity, ThreeDSecureWebViewActivity::class.java)
            intent.putExtra("com.parkeon-mpp.androidapp.datatoload", dataToLoad)
            intent.putExtra("com.parkeon-mpp.androidapp.order_details", orderId)
            return intent
        }
    }

    private lateinit var binding: group.flowbird.mpp.databinding.SimpleWebviewBinding

    private var orderDetails: String? = null
    private var acceptUrl: String? = null
    private var declineUrl: String? = null
    private var exceptionUrl: String? = null

    private lateinit var webViewClient: WebViewClient

    private var trackScreenNameResId: Int? = null
    private var analyticsScreenNameResId: Int? = null

    private fun initWebViewClient() {
        webViewClient = object : WebViewClient() {
            /**
             * Finishes the activity with a result when the url is one of
             * the payment result redirects
             *
             * @param url The redirect url
             * @return always true
             */
            private fun handleRedirectUrl(url: String): Boolean {
                BkLog.v("ThreeDSecureWebViewActivity", "Url = $url")
                if (acceptUrl != null && url.startsWith(acceptUrl!!)) {
                    finishWithResult(this@ThreeDSecureWebViewActivity, Activity.RESULT_OK)
                } else if (declineUrl != null && url.startsWith(declineUrl!!) || exceptionUrl != null && url.startsWith(exceptionUrl!!)) {
                    finishWithResult(this@ThreeDSecureWebViewActivity, RESULT_DDD_SECURE)
                } else if (url.contains("/tm/td.gov.hk/unionpay/")) {
                    finishWithResult(this@ThreeDSecureWebViewActivity, RESULT_SIMPLE_PAY_CONFIRM)
                }
                return true
            }

            private fun finishWithResult(
                activity: ThreeDSecureWebViewActivity,
                aResultCode: Int
            ) {
                activity.setResult(aResultCode)
                activity.finish()
            }

            private fun openExternalApp(url: String, displayNoKBCMessage: Boolean) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    BkLog.e("ThreeDSecureWebViewActivity", "Error = " + e.message)
                    if (displayNoKBCMessage) {
                        displayAlertDialog(R.string.no_installed_app_message, null, null)
                    }
                }
            }

            @SuppressWarnings("deprecation")
            override fun onPageFinished(view: WebView, url: String) {
                val isRedirect: Boolean = handleRedirectUrl(url)

                if (!isRedirect) {
                    binding.webView.stopLoading()
                }
                view.scrollTo(0, 0)
                binding.loader.visibility = View.GONE
            }

            @SuppressWarnings("deprecation")
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                val isRedirect: Boolean = handleRedirectUrl(url)

                if (!isRedirect) {
                    binding.webView.stopLoading()
                }
                binding.loader.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                BkLog.v("ThreeDSecureWebViewActivity", "WebView Error$error")
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

                if (resources.getBoolean(R.bool.allowUntrustedSSLCertificates)) {
                    handler.proceed()
                }
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                url?.let { safeUrl ->
                    if (safeUrl.startsWith("kbcacsapp://")) {
                        // Hand the link to an external app
                        openExternalApp(safeUrl, true)
                    } else if (safeUrl.startsWith("upwrp://")) {
                        // Hand the link to an external app
                        openExternalApp(safeUrl, false)
                    } else if (safeUrl.contains("/tm/td.gov.hk/unionpay/") || safeUrl.startsWith(String.format("http://redirect.example/payment/cc3dsecure/redirect/%s/europe", orderDetails))
                    ) {
                        // Redirected back to the app
                        setResult(RESULT_SIMPLE_PAY_CONFIRM)
                        finish()
                    } else {
                        if (handleRedirectUrl(safeUrl)) {
                            binding.webView.loadUrl(safeUrl)
                        }
                    }
                }
                return true
            }
        }
    }
    override fun getAnalyticsScreenNameId(): Int? = analyticsScreenNameResId

    override fun getTrackScreenNameResID(): Int? = trackScreenNameResId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adapt the view to the binding
        binding = group.flowbird.mpp.databinding.SimpleWebviewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar.root, false)

        binding.webView.setBackgroundColor(0)
        ParkeonUtils.setupWebView(binding.webView)
        initWebViewClient()
        binding.webView.webViewClient = webViewClient

        // Fetch the data to be loaded from the intent extras
        intent?.let { safeIntent ->

            val data: String? = safeIntent.getStringExtra("com.parkeon-mpp.androidapp.datatoload")
            orderDetails = safeIntent.getStringExtra("com.parkeon-mpp.androidapp.order_details")
            val orderType: String? = safeIntent.getStringExtra("com.parkeon-mpp.androidapp.order_type")

            data?.let { safeData ->
                if (orderType != null && orderType == PaymentMethodType.UPOP.toString()) {
                    binding.webView.loadUrl(safeData)
                } else {
                    binding.webView.loadDataWithBaseURL("", safeData, "text/html", "UTF-8", "")
                }
            }
            orderDetails?.let { safeOrderDetails ->
                acceptUrl = String.format("http://redirect.example/payment/cc3dsecure/accept/%s/europe", safeOrderDetails)
                declineUrl = String.format("http://redirect.example/payment/cc3dsecure/decline/%s/europe", safeOrderDetails)
                exceptionUrl = String.format("http://redirect.example/payment/cc3dsecure/exception/%s/europe", safeOrderDetails)
            }
        }
        val orderConfirmation: ConfirmationModel? = repository.accountRepository.orderConfirmation
        if (orderConfirmation != null && orderConfirmation.productType ==ProductType.START_STOP) {
            displayAlertDialog(getTranslatedString(R.string.parking_start_3dsecure_authorization_message), null)

        }
    }
}
