/*
 * Base for order types that can be shared by email. Subclasses supply the body text, and
 * sendByEmail builds a mailto intent with that text and a fixed subject.
 */
package group.flowbird.mpp.data

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import group.flowbird.mpp.R
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

abstract class OrderAddOn {
    protected fun appendEmailMsgFormatter(
        context: Context,
        id: Int,
        text1: String? = null,
        text2: String? = null,
        text3: String? = null
    ): String {

        // Null texts become empty strings but the spaces between them stay. For example, text1 "A"
        // with the other two null ends in "A" followed by two spaces.
        return "${context.getString(id)} : ${text1 ?: ""} ${text2 ?: ""} ${text3 ?: ""}"
    }

    abstract fun getEmailBody(
        context: Context,
        isOngoingTicket: Boolean? = false,
        uiParams: UiParams?
    ): String

    fun sendByEmail(
        context: Context?,
        notAppErrMsg: String,
        isOngoingTicket: Boolean? = false,
        uiParams: UiParams?
    ) {
        // A null context makes the whole call do nothing.
        context?.let { ctx ->
            Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:") // only email apps should handle this
                val subject = ctx.getString(R.string.mail_ticket_subject)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, getEmailBody(ctx, isOngoingTicket, uiParams))
                try {
                    ctx.startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    uiParams?.let {
                        try {
                            ParkeonUtils.createErrorDialog(ctx, notAppErrMsg, it.themeColor, it.themeColor)?.show()
                        } catch (e: Exception) {
                        }
                    } ?: run { Toast.makeText(ctx, notAppErrMsg, Toast.LENGTH_LONG).show() }
                }

            }
        }
    }
}
