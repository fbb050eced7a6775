/*
 * Shows the account product-order screen. It inflates its own layout binding, installs that
 * layout's toolbar when the host is an AuthenticatedActivity, and then applies the uiParams
 * branding values to the binding.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.AccountProductOrderFragmentBinding
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AccountProductOrderFragmentSetter

class AccountProductOrderFragment : ScreenTrackAbstractFragment<ScreenManager>() {
    private fun requireProductOrderBinding(): AccountProductOrderFragmentBinding = (binding as AccountProductOrderFragmentBinding)

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        AccountProductOrderFragmentBinding.inflate(inflater, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // In any other host the toolbar is left as it is, but the branding below is still applied.
        activity?.let {
            if (it is AuthenticatedActivity) {
                it.setDefaultToolbar(requireProductOrderBinding().toolbar.root)
            }
        }


        AccountProductOrderFragmentSetter().setParams(binding, uiParams)
    }
}
