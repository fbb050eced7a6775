package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.fragments.ActiveParkingsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.Instant

/**
 * J17-J22 (J16 not yet). The running sessions are made in test setup through the stand-in's HTTP API (create, then confirm with a card
 * token), not through the app's order screens (J15 covers those); everything after that goes through the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SessionJobsTest {
    private val email = "driver${System.nanoTime()}@example.com"
    private var token: String? = null

    private fun http(method: String, path: String, body: String? = null) = AppHost.http(method, path, body, token)

    /** Signs a new customer in (AppHost.signIn), gives it a default card and a confirmed session per (zone, plate, duration or product) through the stand-in, opens My sessions. */
    private fun mySessions(vararg s: Triple<String, String, String>, vehicle: String? = null, later: String? = null): Pair<Activity, List<String>> {
        // Until AppHost.signIn gets past first-run onboarding, a refused signIn (logged in, onboarding shown) goes on to MainActivity.
        val main = runCatching { AppHost.signIn(email, "Secret123") }.getOrElse { Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java) }
        token = AppHost.accessToken(email, "Secret123")
        val ids = s.map { (zone, plate, what) -> AppHost.session(token, zone, plate, what) }
        if (later != null) AppHost.session(token, "1001", later, "PT1H", Instant.now().plus(Duration.ofDays(1)).toString())
        AppHost.storeCard(email, token)
        if (vehicle != null) http("POST", "customer/v2/$email/vehicle/", "{\"plate\":\"$vehicle\",\"category\":\"car\",\"countryPlate\":\"SE\"}")
        val activity = AppHost.launch(main)
        AppHost.settle()
        AppHost.click(activity, "My sessions")
        AppHost.settle(3000)
        return activity to ids
    }

    private fun order(id: String) = http("GET", "order/v1/$id/")

    private fun tap(main: Activity, id: Int) { main.findViewById<View>(id).performClick(); AppHost.settle(2000) }

    private fun confirmPopup() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHost.settle(3000) }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The ongoing list fills its tab and hides the empty-list text; a session starting tomorrow is on the upcoming tab with its zone and city. */
    @Test
    fun j18_mySessionsShowsTheRunningSession() {
        val (main, _) = mySessions(Triple("1001", "JOB018", "PT1H"), later = "LTR018")
        AppHost.texts(main).let { assertTrue(it.toString(), it.containsAll(listOf("JOB018 - JOB018", "Gamla stan (Gamla stan)", "SEK55.00")) && main.getString(R.string.my_sessions_ongoing_empty_list_content_title) !in it) }
        val ongoing = all((main as MainActivity).supportFragmentManager).filterIsInstance<ActiveParkingsListFragment>().single().requireView()
        assertEquals(ongoing.height, ongoing.findViewById<View>(R.id.recycler_view).height)
        AppHost.click(main, main.getString(R.string.general_navigation_my_sessions_bookings_label))
        AppHost.settle()
        AppHost.texts(main).let { assertTrue(it.toString(), "Gamla stan, Stockholm" in it) }
    }

    /** Auto-refresh: a session bought elsewhere (here on the stand-in) while My sessions stays open joins the ongoing list at the app's one-minute refresh. */
    @Test
    fun j18_autoRefreshBringsInASessionStartedMeanwhile() {
        val (main, _) = mySessions(Triple("1001", "AUT018", "PT1H"))
        AppHost.session(token, "1002", "NEW018", "PT1H")
        val ongoing = all((main as MainActivity).supportFragmentManager).filterIsInstance<ActiveParkingsListFragment>().single()
        val plates = { ongoing.pagingAdapter.currentList.orEmpty().map { it.parkingTicket.vehiclePlate } }
        val end = System.currentTimeMillis() + 90000
        while ("NEW018" !in plates() && System.currentTimeMillis() < end) AppHost.settle(1000)
        assertEquals(setOf("AUT018", "NEW018"), plates().toSet())
    }

    @Test
    fun j17_bookmarkTheSessionFromItsCard() {
        val (main, _) = mySessions(Triple("1001", "BKM123", "PT1H"))
        tap(main, R.id.bookmarkStar)
        assertEquals("Bookmark add to bookmark success", ShadowToast.getTextOfLatestToast())
        assertTrue(http("GET", "customer/v2/$email/bookmark/").contains("1001"))
    }

    /** Extend on the card, one step up on the dial (15 → 30 min), Confirm, then Buy on the summary; gives the receipt the app opens. */
    private fun extendAndPay(main: Activity): Activity {
        tap(main, R.id.extendButton)
        main.findViewById<View>(R.id.buttonPlus).performClick()
        AppHost.click(main, "Confirm")
        AppHost.settle(3000)
        assertTrue(AppHost.texts(main).containsAll(listOf("1h 30min", "SEK82.50")))
        main.findViewById<View>(R.id.btnPurchase).performClick()
        val receipt = generateSequence { AppHost.nextStarted(main, 5000) }.first { !it.component!!.className.endsWith("TutorialActivity") }
        return AppHost.launch(receipt).also { AppHost.settle() }
    }

    @Test
    fun j19_extendASessionOnTheDialAndPay() {
        val (main, ids) = mySessions(Triple("1002", "EXT123", "PT1H"))
        val end = { Instant.parse(Regex("endTime\">([^<]+)").find(order(ids[0]))!!.groupValues[1]) }
        val before = end()
        val receipt = extendAndPay(main)
        assertTrue(receipt is ConfirmationActivity && AppHost.texts(receipt).contains("SEK82.50"))
        assertEquals(Duration.ofMinutes(30), Duration.between(before, end()))
    }

    /** On the receipt of an extension: a note (its own screen) and the service category; the stand-in keeps both. */
    @Test
    fun j17_noteAndNoteCategoryOnTheReceipt() {
        val (main, ids) = mySessions(Triple("1002", "NTE123", "PT1H"))
        val receipt = extendAndPay(main)
        AppHost.click(receipt, "Add a note")
        receipt.requireViewById<TextInputLayout>(R.id.noteTextInputField).editText!!.setText("Client meeting")
        AppHost.click(receipt, "Save note")
        AppHost.settle()
        AppHost.click(receipt, "Note category service")
        AppHost.settle()
        assertTrue(AppHost.texts(receipt).contains("Client meeting"))
        assertTrue(receipt.requireViewById<View>(R.id.serviceNoteCategoryButton).isSelected)
        http("GET", "order/v1/${ids[0]}/note/").let { assertTrue(it, it.contains("\"Client meeting\"") && it.contains("\"service\"")) }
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
        main.findViewById<TextView>(R.id.timeLeftTextView).text.toString().let { assertTrue(it, it.matches(Regex("(29|30) d.*"))) }
        tap(main, R.id.autoRenewSwitch)
        assertTrue(order(ids[0]).contains("autoRenewal\">true"))
    }

    /** Update plate on the card, pick the other vehicle, confirm → plate receipt; Finish returns to My sessions, which shows the new plate. */
    @Test
    fun j22_changeThePlateOfARunningSession() {
        val (main, ids) = mySessions(Triple("1001", "OLD123", "PT1H"), vehicle = "NEW999")
        tap(main, R.id.updatePlateButton)
        AppHost.settle(2000)
        AppHost.click(main, "NEW999")
        confirmPopup()
        val started = AppHost.nextStarted(main)!!
        val receipt = AppHost.launch(started)
        AppHost.settle()
        assertTrue(AppHost.texts(receipt).containsAll(listOf("Epermit confirmation update plate success", "NEW999")))
        assertTrue(order(ids[0]).contains("vehiclePlate\">NEW999<"))
        AppHost.click(receipt, "Finish")
        shadowOf(main).receiveResult(started, shadowOf(receipt).resultCode, shadowOf(receipt).resultIntent)
        AppHost.settle(3000)
        AppHost.texts(main).let { assertTrue(it.toString(), it.containsAll(listOf("Gamla stan (Gamla stan)", "NEW999 - NEW999")) && "My vehicles" !in it) }
    }
}
