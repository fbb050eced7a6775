package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.validation.inputLayout.CurrentPasswordInputLayoutValidator

/**
 * A new password, and the current one, which must match the stored password when there is one.
 */
class PasswordModifyingFieldValidator(
    context: Context?,
    storedPassword: String?,
    currentPasswordLayout: TextInputLayout?,
    newPasswordLayout: TextInputLayout?
) : PasswordCreatingFieldValidator(context, newPasswordLayout) {

    private val currentPasswordValidator =
        storedPassword?.let { CurrentPasswordInputLayoutValidator(this.context, it, currentPasswordLayout, false) }

    override fun validate(): Boolean {
        val isCurrentValid = currentPasswordValidator?.validate() ?: true
        return super.validate() && isCurrentValid
    }
}
