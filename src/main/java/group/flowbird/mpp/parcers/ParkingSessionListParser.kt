/*
 * Turns a feed of order entries into a ParkingSessions result. parse collects each entry's content
 * div, and session maps the div to a session model. session also calls orderDetails, which builds
 * the detailed order from the same div. Every lookup goes through props, part and items, so
 * missing values become defaults instead of errors: empty strings, "0" for amounts, false for
 * flags and "UTC" for the ticket time zone. No state is shared between entries. orderDetails is
 * public and also works on the content div of a single order document.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.NoteCategory
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.customer.CarHistory
import group.flowbird.mpp.model.models.ParkingTicketOrder
import group.flowbird.mpp.model.models.ParkingTicketResponse
import group.flowbird.mpp.model.models.Transaction
import group.flowbird.mpp.model.offstreet.models.ParkingSessionRespModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.order.json.VehicleJson
import group.flowbird.mpp.model.pojo.parking.ParkingTicket
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.IsoUtils
import java.util.Currency
import java.util.Date
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import javax.xml.xpath.XPathConstants

/**
 * A feed of parking sessions: totalResults and one order entry each.
 */
class ParkingSessionListParser(rootNode: Node) : AParser<ParkingSessions>(rootNode) {

    override fun parse(): ParkingSessions {
        // The path is absolute, so the feed is searched from the document root whatever node was
        // passed.
        val entries = xPath.evaluate("/feed/entry/content/div", node, XPathConstants.NODESET) as NodeList
        val sessions = ArrayList<ParkingSessionRespModel>()
        // Sessions keep the order of the entries in the feed.
        for (i in 0 until entries.length) sessions.add(session(entries.item(i)))
        // XPath gives an empty string for a missing totalResults, and toIntOrNull turns that or
        // any non-numeric text into null. In that case the count read is used: three entries and
        // no total give 3.
        val total = xPath.evaluate("/feed/totalResults", node).toIntOrNull() ?: sessions.size
        return ParkingSessions(total, sessions)
    }

    /**
     * Reads one entry's content div. The same div is read again by orderDetails.
     */
    private fun session(div: Node): ParkingSessionRespModel {
        val order = props(div)
        val t = props(part(div, "parkingTicket"))
        // Kept as a node because the vehicle is nested inside the ticket order.
        val orderPart = part(div, "parkingTicketOrder")
        val o = props(orderPart)
        // A missing ticket order gives an empty map here, so every vehicle field is null.
        val v = props(part(orderPart, "vehicle"))
        val r = props(part(div, "parkingTicketResponse"))
        // A missing id becomes an empty string.
        val id = order["id"] ?: ""
        // Text fields default to empty strings, amounts to "0" and the time zone to "UTC".
        // toBoolean on a nullable String gives false for a missing value or any value other than
        // "true". Remaining and consumed times are converted only when present.
        val ticket = ParkingTicket(
            type = ProductType.getTypeByConstant(t["type"] ?: ""),
            city = t["city"] ?: "",
            vehiclePlate = t["vehiclePlate"] ?: "",
            remainingTime = t["remainingTime"]?.let { IsoUtils.formatDate(it) },
            consumedTime = t["consumedTime"]?.let { IsoUtils.formatDate(it) },
            startTime = t["startTime"] ?: "",
            duration = t["duration"] ?: "",
            freeDuration = t["freeDuration"],
            parkingAmount = t["parkingAmount"] ?: "0",
            endTime = t["endTime"] ?: "",
            pos = t["pos"],
            pndLabel = t["pndLabel"] ?: "",
            pndNumber = t["pndNumber"] ?: "",
            vehicleLabel = t["vehicleLabel"],
            vehicleCategory = t["vehicleCategory"],
            currencyCode = t["currencyCode"] ?: "",
            totalAmount = t["totalAmount"] ?: "0",
            userType = t["userType"] ?: "",
            isExtendable = t["isExtendable"].toBoolean(),
            isStoppable = t["isStoppable"].toBoolean(),
            isRenewable = t["isRenewable"].toBoolean(),
            isVehicleEditable = t["isVehicleEditable"].toBoolean(),
            autoRenewal = t["autoRenewal"].toBoolean(),
            timezone = t["timezone"] ?: "UTC",
            theme = t["theme"],
            space = t["space"],
            posAlternateName = t["posAlternateName"],
            hidePos = t["hidePos"].toBoolean(),
            isBookmarked = t["isBookmarked"].toBoolean(),
            note = t["note"],
            posLocation = t["posLocation"],
            isPRDBFailure = t["isPRDBFailure"].toBoolean(),
            isPRDBRetrySuccess = t["isPRDBRetrySuccess"].toBoolean(),
            PRDBRetryTime = t["PRDBRetryTime"],
            noteCategory = NoteCategory.getByTypeId(t["purpose"])
        )
        // The vehicle comes from the ticket order's vehicle part, not from the ticket's own
        // vehicle fields.
        val vehicle = VehicleJson(v["plate"], v["category"], v["countryPlate"], v["label"])
        // Coordinates that are missing or not numeric become null.
        val ticketOrder = ParkingTicketOrder(
            o["posLabel"], o["posAddress"], o["posImage"], o["latitude"]?.toDoubleOrNull(),
            o["longitude"]?.toDoubleOrNull(), o["proposalId"], o["eventName"], o["eventLocationName"],
            o["eventStartTime"], vehicle
        )
        // Unlike the ticket flags, pedestrianNavigationActive stays null when absent.
        val response = ParkingTicketResponse(r["scanCodeLink"], r["pedestrianNavigationActive"]?.toBoolean(), r["externalId"])
        // One Transaction is built for each li of the transactions list, in document order.
        val transactions = items(div, "transactions").map {
            val p = props(it)
            Transaction(p["class"], p["paymentMethod"], p["cardType"], p["maskedPAN"], p["amount"], p["date"])
        }
        // A missing channel becomes an empty string.
        return ParkingSessionRespModel(id, order["channel"] ?: "", ticket, ticketOrder, response, orderDetails(div), transactions)
    }

    /** The details of the order of an order document's content div. */
    fun orderDetails(div: Node): OrderDetails {
        // The same div is read here as in session, with no shared state.
        val order = props(div)
        val t = props(part(div, "parkingTicket"))
        val o = props(part(div, "parkingTicketOrder"))
        val r = props(part(div, "parkingTicketResponse"))
        // Dates of the ticket and of every extension are read in this ticket time zone, which may
        // be null.
        val timezone = t["timezone"]
        // The end date fills both endingDate and ticketEndingDate, and it is also the fallback
        // date for extensions.
        val end = DateUtils.getDateFromString(t["endTime"], timezone)
        // Only the four payment fields are kept here, unlike the session transactions.
        val payments = items(div, "transactions").map {
            val p = props(it)
            group.flowbird.mpp.model.order.Transaction(p["class"], p["paymentMethod"], p["cardType"], p["maskedPAN"])
        }
        // A placeholder with every field null, used where an order has no matching payment.
        val noPayment = group.flowbird.mpp.model.order.Transaction(null, null, null, null)
        // orderId is preferred over id, with an empty string when both are missing. An unknown
        // currency code gives a null currency instead of an exception from Currency.getInstance.
        return OrderDetails(
            orderId = order["orderId"] ?: order["id"] ?: "",
            ticketId = t["ticketId"],
            parkFacility = o["parkFacility"],
            city = t["city"],
            area = Area().apply {
                // The ticket's pos becomes the zone URL, and pndNumber is used as both the zone
                // number and the id.
                pndUrl = t["pos"]
                setLabel(t["pndLabel"], null)
                setZoneNumber(t["pndNumber"], null)
                setId(t["pndNumber"], null)
                // Coordinates come from the ticket order and become null when missing or not
                // numeric.
                latitude = o["latitude"]?.toFloatOrNull()
                longitude = o["longitude"]?.toFloatOrNull()
            },
            productType = t["type"]?.let { ProductType.getTypeByConstant(it) },
            productName = t["productName"],
            tariffLabel = t["tariffLabel"],
            beginningDate = DateUtils.getDateFromString(t["startTime"], timezone),
            endingDate = end,
            ticketEndingDate = end,
            timeZone = timezone,
            parkingTicketDuration = t["duration"],
            freeDuration = t["freeDuration"],
            amount = t["parkingAmount"],
            totalAmount = t["totalAmount"],
            currency = t["currencyCode"]?.let { runCatching { Currency.getInstance(it) }.getOrNull() },
            vehiclePlate = t["vehiclePlate"],
            vehicleCategory = t["vehicleCategory"],
            car = Car(t["vehiclePlate"], t["vehicleLabel"], null, t["vehicleCategory"], null, null, false),
            transaction = payments.firstOrNull() ?: noPayment,
            consumedTime = t["consumedTime"]?.let { IsoUtils.formatDate(it) },
            carHistory = items(div, "carHistory").map {
                // Each li of carHistory gives a Car together with its date.
                val c = props(it)
                CarHistory(Car(c["plate"], c["label"], c["countryPlate"], c["category"], null, null, false), c["date"])
            },
            expansionList = items(div, "extensions").mapIndexed { i, node ->
                val e = props(node)
                // Payment 0 is the order's own transaction, so extension i is paired with payment
                // i + 1. With payments [p0, p1] and two extensions, the first extension gets p1
                // and the second gets the placeholder. A missing or unreadable extension date
                // falls back to the end date, then to the current time.
                OrderDetails.Expansion(e["duration"], e["amount"],
                    DateUtils.getDateFromString(e["date"], timezone) ?: end ?: Date(), payments.getOrNull(i + 1) ?: noPayment)
            },
            note = t["note"],
            noteCategory = NoteCategory.getByTypeId(t["purpose"]),
            redeemCode = t["redeemCode"],
            space = t["space"],
            theme = t["theme"],
            posAlternateName = t["posAlternateName"],
            hidePos = t["hidePos"].toBoolean(),
            isRenewable = t["isRenewable"].toBoolean(),
            autoRenewal = t["autoRenewal"].toBoolean(),
            isFpsActive = t["isFpsActive"].toBoolean(),
            isPRDBFailure = t["isPRDBFailure"].toBoolean(),
            isPRDBRetrySuccess = t["isPRDBRetrySuccess"].toBoolean(),
            pedestrianNavigationActive = r["pedestrianNavigationActive"].toBoolean()
        )
    }
}
