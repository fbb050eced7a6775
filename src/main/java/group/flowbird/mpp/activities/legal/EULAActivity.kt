/*
 * Shows a web page with an accept button and reports acceptance to the caller through the activity
 * result.
 */
package group.flowbird.mpp.activities.legal

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.appcompat.widget.Toolbar

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.AcceptActivitySetter

/**
 * Shows the terms page given in "URL_TO_LOAD"; accepting it returns RESULT_OK, which ticks the
 * matching box of the registration form.
 */
open class EULAActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_accept_web_page)
        setDefaultToolbar(findViewById<Toolbar>(R.id.toolbar), true)

        findViewById<WebView>(R.id.web_view)?.let { webView ->
            ParkeonUtils.setupWebView(webView)
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to a browser.
            webView.webViewClient = WebViewClient()
            // Without the extra the page stays blank, but the accept button still works.
            intent.getStringExtra("URL_TO_LOAD")?.let { webView.loadUrl(it) }
        }

        findViewById<Button>(R.id.acceptButton)?.apply {
            text = getTranslatedText(R.string.general_accept)
            setOnClickListener {
                // Leaving with back keeps the default RESULT_CANCELED, so only this button counts
                // as acceptance.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Brand colours are applied after onCreate, once the views exist.
        AcceptActivitySetter().setParams(this, uiParams)
    }
}
