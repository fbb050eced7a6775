package group.flowbird.mpp.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

object UiUtils {

    /**
     * Password field whose visibility toggle shows only once something is typed, tinted with the
     * brand's grey; [onTextChanged] runs on each edit.
     */
    fun setCustomPasswordMode(layout: PasswordTextInputLayout, uiParams: UiParams, onTextChanged: (() -> Unit)? = null) {
        layout.emptyFieldMode = PasswordTextInputLayout.EmptyFieldToggleMode(
            iconColor = uiParams.black50,
            onTextChangedAction = onTextChanged
        )
    }

    /**
     * Opens the user's e-mail app on its inbox, if one is installed.
     */
    fun openMailApp(activity: Activity?) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            activity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            BkLog.e("UiUtils", "No e-mail app", e)
        }
    }
}
