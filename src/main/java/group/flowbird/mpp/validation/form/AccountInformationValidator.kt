/*
 * Checks the e-mail and phone fields of the account information form. It also exposes the phone
 * number held by the phone validator.
 */
package group.flowbird.mpp.validation.form

import android.app.Activity
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.Phonenumber
import group.flowbird.mpp.validation.Validator
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.validation.validator.PhoneValidator
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * E-mail and phone of the account information form.
 */
class AccountInformationValidator(
    activity: Activity,
    phoneLayout: TextInputLayout?,
    mailLayout: TextInputLayout?,
    uiParams: UiParams
) : Validator {

    private val phoneValidator = PhoneValidator(phoneLayout, uiParams, true)
    private val mailValidator = MailInputLayoutValidator(activity, mailLayout, true)

    /**
     * Read straight from the phone validator; this getter does not trigger validation itself.
     */
    val phoneNumber: Phonenumber.PhoneNumber?
        get() = phoneValidator.phoneNumber

    fun validatePhone(): Boolean = phoneValidator.validate()

    override fun validate(): Boolean {
        // The phone is checked before the && so that it always runs and shows its error; written
        // the other way round, a failing mail would skip the phone check.
        val isPhoneValid = validatePhone()
        return mailValidator.validate() && isPhoneValid
    }
}
