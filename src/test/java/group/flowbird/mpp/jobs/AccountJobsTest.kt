package group.flowbird.mpp.jobs

import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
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
    private val email = "ann@example.com"

    /** A signed-in customer on the "My account" tab. */
    private fun account(): MainActivity {
        val main = AppHost.launch(AppHost.signIn(email)) as MainActivity
        AppHost.settle()
        main.findViewById<android.view.View>(R.id.account).performClick()
        AppHost.settle()
        return main
    }

    @Test
    fun j31_accountMenuContactSupportAndPayOnline() {
        val main = account()
        println(AppHost.texts(main))
        assertTrue(AppHost.texts(main).contains(email))
        AppHost.click(main, "Pay ticket online")
        assertEquals(main.getString(R.string.my_account_pay_ticket_online_link), shadowOf(main).nextStartedActivity.dataString)
        AppHost.click(main, "Contact us")
        println(AppHost.texts(main))
        AppHost.click(main, "More call support email us")
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(email))
    }
}
