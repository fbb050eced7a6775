/*
 * Builds the confirmation screen data shown after a vehicle plate update. The plate and vehicle
 * category come straight from the confirmation, while product, rate and card details come from its
 * last order. The title and finish button use translated strings, and the bookmark button is
 * always hidden. Finishing runs PlateUpdateSessionsNavigation.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getCustomDateTypeOne

object PlateUpdateConfirmationInit : ConfirmInitializer() {

    override fun getDataClass(context: ResultActivity, confirmation: ConfirmationModel, paymentMethod: PaymentMethodModel?): ConfirmationActivity.ConfirmationDataClass {
        // Any ConfirmationModel that is not an OrderConfirmationJson makes this cast throw.
        confirmation as OrderConfirmationJson

        // Unlike the on-street initializer, the card number comes from the last entry of the
        // order's transaction list; an empty or missing list leaves it null.
        val lastTransaction = confirmation.lastOrder?.transactions?.lastOrNull()
        val lastParkingTicketOrder = confirmation.lastOrder?.parkingTicketOrder

        val noteCategory = NoteCategory.getByTypeId(confirmation.parkingTicket?.noteList?.comment)
        val mandateName = lastParkingTicketOrder?.productLabel

        var maskedPan = lastTransaction?.formattedMaskedPan

        val orederId = confirmation.orderId
        // The display id prefers the last order's id and falls back to the confirmation's order id
        // when there is no last order or it has no id.
        val partnerId = confirmation.lastOrder?.id ?: confirmation.orderId
        val vehicle = confirmation.vehiclePlate

        // Dates use the type-one format and are null when the confirmation lacks them.
        val startDateFormatted = confirmation.startDate?.getCustomDateTypeOne(context = context)
        val endDateFormatted = confirmation.endDate?.getCustomDateTypeOne(context = context)
        val formattedAmount = ParkeonUtils.getFormattedOrFreeAmount(context, confirmation.amount.toFloat(), confirmation.currency)

        return ConfirmationActivity.ConfirmationDataClass(
            lttType = mandateName,
            ticketId = orederId,
            ticketDisplayId = partnerId,
            modelClassName = this::class.java.name,
            confirmationTitleString = context.getTranslatedString(R.string.parking_epermit_confirmation_update_plate_success_title),
            vehiclePlate = vehicle,
            startTime = startDateFormatted,
            endTime = endDateFormatted,
            rate = lastParkingTicketOrder?.usertypeLabel,
            price = formattedAmount,
            customCardMaskedNumber = maskedPan,
            isAddingNoteEnabled = true,
            noteText = confirmation.note,
            finishButtonCustomTitle = context.getTranslatedString(R.string.general_terminer),
            hideBookmarkButton = true,
            noteCategory = noteCategory,
            vehicleCategory = Car.VehicleCategory.getByIdentifier(confirmation.vehicleCategory),
            finishAction = PlateUpdateSessionsNavigation,
            paymentKind = getPaymentKind(confirmation))
    }
}
