/*
 * Shows the message for one user type, which arrives as a serialized argument, and lets the driver
 * confirm it. The message is looked up by the type's wording key, with the generic pop-up text as
 * the fallback. Confirming first goes back, then posts ON_CMI_DETAILS_CHOSE carrying the user
 * type.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.CmiDetailsBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.CmiDetailsFragmentSetter

/**
 * What a disabled-badge (PMR) user type asks of the driver; confirming picks that user type for
 * the order (notification 23), as picking it from the user type list does.
 */
class InvalidsCardFragment : ManagedAbstractFragment<ScreenManager>() {

    private val cmiBinding: CmiDetailsBinding
        get() = binding as CmiDetailsBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): CmiDetailsBinding =
        CmiDetailsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a UserType argument, or outside an AbstractActivity, the screen is left unstyled
        // and its button unwired.
        val userType = arguments?.getSerializable("com.parkeon-mpp.androidapp.user_type") as? UserType ?: return
        val activity = activity as? AbstractActivity ?: return
        activity.setDefaultToolbar(cmiBinding.toolbar.root, true)
        CmiDetailsFragmentSetter().setParams(cmiBinding, uiParams)
        // The key is the type's prefix plus .message. The generic pop-up text is passed as the
        // default and is also used if the lookup returns null.
        cmiBinding.cmiMessage.text = activity.getTranslatedString(
            userType.wordingKeyPrefix + ".message", getTranslatedString(R.string.parking_pmr_pop_up_message)
        ) ?: getTranslatedString(R.string.parking_pmr_pop_up_message)
        cmiBinding.floatingBottomButton.root.setOnClickListener {
            activity.onBackPressed()
            NotificationCenter.notify(NotificationCenter.ON_CMI_DETAILS_CHOSE, userType)
        }
    }
}
