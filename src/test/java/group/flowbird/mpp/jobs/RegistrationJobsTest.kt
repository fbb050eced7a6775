package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.activities.CongratulationsActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.SplashActivity
import group.flowbird.mpp.activities.ThankYouPrivateActivity
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** J8-J10: sign-up from the login screen (private, business), the e-mail link to congratulations, the account set-up steps. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RegistrationJobsTest {
    /**
     * The cast fails if the app's first screen is not the login screen.
     */
    private fun login(): LoginActivity {
        val next = AppHost.start()!!
        return (AppHost.launch(next) as LoginActivity).also { AppHost.settle() }
    }

    private fun register(business: Boolean): Activity {
        val login = login()
        // Drains the started-activity queue; reading it removes each entry, so nextStarted below
        // sees only what the register button starts.
        while (shadowOf(login).nextStartedActivity != null) {}
        login.findViewById<View>(R.id.registerButton).performClick()
        AppHost.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(if (business) AlertDialog.BUTTON_NEUTRAL else AlertDialog.BUTTON_POSITIVE).performClick()
        return AppHost.launch(AppHost.nextStarted(login, 3000)!!).also { AppHost.settle() }
    }

    /**
     * !! fails if the TextInputLayout has no EditText.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<TextInputLayout>(id).editText!!.setText(text)

    /** Fills the credentials and accepts the terms; a private sign-up also picks the language and enters the code texted to the phone. */
    private fun finishCredentials(reg: Activity, email: String, business: Boolean = false): Intent? {
        // The language picker is a separate activity, so its result is fed back to the form with
        // RESULT_OK.
        if (!business) {
            reg.findViewById<View>(R.id.languageSelectionDataLayout).performClick()
            val pick = AppHost.nextStarted(reg)!!
            val picker = AppHost.launch(pick).also { AppHost.settle() }
            AppHost.click(picker, "English")
            shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        }
        type(reg, R.id.mailTextInputField, email)
        type(reg, R.id.passwordTextInputField, "Secret#123")
        // The password field must mask its input.
        assertTrue(reg.findViewById<TextInputLayout>(R.id.passwordTextInputField).editText!!.transformationMethod is PasswordTransformationMethod)
        // The outbox query below uses (46) with the private number minus its leading 0, so the two
        // must match.
        type(reg, R.id.phoneSelectionInputField, if (business) "0709876543" else "0701234567")
        reg.findViewById<CheckBox>(R.id.eulaCheckbox).isChecked = true
        reg.findViewById<CheckBox>(R.id.dppCheckbox).isChecked = true
        AppHost.click(reg, "Finish")
        // A business sign-up has no SMS step and returns the next started intent at once, which
        // may be null.
        if (business) return AppHost.nextStarted(reg)
        AppHost.settle()
        // the code screen hides the form beneath it
        assertTrue(AppHost.covers(reg))
        // Takes the first "code" value sent to the private number.
        val code = Regex("\"code\":\"(\\d+)").find(URL("http://127.0.0.1:8080/_outbox?to=(46)701234567").readText())!!.groupValues[1]
        reg.findViewById<EditText>(R.id.verificationEditText).setText(code)
        reg.findViewById<View>(R.id.verificationButton).performClick()
        return AppHost.nextStarted(reg)
    }

    @Test
    fun j08_registerPrivateAccountThenVerifyEmailForCongratulations() {
        val reg = register(false)
        // leaving the e-mail field: a free address leaves no error, one that an account uses shows the message
        val taken = "taken${java.util.UUID.randomUUID().toString().take(8)}@example.com"
        AppHost.addCustomer(taken)
        val mail = reg.findViewById<TextInputLayout>(R.id.mailTextInputField)
        // Moving focus from the e-mail field to the password field runs the check. A null error
        // stays null through ?.toString(), so a free address must show no error.
        for ((address, error) in listOf("new.driver@example.com" to null, taken to "This e-mail address is already used.")) {
            mail.editText!!.requestFocus()
            mail.editText!!.setText(address)
            reg.findViewById<TextInputLayout>(R.id.passwordTextInputField).editText!!.requestFocus()
            AppHost.settle()
            assertEquals(error, mail.error?.toString())
        }
        val thanks = finishCredentials(reg, "new.driver@example.com")!!
        assertEquals(ThankYouPrivateActivity::class.java.name, thanks.component!!.className)
        assertTrue(AppHost.texts(AppHost.launch(thanks).also { AppHost.settle() }).contains("Thanks email confirm"))
        // The link e-mailed to the new address opens SplashActivity as a VIEW intent, which must
        // start CongratulationsActivity.
        val link = Regex("\"link\":\"([^\"]+)").find(URL("http://127.0.0.1:8080/_outbox?to=new.driver@example.com").readText())!!.groupValues[1]
        val splash = AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val congrats = AppHost.nextStarted(splash)!!
        assertEquals(CongratulationsActivity::class.java.name, congrats.component!!.className)
        assertTrue(AppHost.texts(AppHost.launch(congrats).also { AppHost.settle() }).contains("Congratulations"))
    }

    @Test
    fun j09_registerBusinessAccount() {
        val reg = register(true)
        type(reg, R.id.companyNameTextInputField, "AcmeParking")
        type(reg, R.id.vatNumberTextInputField, "SE556677889901")
        type(reg, R.id.identificationNumberTextInputField, "5566778899")
        type(reg, R.id.firstNameTextInputField, "Anna")
        type(reg, R.id.lastNameTextInputField, "Berg")
        type(reg, R.id.postalCodeTextInputField, "11122")
        reg.findViewById<View>(R.id.continueRegistrationButton).performClick()
        AppHost.settle()
        // Business details are entered before the credentials step; both kinds of sign-up end on
        // ThankYouPrivateActivity.
        assertEquals(ThankYouPrivateActivity::class.java.name, finishCredentials(reg, "fleet@acme.example", true)!!.component!!.className)
    }

    @Test
    fun j10_accountSetupVehicleRatePlanBillingAddressThenPaymentMethod() {
        AppHost.start()
        AppHost.signIn()
        // The extra is false, so set-up is entered outside the registration flow.
        val setup = AppHost.launch(AccountSetupActivity::class.java, Intent().putExtra("is_from_registration_flow", false))
        AppHost.settle()
        type(setup, R.id.plateInputField, "ABC123")
        setup.findViewById<View>(R.id.floating_bottom_button).performClick()
        AppHost.settle()
        // The message argument prints every text on the screen if the plan names or prices are
        // missing.
        assertTrue(AppHost.texts(setup).toString(), AppHost.texts(setup).containsAll(listOf("Basic", "SEK5.00", "Premium", "SEK49.00")))
        setup.findViewById<View>(R.id.ratePlanButton).performClick()
        AppHost.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        // Advances the main looper's clock by 10 s so delayed work runs before the country check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        AppHost.settle()
        assertTrue(AppHost.texts(setup).contains("Sweden"))
        type(setup, R.id.tiZipCode, "11122")
        type(setup, R.id.tiHouse, "5")
        type(setup, R.id.tiAddress, "Drottninggatan")
        type(setup, R.id.tiCity, "Stockholm")
        setup.findViewById<View>(R.id.btnSave).performClick()
        AppHost.settle()
        // After the vehicle, rate plan and address steps, exactly three check marks must show.
        assertEquals(3, AppHost.texts(setup).count { it == "✓" })
        setup.findViewById<View>(R.id.addBankCardButton).performClick()
        val add = AppHost.nextStarted(setup)!!
        val card = AppHost.launch(add).also { AppHost.settle() }
        fillCardForm(card, "5555555555554444")
        // Submitting the card form must finish the card activity, and its result then shows the
        // masked number on the set-up screen.
        assertTrue(card.isFinishing)
        shadowOf(setup).receiveResult(add, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        AppHost.settle()
        assertTrue(AppHost.texts(setup).toString(), AppHost.texts(setup).contains("XXXXXXXXXXXX4444"))
        // post-payment (DK): the card step's form asks for the terms; ticked, its page hands the card to the app's bridge
        AppHost.signIn(country = "DK")
        // Relaunches the same add-card intent after signing in for DK.
        val dk = AppHost.launch(add).also { AppHost.settle() }
        fillCardForm(dk, terms = true)
        assertTrue(dk.isFinishing)
    }
}
