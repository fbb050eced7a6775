package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.activities.SplashActivity
import android.view.View
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import group.flowbird.mpp.R
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        while (shadowOf(login).nextStartedActivity != null) {}
        login.findViewById<View>(R.id.registerButton).performClick()
        AppHost.settle(500)
        val d = ShadowDialog.getLatestDialog() as AlertDialog?
        println("dialog " + d + " " + d?.isShowing)
        d?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        val reg = AppHost.launch(AppHost.nextStarted(login, 3000)!!)
        AppHost.settle()
        show(reg)
        reg.findViewById<TextInputLayout>(R.id.mailTextInputField).editText!!.setText("new.driver@example.com")
        reg.findViewById<TextInputLayout>(R.id.passwordTextInputField).editText!!.setText("Secret#123")
        reg.findViewById<TextInputLayout>(R.id.phoneSelectionInputField).editText!!.setText("0701234567")
        reg.findViewById<CheckBox>(R.id.eulaCheckbox).isChecked = true
        reg.findViewById<CheckBox>(R.id.dppCheckbox).isChecked = true
        AppHost.click(reg, "Finish")
        val thanks = AppHost.nextStarted(reg, 10000)
        show(reg)
        for (id in listOf(R.id.mailTextInputField, R.id.passwordTextInputField, R.id.phoneSelectionInputField)) reg.findViewById<TextInputLayout>(id).let { println("err " + it.error + " " + it.editText?.error) }
        println(reg.findViewById<View>(R.id.floating_bottom_button).isEnabled)
        println(thanks)
        println(java.net.URL("http://127.0.0.1:8080/_outbox").readText())
    }
}
