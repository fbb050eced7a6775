/*
 * AuthInterceptor runs inside a real OkHttp client against a JDK HttpServer on a free loopback
 * port. Every Authorization header that reaches /api is recorded in seen. The token path answers
 * 201 with access token "app" for a client_credentials form and "fresh" for any other grant. The
 * recorded header therefore shows which grant the interceptor used. Each test gets a fresh server
 * from start() and stop(); stored tokens go through CredentialsKeeper on the Robolectric
 * application.
 */
package group.flowbird.mpp.rest.interceptor

import android.app.Application
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.rest.UserBlockedException
import java.net.InetSocketAddress
import java.util.Base64
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Token rules of AuthInterceptor and RefreshTokenComponent against a server on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthInterceptorTest {

    private lateinit var server: HttpServer
    private val seen = mutableListOf<String?>()
    /**
     * The status /api answers with; a test changes it before call().
     */
    private var status = 200
    private val context get() = RuntimeEnvironment.getApplication()
    private val base get() = "http://127.0.0.1:${server.address.port}/"

    private fun HttpExchange.reply(code: Int, body: String) {
        // The content length uses the character count, which equals the byte count only because
        // these bodies are ASCII.
        sendResponseHeaders(code, body.length.toLong())
        responseBody.use { it.write(body.toByteArray()) }
    }

    @Before
    fun start() {
        // Port 0 lets the system pick a free port; base reads the chosen port back from the server
        // address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/tm/betala.p/auth/token/") { ex ->
                val form = ex.requestBody.readBytes().decodeToString()
                ex.reply(201, if ("client_credentials" in form) """{"access_token":"app"}""" else """{"access_token":"fresh"}""")
            }
            createContext("/api") { ex ->
                seen += ex.requestHeaders.getFirst("Authorization")
                ex.reply(status, "{}")
            }
            start()
        }
    }

    @After
    fun stop() = server.stop(0)

    private fun call(authorization: String? = null) {
        // A new client and interceptor are built for each call, so nothing carries over between
        // calls but the stored credentials.
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(base, context, null)).build()
        val request = Request.Builder().url(base + "api").apply { authorization?.let { header("Authorization", it) } }.build()
        // Only the status and headers matter, so the body is not read; close() releases the
        // connection.
        client.newCall(request).execute().close()
    }

    @Test
    fun appMarkerIsReplacedByTheAppToken() {
        // The request carries a fixed marker value in its Authorization header. Exactly one /api
        // call with the app token is expected.
        call("YW5kcm9pZDpwYXJrZW9u")
        assertEquals(listOf<String?>("Bearer app"), seen)
    }

    @Test
    fun expiredUserTokenIsRefreshedFirst() {
        // Only the payload matters here. An exp of 1, one second after the epoch, is long past.
        // The header and the signature "x" are placeholders.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"exp":1}""".toByteArray())
        CredentialsKeeper(context).apply {
            saveJwtAccessToken("eyJhbGciOiJub25lIn0.$payload.x")
            saveJwtRefreshToken("refresh")
        }
        call()
        // A single recorded call with the fresh token means the refresh happened before the API
        // call, not after a failed one.
        assertEquals(listOf<String?>("Bearer fresh"), seen)
    }

    @Test(expected = UserBlockedException::class)
    fun forbiddenMeansTheUserIsBlocked() {
        // A 403 from /api must surface from execute() as UserBlockedException.
        status = 403
        call()
    }
}
