/*
 * Builds the plain-text block of user and device details that toString returns, for a call-center
 * message. It starts with a title line, then adds labelled lines for login, phone, app version and
 * device model with OS release. The last used park facility from shared preferences is added only
 * when present, and the text ends with a problem-description heading. Each line goes through
 * appendLabeledLine and appendLine, which drop null or empty values, so a missing field leaves no
 * empty line.
 */
package group.flowbird.mpp.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import group.flowbird.mpp.R
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.utils.version.AppVersionProvider

class CallCenterUserInformation(val context: Context, val customer: CustomerModel) {

    override fun toString(): String {
        val additionalInfo = StringBuilder()

        additionalInfo.append(context.getString(R.string.more_email_information_about_user_title))

        appendLabeledLine(additionalInfo, R.string.authent_authent_login_button_label, customer.login)
        appendLabeledLine(additionalInfo, R.string.account_phone_number_label, customer.phone)

        appendLabeledLine(additionalInfo, R.string.more_email_app_version_field_title, getAppVersion())
        appendLabeledLine(additionalInfo, R.string.more_email_smartphone_model_field_title, deviceInfo)
        // Copying the getter result into a local val lets isNullOrEmpty smart-cast it to non-null,
        // and reads the shared preference only once.
        val lastParkFacilityName = lastParkFacilityName
        if (!lastParkFacilityName.isNullOrEmpty()) {
            appendLabeledLine(additionalInfo, R.string.more_email_park_used, lastParkFacilityName)
        }

        // The leading "\n" plus appendLine's own newline leave a blank line before the heading.
        appendLine(additionalInfo,
                "\n" + context.getString(R.string.more_email_problem_description_title) + " \n")

        return additionalInfo.toString()
    }

    /**
     * Skips null or empty values, and writes the value alone when the label resource id cannot be
     * resolved.
     */
    private fun appendLabeledLine(target : StringBuilder, nameOfFieldResId: Int, additional: String?) {
        if (!additional.isNullOrEmpty()) {
            try {
                val label = context.getString(nameOfFieldResId)
                appendLine(target, "$label: $additional")
            } catch (e: Resources.NotFoundException) {
                appendLine(target, additional)
            }
        }
    }

    private fun appendLine(target : StringBuilder, additional: String?) {
        if (!additional.isNullOrEmpty()) {
            target.append("\n")
            target.append(additional)
        }
    }

    /**
     * Returns "" when the version lookup throws NameNotFoundException, so appendLabeledLine then
     * leaves out the version line.
     */
    private fun getAppVersion(): String {
        var result = ""
        try {
            val appVersionProvider = AppVersionProvider()
            result = appVersionProvider.getActualVersion(context)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Uses a single space only when both parts exist: model "Maker T5" and release "12" give
     * "Maker T5 12".
     */
    private val deviceInfo: String
        get() {
            val builder = StringBuilder()
            val deviceModel = deviceModel
            val osVersion = Build.VERSION.RELEASE
            if (deviceModel != null) {
                builder.append(deviceModel)
            }
            if (osVersion != null) {
                if (builder.isNotEmpty()) {
                    builder.append(" ")
                }
                builder.append(osVersion)
            }
            return builder.toString()
        }

    /**
     * Avoids repeating the manufacturer. With manufacturer "Maker", model "Maker 5" stays "Maker
     * 5" and model "T5" becomes "Maker T5". The prefix check is case-sensitive.
     */
    private val deviceModel: String?
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model != null
                    && manufacturer != null) {
                if (model.startsWith(manufacturer)) model else "$manufacturer $model"
            } else null
        }

    /**
     * Falls back to "" when the key was never stored, which toString treats like null and skips.
     */
    private val lastParkFacilityName: String?
        get() = context.getParkeonSharedPreference().getString("last_park_facility_name", "")

}
