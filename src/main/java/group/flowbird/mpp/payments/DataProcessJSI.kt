package group.flowbird.mpp.payments

import android.webkit.JavascriptInterface

/**
 * JavaScript bridge, added to a card-form WebView under [name], through which the page hands the
 * data it processed to the app.
 */
open class DataProcessJSI(val name: String, private val onDataProcessed: (String?) -> Unit) {

    @JavascriptInterface
    fun processData(data: String?) {
        onDataProcessed(data)
    }
}
