/*
 * Keeps a single push token in the app's shared preferences, written by savePushToken and read
 * back by getPushToken.
 */
package group.flowbird.mpp.utils

import android.content.Context
import androidx.core.content.edit

/**
 * The push token last registered on this device.
 */
object PushUtils {

    private const val PUSH_TOKEN = "com.parkeon-mpp.androidapp.push_token"

    /**
     * Null until a token is saved.
     */
    fun getPushToken(context: Context): String? = context.getParkeonSharedPreference().getString(PUSH_TOKEN, null)

    fun savePushToken(context: Context, token: String?) {
        context.getParkeonSharedPreference().edit { putString(PUSH_TOKEN, token) }
    }
}
