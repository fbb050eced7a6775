package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

/**
 * Common styling of the registration forms: page background, buttons and check boxes.
 */
open class AbstractRegistrationFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {
        viewBinding?.root?.setBackgroundColorForView(uiParams.mainBGColor)
        viewBinding.applyThemeOnViews(uiParams)
    }
}
