@file:JvmName("ParkeonSharedPreference")

package group.flowbird.mpp.utils

import android.content.Context
import android.content.SharedPreferences

private const val PREFERENCES_NAME = "com.parkeon-mpp.androidapp.preferences"

/**
 * The app's own preferences file, shared by every screen.
 */
fun Context.getParkeonSharedPreference(): SharedPreferences =
    getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

@JvmName("parkeonSharedPreferenceOf")
fun getParkeonSharedPreference(context: Context): SharedPreferences = context.getParkeonSharedPreference()

val Context.parkeonSharedPreference: SharedPreferences
    @JvmName("parkeonSharedPreference") get() = getParkeonSharedPreference()
