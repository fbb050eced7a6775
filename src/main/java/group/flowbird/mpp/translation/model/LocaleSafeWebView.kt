package group.flowbird.mpp.translation.model

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import java.util.Locale

/**
 * Web view that keeps the app's language: creating a WebView resets the resources' locale to
 * the system one, so the locale in use before is put back.
 */
class LocaleSafeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        val locale = Locale.getDefault()
        val configuration = resources.configuration
        if (configuration.locales[0] != locale) {
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
