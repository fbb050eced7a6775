/*
 * Shows a success screen after an account step, with an image and texts chosen by a registration
 * id from the arguments, and a button that leads to the main activity. In onViewCreated the id is
 * read first, then the branding setter runs, then bindContent and the button listener both branch
 * on that same id. Ids other than the two constants leave the layout's own content in place and
 * give the button no action.
 */
package group.flowbird.mpp.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.CongratulationFragmentLayoutBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.views.ManagedAbstractFragment
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.CongratulationFragmentSetter

class CongratulationFragment : ManagedAbstractFragment<ScreenManager>() {
    /**
     * Stays 0 when there are no arguments or no value under the key, and 0 matches neither
     * constant.
     */
    private var registrationId = 0

    companion object {
        /**
         * Compared against the int passed under "fragment_registration_id_bundle" to pick the
         * screen's content.
         */
        const val KEY_ACCOUNT_CREATED = 201
        const val KEY_ACCOUNT_SETUP_FINISHED = 202
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): CongratulationFragmentLayoutBinding {

        return CongratulationFragmentLayoutBinding.inflate(inflater, container, false)
    }

    private fun getCongratulationBinding(): CongratulationFragmentLayoutBinding {

        return binding as CongratulationFragmentLayoutBinding
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            registrationId = it.getInt("fragment_registration_id_bundle", 0)
        }

        // bindContent runs after the setter, so for the logo and the three texts the values
        // written there are the last ones this fragment sets.
        CongratulationFragmentSetter().setParams(binding, uiParams)
        bindContent()
        setupGetStartedButton()
    }

    private fun setupGetStartedButton() {
        getCongratulationBinding().btnGetStarted.setOnClickListener {
            // Both known ids lead to the same place; any other id makes the click do nothing.
            when (registrationId) {
                KEY_ACCOUNT_CREATED  -> {
                    navigateToMain()
                }
                KEY_ACCOUNT_SETUP_FINISHED -> {
                    navigateToMain()
                }
            }
        }
    }

    private fun navigateToMain() {
        activity?.let {
            val intent =
                Intent(it, MainActivity::class.java).apply {
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it are finished instead of a new copy being stacked on top.
                    flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            it.startActivity(intent)
        }
    }

    private fun bindContent() {
        getCongratulationBinding().apply {
            when (registrationId) {
                KEY_ACCOUNT_CREATED -> {
                    // Getting the drawable needs a context, so the logo is set only while attached
                    // to an activity; the texts are set either way.
                    activity?.let {
                        ivCongratulationLogo.setImageDrawable(
                            AppCompatResources.getDrawable(
                                it,
                                R.drawable.ic_email_verified_confirm
                            )
                        )
                    }
                    tvTitleCongratulation.text = getTranslatedString(R.string.email_verified_message_title)
                    tvBodyCongratulation.text = getTranslatedString(R.string.email_verified_message_body)
                    btnGetStarted.text = getTranslatedString(R.string.get_started_button)
                }
                // Same views as the branch above, but with the celebration logo and a button text
                // that points to starting a parking.
                KEY_ACCOUNT_SETUP_FINISHED -> {
                    activity?.let {
                        ivCongratulationLogo.setImageDrawable(
                            AppCompatResources.getDrawable(
                                it,
                                R.drawable.ic_horray_logo
                            )
                        )
                    }
                    tvTitleCongratulation.text =  getTranslatedString(R.string.business_acc_registration_email_verified_success_tab)
                    tvBodyCongratulation.text = getTranslatedString(R.string.account_setup_congratulations_body_text)
                    btnGetStarted.text = getTranslatedString(R.string.parking_start_new_parking_button)
                }
            }
        }
    }
}
