/*
 * Lets the signed-in customer switch a preferred resident user category on or off. The switch
 * starts checked when the customer's default category is non-empty. A user press shows a progress
 * dialog and sends a patch built from the customer's current notification settings plus the new
 * category. A patchCustomer emission hides the dialog. A requestError flips the switch back and
 * hands the error to the base response handler. With no current customer the method returns before
 * the toolbar and switch are set up.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.UserPreferencesFragmentBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.UserTypeCategory
import group.flowbird.mpp.model.pojo.backup.AccountNotificationData
import group.flowbird.mpp.viewModel.account.AccountNotificationViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwitch

/**
 * Parking Preferences (User category)
 */
class ParkingPreferencesFragment : HeaderAbstractFragment<ScreenManager>() {

    private val viewModel by viewModels<AccountNotificationViewModel> { viewModelFactory }

    override val headerStringResId: Int get() = R.string.account_parking_preferences_label

    private val binding: UserPreferencesFragmentBinding
        get() = getBinding() as UserPreferencesFragmentBinding

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        return UserPreferencesFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removing every item leaves this screen with no options menu entries, whatever the
        // superclass added.
        menu.clear()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val customerModel = repository.accountRepository.getCurrentCustomer() ?: return

        (activity as? AuthenticatedActivity)?.let {
            it.setDefaultToolbar(binding.toolbar.root)
        }

        binding.userPreferencesSwitch.applyColorOnSwitch(uiParams)
        binding.userPreferencesSwitch.setBackgroundColor(uiParams.subViewBGColor)
        binding.userPreferencesSwitch.isChecked = !customerModel.defaultUserTypeCategory.isNullOrEmpty()

        binding.userPreferencesSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                displayProgressDialog()
                viewModel.patchCustomerReminders(customerModel, buildNotificationData(customerModel, isChecked))
            }
        }

        // The emitted value is ignored; any patch result just ends the progress dialog started by
        // the press.
        viewModel.patchCustomer.observe(viewLifecycleOwner) {
            hideProgressDialog()
        }

        viewModel.requestError.observe(viewLifecycleOwner) {
            // Cancel the computed value
            binding.userPreferencesSwitch.isChecked = !binding.userPreferencesSwitch.isChecked

            // The error goes to the inherited handler after the switch is reset.
            super.onUnSuccessResponse(it)
        }
    }

    /**
     * Copies every notification flag from the customer unchanged, so the patch differs from the
     * stored settings only in the default category and in delays that were absent and got
     * defaults.
     */
    private fun buildNotificationData(
        customerModel: CustomerModel,
        isPreferResident: Boolean
    ): AccountNotificationData {

        val reminderDelayLongTerm = customerModel.reminderDelayLongTerm
        val reminderDelayHourly = customerModel.reminderDelayHourly

        val defaultSmsReminderDelayMinutes = 5

        // If there is no hourly delay, the default is 5 minutes.
        var delayMinute = reminderDelayHourly?.minute ?: defaultSmsReminderDelayMinutes
        val delayDay = reminderDelayLongTerm?.day ?: 0
        // The hour default depends on the day count. A long-term delay of 2 days with no hour
        // gives 2 days 0 hours. No long-term delay at all gives 0 days 1 hour.
        val delayHour = when ((reminderDelayLongTerm?.day ?: 0) > 0) {
            true -> reminderDelayLongTerm?.hour ?: 0
            else -> reminderDelayLongTerm?.hour ?: 1
        }

        // Return the Notification Data
        return AccountNotificationData(
            smsReminder = customerModel.isSMSReminder,
            ackAfterPaymentsSMS = customerModel.isAcknowledgeSMS,
            confirmationEmail = customerModel.isConfirmationEmail,
            pushReminder = customerModel.isReminderPush,
            emailReminder = customerModel.isEmailReminder,
            hourlyMinutesDelay = delayMinute,
            longTermDaysDelay = delayDay,
            longTermHoursDelay = delayHour,
            emailSubscription = customerModel.isAcceptOffersEmail,
            acceptOffersPush = customerModel.isAcceptOffersPush,
            defaultUserTypeCategory = when (isPreferResident) {
                // Checked sends the resident category and unchecked sends null. This matches the
                // isNullOrEmpty test that sets the switch's initial state.
                true -> UserTypeCategory.RESIDENT.category
                else -> null
            }
        )
    }
}
