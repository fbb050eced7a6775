/*
 * Turns an order entry into OrderDetails. The content div holds the parkingTicket,
 * parkingTicketOrder and parkingTicketResponse divs and the transactions, carHistory and
 * extensions lists. Every read is a safe call, so a null document still yields an OrderDetails
 * with an empty orderId, mostly null fields, false flags and empty lists. The ticket's timezone is
 * read once and used for every date parsed here, including the ends of extensions.
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.customer.CarHistory
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.order.Transaction
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer
import group.flowbird.mpp.utils.DateUtils

import java.util.Currency

import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Reads an order document (order/v1/{id}/): its parking ticket, where it was bought, the vehicles
 * it was parked with and the extensions bought.
 */
class DetailsTicketInitialiazer : Initializer<OrderDetails, Document> {

    /**
     * Builds a Car from one carHistory li, reading plate, label, country plate, category, state
     * and id from its own children.
     */
    private fun car(li: Element) = Car(li.prop("plate"), li.prop("label"), li.prop("countryPlate"), li.prop("category"), li.prop("state"), li.prop("id"), false)

    override fun initBusinessObject(source: Document?): OrderDetails {
        val div = contentOf(source)
        val ticket = div?.div("parkingTicket")
        val ticketOrder = div?.div("parkingTicketOrder")
        val timeZone = ticket?.prop("timezone")
        // Parsed once and passed as both endingDate and ticketEndingDate, so the two start equal.
        val endingDate = DateUtils.getDateFromString(ticket?.prop("endTime"), timeZone)
        // pndNumber feeds both the id and the zone number. The coordinates come from the order div
        // through toFloatOrNull, so malformed text gives null instead of an exception.
        val area = Area().apply {
            setId(ticket?.prop("pndNumber"), null)
            setLabel(ticket?.prop("pndLabel"), null)
            setZoneNumber(ticket?.prop("pndNumber"), null)
            pndUrl = ticket?.prop("pos")
            platform = div?.prop("platform")
            latitude = ticketOrder?.prop("latitude")?.toFloatOrNull()
            longitude = ticketOrder?.prop("longitude")?.toFloatOrNull()
        }
        // orderId prefers orderId, then id, then "". car is built only when a ticket div exists,
        // from its vehicle fields alone. Only the first transaction li is read; with none, an
        // all-null Transaction is returned, so transaction is never null.
        return OrderDetails(
            orderId = div?.prop("orderId") ?: div?.prop("id") ?: "",
            ticketId = ticket?.prop("ticketId"),
            parkFacility = ticketOrder?.prop("parkFacility"),
            city = ticket?.prop("city"),
            area = area,
            productType = ticket?.prop("type")?.let { ProductType.getTypeByConstant(it) },
            productName = ticket?.prop("productName"),
            tariffLabel = ticket?.prop("tariffLabel"),
            statusLabel = ticket?.prop("userTypeLabel"),
            beginningDate = DateUtils.getDateFromString(ticket?.prop("startTime"), timeZone),
            endingDate = endingDate,
            ticketEndingDate = endingDate,
            timeZone = timeZone,
            parkingTicketDuration = ticket?.prop("duration"),
            freeDuration = ticket?.prop("freeDuration"),
            amount = ticket?.prop("parkingAmount"),
            totalAmount = ticket?.prop("totalAmount"),
            currency = ticket?.prop("currencyCode")?.let { Currency.getInstance(it) },
            vehiclePlate = ticket?.prop("vehiclePlate"),
            vehicleCategory = ticket?.prop("vehicleCategory"),
            car = ticket?.let { Car(it.prop("vehiclePlate"), it.prop("vehicleLabel"), null, it.prop("vehicleCategory"), null, null, false) },
            transaction = div?.items("transactions")?.firstOrNull()?.let { Transaction(it.prop("class"), it.prop("paymentMethod"), it.prop("cardType"), it.prop("maskedPAN")) }
                ?: Transaction(null, null, null, null),
            carHistory = div?.items("carHistory")?.map { CarHistory(car(it), it.prop("date")) } ?: emptyList(),
            expansionList = div?.items("extensions")?.map {
                // When DateUtils gives no date for an extension's endingDate, the current time is
                // used, so each Expansion always has a date.
                OrderDetails.Expansion(it.prop("duration"), it.prop("amount"), DateUtils.getDateFromString(it.prop("endingDate"), timeZone) ?: java.util.Date())
            } ?: emptyList(),
            note = ticket?.prop("note"),
            noteCategory = NoteCategory.getByTypeId(ticket?.prop("purpose")),
            redeemCode = ticket?.prop("redeemCode"),
            space = ticket?.prop("space"),
            theme = ticket?.prop("theme"),
            posAlternateName = ticket?.prop("posAlternateName"),
            hidePos = ticket?.flag("hidePos") ?: false,
            usertypeExpirationDate = ticket?.prop("usertypeExpirationDate"),
            isRenewable = ticket?.flag("isRenewable") ?: false,
            autoRenewal = ticket?.flag("autoRenewal") ?: false,
            isFpsActive = ticket?.flag("isFpsActive") ?: false,
            isPRDBFailure = ticket?.flag("isPRDBFailure") ?: false,
            isPRDBRetrySuccess = ticket?.flag("isPRDBRetrySuccess") ?: false,
            pedestrianNavigationActive = div?.div("parkingTicketResponse")?.flag("pedestrianNavigationActive") ?: false
        )
    }
}
