/*
 * Lets the customer switch marketing email and push offers on or off with two checkboxes. The save
 * button is enabled only while a checkbox differs from the values stored on the current customer's
 * mpp data. Saving sends a reminder patch that resends the customer's existing reminder settings
 * together with the two new flags. On success the local mpp values are updated, the button is
 * disabled and the screen goes back; on error the base error handling runs.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.MarketingCommunicationFragmentBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.MppReminderModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.MarketingCommunicationFragmentSetter
import kotlinx.coroutines.launch

class MarketingCommunicationFragment: HeaderAbstractFragment<ScreenManager>(), CompoundButton.OnCheckedChangeListener {

    private val headerStringRes: Int = R.string.my_account_preferences_marketing_communication_item_text

    /**
     * A fixed resource, so the header from HeaderAbstractFragment is always shown on this screen.
     */
    override val headerStringResId: Int get() = headerStringRes

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return MarketingCommunicationFragmentBinding.inflate(inflater, container, false)
    }

    private val marketingBinding get() = binding as MarketingCommunicationFragmentBinding

    /**
     * Does nothing, not even showing the progress dialog, when there is no current customer.
     */
    private fun saveMarketingPreferences(isAcceptOffersEmail: Boolean, isAcceptOffersPush: Boolean) {
        repository.accountRepository.currentCustomer?.let { customer ->
            displayProgressDialog()
            val reminderDelayLongTerm = customer.reminderDelayLongTerm
            lifecycleScope.launch {
                // The patch resends every other reminder setting unchanged. Defaults: hourly
                // minute 5 when unset. The long-term hour defaults to 0 when a day count above
                // zero exists, otherwise to 1. Examples: day 2 with no hour sends hour 0 and day
                // 2; no long-term delay sends hour 1 and day 0.
                val result = BaseRepository.safeApiCall { Rest.patchCustomerReminders(
                    customer,
                    customer.isSMSReminder,
                    customer.isReminderPush,
                    customer.isEmailReminder,
                    customer.isAcknowledgeSMS,
                    customer.isConfirmationEmail,
                    customer.reminderDelayHourly?.minute ?: 5,
                    if ((reminderDelayLongTerm?.day ?: 0) > 0) reminderDelayLongTerm?.hour
                        ?: 0 else reminderDelayLongTerm?.hour ?: 1,
                    reminderDelayLongTerm?.day ?: 0,
                    isAcceptOffersEmail,
                    isAcceptOffersPush,
                    customer.defaultUserTypeCategory
                ) }
                // Updating mpp makes later checkbox comparisons use the saved values, and
                // disabling the button stops a second submit before the screen closes.
                if (result is HttpResult.Success) {
                    customer.mpp?.apply {
                        this.isAcceptOffersEmail = isAcceptOffersEmail
                        this.isAcceptOffersEmailDefined = true
                        this.isAcceptOffersPush = isAcceptOffersPush
                    }
                    marketingBinding.button.root.isEnabled = false
                    this@MarketingCommunicationFragment.activity?.onBackPressed()
                } else if (result is HttpResult.Error) {
                    super.onUnSuccessResponse(result.parkeonApiError)
                }
                // Runs after either branch, so the dialog is dismissed whatever the result.
                hideProgressDialog()
            }
        }
    }

    /**
     * The button is enabled when either checkbox differs from the stored value, e.g. news now
     * checked while isAcceptOffersEmail is false; without mpp data the button state is left as is.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        repository.accountRepository.currentCustomer?.mpp?.let { mppInformation ->
            marketingBinding.button.root.isEnabled = marketingBinding.checkBoxLatestNews.isChecked != mppInformation.isAcceptOffersEmail ||
                    marketingBinding.checkBoxLatestPromo.isChecked != mppInformation.isAcceptOffersPush
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mpActivity = this@MarketingCommunicationFragment.activity as? AuthenticatedActivity
        mpActivity?.setDefaultToolbar(marketingBinding.toolbar.root)
        MarketingCommunicationFragmentSetter().setParams(binding, uiParams)
        marketingBinding.button.apply {
            root.isEnabled = false
            root.text = getTranslatedString(R.string.general_save)
            root.setOnClickListener { _view: View ->
                saveMarketingPreferences(
                    marketingBinding.checkBoxLatestNews.isChecked,
                    marketingBinding.checkBoxLatestPromo.isChecked
                )
            }
        }
        // Listeners are attached before the stored values are applied; any callback from that
        // initial setting finds no difference and leaves the button disabled.
        marketingBinding.checkBoxLatestPromo.setOnCheckedChangeListener(this)
        marketingBinding.checkBoxLatestNews.setOnCheckedChangeListener(this)
        repository.accountRepository.currentCustomer?.mpp?.let { mppTrial: MppReminderModel ->
            marketingBinding.checkBoxLatestNews.isChecked = mppTrial.isAcceptOffersEmail
            marketingBinding.checkBoxLatestPromo.isChecked = mppTrial.isAcceptOffersPush
        }
        // When opt-in subscription is off the news checkbox is hidden, but its checked state is
        // still compared and sent on save.
        marketingBinding.checkBoxLatestNews.visibility = if (uiParams.isOptInSubscriptionEnabled) View.VISIBLE else View.GONE
    }
}
