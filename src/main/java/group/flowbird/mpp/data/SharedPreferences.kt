/*
 * Keeps the app-rater values in a private preferences file and mirrors them in a state flow,
 * loaded once at construction with 0 for any missing key. updateAppRaterValues writes both values
 * and only then publishes a copy. Collectors therefore see values that are already saved.
 */
package group.flowbird.mpp.data

import android.app.Application
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * App-wide preferences kept across launches.
 */
class SharedPreferences(application: Application) {

    private val preferences = application.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    private val appRater = MutableStateFlow(
        AppRater(preferences.getInt(BOUGHT_TICKETS_COUNT, 0), preferences.getLong(LAST_RATE_US_SHOWED, 0))
    )

    /** Emits copies, so changing one does not change the stored values. */
    val appRaterFlow: Flow<AppRater> = appRater.map { it.copy() }

    /**
     * commit() writes synchronously, which is why the update runs on Dispatchers.IO.
     */
    suspend fun updateAppRaterValues(value: AppRater) = withContext(Dispatchers.IO) {
        preferences.edit()
            .putInt(BOUGHT_TICKETS_COUNT, value.boughtTicketsCount)
            .putLong(LAST_RATE_US_SHOWED, value.lastRateUsShowedTimeStamp)
            .commit()
        appRater.value = value.copy()
    }

    private companion object {
        const val BOUGHT_TICKETS_COUNT = "bought_tickets_count"
        const val LAST_RATE_US_SHOWED = "last_rate_us_showed_time_stamp"
    }
}
