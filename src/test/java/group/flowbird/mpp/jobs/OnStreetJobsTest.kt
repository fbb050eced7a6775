package group.flowbird.mpp.jobs

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnStreetJobsTest {
    @Before
    fun freshDatabase() = AppHost.freshDatabase()

    private val tm = "http://127.0.0.1:8080/tm/betala.p/"
    private val email = "street${System.nanoTime()}@example.com"
    private lateinit var token: String

    private fun http(method: String, path: String, body: String? = null, json: Boolean = false): String {
        val c = URL(tm + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (::token.isInitialized) c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Accept", "application/xml")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (json) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    /** Signs in a new customer with a card and a vehicle [plate] on the stand-in, opens the map on the zone [label] and taps Continue. */
    private fun continueIn(label: String, plate: String): MainActivity {
        val intent = AppHost.signIn(email, "Secret123")
        token = Regex("\"access_token\":\"([^\"]+)").find(http("POST", "auth/token/", "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8") + "&password=Secret123"))!!.groupValues[1]
        http("POST", "psp/card/", "cardNumber=4111111111111111&expiry=12/30&cvc=123&token=TK$plate")
        http("POST", "payment/?action=updateToken", "{\"customerId\":\"$email\",\"paymentMethod\":{\"class\":\"bankCard\",\"isDefault\":true,\"data\":{\"token\":\"TK$plate\"}}}", json = true)
        http("POST", "customer/v2/$email/vehicle/", "{\"plate\":\"$plate\",\"countryPlate\":\"SE\",\"category\":\"car\"}", json = true)
        val main = AppHost.launch(intent) as MainActivity
        AppHost.settle()
        var map: GoogleMap? = null
        main.findViewById<MapView>(R.id.map_view)!!.getMapAsync { map = it }
        AppHost.settle(200)
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.3251, 18.0711), 14f))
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
        assertTrue(main.supportFragmentManager.fragments.any { it is PaymentSummaryFragment })
        assertTrue(AppHost.texts(main).containsAll(listOf("30min", "SEK27.50", "VISA •••• 1111 - VISA")))
        main.findViewById<View>(R.id.btnPurchase).performClick()
        val started = generateSequence { AppHost.nextStarted(main, 5000) }.map { it.component!!.className }.first { !it.endsWith("TutorialActivity") }
        assertEquals(ConfirmationActivity::class.java.name, started)
        assertTrue(http("GET", "order/v1/?tab=active").contains(plate))
    }
}
