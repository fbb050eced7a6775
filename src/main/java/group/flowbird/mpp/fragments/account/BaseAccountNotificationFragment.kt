/*
 * Shows and edits a customer's notification preferences (SMS, email and push reminders, plus
 * hourly and long-term reminder delays) and sends them to the backend through the view model.
 * onViewCreated picks one of two layouts. With isPushSetupDuringRegiFeature, a single push switch
 * saves on every toggle. Otherwise, checkboxes and delay pickers feed a save button that is
 * enabled only while the screen differs from the customer's stored mpp settings. Picker results
 * arrive through onNotification and update the picked* fields. Save results come back through
 * LiveData observers that hide the progress dialog and recompute the button.
 */
package group.flowbird.mpp.fragments.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.NotificationsSetupBinding
import group.flowbird.mpp.fragments.HoursDaysPickerDialog
import group.flowbird.mpp.fragments.MinutesPickerDialog
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.backup.AccountNotificationData
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.viewModel.account.AccountNotificationViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AccountNotificationFragmentSetter

abstract class BaseAccountNotificationFragment :
    HeaderAbstractFragment<ScreenManager>(),
    CompoundButton.OnCheckedChangeListener {
    companion object {
        /**
         * Builds the arguments bundle that onViewCreated reads under the same "IsWithCallback"
         * key. When it is true, a successful save broadcasts ON_REMINDER_UPDATE and navigates back
         * instead of showing a message.
         */
        @JvmStatic
        fun createArguments(isWithCallback: Boolean) = bundleOf(
            "IsWithCallback" to isWithCallback,
        )
    }

    /**
     * These three fields mirror the delay text on screen. The load methods and picker
     * notifications write them. buildAccountNotificationData, the pickers and
     * updateSaveButtonState read them.
     */
    private var pickedMinutes = 0
    private var pickedDays = 0
    private var pickedHours = 0
    private var hourlyReminderHolder: DateHolder? = null
    private var longTermReminderHolder: DateHolder? = null
    private var isWithCallback = false
    /**
     * Captured once, when the fragment instance is created. If it is null, no settings are bound
     * and saveReminders does nothing.
     */
    private var currentCustomer = repository.accountRepository.currentCustomer
    /**
     * Open so subclasses can change them. minimumMinutes is used when a stored hourly delay has a
     * null minute, and defaultMinutes when there is no stored hourly delay at all.
     */
    protected open val minimumMinutes = 5
    protected open val defaultMinutes = 15


    override val trackScreenNameResId: Int get() {
        return R.string.firebase_analytics_screen_user_profile_notification_screen
    }

    override val headerStringResId: Int get() {
        return R.string.my_account_notifications_title
    }

    protected val viewModel: AccountNotificationViewModel by viewModels { viewModelFactory }
    private val viewBinding get() = binding as NotificationsSetupBinding

    /**
     * Any checkbox toggle in the checkbox layout re-checks whether the save button should be
     * enabled.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        updateSaveButtonState()
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears every item, so this screen shows no options menu entries.
        menu.clear()
    }

    override fun onNotification(
        id: Int,
        `object`: Any?
    ) {
        super.onNotification(id, `object`)

        when (id) {
            NotificationCenter.ON_CONFIRM_LONG_TERM_REMINDER_DELAY -> {
                // Unchecked casts: a payload that is not a Pair of Ints throws ClassCastException.
                // Example: Pair(2, 3) sets pickedDays 2, pickedHours 3 and shows "2 <day> 3
                // <hour>".
                val result = `object` as Pair<*, *>
                pickedDays = result.first as Int
                pickedHours = result.second as Int
                val dayLabel = getTranslatedString(R.string.general_day)
                val hourLabel = getTranslatedString(R.string.general_hour)
                with(viewBinding.longTermDelayReminderTextView) {
                    text = "%d %s %d %s".format(pickedDays, dayLabel, pickedHours, hourLabel)
                }
                updateSaveButtonState()
            }

            NotificationCenter.ON_CONFIRM_HOURLY_REMINDER_DELAY -> {
                // The payload must be an Int of minutes. Example: 30 shows "30 <min>" and makes
                // the button compare 30 against the stored minute.
                pickedMinutes = `object` as Int

                val minLabel = getTranslatedString(R.string.parkings_create_ticket_confirmation_minutes_short)
                with(viewBinding.hourlyDelayReminderTextView) {
                    text = "%d %s".format(pickedMinutes, minLabel)
                }
                updateSaveButtonState()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NoTitleActivity?)?.setDefaultToolbar(viewBinding.toolbar.root)

        // The theme color tints the floating button background
        viewBinding.floatingBottomButton.root.text = getTranslatedString(R.string.general_save)
        viewBinding.floatingBottomButton.root.applyColorOnButton(
            uiParams.themeColor,
        )
        // Starts disabled. updateSaveButtonState at the end of onViewCreated decides the real
        // state once the settings are bound.
        viewBinding.floatingBottomButton.root.isEnabled = false


        arguments?.let {
            isWithCallback = it.getBoolean("IsWithCallback", false)
        }

        AccountNotificationFragmentSetter().setParams(binding, uiParams)

        // With no current customer, neither layout is prepared and no listeners are attached.
        currentCustomer?.let { customerModel ->
            if (uiParams.isPushSetupDuringRegiFeature) {
                // In the push layout the save button is hidden, because the switch listener saves
                // directly.
                viewBinding.flowbirdSettingsContainer.visibility = View.GONE
                viewBinding.floatingBottomButton.root.visibility = View.GONE
                setupPushSwitch(customerModel)
                updateHourlyDelayText(customerModel)
                updateLongTermDelayText(customerModel)
            } else {
                viewBinding.hkSettingsContainer.visibility = View.GONE
                // Listeners are attached before bindCustomerSettings. Each programmatic isChecked
                // assignment there therefore triggers onCheckedChanged.
                setupListeners()
                bindCustomerSettings(customerModel)
            }
        }
        // Runs for every path, including the push layout and a missing customer. In those cases
        // the button state follows only from the stored mpp values.
        updateSaveButtonState()
        // Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        initViewModel()
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NotificationsSetupBinding {
        return NotificationsSetupBinding.inflate(inflater, container, false)
    }

    /**
     * The push flag comes from the switch in the push layout and from the checkbox otherwise. The
     * other checkboxes are read as they currently stand in the view. The offer flags and user type
     * category are copied unchanged from the customer.
     */
    private fun buildAccountNotificationData(customerModel: CustomerModel): AccountNotificationData {
        return AccountNotificationData(
            viewBinding.smsReminderCheckBox.isChecked,
            viewBinding.ackAfterPaymentsSMSCheckBox.isChecked,
            viewBinding.confirmationEmailCheckBox.isChecked,
            if (uiParams.isPushSetupDuringRegiFeature)
                viewBinding.turnOnNotificationSwitch.isChecked
            else
                viewBinding.pushReminderCheckBox.isChecked,
            viewBinding.emailReminderCheckBox.isChecked,
            pickedMinutes,
            pickedDays,
            pickedHours,
            customerModel.isAcceptOffersEmail,
            customerModel.isAcceptOffersPush,
            customerModel.defaultUserTypeCategory
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateHourlyDelayText(customerModel: CustomerModel) {
        val minutesLabel = getTranslatedString(R.string.parkings_create_ticket_confirmation_minutes_short)

        val reminderDelayHourly = customerModel.reminderDelayHourly
        // A null delay, or one whose string form is empty, falls back to the default. With
        // defaultMinutes 15 the text becomes "15 <min>" and pickedMinutes becomes 15.
        if (reminderDelayHourly == null || reminderDelayHourly.toString().isEmpty()) {
            viewBinding.hourlyDelayReminderTextView.text = "$defaultMinutes $minutesLabel"
            pickedMinutes = defaultMinutes
            hourlyReminderHolder = DateHolder().apply {
                minute = pickedMinutes
            }
        } else {
            // A stored delay whose minute is null shows minimumMinutes (5 by default).
            val minutes = reminderDelayHourly.minute ?: minimumMinutes
            viewBinding.hourlyDelayReminderTextView.text = "$minutes $minutesLabel"
            pickedMinutes = minutes
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLongTermDelayText(customerModel: CustomerModel) {
        val context = context

        // The context is needed by getShortDay and getShortHour below. Without it, both text and
        // picked values stay unchanged.
        if (context == null) {
            // Do nothing when the context is not ready yet.
            return
        }

        val reminderDelayLongTerm = customerModel.reminderDelayLongTerm
        // A missing delay defaults to 1 day and 0 hours.
        if (reminderDelayLongTerm == null || reminderDelayLongTerm.toString().isEmpty()) {
            val value = getTranslatedString(R.string.general_day)
            viewBinding.longTermDelayReminderTextView.text = "1 $value"
            pickedDays = 1
            pickedHours = 0
            longTermReminderHolder = DateHolder().apply {
                hour = pickedHours
                day = pickedDays
            }
        } else {
            // Traces: day 2, hour 0 shows the short day and sets pickedDays 2, pickedHours 0. Day
            // 0, hour 3 shows " " plus the short hour, sets pickedHours 3 and leaves pickedDays at
            // its previous value. Day 0, hour 0 takes the special branch and forces pickedHours to
            // 1.
            val text = StringBuilder()
            val day = reminderDelayLongTerm.day ?: 0
            if (day > 0) {
                text.append(reminderDelayLongTerm.getShortDay(context))
                pickedDays = day
            }
            val hour = reminderDelayLongTerm.hour ?:  0
            if (hour > 0) {
                text.append(" ")
                text.append(reminderDelayLongTerm.getShortHour(context))
                pickedHours = hour
            } else if (day <= 0) {
                // Special case: display something even if hours and days are not set
                text.append(" ")
                text.append(reminderDelayLongTerm.getShortHour(context).toString())
                pickedHours = 1
            } else {
                pickedHours = hour
            }
            viewBinding.longTermDelayReminderTextView.text = text.toString()
        }
    }

    /**
     * isChecked is set before the listener is attached, so binding the stored value does not
     * trigger a save. Every later toggle calls saveReminders.
     */
    private fun setupPushSwitch(customerModel: CustomerModel) =
        with(viewBinding) {
            turnOnNotificationSwitch.isChecked = customerModel.isReminderPush
            turnOnNotificationSwitch.setOnCheckedChangeListener { _, _ ->
                saveReminders()
            }
        }

    private fun setupListeners() {
        viewBinding.smsReminderCheckBox.setOnCheckedChangeListener(this)
        viewBinding.ackAfterPaymentsSMSCheckBox.setOnCheckedChangeListener(this)
        viewBinding.pushReminderCheckBox.setOnCheckedChangeListener(this)
        viewBinding.confirmationEmailCheckBox.setOnCheckedChangeListener(this)
        viewBinding.emailReminderCheckBox.setOnCheckedChangeListener(this)
        viewBinding.hourlyDelayReminderLinearLayout.setOnClickListener {
            displayTimeMinutesPicker()
        }

        // The click listener is attached only when long-term reminders are enabled. Otherwise the
        // row and its divider are hidden as well.
        if (uiParams.isLongTermReminderEnabled) {
            viewBinding.longTermDelayReminderLinearLayout.setOnClickListener {
                displayTimeDatesPicker()
            }
        }

        viewBinding.longTermDelayReminderLinearLayout.isVisible =
            uiParams.isLongTermReminderEnabled

        viewBinding.reminderDivider.isVisible = uiParams.isLongTermReminderEnabled
        viewBinding.floatingBottomButton.root.setOnClickListener {
            saveReminders()
        }
    }

    private fun bindCustomerSettings(customerModel: CustomerModel) {
        viewBinding.smsReminderCheckBox.isChecked = customerModel.isSMSReminder
        viewBinding.ackAfterPaymentsSMSCheckBox.isChecked = customerModel.isAcknowledgeSMS
        viewBinding.pushReminderCheckBox.isChecked = customerModel.isReminderPush
        viewBinding.confirmationEmailCheckBox.isChecked = customerModel.isConfirmationEmail
        viewBinding.emailReminderCheckBox.isChecked = customerModel.isEmailReminder

        updateHourlyDelayText(customerModel)
        updateLongTermDelayText(customerModel)
        updateSmsVisibility(customerModel)
    }

    private fun updateSmsVisibility(customerModel: CustomerModel) {
        // SMS options show only if the deployment country for the customer's favourite country has
        // isOutSmsActive true. A null country hides them.
        val deploymentCountry = TrademarkSingleton.getDeploymentCountry(customerModel.person.favouriteCountry)
        val isSmsActive = deploymentCountry?.isOutSmsActive == true

        viewBinding.ackAfterPaymentsSMSCheckBox.isVisible = isSmsActive
        viewBinding.smsNotificationLayout.isVisible = isSmsActive

        viewBinding.footerTextView.applyTextColor(uiParams.warningColor)
    }

    private fun displayTimeMinutesPicker() {
        val fragment = MinutesPickerDialog()
        val args = Bundle().apply {
            // The current value is passed under the "minutes picked" key. If no activity is
            // attached, the dialog is not shown.
            putInt("minutes picked", pickedMinutes)
        }
        fragment.arguments = args
        activity?.supportFragmentManager?.let { fragment.show(it, "TIME_MINUTES") }
    }

    private fun displayTimeDatesPicker() {
        val fragment = HoursDaysPickerDialog()
        val args = Bundle().apply {
            // The current hours and days are passed under "hours picked" and "days picked", and
            // the dialog is shown with the "TIME_DATES" tag.
            putInt("hours picked", pickedHours)
            putInt("days picked", pickedDays)
        }
        fragment.arguments = args
        activity?.supportFragmentManager?.let { fragment.show(it, "TIME_DATES") }
    }

    private fun saveReminders() {
        // With no customer, nothing happens and no progress dialog appears.
        currentCustomer?.let { customerModel ->
            displayProgressDialog()
            viewModel.patchCustomerReminders(
                customerModel,
                buildAccountNotificationData(customerModel)
            )
        }
    }

    /**
     * The result argument is not used. The order is: hide progress, send analytics, then either
     * the callback navigation or the success message. ON_PUSH_NOTIFICATION_SET is always broadcast
     * last.
     */
    private fun onPatchCustomerSuccess(result: AccountNotificationData?) {
        hideProgressDialog()

        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_update_notification),
            null,
            null
        )
        trackModificationEvent()
        if (isWithCallback) {
            NotificationCenter.notify(NotificationCenter.ON_REMINDER_UPDATE, null)
            // Listeners are told about the update before the fragment is popped.
            activity?.onBackPressed()
        } else {
            displayMessage(R.string.account_information_save_success)
        }
        updateSaveButtonState()

        NotificationCenter.notify(NotificationCenter.ON_PUSH_NOTIFICATION_SET, null)
    }

    /**
     * The button is enabled only when mpp exists and some value differs from it. A missing stored
     * delay counts as a difference. Example: stored minute 15 and pickedMinutes 30 enable the
     * button, while identical values keep it disabled.
     */
    private fun updateSaveButtonState() {
        val savedNotifications = currentCustomer?.mpp

        with(viewBinding) {
            floatingBottomButton.root.isEnabled = savedNotifications != null && (
                savedNotifications.isReminderSMS != smsReminderCheckBox.isChecked ||
                    savedNotifications.isAckAfterPaymentsSMS != ackAfterPaymentsSMSCheckBox.isChecked ||
                    savedNotifications.isConfirmationEmail != confirmationEmailCheckBox.isChecked ||
                    savedNotifications.isReminderPush != pushReminderCheckBox.isChecked ||
                    savedNotifications.isReminderEmail != emailReminderCheckBox.isChecked ||
                    (
                        savedNotifications.reminderDelayHourly?.run { minute != pickedMinutes } ?: true ||
                            savedNotifications.reminderDelayLongTerm?.run { day != pickedDays || hour != pickedHours } ?: true
                        )
                )
        }
    }

    /**
     * Sends a separate modification event with category, action and label, in addition to the
     * update event sent in onPatchCustomerSuccess.
     */
    private fun trackModificationEvent() {
        val category = getString(R.string.stats_category_general_modification)
        val action = getString(R.string.stats_action_adjust)
        val label = getString(R.string.stats_label_app_notification)
        trackEvent(category, action, label)
    }

    private fun initViewModel() {
        viewModel.patchCustomer.observe(viewLifecycleOwner) { customer ->
            onPatchCustomerSuccess(customer)
        }
        viewModel.requestError.observe(viewLifecycleOwner) { error ->
            onRequestError(error)
        }
    }

    /**
     * Hides progress and re-evaluates the button so the user can retry, then hands the error to
     * onUnSuccessResponse.
     */
    private fun onRequestError(
        error: ParkeonApiError
    ) {
        hideProgressDialog()
        updateSaveButtonState()
        onUnSuccessResponse(error)
    }
}
