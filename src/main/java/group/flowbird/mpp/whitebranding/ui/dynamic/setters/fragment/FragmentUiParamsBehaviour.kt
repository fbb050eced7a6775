/*
 * Declares the per-screen styling contract and the shared pass that most fragment setters use. The
 * pass walks the binding root's view tree and picks a style for each view by its type.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwitch
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getAllViewChildrenRecursively

/**
 * Applies the brand's colours to the views of one screen's binding.
 */
interface FragmentUiParamsBehaviour {
    fun setParams(binding: ViewBinding?, uiParams: UiParams)
}

/**
 * Buttons get the main theme, check boxes and switches the brand's check colours.
 */
internal fun ViewBinding?.applyThemeOnViews(uiParams: UiParams) {
    // A null binding or a null root makes the whole pass a no-op.
    this?.root?.getAllViewChildrenRecursively()?.forEach {
        // The order of the cases matters: switches are CompoundButtons, and CompoundButtons are
        // Buttons. A check box or radio button therefore lands in the second branch, and any view
        // matching no case stays untouched.
        when (it) {
            is SwitchCompat, is Switch -> (it as CompoundButton).applyColorOnSwitch(uiParams)
            is CompoundButton -> it.applyColorOnCheckBox(uiParams.checkBoxCheckedColor, uiParams.checkBoxDefaultColor, uiParams.mainTextColor)
            is Button -> {
                it.applyMainThemeButtonBackground(uiParams)
                it.applyTextColor(uiParams.primaryButtonTextColor)
            }
        }
    }
}
