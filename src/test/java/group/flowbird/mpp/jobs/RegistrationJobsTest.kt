package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RegistrationJobsTest {
    private fun login(): LoginActivity {
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        var next = AppHost.nextStarted(splash)!!
        if (next.component!!.className == PrivateLocalizationPickerActivity::class.java.name) {
            val picker = AppHost.launch(next)
            AppHost.settle()
            AppHost.click(picker, Locale("", "SE").displayCountry)
            next = AppHost.nextStarted(picker)!!
        }
        return (AppHost.launch(next) as LoginActivity).also { AppHost.settle() }
    }

    private fun show(a: Activity) = println("Screen ${a.javaClass.simpleName}: " + AppHost.texts(a))

    @Test
    fun j08_registerPrivateAccount() {
        val login = login()
        show(login)
        login.onRegisterButtonClicked()
        AppHost.settle(500)
        show(login)
        val next = AppHost.nextStarted(login, 3000)
        println(next)
    }
}
