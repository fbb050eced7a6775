/*
 * Shows a translated message in a popup with a "do not show again" checkbox whose state is kept as
 * a boolean under preferenceKey in the shared preferences. A subclass calls initMessageViews from
 * its init block to load the text before anything is shown. showMessageIfItNeedShowAutomatically
 * opens the popup only while the stored flag is true or absent, and showHideExplanationMessage
 * toggles it on demand. The flag is written only when the OK button is pressed, as the inverse of
 * the checkbox.
 */
package group.flowbird.mpp.views.infoMessages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.translation.model.MCheckBox
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox

/**
 * Explanation message shown in a popup with a "do not show again" box; ticking it stops the
 * automatic showing (kept under preferenceKey), the message can still be asked for.
 * A non-zero layoutId adds that layout under the message.
 */
abstract class AbstractNotShowAgainMessage(
    context: Context?,
    rootScreenView: View?,
    protected val uiParams: UiParams,
    @LayoutRes private val layoutId: Int,
    private val preferenceKey: String
) {
    /**
     * Falls back to the root view's context; if both are null, every show path returns without
     * doing anything.
     */
    protected val context: Context? = context ?: rootScreenView?.context
    private var message: String? = null
    private var popup: Popup? = null

    /**
     * Passes the resource string as the default to the translation lookup; null when there is no
     * context.
     */
    protected open fun getMessage(@StringRes resId: Int): String? =
        context?.let { DynamicViewUtils.getTranslatedText(it, resId, it.getString(resId)).toString() }

    protected fun initMessageViews(@StringRes messageResId: Int) {
        message = getMessage(messageResId)
    }

    fun showMessageIfItNeedShowAutomatically() {
        // A missing key counts as true, so the message shows automatically the first time.
        if (context?.getParkeonSharedPreference()?.getBoolean(preferenceKey, true) == true) show()
    }

    fun showHideExplanationMessage() {
        if (popup?.isShowing == true) popup?.dismiss() else show()
    }

    private fun show() {
        val context = context ?: return
        val checkBox = MCheckBox(context, null).apply {
            text = DynamicViewUtils.getTranslatedText(context, R.string.general_do_not_show_again, context.getString(R.string.general_do_not_show_again))
            applyColorOnCheckBox(uiParams.checkBoxCheckedColor, uiParams.checkBoxDefaultColor, uiParams.mainTextColor)
            isChecked = context.getParkeonSharedPreference().getBoolean(preferenceKey, true).not()
        }
        popup = Popup(context, uiParams).apply {
            setMessage(message)
            setView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                val padding = (20 * context.resources.displayMetrics.density).toInt()
                setPadding(padding, 0, padding, 0)
                // 0 means no extra layout; the inflated view is not attached by inflate and is
                // added before the checkbox so it sits above it.
                if (layoutId != 0) addView(LayoutInflater.from(context).inflate(layoutId, this, false))
                addView(checkBox)
            })
            setPositiveButton(R.string.general_ok) { dialog, _ ->
                context.getParkeonSharedPreference().edit().putBoolean(preferenceKey, !checkBox.isChecked).apply()
                dialog.dismiss()
            }
            show()
        }
    }
}
