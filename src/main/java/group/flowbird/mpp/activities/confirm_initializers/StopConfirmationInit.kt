/*
 * Builds the confirmation screen data for a stopped parking session from an OrderConfirmationJson.
 * It picks the THINPARK logo from the confirmation's theme, then collects vehicle, order and
 * transaction details. It also formats the start and end dates and the total amount, and shortens
 * parking card numbers to their last four digits. The result hides the bookmark button, allows
 * notes and sets ShowSessionsAction as the finish action, so leaving the screen leads to the
 * session history.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.model.CardType
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.utils.IsoUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.getCustomDateTypeFive

internal object StopConfirmationInit: ConfirmInitializer(){
    override fun getDataClass(
        context: ResultActivity,
        confirmation: ConfirmationModel,
        paymentMethod: PaymentMethodModel?
    ): ConfirmationActivity.ConfirmationDataClass {
        // Unchecked cast: any other ConfirmationModel subtype throws ClassCastException here.
        val json = confirmation as OrderConfirmationJson
        // Unlike the start screen, the operator is read from the confirmation's own theme field
        // rather than from the last order's ticket response.
        val isThinpark = InterParkingOperator.getByName(json.theme) == InterParkingOperator.THINPARK
        val imageResource = if (isThinpark) {
            R.drawable.ic_thinpark_logo
        } else {
            null
        }
        var cardNum = json.lastConfirmedTransaction?.formattedMaskedPan
        val regNo = json.vehicle?.displayLabel
        val category = json.vehicle?.category
        val validationCode = json.lastOrder?.parkingTicketOrder?.validationCode
        val space = json.lastOrder?.parkingTicketOrder?.space
        val posAlternateName = json.lastOrder?.parkingTicketOrder?.posAlternateName
        // The rate label comes from the first order, while the validation code, space and
        // alternate zone name come from the last order; each is null when its chain is broken.
        val usertypeLabel = json.firstOrder?.parkingTicketOrder?.usertypeLabel
        // Paid and free duration paired with the overall session duration
        val duration = json.lastOrder?.parkingTicketResponse?.let {
            IsoUtils.formatDate(it.paidAndFreeDuration) to json.durationDateHolder
        }

        val start = json.startDate?.getCustomDateTypeFive(context = context)
        val end =  json.endDate?.getCustomDateTypeFive(context = context)

        // hours receives the formatted paid-and-free duration and minutes receives
        // durationDateHolder. Both are null when the last order has no ticket response.
        val (hours, minutes) = duration ?: (null to null)
        var totalAmount = ParkeonUtils.getFormattedOrFreeAmount(context, json.totalAmount.toFloat(), json.currency)
        // Parking cards are shown masked down to their last four digits
        if(cardNum != null && CardType.PCARD.type.equals(json.lastTransaction?.cardType, ignoreCase = true) && cardNum.length > 4){
            // Example: a 16-character pan is cut with substring(12, 16) to its last four
            // characters before getMaskedPan. Pans of four characters or fewer, and card types
            // other than PCARD (compared case-insensitively), keep formattedMaskedPan unchanged.
            cardNum = DynamicViewUtils.getMaskedPan(cardNum.substring(cardNum.length - 4, cardNum.length))
        }

        // zoneNumber is filled only when the UI parameters enable changing zone at purchase.
        // paymentKind prefers getPaymentKind(json) and falls back to the payment method's psp when
        // that returns null. validationCode is passed as the duration field.
        return ConfirmationActivity.ConfirmationDataClass(
            ticketId = json.orderId,
            ticketDisplayId = json.orderId,
            confirmationTitleString = context.getTranslatedString(R.string.parking_popup_confirmation_stop_title),
            confirmationSecondaryTitleString = context.getTranslatedString(R.string.parking_session_parking_stopped_popup_subtittle_text),
            startTime = start, endTime = end,
            vehiclePlate = regNo,
            price = totalAmount,
            customCardMaskedNumber = cardNum,
            finishAction = ShowSessionsAction,
            iconResId = imageResource,
            modelClassName = StopConfirmationInit::class.java.name,
            noteText = json.note,
            isAddingNoteEnabled = true,
            paidAndFreeDateHolder = hours,
            durationDateHolder = minutes,
            rate = usertypeLabel,
            zoneNumber = if(context.uiParams.isPurchaseChangeZoneEnabled) posAlternateName else null,
            hideBookmarkButton = true,
            amount = json.amount.toDouble(),
            space = space,
            isFpsActive = json.isFpsActive,
            vehicleCategory = Car.VehicleCategory.getByIdentifier(category),
            noteCategory = NoteCategory.getByTypeId(json.parkingTicket?.noteList?.comment),
            paymentKind = getPaymentKind(json) ?: paymentMethod?.data?.psp,
            duration = validationCode

        )

    }

}
