/*
 * Sends a partial update of the customer's reminder, confirmation and offer settings to the
 * server. If the server accepts it, the same values are copied into the cached current customer in
 * fbRepository.accountRepository and the change set is published. If it fails, only the error is
 * published. The cache is changed only after the server confirms, so a failed request leaves it as
 * it was. Screens read the two outcomes through the read-only patchCustomer and requestError
 * streams, while only this class can write them.
 */
package group.flowbird.mpp.viewModel.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.backup.AccountNotificationData
import group.flowbird.mpp.repository.CustomerRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * This ViewModel is in charge of patching the customer in specific case group,
 * when patching only the reminders/settings fields of the customer object.
 */
class AccountNotificationViewModel @Inject constructor(
    private val repository: CustomerRepository,
    private val fbRepository: FlowbirdRepository
) : ViewModel() {
    private val mutablePatchCustomer = MutableLiveData<AccountNotificationData>()
    val patchCustomer : LiveData<AccountNotificationData> = mutablePatchCustomer
    private val mutableRequestError = MutableLiveData<ParkeonApiError>()
    val requestError : LiveData<ParkeonApiError> = mutableRequestError

    /**
     * Copies every field of the change set onto the cached current customer through its update
     * methods; if no current customer is cached, nothing is changed, but the caller still
     * publishes the changes.
     */
    private fun applyNotificationData(accountNotificationData: AccountNotificationData) {
        val customer = fbRepository.accountRepository.currentCustomer
        customer?.run {
            updateSMSReminder(accountNotificationData.smsReminder)
            updateSMSConfirm(accountNotificationData.ackAfterPaymentsSMS)
            updateIsConfirmationEmail(accountNotificationData.confirmationEmail)
            updateIsReminderPush(accountNotificationData.pushReminder)
            updateIsReminderEmail(accountNotificationData.emailReminder)
            updateHourlyDelay(accountNotificationData.hourlyMinutesDelay)
            // Days and hours for long-term tickets are passed together, so both values from the
            // same change set are stored at once.
            updateLTTDelay(accountNotificationData.longTermDaysDelay,accountNotificationData.longTermHoursDelay)
            updateAcceptOffersEmail(accountNotificationData.emailSubscription)
            updateAcceptOffersPush(accountNotificationData.acceptOffersPush)
            updateDefaultUserTypeCategory(accountNotificationData.defaultUserTypeCategory)
        }
    }

    /**
     * The customer argument is what gets sent to the server, while the copy updated on success is
     * the repository's cached current customer, so the two should refer to the same account.
     */
    fun patchCustomerReminders(customer: CustomerModel,changes: AccountNotificationData) {
        viewModelScope.launch {
            val apiCall = repository.patchCustomerReminders(
                customer = customer,
                isReminderSMS = changes.smsReminder,
                isReminderPush = changes.pushReminder,
                isReminderEmail = changes.emailReminder,
                isAckAfterPaymentsSMS = changes.ackAfterPaymentsSMS,
                isConfirmationEmail = changes.confirmationEmail,
                reminderMinutesDelayHourlyTickets = changes.hourlyMinutesDelay,
                reminderHoursDelayLongTermTickets = changes.longTermHoursDelay,
                reminderDaysDelayLongTermTickets = changes.longTermDaysDelay,
                isAcceptOffersEmail = changes.emailSubscription,
                isAcceptOffersPush = changes.acceptOffersPush,
                defaultUserTypeCategory = changes.defaultUserTypeCategory,
            )
            when(apiCall){
                is HttpResult.Success -> {
                    // The cache is updated before the stream is set, so observers reacting to
                    // patchCustomer already find the new values on the current customer.
                    applyNotificationData(changes)
                    mutablePatchCustomer.value = changes
                }
                is HttpResult.Error -> {
                    // On error, neither the cached customer nor patchCustomer changes; only
                    // requestError receives the API error.
                    mutableRequestError.value = apiCall.parkeonApiError
                }
            }
        }
    }
}
