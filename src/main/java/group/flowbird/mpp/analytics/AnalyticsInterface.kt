package group.flowbird.mpp.analytics

import android.os.Bundle
import androidx.annotation.StringRes
import group.flowbird.mpp.enumeration.CustomerCategory

/**
 * Analytics of a screen host: Google Analytics hits (category/action events, screens, timings)
 * and Firebase events.
 */
interface AnalyticsInterface {
    fun setAnalyticsUserId(userId: String)

    fun trackScreen(@StringRes screenNameId: Int)

    fun trackScreen(screenName: String?)

    fun trackCampaignUserType(screenName: String, category: CustomerCategory)

    fun trackEvent(category: String, action: String, label: String? = null, value: Long? = null)

    fun trackEvent(eventName: String, params: Bundle?)

    fun trackUserTimings(screenName: String, timingIntervalMilliseconds: Long, timingName: String?, timingLabel: String?)
}
