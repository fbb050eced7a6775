/*
 * Downloads the translated texts for the device language in an IntentService, on a worker thread.
 * onCreate starts it in the foreground on API 26 and above. onHandleIntent fetches the JSON and
 * hands the texts to SharedPreferencesManager.saveTranslations, which reports whether anything
 * changed. The outcome goes back through the "receiver" extra.
 */
package group.flowbird.mpp.translation

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.ResultReceiver
import androidx.core.app.NotificationCompat
import group.flowbird.mpp.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

/**
 * Downloads the texts of the current language (GET {apiUrl}translate/texts?language=xx, a JSON
 * object of string name to text) and answers the "receiver" extra with RESULT_UPDATED when
 * they changed, else RESULT_UNCHANGED (also when the download fails: stored texts stay).
 */
class TranslationService : IntentService("TranslationService") {

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26, so both the channel and the foreground
        // notification are created only there.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.general_app_name), NotificationManager.IMPORTANCE_MIN)
            )
            // The channel is created at minimum importance, so the required foreground
            // notification stays unobtrusive.
            startForeground(1, NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher).build())
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // The language is read from Locale.getDefault here and passed to saveTranslations, so the
        // texts are stored under the same language that was requested.
        val receiver = intent?.getParcelableExtra<ResultReceiver>("receiver")
        val language = Locale.getDefault().language
        val resultCode = try {
            val request = Request.Builder().url(getString(R.string.apiUrl) + "translate/texts?language=" + language).build()
            OkHttpClient().newCall(request).execute().use { response ->
                val body = response.body()?.string()
                // An HTTP error or an empty body counts as unchanged, and the stored texts are
                // kept.
                if (!response.isSuccessful || body == null) RESULT_UNCHANGED
                else {
                    val json = JSONObject(body)
                    // Each top-level key becomes a string name. A body that is not a JSON object
                    // throws and ends in the catch below.
                    val texts = json.keys().asSequence().associateWith { json.getString(it) }
                    if (SharedPreferencesManager.getInstance().saveTranslations(language, texts)) RESULT_UPDATED else RESULT_UNCHANGED
                }
            }
        } catch (e: Exception) {
            // Any exception, whether from the network or from parsing, maps to RESULT_UNCHANGED,
            // so the caller always gets an answer.
            RESULT_UNCHANGED
        }
        // With no receiver extra the result is dropped. No bundle is sent, so the result code is
        // the whole answer.
        receiver?.send(resultCode, null)
    }

    companion object {
        const val RESULT_UPDATED = 1
        const val RESULT_UNCHANGED = 2
        private const val CHANNEL_ID = "translations"
    }
}
