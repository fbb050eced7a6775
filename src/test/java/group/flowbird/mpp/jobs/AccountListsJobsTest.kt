package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.DialogInterface
import android.view.View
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountListsJobsTest {

    private fun signedIn(): Activity = AppHost.launch(AppHost.signIn()).also { AppHost.settle() }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle(3000)
    }

    @Test
    fun j37_addEditDeleteVehicle() {
        val main = signedIn()
        AppHost.click(main, "My account")
        AppHost.click(main, "My vehicles"); AppHost.settle()
        main.findViewById<View>(R.id.fabVehicleAction).performClick(); AppHost.settle()
        main.findViewById<TextInputLayout>(R.id.plateInputField).editText!!.setText("ABC123")
        main.findViewById<View>(R.id.floating_bottom_button).performClick(); AppHost.settle(3000)
        assertTrue(AppHost.texts(main).toString(), "ABC123" in AppHost.texts(main))
        AppHost.click(main, "ABC123"); AppHost.settle()
        main.findViewById<TextInputLayout>(R.id.labelInputField).editText!!.setText("Work car")
        main.findViewById<View>(R.id.floating_bottom_button).performClick(); AppHost.settle(3000)
        assertTrue(AppHost.texts(main).toString(), "Work car" in AppHost.texts(main))
        AppHost.click(main, "ABC123"); AppHost.settle()
        shadowOf(main).clickMenuItem(R.id.action_trash); AppHost.settle()
        confirm()
        assertFalse(AppHost.texts(main).toString(), "ABC123" in AppHost.texts(main))
    }

    @Test
    fun j42_more() {
        val main = signedIn()
        AppHost.click(main, "My account")
        AppHost.click(main, "More"); AppHost.settle()
        AppHost.click(main, "FAQ")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/faq.html"))
        AppHost.click(main, "Legal information")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/terms.html"))
        AppHost.click(main, "More news")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("/news"))
        AppHost.click(main, "Rate the app")
        assertEquals("market", AppHost.nextStarted(main)!!.data!!.scheme)
        AppHost.click(main, "Tutorial")
        assertTrue(AppHost.nextStarted(main)!!.extras.toString().contains("legal/how-it-works.html"))
    }

    @Test
    fun j40_eWalletBalanceFromPaymentMethods() {
        val main = signedIn()
        AppHost.click(main, "My account")
        AppHost.click(main, "Payment methods")
        val pm = AppHost.launch(AppHost.nextStarted(main)!!); AppHost.settle(3000)
        AppHost.find(pm.window.decorView) { it.id == R.id.contentRoot }!!.performClick()
        val ep = AppHost.launch(AppHost.nextStarted(pm)!!); AppHost.settle(3000)
        assertTrue(AppHost.texts(ep).toString(), "SEK0.00" in AppHost.texts(ep))
    }
}
