/*
 * Adds a password check to the e-mail and phone checks, but only if the password field was visible
 * when the object was built. Focus goes to the first failing field in the order mail, phone,
 * password.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.validation.inputLayout.PasswordInputLayoutValidator
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout

/**
 * Adds the password, when its field is shown, to the e-mail and phone checks.
 */
open class BasePrivateRegistrationFieldValidator(
    context: Context,
    passwordInputLayout: PasswordTextInputLayout?,
    mailInputLayout: TextInputLayout?,
    phoneInputLayout: TextInputLayout?
) : BaseRegistrationFieldValidator(context, mailInputLayout, phoneInputLayout) {

    /**
     * Visibility is read once here, so a password field that is shown later is never checked.
     */
    val passwordInputLayoutValidator: PasswordInputLayoutValidator? =
        passwordInputLayout?.takeIf { it.isVisible }?.let { PasswordInputLayoutValidator(context, it, true) }

    override fun validate(): Boolean {
        // Runs first so that mail and phone errors are shown even when the password check fails.
        val isValid = super.validate()
        return (passwordInputLayoutValidator?.validate() ?: true) && isValid
    }

    override fun requestFocusToFirstErrorField() {
        super.requestFocusToFirstErrorField()
        // The password gets focus only when neither mail nor phone has an error, because the super
        // call has already focused those fields.
        if (passwordInputLayoutValidator?.hasError() == true && mailInputLayoutValidator.hasError().not() &&
            phoneInputLayoutValidator.hasError().not()) passwordInputLayoutValidator.editText?.requestFocus()
    }
}
