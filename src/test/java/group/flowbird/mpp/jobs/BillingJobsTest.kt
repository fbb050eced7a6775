/*
 * End-to-end Robolectric tests drive the real screens of a Danish business customer, then check
 * both what the screens show and what the backend stores. account() launches the splash screen the
 * way the launcher would, signs a fresh customer in, launches the main screen and opens the
 * account tab. Each test then moves by tapping visible texts or views, and calls AppHost.settle
 * after every tap so queued work runs before the next check. Most assertions compare against
 * AppHost.texts, the visible texts of the screen, and pass that list as the message so a failure
 * shows what was on screen. view() searches the whole window for a view id and keeps the match
 * found last.
 */
package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** J41: billing after parking (DK): parking credit, invoice e-mail, rate plan, products and services of a business customer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BillingJobsTest {

    /** A business customer of Denmark on the "My account" tab, the app started from its launcher. */
    private fun account(email: String): MainActivity {
        // The splash screen is launched with a launcher intent, and the activity it starts is
        // handed to AppHost.nextStarted before sign-in builds the main screen's intent.
        AppHost.nextStarted(AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)))
        val main = AppHost.launch(AppHost.signIn(email, country = "DK", company = "FleetAps")) as MainActivity
        AppHost.settle()
        tap(view(main, R.id.account))
        return main
    }

    private fun unique(job: String) = "$job-${System.nanoTime()}@example.com"

    @Test
    fun j41_parkingCreditThenInvoiceEmailSaved() {
        val email = unique("j41")
        val main = account(email)
        AppHost.click(main, main.getString(R.string.my_account_payment_title))
        AppHost.click(main, main.getString(R.string.my_account_payment_section_parking_credit_item_text))
        // This counts matches instead of only checking for one, so exactly two texts must contain
        // "200.00"; a third match or a missing one fails.
        assertEquals(AppHost.texts(main).toString(), 2, AppHost.texts(main).count { "200.00" in it })
        // Back returns to the payment section so the invoice settings item can be tapped.
        main.onBackPressed(); AppHost.settle()
        AppHost.click(main, main.getString(R.string.my_account_payment_section_invoice_settings_item_text))
        AppHost.click(main, main.getString(R.string.my_account_payment_section_invoice_settings_email_item_text))
        val invoices = unique("j41-invoices")
        view<TextInputLayout>(main, R.id.mailTextInputField).editText!!.setText(invoices)
        // The id is spelled as it is declared in the layout resources.
        tap(view(main, R.id.btnComfirm))
        assertTrue(AppHost.texts(main).toString(), main.getString(R.string.account_information_save_success) in AppHost.texts(main))
        // The backend record is looked up by the sign-in address, and its JSON must hold the
        // separate invoice address that was saved.
        assertTrue(AppHost.http("GET", "search/billing/account?customerId=$email", xml = false).contains("\"email\":\"$invoices\""))
    }

    @Test
    fun j41_productsAndServicesRatePlanChange() {
        val main = account(unique("j41r"))
        AppHost.click(main, main.getString(R.string.my_account_products_and_services_section_title_text))
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf(main.getString(R.string.account_setup_stepper_rate_plan_step_text), "Product order")))
        ratePlans(main)
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf("Basic", "SEK5.00", "Premium", "SEK49.00")))
        // The nested find picks the rate-plan row that contains a "Premium" text, so the tap lands
        // on that plan's own button; !! fails the test if no such row is shown.
        val premium = AppHost.find(main.window.decorView) { it.id == R.id.ratePlanLayout && AppHost.find(it) { t -> t is TextView && t.text.toString() == "Premium" } != null }!!
        tap(premium.findViewById(R.id.ratePlanButton))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        assertTrue(AppHost.texts(main).toString(), main.getString(R.string.account_setup_rate_plan_unlimited_snackbar_text) in AppHost.texts(main))
        // Advancing the main looper by three seconds lets delayed posts run before going back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); AppHost.settle()
        main.onBackPressed(); AppHost.settle()
        // Reopening the rate plans must now list Premium and no longer list Basic.
        ratePlans(main)
        assertTrue(AppHost.texts(main).toString(), "Premium" in AppHost.texts(main))
        assertFalse(AppHost.texts(main).toString(), "Basic" in AppHost.texts(main))
    }

    /** Taps the rate-plan row of "Products and services" (its listener sits on the row's inner container). */
    private fun ratePlans(main: Activity) = tap(view<View>(main, R.id.itemInfoRatePlan).findViewById(R.id.itemContainer))

    /**
     * Every tap is followed by a settle, so callers can assert right after it.
     */
    private fun tap(v: View) { v.performClick(); AppHost.settle() }

    /** The last shown view with [id]: screens open on top of the one before. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(a: Activity, id: Int): T {
        var found: View? = null
        // The predicate always returns false, so the search never stops early and found ends on
        // the last matching view in traversal order. That view belongs to the screen opened most
        // recently.
        AppHost.find(a.window.decorView) { if (it.id == id) found = it; false }
        // The error names the id's resource entry and lists the visible texts, to show which
        // screen was open.
        return found as T? ?: error("No shown view ${a.resources.getResourceEntryName(id)}: ${AppHost.texts(a)}")
    }
}
