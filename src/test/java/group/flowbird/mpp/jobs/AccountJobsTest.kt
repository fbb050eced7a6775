/*
 * Robolectric journey tests of the "My account" area. Each test starts the app from its launcher
 * intent, signs a customer in through AppHost, opens the account tab and drives screens by view id
 * or label, letting the main looper settle after each step. Outcomes are checked on screen (texts,
 * snackbars, dialog messages, field errors) and on the local HTTP server at AppHost.PORT, whose
 * customer record comes back as HTML spans that are matched with substrings and regexes. Private
 * helpers find the last shown view with an id, type into TextInputLayouts, drive the postcode
 * lookup and wait out snackbars; unique() gives most tests a fresh email.
 */
package group.flowbird.mpp.jobs

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.mtramin.rxfingerprint.RxFingerprint
import group.flowbird.mpp.AppHost
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.SplashActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The qualifiers fix a 360×640 dp xhdpi screen, so layouts don't depend on the host's default
 * configuration.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {

    /** A signed-in customer on the "My account" tab, the app started from its launcher (the splash loads the brand's countries). */
    private fun account(email: String, company: String? = null, country: String = "SE"): MainActivity {
        // The splash gets a real launcher intent; the intent it starts next is read and dropped,
        // and sign-in below opens the main screen directly.
        AppHost.nextStarted(AppHost.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)))
        // signIn returns the intent for the signed-in screen; the cast fails if that is not a
        // MainActivity. country and company let tests create a business customer or use another
        // country's rules, as DK and NO do below.
        val main = AppHost.launch(AppHost.signIn(email, country = country, company = company)) as MainActivity
        AppHost.settle()
        // R.id.account is the tab that opens "My account"; tap() settles the looper afterwards.
        tap(main, R.id.account)
        return main
    }

    /** "Account information", opened from the menu's header. */
    private fun info(email: String, country: String = "SE") = account(email, country = country).also { tap(it, R.id.headerAccountContainer) }

    private fun unique(job: String) = "$job-${System.nanoTime()}@example.com"

    /**
     * Runs after every test, so the password test that turns fingerprint support on does not carry
     * it into the next test.
     */
    @After
    fun noFingerprint() = RxFingerprint.setAvailable(false)

    @Test
    fun j31_accountMenuContactSupportAndPayOnline() {
        val email = "j31@example.com"
        val main = account(email)
        assertTrue(AppHost.texts(main).contains(email))
        AppHost.click(main, "Pay ticket online")
        // The started intent is popped from the activity's queue; its data must equal the link
        // string resource.
        assertEquals(main.getString(R.string.my_account_pay_ticket_online_link), shadowOf(main).nextStartedActivity.dataString)
        AppHost.click(main, "Contact us")
        assertTrue(AppHost.covers(main))
        AppHost.click(main, "More call support email us")
        // nextStartedActivity pops again, so this is the intent from the support row, not the
        // earlier link.
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail body must carry the signed-in email; !! fails if the intent has no EXTRA_TEXT.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(email))
    }

    @Test
    fun j32_personalDataNameAndBillingAddressWithPostcodeLookup() {
        val main = info(unique("j32"))
        item(main, R.id.itemInfoPersonal)
        type(main, R.id.firstNameTextInputField, "Anna")
        type(main, R.id.lastNameTextInputField, "Berg")
        // R.id.button is the save button of the personal data form.
        tap(main, R.id.button)
        // snackbar() waits out the message and the app leaves the form, which is why item()
        // reopens it before reading the saved name.
        snackbar(main, R.string.account_information_save_success)
        item(main, R.id.itemInfoPersonal)
        assertEquals("Anna", field(main, R.id.firstNameTextInputField))
        tap(main, R.id.billingAddressLayout)
        // Postcode 11129 and house 5 make the app look the address up; street and city are then
        // filled from the lookup's answer.
        lookUp(main, "11129", "5")
        assertEquals("Drottninggatan", field(main, R.id.tiAddress))
        assertEquals("Stockholm", field(main, R.id.tiCity))
        tap(main, R.id.button)
        snackbar(main, R.string.account_information_save_success)
        // The summary shows billing as "street, number" and "postcode city, country"; texts are
        // passed as the message so a failure shows what was on screen.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf("Drottninggatan, 5", "11129 Stockholm, Sweden")))
        // Sweden has product order management: a shipping address too
        tap(view(main, R.id.addShippingAddressCheckbox))
        // Ticking the checkbox reveals the shipping row; its lookup and save work the same way as
        // billing.
        tap(main, R.id.shippingAddressLayout)
        lookUp(main, "11851", "12")
        tap(main, R.id.button)
        snackbar(main, R.string.account_information_save_success)
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf("Götgatan, 12", "11851 Stockholm, Sweden")))
    }

    @Test
    fun j32_genderAndBirthdayFromTheirPickersInPostPaymentCountry() {
        val email = unique("j32dk")
        val main = info(email, "DK")
        item(main, R.id.itemInfoPersonal)
        type(main, R.id.firstNameTextInputField, "Ida")
        type(main, R.id.lastNameTextInputField, "Holm")
        // The pickers open on a lifted finger, not on a click, so a click would not show the
        // dialog.
        touch(view(main, R.id.genderPicker))
        // Position 1 of the gender list; the next assertions expect it to be "Mrs".
        dialog().listView.run { performItemClick(getChildAt(1), 1, 1) }
        touch(view(main, R.id.birthdayPicker))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { datePicker.updateDate(1990, 2, 4); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHost.settle(300) }
        // DatePicker months are zero-based, so (1990, 2, 4) is 4 March 1990; only the year is
        // checked on the server.
        assertEquals("Mrs", field(main, R.id.genderPickInputField))
        tap(main, R.id.button)
        snackbar(main, R.string.account_information_save_success)
        // Reads the customer record straight from the server; readText throws if the response
        // status is an error.
        val mpp = get("tm/betala.p/customer/v2/$email/")
        // Values must be whole span contents such as ">Ida</span>"; the birthDate span need only
        // contain 1990 before its next tag, so the date format does not matter.
        assertTrue(mpp, listOf("Ida", "Mrs").all { ">$it</span>" in mpp } && Regex("birthDate\">[^<]*1990").containsMatchIn(mpp))
    }

    @Test
    fun j33_companyDataAndBillingAddressAfterEmptyNameRefused() {
        val email = unique("j33")
        // Passing a company name signs the customer in as a business, so the company data row is
        // present.
        val main = account(email, "FleetAb")
        AppHost.click(main, main.getString(R.string.my_account_company_data_title))
        assertEquals("FleetAb", field(main, R.id.companyNameTextInputField))
        // Clearing the name must be refused on save: the error sits on the TextInputLayout, and no
        // save snackbar is awaited.
        type(main, R.id.companyNameTextInputField, "")
        tap(main, R.id.floating_bottom_button)
        assertEquals(main.getString(R.string.business_registration_company_name_missing_error_message), view<TextInputLayout>(main, R.id.companyNameTextInputField).error)
        type(main, R.id.companyNameTextInputField, "FleetCo")
        type(main, R.id.vatNumberTextInputField, "SE556677889901")
        type(main, R.id.identificationNumberTextInputField, "5566778899")
        // R.id.floating_bottom_button saves the company form; the three fields are then checked as
        // spans on the server.
        tap(main, R.id.floating_bottom_button)
        snackbar(main, R.string.account_information_save_success)
        AppHost.click(main, main.getString(R.string.my_account_company_data_title))
        tap(main, R.id.billingAddressLayout)
        lookUp(main, "11129", "5")
        tap(main, R.id.button)
        snackbar(main, R.string.account_information_save_success)
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf("Drottninggatan, 5", "11129 Stockholm, Sweden")))
        val mpp = get("tm/betala.p/customer/v2/$email/")
        // Drottninggatan shows that the company's billing address went to the server as well as to
        // the screen.
        assertTrue(mpp, listOf("FleetCo", "SE556677889901", "5566778899", "Drottninggatan").all { ">$it</span>" in mpp })
    }

    @Test
    fun j34_changeEmailAndPhoneThenVerifyIt() {
        // Norway is used because there a new phone number must be verified, as the steps after the
        // phone change show.
        val main = info(unique("j34"), "NO")
        val email = unique("j34-new")
        item(main, R.id.itemInfoEmail)
        type(main, R.id.emailInputField, email)
        tap(main, R.id.btnComfirm)
        snackbar(main, R.string.my_account_personal_information_login_credentials_email_verified_success_snackbar_text)
        // The server's outbox for the new address must hold a message whose subject is
        // "verification".
        assertTrue(get("_outbox?to=$email").contains("\"subject\":\"verification\""))
        // "73" plus the last seven digits of nanoTime, zero-padded: 123456789012 % 10000000 =
        // 6789012 gives "736789012", and 42 gives "730000042"; the number is always nine digits.
        val phone = "73" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        item(main, R.id.itemInfoPhone)
        type(main, R.id.phoneSelectionInputField, phone)
        tap(main, R.id.btnComfirm)
        // Norway verifies a new phone: the app warns, then checks the code texted to it
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's positive button starts the verification screen from main; it is launched
        // and settled here.
        val verify = AppHost.launch(AppHost.nextStarted(main)!!).also { AppHost.settle() }
        // The code is the first digit run after "code":" in the outbox for the prefixed number;
        // find() returning null fails through !!.
        verify.requireViewById<EditText>(R.id.verificationEditText).setText(Regex("\"code\":\"(\\d+)").find(get("_outbox?to=(46)$phone"))!!.groupValues[1])
        tap(verify, R.id.verificationButton)
        snackbar(verify, R.string.my_account_personal_information_login_credentials_phone_verified_success_snackbar_text)
        // A correct code finishes the verification activity.
        assertTrue(verify.isFinishing)
        // The server marks the number as verified, not only the app.
        assertTrue(get("tm/betala.p/customer/v2/$email/").contains("<span itemprop=\"telephoneStatus\">verified</span>"))
        // The phone may appear inside a longer, formatted text, so only a substring match is
        // required.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(listOf(email)) && AppHost.texts(main).any { phone in it })
    }

    @Test
    fun j34_changePasswordThenFingerprintSwitchLogsOut() {
        // Fingerprint support is turned on so that the fingerprint switch is offered;
        // noFingerprint turns it off again afterwards.
        RxFingerprint.setAvailable(true)
        val email = unique("j34p")
        val main = info(email)
        item(main, R.id.itemInfoPassword)
        // Both password inputs must be masked; !! fails if a layout has no EditText.
        assertTrue(listOf(R.id.currentPasswordTextInputField, R.id.newPasswordTextInputField).all { view<TextInputLayout>(main, it).editText!!.transformationMethod is PasswordTransformationMethod })
        type(main, R.id.currentPasswordTextInputField, "Secret-123")
        type(main, R.id.newPasswordTextInputField, "Newpass-456")
        tap(main, R.id.floating_bottom_button)
        // Success shows a confirmation text on the form instead of the save snackbar.
        assertTrue(AppHost.texts(main).toString(), main.getString(R.string.myaccount_information_confirmation_modification_password) in AppHost.texts(main))
        val fingerprint = view<CompoundButton>(main, R.id.useFingerprintCheckbox)
        assertTrue(!fingerprint.isChecked)
        fingerprint.performClick(); AppHost.settle(300)
        // Confirming the fingerprint dialog logs the customer out, so the next started intent is
        // the login screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, AppHost.nextStarted(main)!!.component!!.className)
        val login = AppHost.launch(LoginActivity::class.java)
        // Signing in with the new password reaching MainActivity shows the change was stored on
        // the server.
        login.emailLogin(email, "Newpass-456")
        assertEquals(MainActivity::class.java.name, AppHost.nextStarted(login)!!.component!!.className)
    }

    @Test
    fun j34_deleteAccount() {
        val email = unique("j34d")
        val main = info(email)
        tap(main, R.id.deleteAccount)
        // The positive button confirms deletion; the app then returns to login.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, AppHost.nextStarted(main)!!.component!!.className)
        // HEAD on the wildcard customer path with the deleted email as identifier; the test
        // expects status 204.
        val head = URL("http://127.0.0.1:${AppHost.PORT}/tm/betala.p/customer/v2/*/?identifier=$email").openConnection() as HttpURLConnection
        head.requestMethod = "HEAD"
        assertEquals(204, head.responseCode)
    }

    @Test
    fun j32_j34_mistakesShowTheirMessages() {
        val taken = unique("j34-taken")
        // The first account is only created to make its email taken; its intent is not launched.
        AppHost.signIn(taken)
        val main = info(unique("j34m"))
        item(main, R.id.itemInfoPersonal)
        tap(main, R.id.billingAddressLayout)
        // Postcode 99999 gives no lookup result, and the error is shown on the house number field.
        lookUp(main, "99999", "1")
        assertEquals(main.getString(R.string.account_setup_billing_address_postcode_error_body_text), view<TextInputLayout>(main, R.id.tiHouse).error)
        // Dismisses any dialog and goes back twice, out of the address and personal data screens.
        ShadowDialog.getLatestDialog()?.dismiss(); main.onBackPressed(); main.onBackPressed(); AppHost.settle()
        item(main, R.id.itemInfoEmail)
        type(main, R.id.emailInputField, taken)
        tap(main, R.id.btnComfirm)
        // A taken email is refused with a message in a dialog, not on the field.
        assertTrue(dialogTexts().toString(), main.getString(R.string.authent_create_account_step_one_unavailable_email_message_text) in dialogTexts())
        // One back press is enough here to return to "Account information".
        ShadowDialog.getLatestDialog()?.dismiss(); main.onBackPressed(); AppHost.settle()
        item(main, R.id.itemInfoPassword)
        type(main, R.id.currentPasswordTextInputField, "Wrong-000")
        type(main, R.id.newPasswordTextInputField, "Newpass-456")
        tap(main, R.id.floating_bottom_button)
        // A wrong current password is reported on that field's layout.
        assertEquals(main.getString(R.string.authent_change_password_incorrect_password_message_text), view<TextInputLayout>(main, R.id.currentPasswordTextInputField).error)
    }

    @Test
    fun j35_linkFacebookRefusedShowsErrorAndUnlinkStays() {
        val email = unique("j35")
        val main = info(email)
        item(main, R.id.itemInfoSocialNetwork)
        AppHost.click(main, main.getString(R.string.my_account_social_networks_facebook_title))
        // The unlinked state shows the connect sub-message.
        assertTrue(main.getString(R.string.my_account_social_networks_facebook_connect_facebook_submessage) in AppHost.texts(main))
        tap(main, R.id.facebookButton)
        // Linking is refused, and the app shows its Facebook error in a dialog.
        assertTrue(dialogTexts().toString(), main.getString(R.string.authen_facebook_login_error_message) in dialogTexts())
        // linked elsewhere (the sign-in stand-in refuses it here), seen at the next log-in; unlinked, it stays so
        AppHost.http("PUT", "customer/v2/$email/", "<entry><div itemtype=\"http://schema.org/Person\"><span itemprop=\"email\">$email</span><span itemprop=\"passwordStatus\">user</span><span itemprop=\"facebookId\">fb-j35</span></div></entry>")
        // A fresh login makes the app read the facebookId just written to the record.
        val login = AppHost.launch(LoginActivity::class.java).apply { emailLogin(email, "Secret-123") }
        // The new main screen is opened and settled, then the account tab and its header, as
        // info() does.
        val again = AppHost.launch(AppHost.nextStarted(login)!!).also { AppHost.settle(); tap(it, R.id.account); tap(it, R.id.headerAccountContainer) }
        item(again, R.id.itemInfoSocialNetwork)
        AppHost.click(again, again.getString(R.string.my_account_social_networks_facebook_title))
        tap(again, R.id.facebookButton)
        // With an id linked, the button offers to unlink; the positive button confirms it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHost.settle()
        assertTrue(again.getString(R.string.my_account_social_networks_facebook_connect_facebook_submessage) in AppHost.texts(again))
        // After unlinking, the record on the server must no longer mention facebookId.
        assertTrue(!get("tm/betala.p/customer/v2/$email/").contains("facebookId"))
    }

    @Test
    fun j36_reminderMarketingAndResidentPreferences() {
        val email = unique("j36")
        val main = account(email)
        AppHost.click(main, main.getString(R.string.my_account_preferences_title_text))
        assertTrue(AppHost.covers(main))
        AppHost.click(main, main.getString(R.string.my_account_notifications_title))
        assertTrue(AppHost.covers(main))
        // The lambda reads the record again on each call; it gives null if the span is missing, so
        // a missing value on both reads still matches.
        val longTerm = { Regex("reminderDelayLongTerm\">([^<]*)").find(get("tm/betala.p/customer/v2/$email/"))?.groupValues?.get(1) }
        val delay = longTerm()
        view<CompoundButton>(main, R.id.turnOnNotificationSwitch).performClick(); AppHost.settle()
        // Switching notifications off must send the long-term delay back unchanged.
        assertEquals("the long-term reminder delay is sent back as it was", delay, longTerm())
        // Success shows here as a dialog with the save message, not as a snackbar.
        assertTrue(dialogTexts().toString(), main.getString(R.string.account_information_save_success) in dialogTexts())
        ShadowDialog.getLatestDialog()?.dismiss(); main.onBackPressed(); AppHost.settle()
        AppHost.click(main, main.getString(R.string.my_account_preferences_marketing_communication_item_text))
        assertTrue(AppHost.covers(main))
        assertTrue(listOf(R.id.checkBoxLatestNews, R.id.checkBoxLatestPromo).all { view<CompoundButton>(main, it).text.isNotBlank() })
        view<CompoundButton>(main, R.id.checkBoxLatestNews).performClick()
        tap(main, R.id.button)
        AppHost.click(main, main.getString(R.string.account_parking_preferences_label))
        assertTrue(AppHost.covers(main))
        // The switch must have a visible label before it is clicked.
        view<CompoundButton>(main, R.id.userPreferencesSwitch).run { assertTrue(text.isNotBlank()); isPressed = true; performClick() }
        AppHost.settle()
        val mpp = get("tm/betala.p/customer/v2/$email/")
        // Each of the three screens saved its own field: push reminders off, offer emails on,
        // resident user type.
        assertTrue(mpp, mpp.contains("<span itemprop=\"isReminderPush\">false</span>"))
        assertTrue(mpp, mpp.contains("<span itemprop=\"isAcceptOffersEmail\">true</span>"))
        assertTrue(mpp, mpp.contains("<span itemprop=\"defaultUserTypeCategory\">resident</span>"))
    }

    /**
     * Taps the last shown view with this id and settles the looper.
     */
    private fun tap(main: Activity, id: Int) { view<View>(main, id).performClick(); AppHost.settle() }

    /** Taps a row of "Account information" (its listener sits on the row's inner container). */
    private fun item(main: Activity, id: Int) = tap(view<View>(main, id).findViewById(R.id.itemContainer))

    private fun tap(v: View) { v.performClick(); AppHost.settle() }

    /** A finger lifted on a picker field, which opens its dialog. */
    private fun touch(v: View) { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)); AppHost.settle(300) }

    /** The last shown view with [id]: screens open on top of the one before. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(a: Activity, id: Int): T {
        // find() visits the whole tree; the lambda returns false so the walk never stops early and
        // the last match wins.
        var found: View? = null
        AppHost.find(a.window.decorView) { if (it.id == id) found = it; false }
        // A missing view fails with the resource name and the texts on screen, to show where the
        // test actually is.
        return found as T? ?: error("No shown view ${a.resources.getResourceEntryName(id)}: ${AppHost.texts(a)}")
    }

    /**
     * setText replaces the field's content, so "" clears it.
     */
    private fun type(a: Activity, id: Int, text: String) = view<TextInputLayout>(a, id).editText!!.setText(text)

    /** Types postcode and house number, then moves on to the street as a user does: the app looks the address up. */
    private fun lookUp(a: Activity, postcode: String, house: String) {
        // Each field gets focus before its text, as if the user typed into it in turn.
        for ((id, text) in listOf(R.id.tiZipCode to postcode, R.id.tiHouse to house)) view<TextInputLayout>(a, id).editText!!.run { requestFocus(); setText(text) }
        // Moving focus on to the street field is what triggers the lookup; settle() lets its
        // answer arrive.
        view<TextInputLayout>(a, R.id.tiAddress).editText!!.requestFocus(); AppHost.settle()
    }

    /**
     * Reads the current text of the EditText inside the layout; !! fails if the layout has none.
     */
    private fun field(a: Activity, id: Int) = view<TextInputLayout>(a, id).editText!!.text.toString()

    /** Asserts the snackbar's [message], then lets it time out (the app leaves the screen then). */
    private fun snackbar(main: Activity, message: Int) {
        assertTrue(AppHost.texts(main).toString(), main.getString(message) in AppHost.texts(main))
        // Three seconds of looper time let the snackbar time out before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); AppHost.settle()
    }

    /**
     * The newest AlertDialog still showing; last() throws NoSuchElementException if there is none.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().last { it is AlertDialog && it.isShowing } as AlertDialog

    /**
     * Collects the text of every TextView in that dialog, titles and buttons included.
     */
    private fun dialogTexts() = mutableListOf<String>().also { out -> AppHost.find(dialog().window!!.decorView) { if (it is TextView) out += it.text.toString(); false } }

    /**
     * Plain GET on the local server; readText throws if the response status is an error.
     */
    private fun get(path: String) = URL("http://127.0.0.1:${AppHost.PORT}/$path").readText()
}
