/*
 * Sends Google Analytics hits through one tracker, built at construction from the tracking id
 * string resource. The screen methods set the tracker's screen name before sending a screen view,
 * and a value set on a tracker stays on it, so later hits carry that name until another is set.
 * The other methods each build and send one hit: an event, an exception or a timing. A map built
 * elsewhere can also be sent as is.
 */
package group.flowbird.mpp.analytics

import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CustomerCategory

/**
 * Sends the app's Google Analytics hits through one tracker.
 */
class GATrackManager(application: Application) {

    private val tracker = GoogleAnalytics.getInstance(application).newTracker(application.getString(R.string.ga_trackingId))

    fun setAnalyticsUserId(userId: String) {
        // "&uid" is the Measurement Protocol user id field; set on the tracker, it goes with every
        // later hit.
        tracker.set("&uid", userId)
    }

    fun trackScreen(screenName: String) {
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * The screen with the customer's category as campaign source, e.g. "personal".
     */
    fun trackCampaignUserType(screenName: String, category: CustomerCategory) {
        tracker.setScreenName(screenName)
        // The string "utm_source=" plus the category's toString() is parsed as campaign
        // parameters, so that string becomes the campaign source.
        tracker.send(HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl("utm_source=$category").build())
    }

    fun trackScreenWithMetric(screenName: String, index: Int, metric: Float) {
        // The one metric becomes a one-entry map, e.g. index 3 and 1.5f give {3=1.5}, and is sent
        // with no dimensions.
        trackCustomMetricsAndDimensions(screenName, hashMapOf(index to metric), null)
    }

    fun trackCustomMetricsAndDimensions(screenName: String?, metrics: HashMap<Int, Float>?, dimensions: HashMap<Int, String>?) {
        tracker.setScreenName(screenName)
        tracker.send(HitBuilders.ScreenViewBuilder().apply {
            // Null maps add nothing, and the hit is still sent as a plain screen view.
            metrics?.forEach { (index, value) -> setCustomMetric(index, value) }
            dimensions?.forEach { (index, value) -> setCustomDimension(index, value) }
        }.build())
    }

    /**
     * Java callers get a version without value; label has no default, so it must always be passed,
     * even as null.
     */
    @JvmOverloads
    fun trackEvent(category: String, action: String, label: String?, value: Long? = null) {
        tracker.send(HitBuilders.EventBuilder(category, action).apply {
            label?.let { setLabel(it) }
            value?.let { setValue(it) }
        }.build())
    }

    fun trackException(description: String, fatal: Boolean) {
        tracker.send(HitBuilders.ExceptionBuilder().setDescription(description).setFatal(fatal).build())
    }

    fun trackUserTimings(screenName: String, timingIntervalMilliseconds: Long, timingName: String?, timingLabel: String?) {
        tracker.send(HitBuilders.TimingBuilder().setCategory(screenName).setValue(timingIntervalMilliseconds).apply {
            timingName?.let { setVariable(it) }
            timingLabel?.let { setLabel(it) }
        }.build())
    }

    /**
     * A hit built elsewhere, e.g. a payment timing.
     */
    fun send(params: Map<String, String>) {
        tracker.send(params)
    }
}
