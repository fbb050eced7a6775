package group.flowbird.mpp.jobs

import android.app.DownloadManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.iid.FirebaseInstanceId
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.fragments.CircularPaymentFragment
import group.flowbird.mpp.fragments.tickets.history.HistoryTicketSearchObject
import group.flowbird.mpp.ticketActions.hourly.OrderExtendData
import group.flowbird.mpp.views.viewFields.DetailField
import group.flowbird.mpp.widget.FlowbirdWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder

/** J23, J24, J29, J30: ticket history and details, the home-screen widget and push-token registration of a signed-in customer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TicketsJobsTest {
    private val email = "t${System.nanoTime()}@example.com"
    private var token = ""
    private var orderId = ""

    private fun http(method: String, path: String, body: String? = null, token: String? = null) = AppHost.http(method, path, body, token, xml = false)

    /** A signed-in customer with one ticket in zone 1001 started [hoursAgo] ago (made through the stand-in's API). */
    private fun signedIn(hoursAgo: Long = 3): MainActivity {
        val intent = AppHost.signIn(email, "Secret123!")
        token = AppHost.accessToken(email, "Secret123!")
        val order = "<div><span itemprop=\"posNumber\">1001</span><span itemprop=\"duration\">PT1H</span><span itemprop=\"plate\">ABC123</span><span itemprop=\"vehicleLabel\">Company car</span></div>"
        val id = Regex("(\\d+)").find(http("POST", "order/v1/?force=yes&startTime=" + URLEncoder.encode(java.time.OffsetDateTime.now().minusHours(hoursAgo).toString(), "UTF-8"),
            "order=" + URLEncoder.encode(order, "UTF-8"), token).substringAfter("order/v1/"))!!.value
        http("POST", "order/v1/$id/?action=confirm", "token=stored&maskedPANNumber=XXXXXXXXXXXX1111&cardType=VISA", token)
        orderId = id
        return AppHost.launch(intent) as MainActivity
    }

    private fun history(before: () -> Unit = {}): MainActivity {
        val main = signedIn()
        before()
        // The app's own landing on a tab may still be under way: tap My sessions until its tabs show.
        repeat(10) { if (AppHost.texts(main).contains("History")) return@repeat; AppHost.click(main, "My sessions"); AppHost.settle(1000) }
        AppHost.click(main, "History")
        AppHost.settle()
        return main
    }

    @After
    fun resetFilters() = HistoryTicketSearchObject.reset()

    private fun pick(text: String) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { l -> l.performItemClick(null, (0 until l.count).first { l.getItemAtPosition(it) == text }, 0) }
        AppHost.settle()
    }

    /** The list's PDF (with a running session in Södermalm: its letters in the PDF's own encoding) follows the filters too. */
    @Test
    fun j23_ticketHistoryListsThePastTicketDownloadsItsPdfAndFilters() {
        val main = history()
        AppHost.session(token, "1003", "SOD123", "PT1H")
        assertTrue(AppHost.texts(main).any { it.contains("Gamla stan") })
        shadowOf(main).clickMenuItem(R.id.sessions_download)
        AppHost.settle()
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        val pdf = { (0L..3L).mapNotNull { downloads.getRequest(it) }.last().let { shadowOf(it).uri.toString() } }
        val uri = pdf()
        assertTrue(uri, uri.contains("order/pdf/?") && uri.contains("token="))
        AppHost.http("GET", uri).let { assertTrue(it, it.contains("Gamla stan") && it.contains("S\\366dermalm")) }
        // filters: the city the stand-in offers, then the kind "fine" → the stand-in finds no order, the list says so
        shadowOf(main).clickMenuItem(R.id.sessions_search)
        AppHost.settle()
        main.findViewById<View>(R.id.cityPickField).performClick()
        pick("Stockholm")
        main.findViewById<View>(R.id.kindPickField).performClick()
        pick(main.getString(R.string.parkings_history_search_kind_fine))
        main.findViewById<View>(R.id.searchButton).performClick()
        AppHost.settle()
        AppHost.texts(main).let { assertTrue(it.toString(), main.getString(R.string.my_sessions_history_search_result_empty_text) in it && it.none { t -> t.contains("Gamla stan") }) }
        shadowOf(main).clickMenuItem(R.id.sessions_download)
        AppHost.settle()
        pdf().let { fine -> AppHost.http("GET", fine).let { assertTrue(it, "kind=fine" in fine && "Order " !in it) } }
    }

    /** The details show the vehicle (label and plate), the card paid with and the note category the ticket has; a note is added. */
    @Test
    fun j24_ticketDetailsOfAHistoryRow() {
        val main = history { AppHost.session(token, "1003", "DTL515", "PT1H", java.time.OffsetDateTime.now().minusHours(4).toString()) }
        http("PUT", "order/v1/$orderId/note/?class=purpose", "{\"note\":\"service\"}", token)
        AppHost.click(main, AppHost.texts(main).first { it.contains("Gamla stan") })
        AppHost.settle()
        AppHost.texts(main).let { assertTrue(it.toString(), it.containsAll(listOf("Visitor (Taxa 1)", "Company car ABC123", main.getString(R.string.note_category_service_label))) && it.any { t -> t.startsWith("VISA") && t.endsWith("1111") }) }
        // one car all along: no car-changed mark
        assertNull(main.requireViewById<DetailField>(R.id.ticketCarNameDetailsField).rightImageView.drawable)
        AppHost.click(main, main.getString(R.string.note_empty_field_message))
        main.requireViewById<TextInputLayout>(R.id.noteTextInputField).editText!!.setText("Client visit")
        AppHost.click(main, main.getString(R.string.note_added_confirm_button_title))
        AppHost.settle()
        assertTrue(AppHost.texts(main).contains("Client visit"))
        // the past ticket for a vehicle with no label: its vehicle field holds no "null"
        main.onBackPressedDispatcher.onBackPressed()
        AppHost.settle()
        AppHost.click(main, AppHost.texts(main).first { it.contains("DTL515") })
        AppHost.settle()
        AppHost.texts(main).let { assertTrue(it.toString(), it.any { t -> t.endsWith(" DTL515") } && it.none { t -> t.contains("null") }) }
    }

    /** From a running session's details: go to the car lists the installed navigation apps; the chosen one gets the car's position. */
    @Test
    fun j24_routeToTheCarFromTheDetailsOfARunningSession() {
        val maps = ComponentName("org.example.maps", "org.example.maps.Route")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run { addActivityIfNotPresent(maps); addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") }) }
        val main = signedIn(0)
        AppHost.click(main, "My sessions")
        AppHost.settle()
        main.findViewById<View>(R.id.detailsView).performClick()
        AppHost.settle()
        main.findViewById<View>(R.id.go_to_car_view).performClick()
        AppHost.settle()
        pick(main.packageManager.getActivityInfo(maps, 0).loadLabel(main.packageManager).toString())
        val route = AppHost.nextStarted(main)!!
        assertEquals(Intent.ACTION_VIEW, route.action)
        // zone 1001's position in the stand-in's data, carried as floats by the app
        assertEquals(listOf(59.3251, 18.0711), route.data!!.schemeSpecificPart.substringBefore('?').split(',').map { Math.round(it.toDouble() * 1e4) / 1e4 })
    }

    @Test
    fun j29_widgetShowsTheOngoingSessionAndItsExtendOpensTheDial() {
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = widgets.createWidget(FlowbirdWidget::class.java, R.layout.flowbird_widget)
        val main = signedIn(0)
        AppHost.click(main, "My sessions")
        AppHost.settle()
        val view = widgets.getViewFor(id)
        val text = view.findViewById<TextView>(R.id.widget_text).text.toString()
        assertTrue(text, text.startsWith("Gamla stan · ABC123"))
        view.findViewById<View>(R.id.widget_extend_button).performClick()
        val extend = AppHost.nextStarted(main)!!
        assertEquals(LoginActivity::class.java.name, extend.component!!.className)
        assertEquals("1001", extend.getStringExtra("extendButtonClickFromWidget"))
        // the app asks for the log-in (none remembered) and hands the widget's key on to My sessions, which opens the dial on that session
        val login = AppHost.launch(extend) as LoginActivity
        login.emailLogin(email, "Secret123!")
        val app = AppHost.launch(generateSequence { AppHost.nextStarted(login) }.first { it.component!!.className == MainActivity::class.java.name }) as MainActivity
        // the upcoming tab's load replaces the stored sessions the action looks in, so it is taken at the ongoing tab's one-minute refresh
        val dial = (1..180).asSequence().map { AppHost.settle(500); app.supportFragmentManager.fragments.lastOrNull() }.firstOrNull { it is CircularPaymentFragment }
        assertTrue(dial is CircularPaymentFragment)
        assertEquals(orderId, (dial!!.requireArguments().getSerializable("com.parkeon-mpp.androidapp.ticket_to_extend") as OrderExtendData).orderId)
    }

    @Test
    fun j30_loginRegistersThePushToken() {
        signedIn()
        val pushToken = FirebaseInstanceId.getInstance().instanceId.result!!.token
        assertTrue(http("GET", "customer/v2/*/", token = token).contains(pushToken))
    }
}
