/*
 * Welcome screen: once the base activity reports a successful authentication, it shows
 * `ThankYouFragment`. After creation, it sets the analytics user id from the properties the base
 * class returns.
 */
package group.flowbird.mpp.activities

import android.os.Bundle

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.thank_you.ThankYouFragment

class ThankYouPrivateActivity : AuthenticatedActivity() {

    override fun getTrackScreenNameResID(): Int = R.string.stats_screen_welcome_message
    override fun getAnalyticsScreenNameId(): Int = R.string.firebase_analytics_screen_welcome

    private fun initUserAnalytics() {
        // The user id is set only when `setUserAnalyticsProperties` returns a non-null value.
        setUserAnalyticsProperties()?.let {
            setAnalyticsUserId(it)
        }
    }

    override fun onAuthSuccess() {
        goToFragment(ThankYouFragment::class.java.canonicalName, null, true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initUserAnalytics()
    }
}
