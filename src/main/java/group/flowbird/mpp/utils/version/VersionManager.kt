package group.flowbird.mpp.utils.version

import android.content.Context
import group.flowbird.mpp.BuildConfig

/**
 * Compares the app's version with the minimum and latest ones the back-end gives, part by part as
 * numbers ("4.10" is above "4.9").
 */
class VersionManager(context: Context, private val minVersion: String, private val lastVersion: String) {

    private fun compareWithApp(version: String): Int {
        val app = BuildConfig.VERSION_NAME.split('.').map { it.toIntOrNull() ?: 0 }
        val other = version.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(app.size, other.size)) {
            val c = app.getOrElse(i) { 0 }.compareTo(other.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    val isUpdateMandatory: Boolean
        get() = compareWithApp(minVersion) < 0

    val isUpdateAvailable: Boolean
        get() = compareWithApp(lastVersion) < 0
}
