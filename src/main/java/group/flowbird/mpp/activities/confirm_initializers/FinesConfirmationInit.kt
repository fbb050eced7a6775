/*
 * Turns a fine payment confirmation into the ConfirmationDataClass the confirmation screen
 * displays. getDataClass casts the model to FineOrderConfirmation and formats its total in the
 * order's currency. It builds a download line whose text, spans and click action depend on whether
 * the order status is "confirmed". Two callables travel in the result: DownloadClickAction fetches
 * the fine's PDF behind a progress dialog, and SessionsHistoryAction sends the user to the
 * sessions tab's history list.
 */
package group.flowbird.mpp.activities.confirm_initializers

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.ConfirmationActivity.ConfirmationDataClass
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.BaseMySessionsFragment
import group.flowbird.mpp.fragments.FinePaymentFragment
import group.flowbird.mpp.fragments.tickets.history.HistoryListFragment
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.FineOrderConfirmation
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import java.util.Currency
import kotlinx.coroutines.launch

object FinesConfirmationInit : ConfirmInitializer() {

    @SuppressLint("NewApi")
    override fun getDataClass(
        context: ResultActivity,
        confirmation: ConfirmationModel,
        paymentMethod: PaymentMethodModel?
    ): ConfirmationDataClass {
        // The cast throws ClassCastException for any other ConfirmationModel. After it,
        // confirmation is smart-cast for the rest of the method.
        confirmation as FineOrderConfirmation
        val dpfText = context.getTranslatedString(R.string.fps_confirmation_fps_dpf_text)
        val dpfUrl = context.getTranslatedString(R.string.fps_confirmation_fps_dpf_url)
        // This one warning color is used for the download line's spans and for both the accent and
        // value colors of the result.
        val statusColor = context.uiParams.warning100
        val paidTime = confirmation.fineLegalId
        val ov = confirmation.orderId
        val displayedValuesIndex = confirmation.vehiclePlate
        // The raw double goes to amount. The formatted string is only for display.
        // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
        val amountNotFormatted = confirmation.totalAmount.toDouble()
        val amountFormatted = ParkeonUtils.getFormattedOrFreeAmount(
            context, confirmation.totalAmount.toFloat(), Currency.getInstance(confirmation.currencyCode)
        )

        val amountTitleFps = confirmation.note
        val typeEndTitle = context.getTranslatedString(R.string.fps_detail_paid_amount)
        val statusFps: SpannableString
        // A confirmed order gets the dpf text, a space and the URL, with underline and color
        // starting at dpfText.length. With a 10-character text and a 20-character URL, the spans
        // cover offsets 10 to 31, the space plus the URL. The same status check below attaches
        // DownloadClickAction only in this case.
        statusFps = if (confirmation.orderStatus == "confirmed") {
            val spannableStringFps = SpannableString(dpfText + " " + dpfUrl)
            spannableStringFps.setSpan(UnderlineSpan(), dpfText.length, spannableStringFps.length, 0)
            spannableStringFps.setSpan(ForegroundColorSpan(statusColor), dpfText.length, spannableStringFps.length, 0)
            spannableStringFps
        } else {
            // Any other status gets a fully colored no-PDF message, and downloadLinkAction is
            // null.
            val dpf = context.getTranslatedString(R.string.fps_payment_no_pdf_available_message)
            val spannableStringFps = SpannableString(dpf)
            spannableStringFps.setSpan(ForegroundColorSpan(statusColor), 0, spannableStringFps.length, 0)
            spannableStringFps
        }

        return ConfirmationDataClass(
            ticketId = ov,
            vehiclePlate = displayedValuesIndex,
            fpsNumber = paidTime,
            productType = ProductType.FINE,
            vehicleCategory = Car.VehicleCategory.getByIdentifier(confirmation.vehicleCategory),
            price = amountFormatted,
            noteText = amountTitleFps,
            confirmationTitleString = typeEndTitle,
            modelClassName = FinesConfirmationInit::class.java.name,
            confirmationSecondaryTitleString = getConfirmationSecondaryTitleString(context, confirmation),
            differentAccentColor = statusColor,
            differentValuesColor = statusColor,
            downloadLinkAction = if (confirmation.orderStatus == "confirmed") DownloadClickAction(confirmation) else null,
            finishAction = SessionsHistoryAction,
            paymentKind = getPaymentKind(confirmation as FineOrderConfirmation),
            isAddingNoteEnabled = true,
            amount = amountNotFormatted,
            downloadLinkString = statusFps
        )
    }

    /**
     * Keeps the confirmation so its orderId is available when the link is tapped. invoke shows the
     * progress dialog and runs downloadPdfCall in the activity's lifecycleScope. It hides the
     * dialog in invokeOnCompletion, which fires whether the coroutine finishes, throws or is
     * cancelled.
     */
    private class DownloadClickAction(private val confirmation: ConfirmationModel) : ((AbstractActivity, View) -> Unit) {

        override fun invoke(context: AbstractActivity, view: View) {
            context.displayProgressDialog()
            context.lifecycleScope.launch {
                FinePaymentFragment.downloadPdfCall(
                    context,
                    confirmation.orderId,
                    view,
                    context.repository.accountRepository.currentCustomer
                )
            }.invokeOnCompletion { context.hideProgressDialog() }
        }
    }

    /**
     * invoke posts ON_SELECT_BOTTOM_NAV through NotificationCenter with the sessions item id and
     * arguments that open HistoryListFragment.
     */
    private object SessionsHistoryAction: (() -> Unit) {

        override fun invoke() {
            NotificationCenter.notify(
                NotificationCenter.ON_SELECT_BOTTOM_NAV,
                NoTitleActivity.BottomNavData(
                    R.id.sessions,
                    BaseMySessionsFragment.createArguments(HistoryListFragment::class.java.canonicalName)
                )
            )
        }
    }
}
