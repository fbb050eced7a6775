package group.flowbird.mpp.jobs

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * J16-J22. The running sessions are made in test setup through the stand-in's HTTP API (create, then confirm with a card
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
    private fun mySessions(vararg s: Triple<String, String, String>): Pair<Activity, List<String>> {
        val main = runCatching { AppHost.signIn(email, "Secret123") }.getOrElse { Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java) }
        token = Regex("\"access_token\":\"([^\"]+)").find(http("POST", "auth/token/", form("grant_type" to "password", "username" to email, "password" to "Secret123")))!!.groupValues[1]
        val ids = s.map { (zone, plate, what) ->
            val item = if (what.startsWith("P")) "duration\">$what" else "productName\">$what"
            val id = Regex("itemprop=\"id\">(\\d+)").find(http("POST", "order/v1/", form("order" to
                "<div><span itemprop=\"posNumber\">$zone</span><span itemprop=\"plate\">$plate</span><span itemprop=\"$item</span></div>")))!!.groupValues[1]
            http("POST", "order/v2/$id/?action=confirm", "{\"token\":\"card\",\"maskedPANNumber\":\"XXXX1111\"}", json = true)
            id
        }
        val activity = AppHost.launch(main)
        AppHost.settle()
        AppHost.click(activity, "My sessions")
        AppHost.settle(3000)
        return activity to ids
    }

    @Test
    fun j18_mySessionsShowsTheRunningSession() {
        val (main, _) = mySessions(Triple("1001", "ABC123", "PT1H"))
        println(AppHost.texts(main))
        assertTrue(AppHost.texts(main).any { it.contains("ABC123") })
    }
}
