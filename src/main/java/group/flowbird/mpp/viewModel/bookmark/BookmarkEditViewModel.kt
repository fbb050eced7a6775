/*
 * Sends a bookmark edit for the signed-in customer and publishes the HTTP result to observers, and
 * loads that customer's payment methods into a second LiveData. Payment methods come from a list
 * cached on the account repository when one exists; otherwise they are fetched and the cache is
 * filled from a successful reply. The reminder getters read the current customer on each access,
 * so they follow whoever is signed in at that moment. Both loads run in viewModelScope and end
 * without posting anything when there is no current customer.
 */
package group.flowbird.mpp.viewModel.bookmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.repository.BookMarkRepository
import group.flowbird.mpp.rest.HttpResult
import kotlinx.coroutines.launch
import javax.inject.Inject

/* View model for editing a bookmark*/
class BookmarkEditViewModel @Inject constructor(
    private val repository: BookMarkRepository,
    private val flowbirdRepository: FlowbirdRepository,
) : ViewModel() {

    private val updatedBookmarkLiveData = MutableLiveData<HttpResult<Bookmark>>()

    /**
     * Exposed as MutableLiveData rather than LiveData, so callers can also write results into it.
     */
    val updatedBookmark: MutableLiveData<HttpResult<Bookmark>> get() = updatedBookmarkLiveData

    private val paymentMethodsLiveData = MutableLiveData<List<PaymentMethodModel>>()
    val paymentMethods: MutableLiveData<List<PaymentMethodModel>> get() = paymentMethodsLiveData

    fun updateBookmark(bookmark: Bookmark) {
        viewModelScope.launch {
            val currentCustomer = flowbirdRepository.accountRepository.currentCustomer
            // With no customer or a null login nothing is posted, so observers receive neither a
            // success nor an error for this edit.
            currentCustomer?.login?.let { customerID ->
                updatedBookmarkLiveData.value =
                    repository.updateBookmark(customerID, bookmark)
            }
        }
    }

    val mppReminderModel
        get() = flowbirdRepository.accountRepository.currentCustomer?.mpp

    val reminderDelayLongTerm
        get() = flowbirdRepository.accountRepository.currentCustomer?.reminderDelayLongTerm

    /**
     * Only the minute part of the hourly reminder delay, or null when the customer or that delay
     * is missing.
     */
    val reminderDelayMinute
        get() = flowbirdRepository.accountRepository.currentCustomer?.reminderDelayHourly?.minute

    fun getPaymentMethods(isPCardEnabled: Boolean) {
        viewModelScope.launch {
            val currentCustomer =
                flowbirdRepository.accountRepository.currentCustomer ?: return@launch
            // Employees never receive a payment list here, and any earlier value in
            // paymentMethodsLiveData stays as it was.
            if (currentCustomer.customerCategory == CustomerCategory.EMPLOYEE) {
                return@launch
            }
            // A cached list is reused as is, with no network call; in this class the cache is only
            // filled by the success branch below.
            if (flowbirdRepository.accountRepository.paymentMethods != null) {
                paymentMethodsLiveData.value =
                    flowbirdRepository.accountRepository.paymentMethods
            } else {
                repository.getPaymentAccountList(currentCustomer.login).let {
                    when (it) {
                        is HttpResult.Success -> {
                            // The safe cast gives null when the data is not an ArrayList, which
                            // leaves the cache empty so the next call fetches again, yet the list
                            // is still posted below.
                            flowbirdRepository.accountRepository.paymentMethods =
                                it.data as? ArrayList<PaymentMethodModel>
                            it.data?.let {
                                paymentMethodsLiveData.value = it
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

    }

}
