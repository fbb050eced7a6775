/*
 * Runs vehicle create, update, delete and lookup requests, plus a reminder-settings patch, for the
 * signed-in customer. Each action reads the current customer from the account repository
 * synchronously and returns false at once if there is none. Otherwise it launches a coroutine in
 * viewModelScope and returns true before the request finishes. Results arrive only through the
 * matching LiveData fields, so callers must observe those fields. A true return means the call was
 * started, not that it succeeded.
 */
package group.flowbird.mpp.viewModel.vehicle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.Vehicle
import group.flowbird.mpp.repository.CustomerRepository
import group.flowbird.mpp.repository.VehicleRepository
import group.flowbird.mpp.rest.HttpResult
import javax.inject.Inject
import kotlinx.coroutines.launch

class AddVehicleViewModel @Inject constructor(
  private val vehicleRepository: VehicleRepository,
  private val customerRepository: CustomerRepository,
  private val flowbirdRepository: FlowbirdRepository
) : ViewModel() {

  val duplicateVehicle = MutableLiveData<IdentifiedVehicle>()
  val createdVehicle = MutableLiveData<HttpResult<IdentifiedVehicle>>()
  val updatedVehicle = MutableLiveData<HttpResult<IdentifiedVehicle>>()
  val vehicleDeleted = MutableLiveData<HttpResult<Unit>>()
  val vehiclesFirstPage = MutableLiveData<HttpResult<List<IdentifiedVehicle>>>()
  val patchCustomer = MutableLiveData<HttpResult<Unit>>()

  /**
   * The return true inside let leaves createVehicle itself, since let is inline, so return false
   * is reached only when there is no customer or login.
   */
  fun createVehicle(vehicle: Vehicle) : Boolean {
    flowbirdRepository.accountRepository.currentCustomer?.login?.let {
      viewModelScope.launch {
        // Assigning value rather than calling postValue works because viewModelScope runs on the
        // main dispatcher.
        createdVehicle.value = vehicleRepository.createVehicle(it, vehicle)
      }
      return true
    }
    return false
  }

  fun deleteVehicle(id: Int) : Boolean {
    flowbirdRepository.accountRepository.currentCustomer?.login?.let {
      viewModelScope.launch {
        vehicleDeleted.value = vehicleRepository.deleteVehicle(login = it, id = id)
      }
      return true
    }
    return false
  }

  /**
   * This is the same contract in expression form: let yields true, and the elvis operator gives
   * false when the login is null.
   */
  fun getDefaultVehicleFromFirstPage(): Boolean =
    flowbirdRepository.accountRepository.currentCustomer?.login?.let {
      viewModelScope.launch {
        // Only page 1 is requested; choosing a default vehicle from it is left to the observer.
        vehiclesFirstPage.value = vehicleRepository.getVehicles(login = it, page = 1)
      }
      true
    } ?: false

  /**
   * This needs only a current customer, not a login, unlike the vehicle calls.
   */
  fun patchCustomerReminders() : Boolean {
    flowbirdRepository.accountRepository.currentCustomer?.let { customer ->
      viewModelScope.launch {
        // The patch is built from whatever getNotificationsChanges returns for this customer, with
        // each field passed to the parameter of matching meaning, such as smsReminder to
        // isReminderSMS.
        with(customerRepository.getNotificationsChanges(customer)) {
          patchCustomer.value =
            customerRepository.patchCustomerReminders(
            customer = customer,
            isReminderSMS = smsReminder,
            isReminderPush = pushReminder,
            isReminderEmail = emailReminder,
            isAckAfterPaymentsSMS = ackAfterPaymentsSMS,
            isConfirmationEmail = confirmationEmail,
            reminderMinutesDelayHourlyTickets = hourlyMinutesDelay,
            reminderHoursDelayLongTermTickets = longTermHoursDelay,
            reminderDaysDelayLongTermTickets = longTermDaysDelay,
            isAcceptOffersEmail = emailSubscription,
            isAcceptOffersPush = acceptOffersPush,
            defaultUserTypeCategory = defaultUserTypeCategory)
        }
      }
      return true
    }
    return false
  }

  fun updateVehicle(vehicle: IdentifiedVehicle): Boolean {
    flowbirdRepository.accountRepository.currentCustomer?.login?.let {
      viewModelScope.launch {
        updatedVehicle.value = vehicleRepository.updateVehicle(it, vehicle)
      }
      return true
    }
    return false
  }

  /**
   * No login check; returns false without launching when there is no current customer or
   * favourite country, which is read before the coroutine starts.
   */
  fun getDuplicateVehicle(plate: String, identifier: String?, vehicle: IdentifiedVehicle? = null): Boolean {
    val country = flowbirdRepository.accountRepository.currentCustomer?.favouriteCountryCode ?: return false
    viewModelScope.launch {
      // The optional vehicle is forwarded as is, and is null when the caller omits it.
      duplicateVehicle.value = vehicleRepository.getDuplicateVehicle(country, plate, identifier, vehicle)
    }
    return true
  }
}
