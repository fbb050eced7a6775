/*
 * Validates a single new-password field, taking its context from the argument or else from the
 * layout.
 */
package group.flowbird.mpp.validation.fieldsValidator

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.validation.Validator
import group.flowbird.mpp.validation.inputLayout.PasswordInputLayoutValidator

/**
 * A new password.
 */
open class PasswordCreatingFieldValidator(context: Context?, newPasswordLayout: TextInputLayout?) : Validator {

    /**
     * Throws when both the context and the layout are null; it is protected so subclasses can
     * reuse the resolved context.
     */
    protected val context: Context = requireNotNull(context ?: newPasswordLayout?.context)

    private val newPasswordValidator = PasswordInputLayoutValidator(this.context, newPasswordLayout, true)

    override fun validate(): Boolean = newPasswordValidator.validate()
}
