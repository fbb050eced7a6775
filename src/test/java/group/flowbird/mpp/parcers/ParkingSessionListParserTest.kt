/*
 * The test gives ParkingSessionListParser a DOM made by ParserXml.parseSource from a one-entry
 * feed. It then checks each part of the entry: the id, the parkingTicket div, the
 * parkingTicketOrder div with its nested vehicle div, and the transactions list. The total comes
 * from totalResults.
 */
package group.flowbird.mpp.parcers

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.reimpl.webservices.parser.ParserXml
import org.junit.Assert.assertEquals
import org.junit.Test

/** A feed of sessions becomes one session per entry, with its ticket, order and payments. */
class ParkingSessionListParserTest {

    @Test
    fun readsSessionsFeed() {
        // totalResults says 3 though the feed holds one entry, so the count must come from that
        // element, not from the entries.
        val xml = "<feed><totalResults>3</totalResults><entry><content type=\"xhtml\"><div>" +
            "<span itemprop=\"id\">42</span><span itemprop=\"channel\">android</span>" +
            "<div itemprop=\"parkingTicket\"><span itemprop=\"type\">hourly</span><span itemprop=\"vehiclePlate\">AB123</span>" +
            "<span itemprop=\"startTime\">2024-01-01T10:00:00Z</span><span itemprop=\"endTime\">2024-01-01T11:00:00Z</span>" +
            "<span itemprop=\"timezone\">UTC</span><span itemprop=\"isExtendable\">true</span></div>" +
            "<div itemprop=\"parkingTicketOrder\"><span itemprop=\"posLabel\">Zone A</span><div itemprop=\"vehicle\">" +
            "<span itemprop=\"plate\">AB123</span><span itemprop=\"countryPlate\">SE</span></div></div>" +
            "<ul itemprop=\"transactions\"><li><span itemprop=\"cardType\">VISA</span></li></ul>" +
            "</div></content></entry></feed>"
        val sessions = ParkingSessionListParser(ParserXml.parseSource(xml)).parse()
        assertEquals(3, sessions.getTotalCount())
        val session = sessions.listOfResponses.single()
        assertEquals("42", session.id)
        // The type text "hourly" must map to ProductType.HOURLY, and "true" must map to a boolean.
        assertEquals(ProductType.HOURLY, session.parkingTicket.type)
        assertEquals(true, session.parkingTicket.isExtendable)
        assertEquals("Zone A", session.parkingTicketOrder.posLabel)
        assertEquals("SE", session.parkingTicketOrder.vehicle?.countryPlate)
        assertEquals("VISA", session.transactions.single().cardType)
        // AB123 is both the ticket's vehiclePlate and the order vehicle's plate, so this check
        // holds whichever of the two orderDetails reads.
        assertEquals("AB123", session.orderDetails.vehiclePlate)
    }
}
