/*
 * These Robolectric tests drive the sign-in flows end to end: first-start onboarding and its
 * tutorials, e-mail login with and without remember-me, fingerprint login, refused social sign-in,
 * password reset by mailed code, and the e-mail verification link. Tests build activities with
 * AppHost, type into and click views as a user would, then follow the intents the app fires
 * through started, which passes over intents of other classes. Codes and links the app mails are
 * read back over plain HTTP through get from the local server's outbox. The @After hook turns
 * fingerprint support back off, since j04 switches it on.
 */
package group.flowbird.mpp.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import com.mtramin.rxfingerprint.RxFingerprint
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.CongratulationsActivity
import group.flowbird.mpp.activities.ForgotPasswordActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NewPasswordActivity
import group.flowbird.mpp.activities.OnboardingActivity
import group.flowbird.mpp.activities.OverlayTutorialActivity
import group.flowbird.mpp.activities.TutorialActivityM1
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Runs on a fixed 360×640 dp xhdpi configuration with native graphics under the Robolectric
 * runner.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInJobsTest {

    /** The next activity [from] starts of class [cls], passing over others (e.g. the first-start onboarding). */
    private fun started(from: Activity, cls: Class<*>): Intent? {
        // Each pass waits up to 8 seconds for the next started intent and returns the first one
        // whose component class name equals cls.name. It returns null at the first wait that
        // yields nothing, so asserting that a screen never opens costs one full 8-second timeout.
        while (true) AppHost.nextStarted(from, 8000).let { if (it == null || it.component!!.className == cls.name) return it }
    }

    /** Opens the e-mail form of a new login screen and fills it in, as the user does. */
    private fun emailForm(login: String, password: String, remember: Boolean = false): LoginActivity {
        val activity = AppHost.launch(LoginActivity::class.java)
        // The e-mail fields only show after the login-with-email button is clicked, so the click
        // comes before the fields are filled.
        AppHost.click(activity, activity.getString(R.string.login_with_email_button_label))
        activity.requireViewById<TextInputLayout>(R.id.loginEditText).editText!!.setText(login)
        activity.requireViewById<TextInputLayout>(R.id.passwordEditText).editText!!.setText(password)
        // The checkbox is set either way, so the default false clears any remember-me state rather
        // than leaving it as it was.
        activity.requireViewById<CheckBox>(R.id.rememberMeCheckBox).isChecked = remember
        return activity
    }

    /**
     * Casts the most recent dialog, so it fails if the last one shown was not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @After
    fun noFingerprint() = RxFingerprint.setAvailable(false)

    @Test
    fun j02_firstStartShowsOnboardingThenBankCardTutorial() {
        val login = AppHost.launch(LoginActivity::class.java)
        val onboarding = AppHost.launch(started(login, OnboardingActivity::class.java)!!)
        // Jumps the pager straight to its third page (index 2), where the payment choice is, and
        // settles before clicking the bank-card label.
        onboarding.requireViewById<ViewPager>(R.id.view_pager).currentItem = 2
        AppHost.settle(300)
        AppHost.click(onboarding, onboarding.getString(R.string.tutorial_third_step_payment_selection_bank_card_label))
        // The tutorial is started for a result; the test launches it, then feeds RESULT_OK back by
        // hand, which must make onboarding finish.
        val tutorial = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(TutorialActivityM1::class.java.name, tutorial.intent.component!!.className)
        AppHost.launch(tutorial.intent)
        shadowOf(onboarding).receiveResult(tutorial.intent, Activity.RESULT_OK, null)
        assertTrue(onboarding.isFinishing)
        // only the first start shows it
        assertNull(started(AppHost.launch(LoginActivity::class.java), OnboardingActivity::class.java))
        // after the first log-in the map opens its tutorial overlay, which builds every page
        val overlay = AppHost.launch(started(AppHost.launch(AppHost.signIn()), OverlayTutorialActivity::class.java)!!)
        AppHost.settle()
        assertNotNull(overlay.requireViewById<ViewPager>(R.id.viewPager).adapter)
    }

    @Test
    fun j03_logInWithEmailAndPasswordRememberedThenLogOut() {
        // Run before the form so that the customer already exists; the intent it returns is not
        // launched here.
        AppHost.signIn("j3@example.com", "Secret-123")
        val form = emailForm("j3@example.com", "Secret-123", remember = true)
        // the form hides the log-in page beneath it, and the password
        assertTrue(AppHost.covers(form))
        assertTrue(form.requireViewById<TextInputLayout>(R.id.passwordEditText).editText!!.transformationMethod is PasswordTransformationMethod)
        AppHost.click(form, form.getString(R.string.authent_authent_login_button_label))
        // The main intent is held unlaunched so that a fresh LoginActivity can be checked first;
        // remember-me must already have stored the credentials by then.
        val mainIntent = started(form, MainActivity::class.java)!!
        // remembered: the next start logs in by itself
        assertEquals(MainActivity::class.java.name, started(AppHost.launch(LoginActivity::class.java), MainActivity::class.java)?.component?.className)
        val main = AppHost.launch(mainIntent) as MainActivity
        main.logOut()
        assertEquals(LoginActivity::class.java.name, started(main, LoginActivity::class.java)?.component?.className)
        // After logOut the app is back on LoginActivity and no password is kept, so the next start
        // will not log in by itself.
        assertNull(CredentialsKeeper(main).password)
    }

    @Test
    fun j03_wrongPasswordOrEmptyFieldStaysOnLogin() {
        AppHost.signIn("j3b@example.com", "Secret-123")
        // An empty password must show an error dialog; the wrong password below must start no
        // MainActivity within the 8-second wait.
        val form = emailForm("j3b@example.com", "")
        AppHost.click(form, form.getString(R.string.authent_authent_login_button_label))
        assertTrue(dialog().isShowing)
        val wrong = emailForm("j3b@example.com", "Wrong-999")
        AppHost.click(wrong, wrong.getString(R.string.authent_authent_login_button_label))
        assertNull(started(wrong, MainActivity::class.java))
    }

    @Test
    fun j04_fingerprintStoresPasswordThenLogsIn() {
        // Must be set before login, so that the app offers fingerprint use once the password is
        // accepted.
        RxFingerprint.setAvailable(true)
        AppHost.signIn("j4@example.com", "Secret-123")
        val form = emailForm("j4@example.com", "Secret-123")
        AppHost.click(form, form.getString(R.string.authent_authent_login_button_label))
        AppHost.settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // offer to use the fingerprint
        assertEquals(MainActivity::class.java.name, started(form, MainActivity::class.java)?.component?.className)
        val next = emailForm("j4@example.com", "")
        // The form's password is empty, so MainActivity can only start here if the fingerprint
        // path supplies the stored password.
        assertTrue(next.requireViewById<TextInputLayout>(R.id.passwordEditText).editText!!.requestFocus()) // a tap on the password field
        assertEquals(MainActivity::class.java.name, started(next, MainActivity::class.java)?.component?.className)
    }

    @Test
    fun j05_facebookOrGoogleSignInRefusedAppStaysOnLogin() {
        val login = AppHost.launch(LoginActivity::class.java)
        AppHost.click(login, login.getString(R.string.facebook_connect_connect_button_label))
        AppHost.settle()
        assertTrue(dialog().isShowing)
        dialog().dismiss()
        AppHost.click(login, login.getString(R.string.login_google_button_label))
        // Google sign-in is started for a result; replying RESULT_CANCELED acts as the user
        // backing out.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(started(login, MainActivity::class.java))
    }

    @Test
    fun j06_forgotPasswordCodeThenNewPasswordLogsIn() {
        (AppHost.launch(AppHost.signIn("j6@example.com", "Secret-123")) as MainActivity).logOut()
        val forgot = AppHost.launch(ForgotPasswordActivity::class.java)
        forgot.requireViewById<TextInputLayout>(R.id.loginEditTextParent).editText!!.setText("j6@example.com")
        forgot.requireViewById<View>(R.id.floating_bottom_button).performClick()
        AppHost.settle()
        // Uses the last code mailed to the address, in case more than one was sent.
        val code = Regex("\"code\":\"(\\d+)\"").findAll(get("_outbox?to=j6@example.com")).last().groupValues[1]
        // The wrong code differs from the real one in its last digit only: "4829" gives (9 + 1) %
        // 10 = 0, so "4820".
        val wrong = code.dropLast(1) + (code.last().digitToInt() + 1) % 10
        forgot.requireViewById<EditText>(R.id.verificationEditText).setText(wrong)
        forgot.requireViewById<View>(R.id.verificationButton).performClick()
        AppHost.settle()
        val expired = forgot.getString(R.string.authent_create_account_code_verification_error_popup_expired_text)
        // Looks through the dialog's view tree for a TextView with the expired-code text, which
        // the app shows for the wrong code.
        assertTrue(AppHost.find(dialog().window!!.decorView) { it is TextView && it.text.toString() == expired } != null)
        dialog().dismiss()
        forgot.requireViewById<EditText>(R.id.verificationEditText).setText(code)
        forgot.requireViewById<View>(R.id.verificationButton).performClick()
        val newPassword = AppHost.launch(started(forgot, NewPasswordActivity::class.java)!!)
        // The new password field must mask its input before the new password is typed.
        newPassword.requireViewById<TextInputLayout>(R.id.newPasswordTextInputField).editText!!.run { assertTrue(transformationMethod is PasswordTransformationMethod); setText("Changed-456") }
        newPassword.requireViewById<View>(R.id.floating_bottom_button).performClick()
        AppHost.settle()
        val form = emailForm("j6@example.com", "Changed-456")
        AppHost.click(form, form.getString(R.string.authent_authent_login_button_label))
        assertEquals(MainActivity::class.java.name, started(form, MainActivity::class.java)?.component?.className)
    }

    /**
     * Reads the raw response from the local server on AppHost.PORT, with no token.
     */
    private fun get(path: String) = URL("http://127.0.0.1:${AppHost.PORT}/$path").readText()

    /** Starts the app from [link] as Android does, picking Sweden if the country picker comes first. */
    private fun openLink(link: String): Intent = AppHost.start(intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)))!!

    @Test
    fun j07_verifyEmailFromTheLinkThenTheUsedLinkOffersResend() {
        AppHost.signIn("j7@example.com", "Secret-123")
        // Takes the first link mailed to the address, which is the verification link this test
        // needs.
        val link = Regex("\"link\":\"([^\"]+)\"").find(get("_outbox?to=j7@example.com"))!!.groupValues[1]
        // the first start asks the country and goes to login; the next one follows the link
        assertEquals(LoginActivity::class.java.name, openLink(link).component!!.className)
        assertEquals(CongratulationsActivity::class.java.name, openLink(link).component!!.className)
        // The server's customer record must now show the e-mail as verified.
        assertTrue(Regex("emailStatus\"[^<]*>verified<").containsMatchIn(get("tm/betala.p/customer/v2/*/?identifier=j7@example.com")))
        // A third start with the same link, now used, must open NewPasswordActivity flagged with
        // expired_email_verification, which is how the app offers a resend.
        val expired = openLink(link)
        assertEquals(NewPasswordActivity::class.java.name, expired.component!!.className)
        assertTrue(expired.getBooleanExtra("expired_email_verification", false))
    }
}
