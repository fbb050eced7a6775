package group.flowbird.mpp

import android.content.Intent
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J1, and the README's start command: the launcher intent goes splash → login against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @Test
    fun launcherGoesFromSplashToLogin() {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val next = AppHost.nextStarted(splash)!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = AppHost.launch(next)
        AppHost.settle()
        println("Screen: ${login.javaClass.simpleName}\n" + AppHost.texts(login).joinToString("\n") { "  $it" })
        println("Screenshot: " + AppHost.screenshot(login, "start").absolutePath)
    }
}
