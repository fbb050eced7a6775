package group.flowbird.mpp.jobs

import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {

    /** A signed-in customer on the "My account" tab. */
    private fun account(email: String): MainActivity {
        val main = AppHost.launch(AppHost.signIn(email)) as MainActivity
        AppHost.settle()
        tap(main, R.id.account)
        return main
    }

    @Test
    fun j31_accountMenuContactSupportAndPayOnline() {
        val email = "j31@example.com"
        val main = account(email)
        assertTrue(AppHost.texts(main).contains(email))
        AppHost.click(main, "Pay ticket online")
        assertEquals(main.getString(R.string.my_account_pay_ticket_online_link), shadowOf(main).nextStartedActivity.dataString)
        AppHost.click(main, "Contact us")
        AppHost.click(main, "More call support email us")
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(email))
    }

    private fun tap(main: MainActivity, id: Int) { main.findViewById<View>(id).performClick(); AppHost.settle() }
}
