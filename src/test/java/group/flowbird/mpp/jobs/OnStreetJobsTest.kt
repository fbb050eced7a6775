package group.flowbird.mpp.jobs

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.dialogs.DateTimePickerDialog
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnStreetJobsTest {
    @Before
    fun freshDatabase() = AppHost.freshDatabase()

    private val email = "street${System.nanoTime()}@example.com"
    private var token: String? = null

    private fun http(method: String, path: String, body: String? = null) = AppHost.http(method, path, body, token)

    /** Signs in a new customer with a card and a vehicle [plate] on the stand-in, opens the map at [at] on the zone [label] and taps Continue. */
    private fun continueIn(label: String, plate: String, at: LatLng = LatLng(59.3251, 18.0711)): MainActivity {
        val intent = AppHost.signIn(email, "Secret123")
        token = AppHost.accessToken(email, "Secret123")
        AppHost.storeCard(email, token)
        http("POST", "customer/v2/$email/vehicle/", "{\"plate\":\"$plate\",\"countryPlate\":\"SE\",\"category\":\"car\"}")
        val main = AppHost.launch(intent) as MainActivity
        AppHost.settle()
        var map: GoogleMap? = null
        main.findViewById<MapView>(R.id.map_view)!!.getMapAsync { map = it }
        AppHost.settle(200)
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 14f))
        AppHost.settle(3000)
        map!!.clickMarker(map!!.markers.first { it.title == label })
        AppHost.settle()
        main.findViewById<View>(R.id.btn_continue).performClick()
        AppHost.settle(3000)
        return main
    }

    /** Vehicle (the one stored), user type (the only one left for a car), 30 min on the dial, summary with the stored card, Buy → receipt; My sessions' feed has it. */
    @Test
    fun j15_startAnOnStreetSessionOnTheDialAndPay() {
        val plate = "J15" + System.nanoTime() % 10000
        val main = continueIn("Gamla stan", plate)
        main.findViewById<View>(R.id.buttonPlus).performClick()
        AppHost.click(main, "Confirm")
        AppHost.settle(3000)
        assertTrue(AppHost.texts(main).containsAll(listOf("30min", "SEK27.50", "VISA •••• 1111 - VISA")))
        assertTrue(pay(main).contains(plate))
    }

    /** The long-term tab lists the zone's products for the user type (price in SEK); one is bought instead of a time on the dial. */
    @Test
    fun j15_longTermProductInsteadOfTheDial() {
        val plate = "P15" + System.nanoTime() % 10000
        val main = continueIn("Gamla stan", plate)
        AppHost.click(main, "Mode longterm"); AppHost.settle(3000)
        AppHost.click(main, "Day ticket"); AppHost.settle(3000)
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf("1 d", "SEK300.00")))
        assertHolds(pay(main), "vehiclePlate" to plate, "productName" to "Day ticket", "duration" to "P1DT0S")
    }

    /** Start later: the dial's pay-by-advance row opens the app's date-time picker; tomorrow 10:00 is picked, the summary shows it and the stand-in's session starts then. */
    @Test
    fun j15_startLaterPickedOnTheDial() {
        val plate = "LTR" + System.nanoTime() % 10000
        val main = continueIn("Gamla stan", plate)
        main.findViewById<View>(R.id.pay_by_advance_layout).performClick(); AppHost.settle()
        val picker = main.supportFragmentManager.fragments.filterIsInstance<DateTimePickerDialog>().single()
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }
        picker.datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
        picker.timePicker.hour = 10; picker.timePicker.minute = 0
        (picker.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppHost.settle(3000)
        main.findViewById<View>(R.id.buttonPlus).performClick()
        AppHost.click(main, "Confirm")
        AppHost.settle(3000)
        assertTrue(main.findViewById<TextView>(R.id.billingFromDateTextView).text.startsWith(DateFormat.getDateInstance(DateFormat.MEDIUM).format(at.time)))
        val feed = pay(main, "upcoming")
        assertHolds(feed, "vehiclePlate" to plate)
        assertTrue(feed.contains("<span itemprop=\"startTime\">" + SimpleDateFormat("yyyy-MM-dd'T'10:00:").format(at.time)))
    }

    /** Redeem code, offered where the zone has the codes service: the code typed in its dialog stays on the order through Confirm and the summary, and the stand-in's session holds it. */
    @Test
    fun j15_redeemCodeOnTheDial() {
        val plate = "RDM" + System.nanoTime() % 10000
        val main = continueIn("Norrmalm", plate)
        main.findViewById<View>(R.id.buttonPlus).performClick(); AppHost.settle()
        main.findViewById<View>(R.id.redeem_code_layout).performClick(); AppHost.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.tietView)!!.setText("SHOP42")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppHost.settle(3000)
        AppHost.click(main, "Confirm")
        AppHost.settle(3000)
        assertHolds(pay(main), "vehiclePlate" to plate, "redeemCode" to "SHOP42")
    }

    private var receipt: Intent? = null

    /** Buy (or Start) on the payment summary → receipt (kept in [receipt]); gives the stand-in's sessions of [tab]. */
    private fun pay(main: MainActivity, tab: String = "active"): String {
        assertTrue(main.supportFragmentManager.fragments.any { it is PaymentSummaryFragment })
        main.findViewById<View>(R.id.btnPurchase).performClick()
        receipt = generateSequence { AppHost.nextStarted(main, 5000) }.first { !it.component!!.className.endsWith("TutorialActivity") }
        assertEquals(ConfirmationActivity::class.java.name, receipt!!.component!!.className)
        return http("GET", "order/v1/?tab=$tab")
    }

    /** The stand-in's session feed has each value under its itemprop. */
    private fun assertHolds(feed: String, vararg values: Pair<String, String>) = values.forEach { (k, v) -> assertTrue("$k $v", feed.contains("<span itemprop=\"$k\">$v</span>")) }

    /** Types [text] in the space / ticket number field and taps Next. */
    private fun enter(main: MainActivity, text: String) {
        main.findViewById<TextInputLayout>(R.id.spaceNumberTextInputField).editText!!.setText(text)
        main.findViewById<View>(R.id.floating_bottom_button).performClick()
        AppHost.settle(3000)
    }

    /** Pay by space: the space number, then the dial as in any zone; the stand-in's session holds the space. */
    @Test
    fun j16_payBySpaceThenTheDial() {
        val plate = "PBS" + System.nanoTime() % 10000
        val main = continueIn("Östermalm", plate, LatLng(59.338, 18.085))
        enter(main, "A2")
        main.findViewById<View>(R.id.buttonPlus).performClick()
        AppHost.click(main, "Confirm")
        AppHost.settle(3000)
        assertHolds(pay(main), "vehiclePlate" to plate, "space" to "A2")
    }

    /** Start/stop zone: no dial, the summary's Start begins a session without an end; the receipt tells the longest stay its tariff allows. */
    @Test
    fun j16_startStopZoneStartsAnOpenSession() {
        val plate = "STS" + System.nanoTime() % 10000
        val main = continueIn("Kungsholmen", plate, LatLng(59.33, 18.03))
        assertTrue(main.getString(R.string.general_start) in AppHost.texts(main))
        assertHolds(pay(main), "vehiclePlate" to plate, "type" to "startStop")
        val until = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
        AppHost.texts(AppHost.launch(receipt!!).also { AppHost.settle() }).let { assertTrue(it.toString(), it.any { t -> t.startsWith("Start ticket confirmation $until") }) }
    }

    /** Varioflex: the entry ticket's number (a wrong one first), then the summary and Buy. */
    @Test
    fun j16_varioflexTicketNumberAfterAWrongOne() {
        val plate = "VFX" + System.nanoTime() % 10000
        val main = continueIn("Skeppsholmen", plate)
        enter(main, "1234567")
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(AppHost.find(popup.window!!.decorView) { it is TextView && it.text.toString() == main.getString(R.string.parking_offstreet_error_ticket_id_wrong_format) } != null)
        popup.dismiss()
        enter(main, "000123")
        assertHolds(pay(main), "vehiclePlate" to plate, "type" to "varioflex", "ticketId" to "000123")
    }

    /** Minipark: Continue creates the order at once; the summary's Buy starts it. */
    @Test
    fun j16_miniparkOrderFromTheZone() {
        val plate = "MNP" + System.nanoTime() % 10000
        val main = continueIn("Riddarholmen", plate)
        assertHolds(pay(main), "vehiclePlate" to plate, "type" to "minipark")
    }
}
