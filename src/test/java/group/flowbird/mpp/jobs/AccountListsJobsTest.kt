package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountListsJobsTest {

    private fun signedIn(): Activity {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        var next = AppHost.nextStarted(splash)!!
        if (next.component!!.className == PrivateLocalizationPickerActivity::class.java.name) {
            val picker = AppHost.launch(next); AppHost.settle()
            AppHost.click(picker, Locale("", "SE").displayCountry)
            next = AppHost.nextStarted(picker)!!
        }
        val email = "u${System.nanoTime()}@example.com"
        (URL("http://127.0.0.1:8080/tm/betala.p/customer/v2/").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.write(("<entry xmlns=\"http://www.w3.org/2005/Atom\"><content><div itemtype=\"http://schema.org/Person\">" +
                "<span itemprop=\"email\">$email</span><span itemprop=\"password\">Secret123!</span></div></content></entry>").toByteArray())
            check(responseCode < 300) { "register $responseCode" }
        }
        val login = AppHost.launch(next) as LoginActivity; AppHost.settle()
        login.emailLogin(email, "Secret123!")
        var i = AppHost.nextStarted(login)!!
        while (i.component!!.className != MainActivity::class.java.name) { println(i); i = AppHost.nextStarted(login) ?: error(AppHost.texts(login).toString()) }
        val main = AppHost.launch(i); AppHost.settle()
        return main
    }

    @Test
    fun j37_vehicles() {
        val main = signedIn()
        AppHost.click(main, "My account")
        println(AppHost.texts(main))
    }
}
