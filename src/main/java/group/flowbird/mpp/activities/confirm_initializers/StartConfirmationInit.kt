/*
 * Builds the confirmation screen data for a newly started parking session from an
 * OrderConfirmationJson. It checks whether the last order's ticket response names the THINPARK
 * operator, which selects both a logo and a longer message. It then formats that response's end
 * time into a medium date and a short time. Finally it fills a ConfirmationDataClass with the
 * order id, note, amount and its own class name, with note editing enabled.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.utils.getShortTime

internal object StartConfirmationInit: ConfirmInitializer(){
    override fun getDataClass(
        context: ResultActivity,
        confirmation: ConfirmationModel,
        paymentMethod: PaymentMethodModel?
    ): ConfirmationActivity.ConfirmationDataClass {
        // Unchecked cast: any other ConfirmationModel subtype throws ClassCastException here.
        val json = confirmation as OrderConfirmationJson
        val isThinpark = InterParkingOperator.getByName(json.lastOrder?.parkingTicketResponse?.confirmationTheme) == InterParkingOperator.THINPARK
        val imageResource = if (isThinpark) {
            R.drawable.ic_thinpark_logo
        } else {
            null
        }
        // Parses the ticket response's endTime in the ticket's own timezone, and is null when the
        // last order or its ticket response is missing.
        val startDate = json.lastOrder?.parkingTicketResponse?.let {
            DateUtils.getDateFromString(it.endTime, it.timezone)
        }
        val date = startDate?.getMediumDate(context = context)
        val time = startDate?.getShortTime(context = context)
        // THINPARK gets the time confirmation message, date and time, a newline and an extra
        // label; every other operator gets the plain confirmation message followed by date and
        // time.
        val tibeoTime = if (isThinpark) context.getTranslatedString(
            R.string.parking_start_ticket_time_confirmation_message
        ) + " " +
        date + " " + time + "\n" +
        context.getTranslatedString(R.string.parking_start_stop_think_pink_label) else
            context.getTranslatedString(R.string.parking_start_ticket_confirmation_message) + " " + date + " " + time
        return ConfirmationActivity.ConfirmationDataClass(
            ticketId = json.orderId,
            confirmationTitleString = context.getTranslatedString(R.string.parking_popup_start_transaction_title),
            confirmationSecondaryTitleString = tibeoTime,
            noteText = json.note,
            isAddingNoteEnabled = true,
            iconResId = imageResource,
            modelClassName = StartConfirmationInit::class.java.name,
            amount = json.amount.toDouble()
        )


    }
}
