/*
 * Always validates the e-mail field, and validates the phone field only when the brand's UI
 * parameters enable it. It also exposes the parsed phone number. uiParams is read once, at
 * construction, from a new UiParamsPresenter.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.Phonenumber
import group.flowbird.mpp.validation.Validator
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.validation.validator.PhoneValidator
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * E-mail and phone of a registration form; the phone only where the brand shows it.
 */
open class BaseRegistrationFieldValidator(
    context: Context,
    mailInputLayout: TextInputLayout?,
    phoneInputLayout: TextInputLayout?
) : Validator {

    val uiParams: UiParams = UiParamsPresenter().uiParams

    val mailInputLayoutValidator = MailInputLayoutValidator(context, mailInputLayout, true)

    internal val phoneInputLayoutValidator = PhoneValidator(phoneInputLayout, uiParams, true)

    override fun validate(): Boolean {
        var isValid = mailInputLayoutValidator.validate()
        // A hidden phone never fails the form; e.g. a valid mail with the phone disabled gives
        // true, even if the phone field holds junk.
        if (uiParams.isPhoneNumberVisibilityEnabled && !phoneInputLayoutValidator.validate()) isValid = false
        return isValid
    }

    open fun requestFocusToFirstErrorField() {
        when {
            // Mail takes priority; the phone gets focus only when the mail field has no error.
            mailInputLayoutValidator.hasError() -> mailInputLayoutValidator.editText?.requestFocus()
            phoneInputLayoutValidator.hasError() -> phoneInputLayoutValidator.editText?.requestFocus()
        }
    }

    /** Parses the typed phone again after its country changed. */
    fun updateCountryCode() {
        // An empty phone is not revalidated, so changing the country before anything is typed
        // shows no error.
        if (!phoneInputLayoutValidator.editText?.text.isNullOrEmpty()) phoneInputLayoutValidator.validate()
    }

    fun getPhoneNumber(): Phonenumber.PhoneNumber? {
        // Validates first so that phoneNumber matches the text typed now; as a side effect, the
        // field shows its error.
        phoneInputLayoutValidator.validate()
        return phoneInputLayoutValidator.phoneNumber
    }
}
