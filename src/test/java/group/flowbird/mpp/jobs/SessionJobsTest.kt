package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.fragments.CircularPaymentFragment
import group.flowbird.mpp.fragments.vehicles.UpdatePlateVehicleListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * J17-J22 (J16 not yet). The running sessions are made in test setup through the stand-in's HTTP API (create, then confirm with a card
 * token), not through the app's order screens (J15 covers those); everything after that goes through the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SessionJobsTest {
    private val tm = "http://127.0.0.1:8080/tm/betala.p/"
    private val email = "driver${System.nanoTime()}@example.com"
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

    private fun form(vararg kv: Pair<String, String>) = kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }

    /** Signs a new customer in (AppHost.signIn), gives it a confirmed session per (zone, plate, duration or product) through the stand-in, opens My sessions. */
    private fun mySessions(vararg s: Triple<String, String, String>, vehicle: String? = null): Pair<Activity, List<String>> {
        // Until AppHost.signIn gets past first-run onboarding, a refused signIn (logged in, onboarding shown) goes on to MainActivity.
        val main = runCatching { AppHost.signIn(email, "Secret123") }.getOrElse { Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java) }
        token = Regex("\"access_token\":\"([^\"]+)").find(http("POST", "auth/token/", form("grant_type" to "password", "username" to email, "password" to "Secret123")))!!.groupValues[1]
        val ids = s.map { (zone, plate, what) ->
            val item = if (what.startsWith("P")) "duration\">$what" else "productName\">$what"
            val id = Regex("itemprop=\"id\">(\\d+)").find(http("POST", "order/v1/", form("order" to
                "<div><span itemprop=\"posNumber\">$zone</span><span itemprop=\"plate\">$plate</span><span itemprop=\"$item</span></div>")))!!.groupValues[1]
            http("POST", "order/v2/$id/?action=confirm", "{\"token\":\"card\",\"maskedPANNumber\":\"XXXX1111\"}", json = true)
            id
        }
        if (vehicle != null) http("POST", "customer/v2/$email/vehicle/", "{\"plate\":\"$vehicle\",\"category\":\"car\",\"countryPlate\":\"SE\"}", json = true)
        val activity = AppHost.launch(main)
        AppHost.settle()
        AppHost.click(activity, "My sessions")
        AppHost.settle(3000)
        return activity to ids
    }

    private fun order(id: String) = http("GET", "order/v1/$id/")

    private fun tap(main: Activity, id: Int) { main.findViewById<View>(id).performClick(); AppHost.settle(2000) }

    private fun confirmPopup() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHost.settle(3000) }

    @Test
    fun j18_mySessionsShowsTheRunningSession() {
        val (main, _) = mySessions(Triple("1001", "JOB018", "PT1H"))
        assertTrue(AppHost.texts(main).containsAll(listOf("JOB018", "Gamla stan (Gamla stan)", "SEK55.00")))
    }

    @Test
    fun j17_bookmarkTheSessionFromItsCard() {
        val (main, _) = mySessions(Triple("1001", "BKM123", "PT1H"))
        tap(main, R.id.bookmarkStar)
        assertEquals("Bookmark add to bookmark success", ShadowToast.getTextOfLatestToast())
        assertTrue(http("GET", "customer/v2/$email/bookmark/").contains("1001"))
    }

    @Test
    fun j19_extendOpensTheDialForTheSession() {
        val (main, _) = mySessions(Triple("1002", "EXT123", "PT1H"))
        tap(main, R.id.extendButton)
        assertTrue((main as FragmentActivity).supportFragmentManager.fragments.any { it is CircularPaymentFragment })
    }

    @Test
    fun j20_stopAStartStopSession() {
        val (main, ids) = mySessions(Triple("1005", "STP123", "PT0S"))
        tap(main, R.id.stopButton)
        confirmPopup()
        assertTrue(order(ids[0]).contains("isTerminated\">true"))
    }

    @Test
    fun j21_toggleAutoRenewOfALongTermTicket() {
        val (main, ids) = mySessions(Triple("1003", "LNG123", "MONTH"))
        tap(main, R.id.autoRenewSwitch)
        assertTrue(order(ids[0]).contains("autoRenewal\">true"))
    }

    /** Stops at the vehicle list, which offers the customer's other vehicle. */
    @Test
    fun j22_updatePlateOpensTheVehiclePickerWithTheOtherVehicle() {
        val (main, ids) = mySessions(Triple("1001", "OLD123", "PT1H"), vehicle = "NEW999")
        tap(main, R.id.updatePlateButton)
        val picker = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<UpdatePlateVehicleListFragment>().single()
        assertEquals(ids[0], picker.requireArguments().getString("currentOrderIdForUpdate"))
        assertEquals("OLD123", picker.requireArguments().getString("currentVehiclePlate"))
        AppHost.settle(2000)
        assertTrue(AppHost.texts(main).contains("NEW999"))
    }
}
