/*
 * Each test builds a model directly and compares its output with fixed values: DateHolder's
 * seconds, the XHTML of reminder delays and spans, the customer and order documents,
 * AccountCompletion's step and a vehicle's label. The customer document is turned to text and read
 * back through parse(), so its itemprop values can be compared by name. The order document is a
 * DOM tree, so the test turns it into text with a JDK transformer before searching it.
 */
package group.flowbird.mpp.model

import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.model.customer.AccountCompletion
import group.flowbird.mpp.model.customer.AlertDelayType
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.pojo.vehicle.NotIdentifiedVehicle
import group.flowbird.mpp.model.xml.AlertDelayElement
import group.flowbird.mpp.model.xml.XmlSpanElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import java.io.StringWriter

/** Rules held by the models: durations, XML documents, setup steps, vehicles. */
class ModelRulesTest {

    /**
     * String.toByteArray() encodes as UTF-8. Only the root element is returned, so the tests look
     * up descendants from it.
     */
    private fun parse(xml: String) = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(ByteArrayInputStream(xml.toByteArray())).documentElement

    @Test
    fun durationInSecondsCountsMonthsAsThirtyDays() {
        val holder = DateHolder().apply { month = 1; day = 2; hour = 3 }
        // Months count as thirty days: 30 × 86400 = 2,592,000, plus 2 days = 172,800, plus 3 hours
        // = 10,800, gives 2,775,600.
        assertEquals(2775600L, holder.durationInSeconds)
    }

    @Test
    fun reminderDelaysAreIsoDurations() {
        // Thirty minutes with no other field is expected as PT30M, and the itemprop name follows
        // the delay type.
        val hourly = AlertDelayElement(DateHolder().apply { minute = 30 }, AlertDelayType.HOURLY)
        assertEquals("<span itemprop=\"reminderDelayHourly\">PT30M</span>", hourly.toString())
        // Days go before the T and hours after it, so 2 days 5 hours is expected as P2DT5H.
        val longTerm = AlertDelayElement(DateHolder().apply { day = 2; hour = 5 }, AlertDelayType.LONG_TERM)
        assertEquals("<span itemprop=\"reminderDelayLongTerm\">P2DT5H</span>", longTerm.toString())
    }

    @Test
    fun spanTextIsEscaped() {
        // The ampersand must come out as &amp;, or the span would not be well-formed XML.
        assertEquals("<span itemprop=\"name\">A &amp; B</span>", XmlSpanElement(itemprop = "name", content = "A & B").toString())
    }

    @Test
    fun customerDocumentHoldsPersonAddressAndReminders() {
        val customer = CustomerModel.create(CustomerCategory.PERSONAL).apply {
            updateEmail("jane@example.com")
            updatePostalCode("11129")
            // The test expects 10 to come out as PT10M, so the argument counts minutes.
            updateHourlyDelay(10)
        }
        val entry = parse(customer.xmlBody.toString())
        assertEquals("entry", entry.tagName)
        // getElementsByTagName("*") returns every descendant in document order. If an itemprop
        // repeats, associate keeps the last value.
        val spans = entry.getElementsByTagName("*")
        val props = (0 until spans.length).map { spans.item(it) as org.w3c.dom.Element }
            .filter { it.hasAttribute("itemprop") }.associate { it.getAttribute("itemprop") to it.textContent }
        assertEquals("jane@example.com", props["email"])
        assertEquals("11129", props["postalCode"])
        assertEquals("PT10M", props["reminderDelayHourly"])
        // The enum value PERSONAL is expected in lower case.
        assertEquals("personal", props["customerCategory"])
    }

    @Test
    fun orderDocumentKeepsOneElementPerValue() {
        val order = Order().apply {
            // Only the id of the user type is expected in the document, as both the userType span
            // and statusId.
            updateStatus(UserType("2", "Resident"))
            updateDuration("PT1H")
            updateDuration("PT2H")
            updateRedeemCode("CODE")
            // A null redeem code must remove the element, not leave an empty one.
            updateRedeemCode(null)
        }
        val text = StringWriter().also {
            // The transformer copies the DOM as it is into text, so the contains() checks see the
            // real markup.
            TransformerFactory.newInstance().newTransformer().transform(DOMSource(order.documentRef), StreamResult(it))
        }.toString()
        assertTrue(text.contains("<span itemprop=\"userType\">2</span>"))
        assertTrue(text.contains("<span itemprop=\"duration\">PT2H</span>"))
        assertFalse(text.contains("PT1H") || text.contains("redeemCode"))
        assertEquals("2", order.statusId)
    }

    @Test
    fun setupStepIsTheFirstOneNotDone() {
        // With the vehicle and rate plan done, the expected step is 2. With all four flags set,
        // setup counts as complete.
        assertEquals(2, AccountCompletion(vehicle = true, ratePlan = true).currentStep)
        assertTrue(AccountCompletion(true, true, true, true).isAccountSetupCompleted)
    }

    @Test
    fun falseLabelMeansNoLabel() {
        // The label is the text "false", not a boolean, and must read as no label at all.
        assertNull(NotIdentifiedVehicle("false", "AB123", "SE", null, "car", false, false).nullIfFalseLabel)
    }
}
