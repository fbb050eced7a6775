/*
 * A popup with a message, a cancel button and two choices: private is the positive button and
 * business the neutral one. Each setter wraps the caller's lambda so that it ignores the dialog
 * and button arguments.
 */
package group.flowbird.mpp.dialogs

import android.content.Context
import group.flowbird.mpp.R
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Asks whether the new account is a private or a business one.
 */
class RegistrationTypeDialog(context: Context, uiParams: UiParams) : Popup(context, uiParams, R.string.registration_type_dialog_title) {

    init {
        setMessage(R.string.registration_type_dialog_message)
        setNegativeButton(R.string.general_cancel)
    }

    fun setOnPrivateClickListener(listener: () -> Unit) =
        setPositiveButton(R.string.registration_type_private_button) { _, _ -> listener() }

    fun setOnBusinessClickListener(listener: () -> Unit) =
        setNeutralButton(R.string.registration_type_business_button) { _, _ -> listener() }
}
