/*
 * Shows a "do not show again" message about withdrawal. It picks the long-term or the hourly text
 * by product type and fills the vehicle plate into it.
 */
package group.flowbird.mpp.views.infoMessages

import android.content.Context
import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class WithdrawalInfoMessageDialog(
    context: Context?,
    rootScreenView: View?,
    uiParams: UiParams,
    productType: ProductType,
    private val vehiclePlate: String?
) : AbstractNotShowAgainMessage(
    context = context,
    rootScreenView = rootScreenView,
    uiParams = uiParams,
    layoutId = 0,
    preferenceKey = PREF_KEY_SHOW_WITHDRAWAL_EXPLANATION_MESSAGE
) {

    companion object {
        const val PREF_KEY_SHOW_WITHDRAWAL_EXPLANATION_MESSAGE = "com.parkeon-mpp.androidapp.preferences_show_withdrawal_explanation_message"
    }

    init {
        // LONG_TERM gets the long-term text, and every other product type falls back to the hourly
        // text.
        val messageResId = if (productType == ProductType.LONG_TERM) {
            R.string.parking_summary_ltt_withdraval_message_text
        } else {
            R.string.parking_summary_hourly_withdraval_message_text
        }
        initMessageViews(messageResId)
    }

    override fun getMessage(resId: Int): String? {
        // Formats the base class's text with the plate as the only argument. A null plate fills a
        // string placeholder with the text null.
        return super.getMessage(resId)?.let { String.format(it, vehiclePlate) }
    }
}
