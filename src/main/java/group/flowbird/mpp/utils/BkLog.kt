package group.flowbird.mpp.utils

import android.util.Log
import group.flowbird.mpp.BuildConfig

/**
 * App log: debug and verbose lines only in debug builds, errors always.
 */
object BkLog {

    @JvmStatic
    fun d(tag: String?, message: String) {
        if (BuildConfig.DEBUG) Log.d(tag, message)
    }

    @JvmStatic
    fun v(tag: String?, message: String) {
        if (BuildConfig.DEBUG) Log.v(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
