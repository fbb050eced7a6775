package group.flowbird.mpp.utils

import android.content.Context
import android.os.SystemClock
import androidx.annotation.StringRes
import group.flowbird.mpp.ApplicationParkeon

/**
 * Measures how long a screen takes to load and sends it as a user timing.
 */
class ScreenLoadingTracker(private val context: Context, @StringRes private val screenNameId: Int) {

    private var startTime = 0L

    fun handleScreenLoadingStart() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun handleScreenLoadingFinished() {
        (context.applicationContext as? ApplicationParkeon)
            ?.sendUserTimings(context.getString(screenNameId), SystemClock.elapsedRealtime() - startTime)
    }
}
