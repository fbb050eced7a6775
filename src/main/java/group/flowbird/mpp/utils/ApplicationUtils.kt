/*
 * Collects helpers with no state of their own. They record first launch in the app's shared
 * preferences, look up package info, parse legacy HTML and append input filters to a field.
 */
package group.flowbird.mpp.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.core.content.edit
import androidx.core.text.HtmlCompat
import group.flowbird.mpp.Constants

object ApplicationUtils {

    /**
     * Records whether this start is the app's first one.
     */
    fun checkFirstLaunch(activity: Activity) {
        val preferences = activity.getParkeonSharedPreference()
        val key = Constants.PreferencesKey.PARKEON_FIRST_LAUNCH_APP
        // The key is absent only before the first write, so the first start stores true and every
        // later start stores false.
        preferences.edit { putBoolean(key, !preferences.contains(key)) }
    }

    /**
     * Returns null when the package manager does not know this package name.
     */
    fun getPackageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The lookup serves only as a test: NameNotFoundException means the package is not installed.
     */
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun formatHtmlString(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Adds [filter] to the filters the field already has.
     */
    fun addInputFilter(editText: EditText?, filter: InputFilter) {
        // Adding the filter makes a new array that keeps the existing filters in order, and
        // assigning it applies all of them. A null field is ignored.
        editText?.let { it.filters = it.filters + filter }
    }
}
