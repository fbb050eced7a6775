/*
 * Colours the container background and the pull-to-refresh indicator. The shared pass is not run,
 * so buttons here stay unthemed.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.AccountRatePlanFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwipeToRefreshLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

class MyAccountRatePlanFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // The binding must be an AccountRatePlanFragmentBinding; null or any other type makes the
        // cast throw, and after the cast the binding is smart-cast.
        binding as AccountRatePlanFragmentBinding
        binding.container.setBackgroundColorForView(uiParams.mainBGColor)
        binding.swipeRefresh.applyColorOnSwipeToRefreshLayout(uiParams.themeColor)
    }
}
