/*
 * Builds the confirmation screen data for an on-street parking order. It casts the generic
 * ConfirmationModel to OrderConfirmationJson, then reads vehicle, ticket-order, ticket-response
 * and transaction fields from its last order. Most nested values are read through safe calls, so a
 * missing last order leaves the matching screen fields null rather than failing. The resulting
 * ConfirmationActivity.ConfirmationDataClass gets a finish action that opens the upcoming sessions
 * list, but only for future sessions and only when reservations or the upcoming section are
 * enabled.
 */
package group.flowbird.mpp.activities.confirm_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.enumeration.ProductType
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
import group.flowbird.mpp.utils.toUTC

import java.util.Date
import java.util.TimeZone

object OnStreetConfirmationCreateInit : ConfirmInitializer() {
    override fun getDataClass(context: ResultActivity, confirmation: ConfirmationModel, paymentMethod: PaymentMethodModel?) : ConfirmationActivity.ConfirmationDataClass {
        // The cast throws ClassCastException for any other ConfirmationModel subtype; after it,
        // confirmation is smart-cast for the rest of the method.
        confirmation as OrderConfirmationJson

        val isLongTerm = confirmation.productType == ProductType.LONG_TERM
        // Auto-renewal is set only for renewable long-term products; in every other case it is
        // null, so the screen has no flag to show.
        val isAutoRenewal = if(isLongTerm && confirmation.isRenewable) { confirmation.isAutoRenewal } else null

        // true when the session starts later than the current UTC time
        val timezone = confirmation.lastOrder?.parkingTicketResponse?.timezone
        // startDate is force-unwrapped, so a null start date throws here. The start is shifted
        // back by the ticket timezone's offset at that instant before comparing; for example, a
        // 10:00 start at +1h becomes 09:00, which is future when UTC now is 08:30.
        val futureSession = confirmation.startDate!!.time - TimeZone.getTimeZone(timezone).getOffset(confirmation.startDate!!.time) - Date().toUTC().time > 0

        // Destructures into a plate label and a category; both stay null when the last order, its
        // ticket order or its vehicle is missing.
        val (vehicle, vehicleCategory) = confirmation.lastOrder?.parkingTicketOrder?.let { ticketOrder ->
            ticketOrder.vehicle?.let { vehicle ->
                Pair(vehicle.displayLabel, vehicle.category)
            } ?: Pair(null, null)
        } ?: Pair(null, null)

        val validationCode = confirmation.lastOrder?.parkingTicketOrder?.validationCode
        val payer = confirmation.lastOrder?.parkingTicketOrder?.posAlternateName
        val space = confirmation.lastOrder?.parkingTicketOrder?.space

        val afterPaymentEnabled = confirmation.isFpsActive

        // Both holders are filled only when a ticket response exists, although the duration holder
        // itself is read from the confirmation, not from the response.
        val (startDuration, duration) = confirmation.lastOrder?.parkingTicketResponse?.let {
            Pair(IsoUtils.formatDate(it.paidAndFreeDuration), confirmation.durationDateHolder)
        } ?: Pair(null, null)

        val noteCategory = NoteCategory.getByTypeId(confirmation.parkingTicket?.noteList?.comment)

        val usertType = confirmation.lastOrder?.parkingTicketOrder?.usertypeLabel
        // The product label is passed only for long-term products; it becomes the first positional
        // constructor argument.
        val usertoken = if (isLongTerm) confirmation.lastOrder?.parkingTicketOrder?.productLabel else null

        var maskedPan = confirmation.lastTransaction?.formattedMaskedPan
        // The ThinPark logo resource is used only when the theme name maps to that operator;
        // otherwise the icon id is null.
        val logoRes = R.drawable.ic_thinpark_logo.takeIf { InterParkingOperator.getByName(confirmation.theme) == InterParkingOperator.THINPARK }

        val startDateFormatted = confirmation.startDate?.getCustomDateTypeFive(context = context)
        val endDateFormatted = confirmation.endDate?.getCustomDateTypeFive(context = context)
        val formattedAmount = ParkeonUtils.getFormattedOrFreeAmount(context, confirmation.amount.toFloat(), confirmation.currency)

        // The payer name is shown as the zone number only when purchase zone change is enabled.
        val postAlternateName = if(context.uiParams.isPurchaseChangeZoneEnabled){
               payer
            } else null
        // For PCARD transactions whose masked number is longer than four characters, only the last
        // four are kept and re-masked; for example, "XXXX XXXX 1234" becomes the mask built from
        // "1234". Null, shorter or non-PCARD values pass through unchanged.
        if (maskedPan != null && CardType.PCARD.type.equals(confirmation.lastTransaction?.cardType, true) && maskedPan.length > 4) {
            maskedPan = DynamicViewUtils.getMaskedPan(maskedPan.substring(maskedPan.length - 4, maskedPan.length))
        }

        // The first nine arguments are positional and rely on the constructor's parameter order,
        // with the order id filling two of them. The ticket's validation code goes into the
        // duration field, and the bookmark button is hidden whenever a space is set.
        return ConfirmationActivity.ConfirmationDataClass(
            usertoken,
            isAutoRenewal,
            confirmation.orderId,
            confirmation.orderId,
            null,
            null,
            null,
            null,
            space,
            modelClassName = this::class.java.name,
            iconResId = logoRes ,// purchase; thinpark
            vehiclePlate = vehicle,
            startTime = startDateFormatted,
            endTime = endDateFormatted,
            rate = usertType,
            duration = validationCode,
            price = formattedAmount,
            customCardMaskedNumber = maskedPan,
            noteText = confirmation.note,
            isAddingNoteEnabled = true,
            isFpsActive = afterPaymentEnabled,
            zoneNumber =  postAlternateName,
            paidAndFreeDateHolder = startDuration,
            durationDateHolder = duration,
            hideBookmarkButton = !space.isNullOrEmpty(),
            amount = confirmation.amount.toDouble(),
            noteCategory = noteCategory,
            vehicleCategory = Car.VehicleCategory.getByIdentifier(vehicleCategory),
            finishAction = OnStreetSessionsNavigation.takeIf { (context.uiParams.isReservationEnabled || context.uiParams.isUpcomingSectionVisibilityEnabled) && futureSession },
            paymentKind = getPaymentKind(confirmation)
        )
    }
}
