package group.flowbird.mpp.jobs

import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.PersonModel
import group.flowbird.mpp.rest.Rest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {
    private val email = "ann@example.com"

    /** Splash → login; a customer created on the stand-in logs in through LoginActivity.emailLogin; opens "My account". */
    private fun account(): MainActivity {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        var next = AppHost.nextStarted(splash)!!
        if (next.component!!.className == PrivateLocalizationPickerActivity::class.java.name) {
            val picker = AppHost.launch(next).also { AppHost.settle() }
            AppHost.click(picker, Locale("", "SE").displayCountry)
            next = AppHost.nextStarted(picker)!!
        }
        val login = AppHost.launch(next) as LoginActivity
        AppHost.settle()
        val c = CustomerModel("", email, PersonModel(email = email, givenName = "Ann", familyName = "Lee", favouriteCountry = "SE", language = "en"))
        c.updatePassword("Secret123!")
        Rest.createFacebookCustomer(c).execute()
        login.emailLogin(email, "Secret123!")
        val main = AppHost.launch(AppHost.nextStarted(login)!!) as MainActivity
        AppHost.settle()
        main.findViewById<android.view.View>(R.id.account).performClick()
        AppHost.settle()
        return main
    }

    @Test
    fun j31_accountMenuContactSupportAndPayOnline() {
        val main = account()
        println(AppHost.texts(main))
        assertTrue(AppHost.texts(main).containsAll(listOf("Ann Lee", email)))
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
