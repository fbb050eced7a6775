package group.flowbird.mpp

import android.content.Intent
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

/** J1, and the README's start command: the launcher intent goes splash → (country picker) → login against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @Test
    fun launcherGoesFromSplashToLogin() {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        var next = AppHost.nextStarted(splash)!!
        if (next.component!!.className == PrivateLocalizationPickerActivity::class.java.name) {
            val picker = AppHost.launch(next)
            AppHost.settle()
            AppHost.click(picker, Locale("", "SE").displayCountry)
            next = AppHost.nextStarted(picker)!!
        }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = AppHost.launch(next)
        AppHost.settle()
        println("Screen: ${login.javaClass.simpleName}\n" + AppHost.texts(login).joinToString("\n") { "  $it" })
        println("Screenshot: " + AppHost.screenshot(login, "start").absolutePath)
        assertTrue(AppHost.texts(login).containsAll(listOf(login.getString(R.string.login_with_email_button_label), login.getString(R.string.authent_create_account_create_account_title))))
    }
}
