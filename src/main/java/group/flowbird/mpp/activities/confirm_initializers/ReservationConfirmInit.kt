/*
 * Builds the confirmation screen data for a reservation. The end time is taken from the last
 * order's parking ticket response rather than from the confirmation. The start date and timezone
 * are handed to ReservationSessionsNavigation, which decides on finish which sessions list to
 * open. The secondary theme color is passed as the accent color.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getCustomDateTypeOne

object ReservationConfirmInit : ConfirmInitializer() {
    override fun getDataClass(context: ResultActivity, confirmation: ConfirmationModel, paymentMethod: PaymentMethodModel?) : ConfirmationActivity.ConfirmationDataClass {
        // The cast throws for any other ConfirmationModel type; after it, confirmation is
        // smart-cast.
        confirmation as OrderConfirmationJson
        val externalId = confirmation.lastOrder?.parkingTicketResponse?.externalId
        val space = confirmation.lastOrder?.parkingTicketOrder?.posLabel
        val startDate = confirmation.startDate

        val parkingTicketResponse = confirmation.lastOrder?.parkingTicketResponse

        // The end date is parsed from the response's end time string in the response's own
        // timezone; without a response, the end time shown is null.
        val tripEndDate = parkingTicketResponse?.let { DateUtils.getDateFromString(it.endTime, parkingTicketResponse.timezone) }
        val timezone = parkingTicketResponse?.timezone
        val startDuration = parkingTicketResponse?.let {
            IsoUtils.formatDate(it.paidAndFreeDuration)
        }
        // The duration holder comes from the confirmation but is kept only when a ticket response
        // exists, matching startDuration.
        val duration = parkingTicketResponse?.let { confirmation.durationDateHolder }

        // The vehicle is read from the confirmation itself, not from the ticket order; a missing
        // vehicle leaves both plate and category null.
        val vehicle = confirmation.vehicle?.let {
            Pair(it.displayLabel, it.category)
        }

        val plate = vehicle?.first
        val category = vehicle?.second
        val orederId = confirmation.orderId

        val startDateFormatted = startDate?.getCustomDateTypeOne(context = context)
        val endDateFormatted = tripEndDate?.getCustomDateTypeOne(context = context)
        val maskedPan = confirmation.lastTransaction?.formattedMaskedPan

        val primaryColor = context.uiParams.secondaryThemeColor
        val formattedAmount = ParkeonUtils.getFormattedOrFreeAmount(context, confirmation.amount.toFloat(), confirmation.currency)

        // The external id from the ticket response is shown as the display id, and the
        // point-of-sale label fills the zone number.
        return ConfirmationActivity.ConfirmationDataClass(
            ticketId = orederId,
            ticketDisplayId = externalId,
            zoneNumber = space,
            modelClassName = this::class.java.name,
            vehiclePlate = plate,
            startTime = startDateFormatted,
            endTime = endDateFormatted,
            customCardMaskedNumber = maskedPan,
            differentAccentColor = primaryColor,
            price = formattedAmount,
            noteText = confirmation.note,
            isAddingNoteEnabled = true,
            durationDateHolder = duration,
            paidAndFreeDateHolder = startDuration,
            amount = confirmation.amount.toDouble(),
            vehicleCategory = Car.VehicleCategory.getByIdentifier(category),
            paymentKind = getPaymentKind(confirmation),
            finishAction = ReservationSessionsNavigation(confirmation, context, startDate, timezone)
        )
    }
}
