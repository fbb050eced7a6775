/*
 * Builds the details of a paid fine from an Atom order entry. It reads the content div's own
 * values, its parking ticket, the vehicle nested in the ticket order, and the last transaction.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.model.order.json.VehicleJson
import group.flowbird.mpp.model.pojo.fine.FineOrderDetails
import org.w3c.dom.Node

/**
 * The order document of a paid fine.
 */
class FineDetailsParser(rootNode: Node) : AParser<FineOrderDetails>(rootNode) {
    /**
     * Only the content div and an order id are required; every other value falls back.
     */
    override fun parse(): FineOrderDetails {
        // Throws ParsingException when the entry has no content div.
        val div = getChildElementOrException(node, "/entry/content/div")
        val order = props(div)
        val ticket = props(part(div, "parkingTicket"))
        // part returns null for a null parent, so a missing ticket order gives an empty vehicle
        // map.
        val vehicle = props(part(part(div, "parkingTicketOrder"), "vehicle"))
        // Only the last transaction is used. With none, the payment fields become null or an empty
        // card type.
        val transaction = items(div, "transactions").lastOrNull()?.let { props(it) }.orEmpty()
        // orderId is preferred over id, and an entry with neither throws. The plate falls back to
        // the ticket's vehiclePlate, and amounts fall back to "0".
        return FineOrderDetails(
            orderId = order["orderId"] ?: order["id"] ?: throw group.flowbird.mpp.reimpl.webservices.ParsingException("No order id"),
            note = ticket["note"],
            fineLegalId = ticket["fineLegalId"] ?: "",
            vehicle = VehicleJson(vehicle["plate"] ?: ticket["vehiclePlate"], vehicle["category"], vehicle["countryPlate"], vehicle["label"]),
            parkingPlace = FineOrderDetails.ParkingPlace(ticket["pndLabel"], ticket["city"]),
            fineAmount = ticket["parkingAmount"] ?: "0",
            totalAmount = ticket["totalAmount"] ?: "0",
            currency = ticket["currencyCode"] ?: "",
            paymentDateTime = transaction["date"],
            timeZone = ticket["timezone"],
            cardType = transaction["cardType"] ?: "",
            maskedPANNumber = transaction["maskedPAN"]
        )
    }
}
