package group.flowbird.mpp.listeners

import android.content.Context
import android.text.TextUtils

import androidx.annotation.StringRes

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.SimpleWebViewActivity
import group.flowbird.mpp.holders.ClickableListItem
import group.flowbird.mpp.utils.NavigationUtils

/**
 * On click listener for a web view item
 *
 * Can be initialized using the inner builder or directly using the constructor.
 * Supports 2 different "url" resource options:
 * 1. A simple url in a string resource
 * 2. A url format in a string resource, prefixed with the root url and formatted with the locale
 *
 * If the url is a pdf url, the onClick method will start the pdfDetectedBehavior parameter
 */
open class OnWebViewItemClickListener(
    private val context: Context,
    private val webUrl: String? = null,
    @StringRes private val urlResId: Int = 0,
    private val isURLFormat: Boolean = false,
    private val pdfDetectedBehavior: ClickableListItem.OnItemClickListener? = null
) {

    //if url is provided it takes precedence
    private val url = webUrl ?: if (isURLFormat) buildFormattedUrl(context, urlResId) else context.getStringOrEmpty(urlResId)

    /**
     * Prefixes the root url to the formatted resource. For a format "/%s/help" and locale "en",
     * the result is the root url followed by "/en/help".
     */
    private fun buildFormattedUrl(context: Context, @StringRes formatResId: Int): String {
        val urlFormat = context.getString(formatResId)
        val rootUrl = context.getString(R.string.webviewRootUrl)
        return rootUrl + String.format(urlFormat, context.getString(R.string.general_locale_bo))
    }

    private fun Context.getStringOrEmpty(@StringRes rId: Int): String {
        return getString(rId) ?: ""
    }

    private fun startWebView(context: Context, url: String?) {
        context.startActivity(SimpleWebViewActivity.getIntent(context, url))
    }

    /**
     * Open so subclasses can supply the url. onClick reads it through this getter on every call
     * instead of using the value fixed at construction.
     */
    protected open fun getUrl(): String = url

    //enables specific implementations
    open fun onClick() {
        // An empty url makes the click a no-op. A pdf url never opens the web view, and if
        // pdfDetectedBehavior is null the click is ignored.
        if (!TextUtils.isEmpty(getUrl())) {
            if (NavigationUtils.isPdfUrl(getUrl())) {
                pdfDetectedBehavior?.onClick()
            } else
                startWebView(context, getUrl())
        }
    }

    class Builder(val context: Context) {
        var url: String? = null
            private set

        @StringRes
        var urlResId: Int = 0
            private set

        var isURLFormat: Boolean = false
            private set

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setUrl(@StringRes urlResId: Int, isURLFormat: Boolean = false): Builder {
            this.urlResId = urlResId
            this.isURLFormat = isURLFormat
            return this
        }

        /**
         * Never passes pdfDetectedBehavior, so built listeners ignore pdf urls. A url set with
         * setUrl(String) wins over the resource id.
         */
        fun build(): OnWebViewItemClickListener = OnWebViewItemClickListener(context, url, urlResId, isURLFormat)
    }
}
