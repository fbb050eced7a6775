/*
 * Reads the installed app's version name from the package manager and gives an empty string when
 * it is unset.
 */
package group.flowbird.mpp.utils.version

import android.content.Context
import android.content.pm.PackageManager

class AppVersionProvider {

    /**
     * The installed version name, e.g. "4.2.4".
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getActualVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
