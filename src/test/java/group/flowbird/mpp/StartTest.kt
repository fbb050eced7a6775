/*
 * Robolectric test of the cold start. AppHost.start() runs the launcher flow and returns the
 * intent it ends on, and the test checks that this intent targets LoginActivity. It then launches
 * that intent, lets the main looper settle, prints the screen's texts and a screenshot path for
 * inspection, and checks that both sign-in entry labels are shown.
 */
package group.flowbird.mpp

import group.flowbird.mpp.activities.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J1, and the README's start command: the launcher intent goes splash → (country picker) → login against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @Test
    fun launcherGoesFromSplashToLogin() {
        // The !! fails the test with a NullPointerException if the start flow hands back no next
        // intent.
        val next = AppHost.start()!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = AppHost.launch(next)
        AppHost.settle()
        println("Screen: ${login.javaClass.simpleName}\n" + AppHost.texts(login).joinToString("\n") { "  $it" })
        println("Screenshot: " + AppHost.screenshot(login, "start").absolutePath)
        // The labels come from string resources, so the check follows the active locale's
        // translations rather than fixed text.
        assertTrue(AppHost.texts(login).containsAll(listOf(login.getString(R.string.login_with_email_button_label), login.getString(R.string.authent_create_account_create_account_title))))
    }
}
