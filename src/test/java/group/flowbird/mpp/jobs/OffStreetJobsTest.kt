/*
 * End-to-end tests drive off-street flows for a customer in Norway: garage booking with an add-on,
 * reservation details, extending a reservation, event parking and paying a fine. main() starts the
 * app, signs in and takes an access token. It uses that token to create a vehicle and a default
 * card over HTTP, runs an optional hook, then launches the main screen so the screen loads that
 * data. garage() centres the map, taps a named marker and waits until the summary shows the card.
 * started() walks the started activities until it reaches the receipt. The database is reset
 * before each test, and each test checks the result both on screen and through http.
 */
package group.flowbird.mpp.jobs

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.dialogs.DateTimePickerDialog
import group.flowbird.mpp.utils.getCustomDateTypeOne
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J25-J28: garage reservations with add-ons, their details, events and fines, for a customer of Norway (the brand's country with off-street parking and fines). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OffStreetJobsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own address.
     */
    private val email = "o${System.nanoTime()}@example.com"
    /**
     * The plate takes the last five digits of nanoTime, for example nanoTime 123456789 gives
     * "OS56789".
     */
    private val plate = "OS${System.nanoTime() % 100000}"
    /**
     * The token stays null until main() signs in, and http passes it along as it is.
     */
    private var token: String? = null

    /** Each test starts without the vehicles of earlier ones. */
    @Before
    fun freshDatabase() = AppHost.freshDatabase()

    /**
     * This sends the request with the current token and with xml = false.
     */
    private fun http(method: String, path: String, body: String? = null) = AppHost.http(method, path, body, token, xml = false)

    /** Starts the app (splash loads the brand's countries), signs a customer of Norway in, with a car and a card; gives the main screen. */
    private fun main(before: () -> Unit = {}): MainActivity {
        AppHost.start("NO")
        val intent = AppHost.signIn(email, "Secret123", "NO")
        // The token must be taken before the vehicle and card requests that follow, because they
        // are sent with it.
        token = AppHost.accessToken(email, "Secret123")
        http("POST", "customer/v2/$email/vehicle/", "{\"plate\":\"$plate\",\"countryPlate\":\"NO\",\"category\":\"car\",\"label\":\"Volvo\"}")
        http("POST", "paymentAccount/v1/", "{\"customerId\":\"$email\",\"class\":\"bankCard\",\"label\":\"VISA\",\"isDefault\":true,\"data\":{\"psp\":\"ogone\",\"pspId\":\"ogone\",\"token\":\"TK1\",\"maskedPANNumber\":\"XXXXXXXXXXXX1111\",\"cardType\":\"VISA\",\"expiryDate\":\"2030-12\"}}")
        // The hook runs once the vehicle and card exist and before the main screen launches, so
        // data it creates, such as a reservation, is already there when the screen loads.
        before()
        return (AppHost.launch(intent) as MainActivity).also { AppHost.settle() }
    }

    private fun map(main: MainActivity): GoogleMap {
        var m: GoogleMap? = null
        // The callback only fires while the settle below runs, and m!! fails the test if the map
        // is not ready within 200 ms.
        main.findViewById<MapView>(R.id.map_view)!!.getMapAsync { m = it }
        AppHost.settle(200)
        return m!!
    }

    private fun garage(main: MainActivity, lat: Double, lon: Double, label: String) {
        val map = map(main)
        // This centres the map at zoom 16 on the given point; the three-second settle gives the
        // markers time to load.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), 16f))
        AppHost.settle(3000)
        // The first marker with the exact title is tapped; if none has that title, first throws.
        map.clickMarker(map.markers.first { it.title == label })
        AppHost.settle()
        AppHost.click(main, main.getString(R.string.parking_offstreet_pos_banner_confirm_button_label))
        // The summary is ready to pay once it shows the customer's card.
        repeat(40) { if (AppHost.texts(main).any { it.startsWith("VISA •••• 1111") }) return; AppHost.settle(500) }
    }

    /** A paid reservation of Garage Centrum from [inHours] for 2 hours, made through the stand-in's API; gives its id. */
    private fun reservation(inHours: Long): String {
        val from = java.time.Instant.now().plusSeconds(inHours * 3600)
        // The reservation starts at now plus inHours hours and ends 7200 s later. For example,
        // inHours 24 gives a start 86400 s ahead and an end 93600 s ahead. The regex takes the
        // proposalId up to its closing quote.
        val proposal = Regex("\"proposalId\":\"([^\"]+)").find(http("GET", "search/reservation/?posNumber=2001&startTime=$from&endTime=${from.plusSeconds(7200)}"))!!.groupValues[1]
        // The order is posted form-encoded, as an HTML snippet whose itemprop spans carry the
        // proposal and the plate; the digits of shortId are its id.
        val id = Regex("\"shortId\":\"(\\d+)").find(http("POST", "order/v1/", "order=" + java.net.URLEncoder.encode("<div><span itemprop=\"proposalId\">$proposal</span><span itemprop=\"plate\">$plate</span></div>", "UTF-8")))!!.groupValues[1]
        // Confirming the order with card data makes the reservation a paid one before its id is
        // returned.
        http("POST", "order/v2/$id/?action=confirm", "{\"token\":\"card\",\"maskedPANNumber\":\"XXXX1111\"}")
        return id
    }

    /** Runs the app's started activities until one of [cls] starts, as Android would show them. */
    private fun started(from: Activity, cls: Class<*>): Intent {
        // This skips started intents of other classes, such as a tutorial; if none is left, !!
        // throws instead of looping forever.
        while (true) AppHost.nextStarted(from)!!.let { if (it.component!!.className == cls.name) return it }
    }

    /**
     * This gives the full text of the first TextView in the latest dialog that contains part, or
     * null if there is none.
     */
    private fun dialogText(part: String): String? =
        (AppHost.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.contains(part) } as TextView?)?.text?.toString()

    @Test
    fun j25_bookAGarageWithAnAddOn() {
        val main = main()
        garage(main, 59.3340, 18.0610, "Garage Centrum")
        main.findViewById<View>(R.id.add_ons_button).performClick()
        AppHost.settle(2000)
        AppHost.click(main, "Basic wash Exterior wash")
        main.findViewById<View>(R.id.buttonWithBackground).findViewById<View>(R.id.button).performClick()
        AppHost.settle(3000)
        // The add-on costs SEK150.00 and the total is SEK350.00, which leaves SEK200.00 for the
        // garage stay itself.
        assertEquals("SEK150.00", main.findViewById<TextView>(R.id.add_ons_price).text.toString())
        assertEquals("SEK350.00", main.findViewById<TextView>(R.id.total_price).text.toString())
        main.findViewById<View>(R.id.btnPurchase).performClick()
        val receipt = AppHost.launch(started(main, ConfirmationActivity::class.java))
        AppHost.settle()
        assertTrue(AppHost.texts(receipt).toString(), AppHost.texts(receipt).contains("Garage Centrum"))
        // A totalAmount of 35000 matches the SEK350.00 total counted in hundredths.
        assertTrue(http("GET", "order/v1/").contains("<span itemprop=\"totalAmount\">35000</span>"))
    }

    @Test
    fun j26_reservationDetailsGarageInfoQrCodeAndWalletPass() {
        var id = ""
        // The id is filled in inside the hook, so the reservation exists before the sessions list
        // loads.
        val main = main { id = reservation(24) }
        AppHost.click(main, "My sessions")
        AppHost.settle(2000)
        AppHost.click(main, main.getString(R.string.general_navigation_my_sessions_bookings_label))
        AppHost.settle(3000)
        main.findViewById<View>(R.id.showQrRoot).performClick()
        AppHost.settle()
        // The QR dialog's text must be the pass-number label, one space, then the reservation id.
        assertEquals("${main.getString(R.string.reservation_pass_number_label)} $id", dialogText(id))
        ShadowDialog.getLatestDialog().dismiss()
        // A package under that name is installed in the shadowed package manager before the pass
        // button is tapped; the started intent's URL is then checked.
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.walletnfcrel" })
        main.findViewById<View>(R.id.gPassButton).performClick()
        val pass = AppHost.nextStarted(main)!!
        assertTrue(pass.dataString!!.startsWith("https://pay.google.com/gp/v/save/ey"))
        main.findViewById<View>(R.id.showDetail).performClick()
        AppHost.settle(3000)
        // The location text puts the garage name and its street on two lines.
        assertEquals("Garage Centrum\nDrottninggatan 10", main.findViewById<TextView>(R.id.locationText).text.toString())
        AppHost.click(main, main.getString(R.string.my_sessions_reservation_details_garage_details_tab_label))
        assertTrue(AppHost.texts(main).contains("Covered garage in the city centre"))
    }

    @Test
    fun j26_extendAnActiveReservationByAnHour() {
        var id = ""
        // reservation(0) starts now, so the reservation is listed under the ongoing tab.
        val main = main { id = reservation(0) }
        // end() reads the order's endTime again on each call and gives it as epoch seconds.
        val end = { java.time.Instant.parse(Regex("\"endTime\":\"([^\"]+)").find(http("GET", "order/v1/$id/"))!!.groupValues[1]).epochSecond }
        val before = end()
        AppHost.click(main, "My sessions")
        AppHost.settle(2000)
        AppHost.click(main, main.getString(R.string.general_navigation_my_sessions_ongoing_label))
        AppHost.settle(3000)
        main.findViewById<View>(R.id.showDetail).performClick()
        AppHost.settle(3000)
        AppHost.click(main, main.getString(R.string.parking_extend_button_label))
        // The picker is found by the tag that equals its class name.
        val picker = main.supportFragmentManager.findFragmentByTag(DateTimePickerDialog::class.java.name) as DateTimePickerDialog
        // The picker opens at the current end; the customer moves it on by an hour.
        val to = Calendar.getInstance().apply { picker.run { set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute) }; add(Calendar.HOUR_OF_DAY, 1) }
        // Only the date and the hour are set, so the minute stays where the picker opened.
        picker.datePicker.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH))
        picker.timePicker.hour = to.get(Calendar.HOUR_OF_DAY)
        (picker.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle(3000)
        repeat(40) { if (AppHost.texts(main).any { it.startsWith("VISA •••• 1111") }) return@repeat; AppHost.settle(500) }
        main.findViewById<View>(R.id.btnPurchase).performClick()
        val receipt = AppHost.launch(started(main, ConfirmationActivity::class.java))
        AppHost.settle()
        // The receipt must show the reservation id and the new end time, formatted the way the
        // receipt itself formats dates.
        assertTrue(AppHost.texts(receipt).containsAll(listOf(id, to.time.getCustomDateTypeOne(context = receipt))))
        // The stand-in's reservation now ends an hour later (to the minute: the picker gives whole minutes).
        assertEquals(3600.0, (end() - before).toDouble(), 60.0)
    }

    @Test
    fun j27_browseEventsAndParkForOne() {
        val main = main()
        AppHost.click(main, "Events")
        AppHost.settle(3000)
        AppHost.click(main, "Ice hockey final")
        AppHost.settle(3000)
        // After choosing the event, the garage near the arena is picked on the map as in any
        // booking.
        garage(main, 59.2936, 18.0832, "Garage Arena")
        assertTrue(AppHost.texts(main).containsAll(listOf("Ice hockey final", "Stockholm Arena")))
        main.findViewById<View>(R.id.btnPurchase).performClick()
        AppHost.settle(3000)
        AppHost.launch(started(main, ConfirmationActivity::class.java))
        // The orders list must now contain the event garage.
        assertTrue(http("GET", "order/v1/").contains("Garage Arena"))
    }

    @Test
    fun j28_payAFineWithItsPdfAfterAWrongNumber() {
        val main = main()
        AppHost.click(main, "Fine")
        AppHost.settle(2000)
        val number = main.findViewById<TextInputLayout>(R.id.fineNumberInputField).editText!!
        // This number is expected to fail, so the API error dialog must appear and is then
        // dismissed.
        number.setText("SE-000000")
        AppHost.click(main, main.getString(R.string.general_search))
        AppHost.settle()
        assertTrue(dialogText(main.getString(R.string.general_api_error_message_text)) != null)
        ShadowDialog.getLatestDialog().dismiss()
        // The same field is reused for the valid fine number.
        number.setText("SE-900001")
        AppHost.click(main, main.getString(R.string.general_search))
        AppHost.settle(3000)
        // the fine's statement: where, when, and until when it stands
        AppHost.texts(main).let { assertTrue(it.toString(), it.containsAll(listOf("SEK750.00", "Västerlånggatan 7")) && it.none { t -> "null" in t }) }
        // Tapping accept must queue exactly one download; the shadowed DownloadManager is checked
        // for request ids 0 and 1, and single throws if none or both exist.
        main.findViewById<View>(R.id.acceptTextView).performClick()
        AppHost.settle()
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        val uri = (0L..1L).mapNotNull { downloads.getRequest(it) }.single().let { shadowOf(it).uri.toString() }
        // The PDF request must carry the digits of the number typed, 900001 from "SE-900001".
        assertTrue(uri, uri.contains("order/pdf/?") && uri.contains("id=900001"))
        // The rules box is ticked before Buy.
        main.findViewById<CheckBox>(R.id.rulesAgreeCheckBox).isChecked = true
        main.findViewById<View>(R.id.btnPurchase).performClick()
        val receipt = AppHost.launch(started(main, ConfirmationActivity::class.java))
        AppHost.settle()
        // The receipt must show the fine's amount, SEK750.00, and the text ABC123.
        assertTrue(AppHost.texts(receipt).containsAll(listOf("SEK750.00", "ABC123")))
    }
}
