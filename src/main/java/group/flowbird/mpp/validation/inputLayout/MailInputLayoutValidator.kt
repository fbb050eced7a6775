/*
 * Checks the e-mail field first for emptiness and then for address format. Both checks are skipped
 * when the dynamic UI parameters hide the e-mail field. The parameters manager is injected from
 * the root component during construction.
 */
package group.flowbird.mpp.validation.inputLayout

import android.content.Context
import android.util.Patterns
import com.google.android.material.textfield.TextInputLayout
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager
import javax.inject.Inject

/**
 * E-mail field: not empty and a well-formed address. Always valid when the brand hides the
 * e-mail field.
 */
class MailInputLayoutValidator(
    context: Context,
    textInputLayout: TextInputLayout?,
    afterFocusChangeValidation: Boolean
) : TextInputLayoutValidator(context, textInputLayout, afterFocusChangeValidation) {

    @Inject
    lateinit var dynamicUiParamsManager: DynamicUiParamsManager

    init {
        // Injection runs in init so that dynamicUiParamsManager is set before any later validate
        // call, including one fired by the focus listener.
        ApplicationParkeon.getRootComponent()?.inject(this)
    }

    override fun validate(): Boolean {
        if (!dynamicUiParamsManager.retrieveUiParams().isEmailVisibilityEnabled) return true
        val mail = editText?.text?.toString()?.trim().orEmpty()
        // Returns at the empty-field message so the format message does not replace it.
        if (!showError(mail.isNotEmpty(), R.string.authent_authent_empty_login_message_text)) return false
        return showError(Patterns.EMAIL_ADDRESS.matcher(mail).matches(), R.string.my_account_informations_edit_invalid_email_message_text)
    }
}
