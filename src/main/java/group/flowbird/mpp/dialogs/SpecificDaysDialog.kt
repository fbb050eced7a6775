/*
 * Builds a non-cancelable popup whose title and message are picked at runtime by resource name,
 * from a fixed prefix plus the caller's postfix, with the end date written into the message. The
 * init block sets the title, message and OK button in one pass. Translations are read through the
 * shared preferences manager, using the context inherited from Popup.
 */
package group.flowbird.mpp.dialogs

import android.content.Context
import android.content.DialogInterface

import group.flowbird.mpp.R
import group.flowbird.mpp.translation.SharedPreferencesManager
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import java.util.Date

class SpecificDaysDialog(context: Context,
                               messageWordingPostfix: String,
                               endDate: Date,
                               okButtonClickListener: DialogInterface.OnClickListener,
                               uiParams: UiParams
) : Popup(context, uiParams) {

    /**
     * This is declared above the init block because initializers run in order, and buildTitle and
     * buildMessage already read it there.
     */
    private val sharedPreferences = SharedPreferencesManager.getInstance()

    companion object {
    }

    init {
        setTitle(buildTitle(messageWordingPostfix))
        setCancelable(false)
        setMessage(buildMessage(messageWordingPostfix, endDate))
        setPositiveButton(R.string.general_ok, okButtonClickListener)
    }

    private fun buildTitle(messageWordingPostfix: String): String? {
        val stringResourceId = getStringResourceId("paris.specific_period.pop_up.title." + messageWordingPostfix)
        // getIdentifier returns 0 when no resource has that name, so a missing title gives null.
        if(stringResourceId>0) {
            return sharedPreferences.getTranslateString(stringResourceId)?.toString()
        }
        return null
    }

    private fun buildMessage(messageWordingPostfix: String, endDate: Date): String {
        val stringResourceId = getStringResourceId("paris.specific_period.pop_up.message."+ messageWordingPostfix)
        // An unknown postfix falls back to the generic message. The text is then formatted with
        // the end-date text, and a null translation gives "".
        return sharedPreferences.getTranslateString(
            if (stringResourceId> 0) stringResourceId else R.string.paris_specific_period_pop_up_message_sth)?.toString()?.format(buildEndDateText(endDate)) ?: ""
    }

    /**
     * Joins the long-term ticket date format and the general date format with one space.
     */
    private fun buildEndDateText(endDate: Date): String =
        DateUtils.longTermTicketDateFormatDate(context, endDate) + " " + formatEndDate(endDate)

    private fun getStringResourceId(stringName: String): Int {
        return context.resources.getIdentifier(stringName, "string", context.packageName)
    }

    private fun formatEndDate(date: Date): String {
        return DateUtils.formatDate(context, date, false)
    }
}
