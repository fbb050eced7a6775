/*
 * Wraps one FirebaseAnalytics instance, got from the application, and forwards the user id, user
 * properties and events to it. A screen view is sent as the standard screen_view event instead of
 * through a separate call.
 */
package group.flowbird.mpp.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's Firebase Analytics events, user id and user properties.
 */
class FATrackManager(application: Application) {

    private val analytics = FirebaseAnalytics.getInstance(application)

    fun setAnalyticsUserId(userId: String) {
        analytics.setUserId(userId)
    }

    fun setUserProperty(name: String, value: String) {
        analytics.setUserProperty(name, value)
    }

    fun trackScreen(activity: Activity, screenName: String) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            // The screen class is the activity's simple class name, so one screen name can arrive
            // with different classes.
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }

    fun trackEvent(eventName: String, params: Bundle?) {
        analytics.logEvent(eventName, params)
    }
}
