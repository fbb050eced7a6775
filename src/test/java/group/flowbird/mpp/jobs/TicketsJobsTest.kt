package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/** J23-J30: tickets, reservations, events, fines, widget and reminders of a signed-in customer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TicketsJobsTest {
    private val email = "t${System.nanoTime()}@example.com"

    private fun http(method: String, path: String, body: String? = null, token: String? = null, form: Boolean = false): String {
        val c = URL("http://127.0.0.1:8080/tm/x/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/xml")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /** A customer with one finished ticket in zone 1001 (made through the stand-in's API), signed in through the app's login. */
    private fun signedIn(): MainActivity {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        http("PUT", "customer/v2/", "<entry><content><div><span itemprop=\"email\">$email</span><span itemprop=\"password\">Secret123!</span></div></content></entry>")
        val token = Regex("\"access_token\":\"([^\"]+)").find(http("POST", "auth/token", "grant_type=password&username=$email&password=Secret123!", form = true))!!.groupValues[1]
        val order = "<div><span itemprop=\"posNumber\">1001</span><span itemprop=\"duration\">PT1H</span><span itemprop=\"plate\">ABC123</span></div>"
        val id = Regex("(\\d+)").find(http("POST", "order/v1/?startTime=" + URLEncoder.encode(java.time.OffsetDateTime.now().minusHours(3).toString(), "UTF-8"),
            "order=" + URLEncoder.encode(order, "UTF-8"), token, true).substringAfter("order/v1/"))!!.value
        http("POST", "order/v1/$id/?action=confirm", "token=stored", token, true)
        var next = AppHost.nextStarted(splash)!!
        if (next.component!!.className == PrivateLocalizationPickerActivity::class.java.name) {
            val picker = AppHost.launch(next)
            AppHost.settle()
            AppHost.click(picker, Locale("", "SE").displayCountry)
            next = AppHost.nextStarted(picker)!!
        }
        val login = AppHost.launch(next) as LoginActivity
        login.emailLogin(email, "Secret123!")
        var i = AppHost.nextStarted(login)!!
        if (i.component!!.className != MainActivity::class.java.name) i = AppHost.nextStarted(login)!!
        return AppHost.launch(i) as MainActivity
    }

    private fun show(a: Activity, tag: String) { AppHost.settle(); println("$tag: " + AppHost.texts(a)) }

    @Test
    fun j23_ticketHistoryListsThePastTicket() {
        val main = signedIn()
        show(main, "main")
        AppHost.click(main, "My sessions")
        show(main, "sessions")
        AppHost.click(main, "History")
        show(main, "history")
        assertTrue(AppHost.texts(main).any { it.contains("Gamla stan") })
        AppHost.click(main, AppHost.texts(main).first { it.contains("Gamla stan") })
        show(main, "details")
    }
}
