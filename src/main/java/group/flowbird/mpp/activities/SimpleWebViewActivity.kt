/*
 * Shows one URL, passed in an intent extra, inside a WebView, and sends `.pdf` URLs through the
 * Google Docs viewer. `getIntent` writes the extra that `onCreate` reads back. A custom
 * WebViewClient shows the loader when each page starts and hides it when the page finishes. It
 * also keeps link navigation inside the same WebView. `onAuthSuccess` does nothing, because the
 * page is loaded directly in `onCreate`.
 */
package group.flowbird.mpp.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.SimpleWebviewBinding
import group.flowbird.mpp.utils.ParkeonUtils

class SimpleWebViewActivity : AuthenticatedActivity() {

    companion object {

        /**
         * The extra key must match the one `onCreate` reads, or no page is loaded. A null
         * `urlToLoad` gives an activity that stays blank.
         */
        fun getIntent(context: Context, urlToLoad: String?): Intent {
            val intent = Intent(context, SimpleWebViewActivity::class.java)
            intent.putExtra("com.parkeon-mpp.androidapp.urltoload", urlToLoad)
            return intent
        }
    }

    private lateinit var binding: group.flowbird.mpp.databinding.SimpleWebviewBinding
    /**
     * Assigned in `initWebViewClient`, which must run before this field is handed to the WebView
     * in `onCreate`.
     */
    private lateinit var webViewClient: WebViewClient

    override fun onAuthSuccess() {

        //Do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adapt the view to the binding
        binding = group.flowbird.mpp.databinding.SimpleWebviewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        // Zero is a fully transparent colour, so the layout behind the WebView shows through until
        // content draws.
        binding.webView.setBackgroundColor(0)

        ParkeonUtils.setupWebView(binding.webView)
        initWebViewClient()
        binding.webView.webViewClient = webViewClient

        var urlToLoad = intent.getStringExtra("com.parkeon-mpp.androidapp.urltoload")

        // With no extra, nothing is loaded and the loader keeps whatever visibility the layout
        // gives it.
        if (urlToLoad != null) {
            // PDF files are shown through the Google Docs viewer
            if (urlToLoad.endsWith(".pdf")) {
                urlToLoad = "http://docs.google.com/gview?embedded=true&url=$urlToLoad"
            }
            binding.webView.loadUrl(urlToLoad)
        }
    }

    private fun initWebViewClient() {
        webViewClient = object : WebViewClient() {
            // Resets the scroll to the top and hides the loader; `onPageStarted` makes it visible
            // again for each new navigation.
            override fun onPageFinished(view: WebView, url: String) {
                view.scrollTo(0, 0)
                binding.loader.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.loader.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

                if (resources.getBoolean(R.bool.allowUntrustedSSLCertificates)) {
                    handler.proceed()
                }
            }

            // Loading the URL here and returning true keeps every followed link in this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                binding.webView.loadUrl(url)
                return true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in `onStart`, after `onCreate` has inflated the binding that holds the toolbar.
        setDefaultToolbar(binding.toolbar.root, true)
    }

}
