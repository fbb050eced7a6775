package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.fragments.creditCard.CreditCardFragment
import group.flowbird.mpp.payments.DataProcessJSI
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** What a browser does on the PSP card form of the shown card screen: posts the app's form data, submits [number] (with the terms ticked when [terms]), hands the PSP's redirect to the app's web view client or runs its page's call to the app's bridge. */
internal fun fillCardForm(a: Activity, number: String = "4111111111111111", terms: Boolean = false) {
    val f = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CreditCardFragment>().single()
    fun post(url: String, body: String) = (URL(url).openConnection() as HttpURLConnection).run {
        instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        getHeaderField("Location") ?: inputStream.bufferedReader().readText()
    }
    val form = post(f.getPaymentFormUrl()!!, f.getPaymentProvider()!!.initCardFormData as String)
    val hidden = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(form).joinToString("") { "${it.groupValues[1]}=${URLEncoder.encode(it.groupValues[2].replace("&amp;", "&"), "UTF-8")}&" }
    val next = post(Regex("action=\"([^\"]+)\"").find(form)!!.groupValues[1], "${hidden}${if (terms) "terms=on&" else ""}cardNumber=$number&expiry=12/30&cvc=123")
    val web = a.findViewById<WebView>(R.id.paymentWebView)
    val bridge = Regex("window\\.(\\w+)\\.processData\\(\"([^\"]+)").find(next)
    if (bridge != null) (shadowOf(web).getJavascriptInterface(bridge.groupValues[1]) as DataProcessJSI).processData(bridge.groupValues[2])
    else shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(next)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
    AppHost.settle()
}

/** J39: payment methods: add a card through the PSP form, default and remove, choose while paying, a wallet its stand-in refuses, a new card with 3-D Secure while paying, saved after paying. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaymentJobsTest {
    private val email = "pay${System.nanoTime()}@example.com"
    private var token: String? = null
    private lateinit var order: String

    private fun http(method: String, path: String, body: String? = null) = AppHost.http(method, path, body, token)

    /** Signs a new customer in from the start, with the stand-in's cards numbered [cards] (the first one default); gives the main screen's intent. */
    private fun signedIn(vararg cards: String): Intent {
        AppHost.start()
        val intent = AppHost.signIn(email, "Secret-123")
        token = AppHost.accessToken(email, "Secret-123")
        for (n in cards) AppHost.storeCard(email, token, n, isDefault = false)
        return intent
    }

    /** My account → Payment methods. */
    private fun paymentMethods(main: Activity = AppHost.launch(signedIn()).also { AppHost.settle() }): Activity {
        AppHost.click(main, "My account")
        AppHost.click(main, "Payment methods")
        return AppHost.launch(AppHost.nextStarted(main)!!).also { AppHost.settle(3000) }
    }

    /** The customer's cards on the stand-in; [cards]: last four digits to whether it is the default. */
    private fun accounts() = JsonParser.parseString(http("GET", "paymentAccount/v1/?customerId=$email&class=bankCard")).asJsonArray.map { it.asJsonObject }
    private fun cards() = accounts().associate { it["data"].asJsonObject["maskedPANNumber"].asString.takeLast(4) to it["isDefault"].asBoolean }

    /** Pays a 1 h session on zone 1002 with the stand-in account [uid], opens My sessions with [intent] and extends it by a step on the dial up to the summary. */
    private fun extensionSummary(intent: Intent, uid: String): Activity {
        val xml = "<div><span itemprop=\"posNumber\">1002</span><span itemprop=\"plate\">PAY${System.nanoTime() % 1000}</span><span itemprop=\"duration\">PT1H</span></div>"
        order = Regex("itemprop=\"id\">(\\d+)").find(http("POST", "order/v1/", "order=" + URLEncoder.encode(xml, "UTF-8")))!!.groupValues[1]
        http("POST", "order/v2/$order/?action=confirm", "{\"uid\":\"$uid\"}")
        val main = AppHost.launch(intent).also { AppHost.settle() }
        AppHost.click(main, "My sessions"); AppHost.settle(3000)
        main.findViewById<View>(R.id.extendButton).performClick(); AppHost.settle(2000)
        main.findViewById<View>(R.id.buttonPlus).performClick()
        AppHost.click(main, "Confirm"); AppHost.settle(3000)
        return main
    }

    @Test
    fun j39_addBankCardThroughThePspFormThenSeeItListed() {
        val pm = paymentMethods()
        pm.findViewById<View>(R.id.floatingButton).performClick()
        AppHost.settle()
        AppHost.click(pm, "Bank card")
        val add = AppHost.nextStarted(pm)!!
        val card = AppHost.launch(add).also { AppHost.settle() }
        fillCardForm(card)
        shadowOf(pm).receiveResult(add, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        AppHost.settle(3000)
        assertTrue(AppHost.texts(pm).contains("•••• 1111"))
        assertEquals(mapOf("1111" to true), cards())
    }

    @Test
    fun j39_makeACardDefaultThenRemoveIt() {
        val pm = paymentMethods(AppHost.launch(signedIn("4111111111111111", "5555555555554444")).also { AppHost.settle() })
        fun menu(pan: String, item: Int) {
            (AppHost.find(pm.window.decorView) { it is TextView && it.text == pan }!!.parent as View).findViewById<View>(R.id.optionMenu).performClick()
            val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }, 0)
            AppHost.settle(3000)
        }
        menu("•••• 4444", R.id.menu_default)
        assertEquals(mapOf("1111" to false, "4444" to true), cards())
        // the default card comes first
        assertTrue(AppHost.texts(pm).let { it.indexOf("•••• 4444") in 0 until it.indexOf("•••• 1111") })
        menu("•••• 1111", R.id.menu_remove)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle(3000)
        assertEquals(mapOf("4444" to true), cards())
        assertFalse(AppHost.texts(pm).contains("•••• 1111"))
    }

    @Test
    fun j39_chooseAnotherCardWhilePaying() {
        val main = extensionSummary(signedIn("4111111111111111", "5555555555554444"), accounts().first { it["isDefault"].asBoolean }["uid"].asString)
        AppHost.click(main, "VISA •••• 1111 - VISA")
        val pick = AppHost.nextStarted(main)!!
        val pm = AppHost.launch(pick).also { AppHost.settle(3000) }
        (AppHost.find(pm.window.decorView) { it is TextView && it.text == "•••• 4444" }!!.parent as View).findViewById<View>(R.id.contentRoot).performClick()
        shadowOf(main).receiveResult(pick, shadowOf(pm).resultCode, shadowOf(pm).resultIntent)
        AppHost.settle()
        assertTrue(AppHost.texts(main).contains("MASTERCARD •••• 4444 - MASTERCARD"))
        main.findViewById<View>(R.id.btnPurchase).performClick()
        AppHost.settle(3000)
        assertTrue(http("GET", "order/v1/$order/").contains("XXXXXXXXXXXX4444</span><span itemprop=\"amount\">2750"))
    }

    /** The session was paid with Google Pay; its stand-in says the wallet is not ready, so the extension offers no wallet and Buy asks for a new card: PSP form, then 3-D Secure; closing the receipt offers to save the card. */
    @Test
    fun j39_googlePayNotReadySoTheExtensionIsPaidWithANewCardAfter3DSecureThenTheCardIsSaved() {
        val intent = signedIn()
        val uid = JsonParser.parseString(http("POST", "paymentAccount/v1/", "{\"customerId\":\"$email\",\"class\":\"wallet\",\"label\":\"Google Pay\",\"data\":{\"psp\":\"googlePay\",\"pspId\":\"googlePay\"}}")).asJsonObject["uid"].asString
        val main = extensionSummary(intent, uid)
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.simple_wallet_payment_buy_with_placeholder)))
        main.findViewById<View>(R.id.btnPurchase).performClick()
        val add = AppHost.nextStarted(main)!!
        assertEquals(CreditCardRegistrationActivity::class.java.name, add.component!!.className)
        assertTrue(http("GET", "order/v1/$order/").contains("<ul itemprop=\"extensions\"></ul>"))
        val card = AppHost.launch(add).also { AppHost.settle() }
        fillCardForm(card, "4000000000003220")
        shadowOf(main).receiveResult(add, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        AppHost.settle(3000)
        // the stand-in's 3-D Secure page: the browser follows "Authenticate" to the app's accept URL
        val check = AppHost.nextStarted(main)!!
        val sec = AppHost.launch(check).also { AppHost.settle() }
        val web = sec.findViewById<WebView>(R.id.webView)
        val link = Regex("id=\"ok\" href=\"([^\"]+)").find(shadowOf(web).lastLoadDataWithBaseURL.data)!!.groupValues[1]
        val next = (URL(link).openConnection() as HttpURLConnection).run { instanceFollowRedirects = false; getHeaderField("Location") }
        @Suppress("DEPRECATION") shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, next)
        assertEquals(Activity.RESULT_OK, shadowOf(sec).resultCode)
        shadowOf(main).receiveResult(check, shadowOf(sec).resultCode, shadowOf(sec).resultIntent)
        AppHost.settle(3000)
        val done = AppHost.nextStarted(main, 5000)!!
        assertEquals(ConfirmationActivity::class.java.name, done.component!!.className)
        assertTrue(http("GET", "order/v1/$order/").contains("XXXXXXXXXXXX3220</span><span itemprop=\"amount\">2750"))
        // closing the receipt offers to save the new card; accepting stores it on the stand-in
        val conf = AppHost.launch(done).also { AppHost.settle() }
        conf.findViewById<View>(R.id.ok_button).performClick(); AppHost.settle()
        shadowOf(main).receiveResult(done, shadowOf(conf).resultCode, shadowOf(conf).resultIntent)
        AppHost.settle()
        val save = AppHost.launch(AppHost.nextStarted(main)!!).also { AppHost.settle() }
        assertTrue(AppHost.texts(save).contains("VISA •••• 3220"))
        assertEquals(mapOf<String, Boolean>(), cards())
        save.findViewById<View>(R.id.saveCardCheckbox).performClick()
        save.findViewById<View>(R.id.okButton).performClick(); AppHost.settle(3000)
        assertEquals(mapOf("3220" to false), cards())
    }
}
