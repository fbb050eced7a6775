package group.flowbird.mpp

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/** The host's part in tests and in the start command: the back-end stand-in, activities started as Android starts them. */
object AppHost {
    /** The stand-in's port; the app's server settings point there. One server a JVM, whichever Robolectric sandbox starts it. */
    const val PORT = 8080
    private val server by lazy { synchronized(System.getProperties()) { if (System.getProperty("backend.port") == null) { BackendServer.start(PORT); System.setProperty("backend.port", "$PORT") } } }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        server
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity = launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** Starts the app from [intent] at the splash as Android does, picking [country] if the country picker comes first; gives the next activity's intent. */
    fun start(country: String = "SE", intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Intent? {
        val next = nextStarted(launch(SplashActivity::class.java, intent))!!
        if (next.component!!.className != PrivateLocalizationPickerActivity::class.java.name) return next
        val picker = launch(next)
        settle()
        click(picker, Locale("", country).displayCountry)
        return nextStarted(picker)
    }

    /** Registers a customer with [email], [password] and favourite [country] (a business customer of [company]) on the stand-in. */
    fun addCustomer(email: String, password: String = "Secret-123", country: String = "SE", company: String? = null) {
        (URL("http://127.0.0.1:${server.let { PORT }}/tm/betala.p/customer/v2/").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.use { it.write("<entry><div itemtype=\"http://schema.org/Person\"><span itemprop=\"email\">$email</span><span itemprop=\"password\">$password</span><span itemprop=\"favouriteCountry\">$country</span></div>${company?.let { "<div itemtype=\"http://schema.org/Organization\"><span itemprop=\"name\">$it</span></div>" } ?: ""}</entry>".toByteArray()) }
            check(responseCode < 300) { "Stand-in refused the customer: $responseCode" }
        }
    }

    /** Registers a customer as [addCustomer] does, logs in through LoginActivity.emailLogin; gives the MainActivity intent that the app starts. */
    fun signIn(email: String = "user${java.util.UUID.randomUUID().toString().take(8)}@example.com", password: String = "Secret-123", country: String = "SE", company: String? = null): Intent {
        addCustomer(email, password, country, company)
        val login = launch(LoginActivity::class.java)
        login.emailLogin(email, password)
        while (true) nextStarted(login).let { if (it == null || it.component!!.className == MainActivity::class.java.name) return it ?: error("No MainActivity after log-in: ${texts(login)}") }
    }

    /** One call to the stand-in's API (tm/betala.p/[path], or a whole URL) as the customer of [token]; a [body] goes as JSON, XML or a form by its first character. Gives the answer (asked as XML when [xml]) or the error's body. */
    fun http(method: String, path: String, body: String? = null, token: String? = null, xml: Boolean = true): String =
        (URL(if (path.startsWith("http")) path else "http://127.0.0.1:${server.let { PORT }}/tm/betala.p/$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            if (xml) setRequestProperty("Accept", "application/xml")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", when (body.first()) { '{', '[' -> "application/json"; '<' -> "application/xml"; else -> "application/x-www-form-urlencoded" })
                outputStream.use { it.write(body.toByteArray()) }
            }
            (if (responseCode < 400) inputStream else errorStream).bufferedReader().readText()
        }

    /** The stand-in's access token for [email] and [password]. */
    fun accessToken(email: String, password: String): String = Regex("\"access_token\":\"([^\"]+)").find(http("POST", "auth/token/",
        "grant_type=password&username=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"))!!.groupValues[1]

    /** Stores the bank card [number] with the stand-in's PSP and makes it a payment method of [email] (the default one when [isDefault]), as the app's card form does; gives the PSP's token. */
    fun storeCard(email: String, token: String?, number: String = "4111111111111111", isDefault: Boolean = true): String {
        http("POST", "psp/card/", "cardNumber=$number&expiry=12/30&cvc=123&token=TK$number$email", token)
        http("POST", "payment/?action=updateToken", "{\"customerId\":\"$email\",\"paymentMethod\":{\"class\":\"bankCard\",\"isDefault\":$isDefault,\"data\":{\"token\":\"TK$number$email\"}}}", token)
        return "TK$number$email"
    }

    /** A session of the customer of [token], made on the stand-in in [zone] for [plate] ([what] a duration or a product, from [start] or now) and confirmed with a card; gives its id. */
    fun session(token: String?, zone: String, plate: String, what: String, start: String? = null): String {
        val item = if (what.startsWith("P")) "duration\">$what" else "productName\">$what"
        val id = Regex("itemprop=\"id\">(\\d+)").find(http("POST", "order/v1/" + (start?.let { "?startTime=" + URLEncoder.encode(it, "UTF-8") } ?: ""), "order=" + URLEncoder.encode(
            "<div><span itemprop=\"posNumber\">$zone</span><span itemprop=\"plate\">$plate</span><span itemprop=\"$item</span></div>", "UTF-8"), token))!!.groupValues[1]
        http("POST", "order/v2/$id/?action=confirm", "{\"token\":\"card\",\"maskedPANNumber\":\"XXXX1111\"}", token)
        return id
    }

    /** A fresh install: the app keeps its database in a static, which outlives a test in its sandbox. */
    fun freshDatabase() = group.flowbird.mpp.db.FlowbirdDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /** Runs the main looper (and lets background calls finish) until [from] starts another activity. */
    fun nextStarted(from: Activity, timeoutMs: Long = 20000): Intent? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runStartedServices()
            (shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Runs the services the app started, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }
    }

    /** Runs the main looper for [ms] so that background calls can answer. */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); runStartedServices(); Thread.sleep(20) }
    }

    /** Whether the screen added last over [activity]'s others has a background of its own, hiding the ones beneath it. */
    fun covers(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.fragments.last().requireView().background != null

    /** Clicks the shown view whose text is [text] (or its nearest clickable parent), as a tap would. */
    fun click(activity: Activity, text: String) {
        var v: View? = find(activity.window.decorView) { it is TextView && it.text.toString() == text } ?: error("No view shows '$text': ${texts(activity)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle(300)
    }

    fun find(v: View, match: (View) -> Boolean): View? {
        if (!v.isShown) return null
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
