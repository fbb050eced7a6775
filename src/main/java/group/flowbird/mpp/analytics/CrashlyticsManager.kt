package group.flowbird.mpp.analytics

import android.util.Log

/**
 * Reports non-fatal problems. No crash-reporting service runs here, so reports go to the error log.
 */
object CrashlyticsManager {

    private const val TAG = "CrashlyticsManager"

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e(TAG, "Non-fatal", throwable)
    }

    @JvmStatic
    fun report(message: String) {
        Log.e(TAG, message)
    }
}
