/*
 * Base for screens that report analytics through their host. Most calls go to the activity as
 * AnalyticsInterface and do nothing with any other host. Each resume reports trackScreenNameResId,
 * which subclasses override. trackScreenWithMetric goes through AbstractActivity instead, and
 * goToFragment forwards navigation to the screen manager.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import androidx.annotation.StringRes
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.analytics.AnalyticsInterface
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.views.ManagedAbstractFragment

/**
 * Reports the screen view on each resume (0 = not tracked) and forwards events to the host's
 * analytics.
 */
abstract class ScreenTrackAbstractFragment<ScrMngT : ScreenManager?> : ManagedAbstractFragment<ScrMngT>() {

    @StringRes
    open val trackScreenNameResId: Int = 0

    val analyticsInterface: AnalyticsInterface?
        get() = activity as? AnalyticsInterface

    override fun onResume() {
        super.onResume()
        trackScreen(trackScreenNameResId)
    }

    fun trackScreen(@StringRes screenNameId: Int) {
        analyticsInterface?.trackScreen(screenNameId)
    }

    fun trackScreen(screenName: String?) {
        analyticsInterface?.trackScreen(screenName)
    }

    fun trackEvent(category: String, action: String, label: String? = null, value: Long? = null) {
        analyticsInterface?.trackEvent(category, action, label, value)
    }

    /**
     * Resolves all three ids with getString, so each must be a valid string resource and the
     * fragment must be attached.
     */
    fun trackEvent(@StringRes category: Int, @StringRes action: Int, @StringRes label: Int, value: Long?) {
        trackEvent(getString(category), getString(action), getString(label), value)
    }

    fun trackEvent(eventName: String, params: Bundle?) {
        analyticsInterface?.trackEvent(eventName, params)
    }

    fun trackCampaignUserType(screenName: String, category: CustomerCategory) {
        analyticsInterface?.trackCampaignUserType(screenName, category)
    }

    /**
     * Narrows the metric to Float, so a Long 3 arrives as 3.0f.
     */
    fun trackScreenWithMetric(screenName: String, index: Int, metric: Number) {
        (activity as? AbstractActivity)?.trackScreenWithMetric(screenName, index, metric.toFloat())
    }

    /**
     * Does nothing when there is no screen manager.
     */
    fun goToFragment(canonicalName: String?, args: Bundle? = null) {
        screenManager?.goToFragment(canonicalName, args)
    }
}
