/*
 * Shows three tracker-consent checkboxes and a confirm button. The fragment itself listens to all
 * three boxes: any change enables the button, and tapping the button just triggers the activity's
 * back handling. This code does not read or store the checkbox states.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.AppTrackerSettingFragmentBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AppTrackerSettingFragmentSetter

class AppTrackerSettingFragment : HeaderAbstractFragment<ScreenManager>(), CompoundButton.OnCheckedChangeListener{

    override val headerStringResId: Int?
        get() = R.string.my_account_preferences_app_tracker_settings_item_text

    private val typedBinding: AppTrackerSettingFragmentBinding
        get() = binding as AppTrackerSettingFragmentBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return AppTrackerSettingFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Runs for any of the three boxes, whether checked or unchecked. It only ever enables the
     * button, so the button stays enabled once any box has changed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        typedBinding.button.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A safe cast is used here. A host that is not an AuthenticatedActivity gets no toolbar
        // setup, but the rest of the setup still runs.
        val activity = activity as? AuthenticatedActivity
        if (activity != null) {
            activity.setDefaultToolbar(typedBinding.toolbar.root)
        }

        AppTrackerSettingFragmentSetter().setParams(binding, uiParams)

        typedBinding.button.setOnClickListener {
            navigateBack()
        }
        typedBinding.checkBoxEssential.setOnCheckedChangeListener(this)
        typedBinding.checkBoxTrackers.setOnCheckedChangeListener(this)
        typedBinding.checkBoxAnalytical.setOnCheckedChangeListener(this)
    }

    /**
     * Does nothing when the fragment is no longer attached and activity is null.
     */
    private fun navigateBack() {
        activity?.onBackPressed()
    }
}
