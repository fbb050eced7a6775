package group.flowbird.mpp.psd2.models

import android.app.Application
import android.webkit.WebView
import group.flowbird.mpp.utils.ParkeonUtils
import java.io.Serializable
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

data class SecureV2Params(

    /**
     *  Indicates the Browser Accept Header value that the browser has exposed from the customers device.
     */
    val browserAcceptHeader: String = "*/*",

    /**
     *  Indicates the BrowserColorDepth value that the browser has exposed from the customers device.
     */
    val browserColorDepth: SecureV2ColorDepth = SecureV2ColorDepth.COLOR_DEPTH_24,

    /**
     *  Indicates If the Browser Java Enabled value that the browser has exposed from the customers device.
     */
    val browserJavaEnabled: Boolean = false,

    /**
     *  Indicates If the Browser JavaScript Enabled value that the browser has exposed from the customers
     * device.
     */
    val browserJavascriptEnabled: Boolean = true,

    /**
     *  Indicates the Browser Language value that the browser has exposed from the customers device.
     */
    var browserLanguage: String,

    /**
     *  Indicates the Browser Screen Height value in pixels that the browser has exposed from the
     * customers device.
     */
    val browserScreenHeight: Int,

    /**
     *  Indicates the Browser Screen Width value in pixels that the browser has exposed from the customers
     * device.
     */
    val browserScreenWidth: Int,

    /**
     *  The time difference between UTC time and the Cardholder browser local time, in minutes.
     */
    val browserTimeZoneOffset: Int,

    /**
     *  Indicates the browser user agent value that the browser has exposed from the customers device.
     */
    val browserUserAgent: String,

    /**
     *  Indicates the dimensions of the authentication window displayed to the customer. The
     * SIZE_FULL_SCREEN be used.
     */
    val browserAuthenticationWindow: SecureV2AuthWindowSize = SecureV2AuthWindowSize.SIZE_FULL_SCREEN

): Serializable {

    /**
     * Fills the device-dependent fields from current defaults; the other fields keep their
     * declared defaults. It creates a WebView, so it must run on the main thread.
     */
    constructor(
        application: Application
    ) : this(
        browserLanguage = Locale.getDefault().language,
        browserScreenHeight = ParkeonUtils.getScreenHeight(application),
        browserScreenWidth = ParkeonUtils.getScreenWidth(application),
        browserTimeZoneOffset = TimeUnit.MINUTES.convert(
            TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong(),
            TimeUnit.MILLISECONDS).toInt(),
        browserUserAgent = WebView(application).settings.userAgentString
    )
}
