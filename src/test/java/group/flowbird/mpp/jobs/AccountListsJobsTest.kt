/*
 * Robolectric journey tests of the account's lists and payment screens: vehicles, bookmarks, the
 * More menu and the e-wallet. signedIn() creates a fresh customer, stores its access token in the
 * shared token field and launches the signed-in screen. Tests then seed data straight over HTTP
 * (vehicles, a bookmarked session, a stored card, orders) before driving the UI. http() sends
 * whatever token the last signedIn call stored. Results are checked on screen and by reading the
 * server back.
 */
package group.flowbird.mpp.jobs

import android.app.Activity
import android.app.DownloadManager
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import group.flowbird.mpp.fragments.epurse.OperationTypeDialog
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountListsJobsTest {

    /**
     * Null until signedIn runs; each test calls signedIn first, so it holds that test's customer
     * token.
     */
    private var token: String? = null

    /**
     * Forwards to AppHost.http with the current token.
     */
    private fun http(method: String, path: String, body: String? = null) = AppHost.http(method, path, body, token)

    /** Signs a new customer in; with [plate], gives it a paid session on zone 1001 bookmarked through the stand-in (J17 covers bookmarking in the app). */
    private fun signedIn(email: String = "u${System.nanoTime()}@example.com", plate: String? = null): Activity {
        // from the start, as the app loads its brand's countries there
        AppHost.start()
        // signIn returns the intent for the signed-in screen; it is launched only at the end,
        // after the seeding.
        val intent = AppHost.signIn(email, "Secret-123")
        // The same password as the sign-in, so the token belongs to this customer.
        token = AppHost.accessToken(email, "Secret-123")
        if (plate != null) {
            // AppHost.session opens a one-hour (ISO-8601 PT1H) paid session on zone 1001 for the
            // plate and returns its transaction id, which is then posted as a bookmark.
            http("POST", "customer/v2/$email/bookmark/", "{\"transactionId\":\"${AppHost.session(token, "1001", plate, "PT1H")}\"}")
        }
        return AppHost.launch(intent).also { AppHost.settle() }
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Three seconds let the confirmed request and its screen change finish.
        AppHost.settle(3000)
    }

    @Test
    fun j37_addEditDeleteVehicle() {
        val main = signedIn()
        AppHost.click(main, "My account")
        AppHost.click(main, "My vehicles"); AppHost.settle()
        // The floating button adds a vehicle here; in edit mode below it saves instead.
        main.findViewById<View>(R.id.fabVehicleAction).performClick(); AppHost.settle()
        main.findViewById<TextInputLayout>(R.id.plateInputField).editText!!.setText("ABC123")
        main.findViewById<View>(R.id.floating_bottom_button).performClick(); AppHost.settle(3000)
        assertTrue(AppHost.texts(main).toString(), "ABC123" in AppHost.texts(main))
        // Tapping a plate opens that vehicle's edit screen.
        AppHost.click(main, "ABC123"); AppHost.settle()
        main.findViewById<TextInputLayout>(R.id.labelInputField).editText!!.setText("Work car")
        main.findViewById<View>(R.id.floating_bottom_button).performClick(); AppHost.settle(3000)
        assertTrue(AppHost.texts(main).toString(), "Work car" in AppHost.texts(main))
        AppHost.click(main, "ABC123"); AppHost.settle()
        // The trash action asks for confirmation, which confirm() gives.
        shadowOf(main).clickMenuItem(R.id.action_trash); AppHost.settle()
        confirm()
        assertFalse(AppHost.texts(main).toString(), "ABC123" in AppHost.texts(main))
    }

    @Test
    fun j37_reorderThenBulkDeleteVehicles() {
        val email = "v${System.nanoTime()}@example.com"
        val main = signedIn(email)
        // Seeds three vehicles in the order AAA111, BBB222, CCC333.
        for (p in listOf("AAA111", "BBB222", "CCC333")) http("POST", "customer/v2/$email/vehicle", "{\"plate\":\"$p\",\"countryPlate\":\"SE\",\"category\":\"car\"}")
        AppHost.click(main, "My account")
        AppHost.click(main, "My vehicles"); AppHost.settle()
        // Edit mode turns on dragging and row selection.
        shadowOf(main).clickMenuItem(R.id.menuEdit); AppHost.settle()
        // a drag of the first row onto the second, as the list's touch helper reports it
        val rv = main.findViewById<RecyclerView>(R.id.rvVehicles)
        // An attached ItemTouchHelper is itself an item decoration; single() fails unless exactly
        // one is attached.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is a private field, read by reflection to feed it a drag directly.
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // A move from position 0 to 1, then clearView as when the finger lifts, ends the drag.
        drag.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(1)!!)
        drag.clearView(rv, rv.findViewHolderForAdapterPosition(0)!!); AppHost.settle()
        // The button then saves the new order, which gives BBB222, AAA111, CCC333 on the server.
        main.findViewById<View>(R.id.fabVehicleAction).performClick(); AppHost.settle(3000)
        // Reads the plates in the order the server returns them.
        fun plates() = Regex("\"plate\":\"(\\w+)").findAll(http("GET", "customer/v2/$email/vehicle")).map { it.groupValues[1] }.toList()
        assertEquals(listOf("BBB222", "AAA111", "CCC333"), plates())
        shadowOf(main).clickMenuItem(R.id.menuEdit); AppHost.settle()
        // Selects two rows instead of opening them, because edit mode is on.
        AppHost.click(main, "AAA111"); AppHost.click(main, "CCC333")
        // The trash action is found by id in the window, since clickMenuItem is not used here.
        AppHost.find(main.window.decorView) { it.id == R.id.action_trash }!!.performClick(); AppHost.settle()
        confirm()
        // Polls up to ten times, a second each, while more than one plate remains.
        repeat(10) { if (plates().size > 1) AppHost.settle(1000) } // one delete after the other
        assertEquals(listOf("BBB222"), plates())
    }

    @Test
    fun j38_bookmarkListStartEditDelete() {
        val main = signedIn("bk${System.nanoTime()}@example.com", "BKM038")
        AppHost.click(main, "My account")
        AppHost.click(main, "Bookmarks"); AppHost.settle(3000)
        // The first row of the list; settle(300) runs after each fetch.
        fun row() = (main.findViewById<RecyclerView>(R.id.rvBookmarks).getChildAt(0) as ViewGroup).also { AppHost.settle(300) }
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).any { "BKM038" in it })
        // Child 1 opens the edit screen; child 2 below deletes the bookmark.
        row().getChildAt(1).performClick(); AppHost.settle(3000)
        main.findViewById<TextInputLayout>(R.id.bookmarkEdit).editText!!.setText("Office")
        main.findViewById<View>(R.id.floating_bottom_button).performClick(); AppHost.settle(3000)
        // back on the list, the row shows the new label
        assertTrue(AppHost.find(main.findViewById(R.id.rvBookmarks)) { it is TextView && it.text.toString() == "Office" } != null)
        // Tapping the row starts a parking from the bookmark.
        row().performClick(); AppHost.settle(3000)
        // the bookmarked session still runs: the app asks before a second ticket for the same car and zone
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); AppHost.settle(3000)
        // The negative button still goes on to the payment summary.
        assertTrue((main as FragmentActivity).supportFragmentManager.fragments.any { it is PaymentSummaryFragment })
        main.onBackPressed(); AppHost.settle(2000)
        row().getChildAt(2).performClick(); AppHost.settle()
        confirm()
        // Once its only bookmark is deleted, the list is hidden.
        assertTrue(AppHost.texts(main).toString(), main.findViewById<View>(R.id.rvBookmarks).visibility != View.VISIBLE)
    }

    @Test
    fun j42_more() {
        val main = signedIn()
        AppHost.click(main, "My account")
        AppHost.click(main, "More"); AppHost.settle()
        AppHost.click(main, "FAQ")
        // Each entry starts a screen whose extras carry the page address.
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/faq.html"))
        AppHost.click(main, "Legal information")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/terms.html"))
        AppHost.click(main, "More news")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("/news"))
        AppHost.click(main, "Rate the app")
        // Rating opens a market: link.
        assertEquals("market", AppHost.nextStarted(main)!!.data!!.scheme)
        AppHost.click(main, "Tutorial")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/how-it-works.html"))
        AppHost.click(main, main.getString(R.string.help_editor_title))
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/impressum.html"))
    }

    /** Opens the e-wallet from My account, Payment methods. */
    private fun eWallet(main: Activity): Activity {
        AppHost.click(main, "My account")
        AppHost.click(main, "Payment methods")
        // Payment methods is its own activity, launched from the intent main started.
        val pm = AppHost.launch(AppHost.nextStarted(main)!!); AppHost.settle(3000)
        var rows = 0 // the stored card's row, then the e-wallet's
        // The lambda is true only on the second contentRoot, so find() stops at the e-wallet row
        // and not at the card.
        AppHost.find(pm.window.decorView) { it.id == R.id.contentRoot && ++rows == 2 }!!.performClick()
        return AppHost.launch(AppHost.nextStarted(pm)!!).also { AppHost.settle(3000) }
    }

    @Test
    fun j40_topUpTheEWalletWithTheStoredCardThenItsOperationAndStatement() {
        val email = "w${System.nanoTime()}@example.com"
        // The card is stored after sign-in so that the token is set.
        val ep = eWallet(signedIn(email).also { AppHost.storeCard(email, token) })
        // A new e-wallet starts at SEK0.00.
        assertTrue(AppHost.texts(ep).toString(), "SEK0.00" in AppHost.texts(ep))
        ep.findViewById<View>(R.id.topUpButton).performClick(); AppHost.settle(3000)
        AppHost.click(ep, "SEK200.00")
        AppHost.click(ep, "Topup form transfer button"); AppHost.settle(300)
        // The first confirm accepts the top-up, and the second closes the success message checked
        // next.
        confirm()
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // the success message
        confirm()
        AppHost.settle(3000)
        // back on the dashboard: the new balance and its top-up operation
        assertEquals(2, AppHost.texts(ep).count { it == "SEK200.00" })
        assertTrue(AppHost.texts(ep).toString(), "Dashboard operation top up" in AppHost.texts(ep))
        shadowOf(ep).clickMenuItem(R.id.action_download); AppHost.settle()
        val downloads = shadowOf(ep.getSystemService(DownloadManager::class.java))
        // Request ids 0 and 1 are tried; firstNotNullOf throws if neither exists.
        val uri = (0L..1L).firstNotNullOf { downloads.getRequest(it) }.let { shadowOf(it).uri.toString() }
        // The download link carries the order's uid and the token.
        assertTrue(uri, uri.contains("order/pdf/?uid=") && uri.contains("token="))
    }

    @Test
    fun j40_filterTheOperationsSetAutoTopUpThenDeleteTheEWallet() {
        val email = "wa${System.nanoTime()}@example.com"
        val main = signedIn(email)
        val card = AppHost.storeCard(email, token)
        // Uid of the customer's ePurse payment account, as returned by the server.
        val wallet = Regex("\"uid\":\"([^\"]+)").find(http("GET", "paymentAccount/v1/?customerId=$email&class=ePurse"))!!.groupValues[1]
        // a top-up with the card, then a parking paid from the e-wallet
        val topUp = Regex("\"shortId\":\"(\\d+)").find(http("POST", "order/v1/", "{\"posUrl\":\"x\"}"))!!.groupValues[1]
        http("POST", "order/v2/$topUp/?action=confirm", "{\"token\":\"$card\",\"topUpAmount\":\"50000\"}")
        val order = "<div><span itemprop=\"posNumber\">1001</span><span itemprop=\"plate\">EPW040</span><span itemprop=\"duration\">PT1H</span></div>"
        // The parking order is sent form-encoded as HTML; its id comes from the response.
        val id = Regex("itemprop=\"id\">(\\d+)").find(http("POST", "order/v1/", "order=" + URLEncoder.encode(order, "UTF-8")))!!.groupValues[1]
        // Paying with the wallet's uid gives the parking operation the dashboard shows.
        http("POST", "order/v2/$id/?action=confirm", "{\"uid\":\"$wallet\"}")
        val opened = eWallet(main) as FragmentActivity
        assertTrue(AppHost.texts(opened).toString(), "Dashboard operation parking" in AppHost.texts(opened))
        opened.findViewById<View>(R.id.filterButton).performClick(); AppHost.settle()
        // Android restores the e-wallet from its saved state while the filter is open: the filter and the e-wallet come back
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(opened, it) }
        // Rebuilds the activity from the saved bundle with the same intent; the settle lets it
        // reload.
        val ep = Robolectric.buildActivity(opened.javaClass, opened.intent).setup(state).get().also { AppHost.settle(3000) }
        // The filter dialog is restored under its class name as tag; !! fails if it did not come
        // back.
        val filter = ep.supportFragmentManager.findFragmentByTag(OperationTypeDialog::class.java.name)!!.requireView()
        filter.findViewById<View>(R.id.button_top_up).performClick()
        // Only top-ups are kept, so the parking row must be gone.
        filter.findViewById<View>(R.id.button_apply).performClick(); AppHost.settle(3000)
        assertTrue(AppHost.texts(ep).toString(), "Dashboard operation top up" in AppHost.texts(ep) && "Dashboard operation parking" !in AppHost.texts(ep))
        // settings, auto top-up: on, with the stored card, a threshold and an amount
        ep.findViewById<View>(R.id.cardBackground).performClick(); AppHost.settle()
        // Opens the auto-recharge settings from the card's settings screen.
        ep.findViewById<View>(R.id.autoRechargeRow).performClick(); AppHost.settle(3000)
        // Setting isChecked fires the switch's listener as a user toggle would.
        ep.findViewById<CompoundButton>(R.id.autoRechargeSwitch).isChecked = true; AppHost.settle(3000)
        confirm() // no card for it yet: pick one
        // The card picker is launched, its first row is chosen, and its result is handed back to
        // the e-wallet by hand.
        val pick = AppHost.nextStarted(ep)!!
        val pm = AppHost.launch(pick).also { AppHost.settle(3000) }
        AppHost.find(pm.window.decorView) { it.id == R.id.contentRoot }!!.performClick()
        shadowOf(ep).receiveResult(pick, shadowOf(pm).resultCode, shadowOf(pm).resultIntent); AppHost.settle()
        // Threshold 150, stored as 15000.
        ep.findViewById<View>(R.id.minThresholdPicker).findViewById<EditText>(R.id.amountEditText).setText("150")
        // typed key by key: the first digit alone is below the minimum
        ep.findViewById<View>(R.id.amountTopUpPicker).findViewById<EditText>(R.id.amountEditText).apply { setText(""); "200".forEach { append("$it") } }
        // Saving starts a confirmation screen whose OK result is forwarded the same way.
        ep.findViewById<View>(R.id.saveButton).performClick(); AppHost.settle(3000)
        val save = AppHost.nextStarted(ep)!!
        val saver = AppHost.launch(save).also { AppHost.settle() }
        saver.findViewById<View>(R.id.okButton).performClick(); AppHost.settle(3000)
        shadowOf(ep).receiveResult(save, shadowOf(saver).resultCode, shadowOf(saver).resultIntent); AppHost.settle(3000)
        val data = JsonParser.parseString(http("GET", "paymentAccount/v1/$wallet/")).asJsonObject["data"].asJsonObject
        // Builds "isActive amount " plus minThreshold, e.g. true, 20000 and 15000 give "true 20000
        // 15000": typed 200 and 150 are stored ×100.
        assertEquals(data.toString(), "true 20000 15000", data["autoRecharge"].asJsonObject.let { "${it["isActive"]} ${it["amount"]} " } + data["minThreshold"])
        ep.onBackPressed(); AppHost.settle(3000)
        // Back on settings, the row shows auto-recharge as enabled.
        assertTrue(AppHost.texts(ep).toString(), "Settings auto recharge enabled" in AppHost.texts(ep))
        // delete: the balance left asks for a confirmation
        ep.findViewById<View>(R.id.deleteRow).performClick(); AppHost.settle()
        // The wallet still holds a balance, so deletion asks first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        confirm()
        // Deletion finishes the screen with paymentMethodDeleted set in its result.
        assertTrue(ep.isFinishing && shadowOf(ep).resultIntent.getBooleanExtra("paymentMethodDeleted", false))
        // The wallet's uid must be gone from the customer's payment accounts.
        assertFalse(http("GET", "paymentAccount/v1/?customerId=$email").contains(wallet))
    }
}
