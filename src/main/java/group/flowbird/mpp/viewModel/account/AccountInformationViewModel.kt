/*
 * Runs customer updates and postcode lookups in coroutines tied to this ViewModel and publishes
 * each repository HttpResult, success or error, on one of three LiveData streams. Each public
 * method launches on viewModelScope, waits for the repository call, then sets the matching
 * stream's value on the main thread. Customer updates are split across two streams by the
 * isLanguageChange flag, so a screen can observe language changes apart from other profile
 * updates.
 */
package group.flowbird.mpp.viewModel.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.rateplan.PostCodeResponse
import group.flowbird.mpp.repository.CustomerRepository
import group.flowbird.mpp.rest.HttpResult
import javax.inject.Inject
import kotlinx.coroutines.launch

class AccountInformationViewModel @Inject constructor(private val repository: CustomerRepository) : ViewModel() {
    private val updatedCustomerLanguageLiveData = MutableLiveData<HttpResult<CustomerModel>>()
    private val updatedCustomerLiveData = MutableLiveData<HttpResult<CustomerModel>>()
    private val postCodeLiveData = MutableLiveData<HttpResult<PostCodeResponse>>()

    val postCode: MutableLiveData<HttpResult<PostCodeResponse>>
        get() = postCodeLiveData

    val updatedCustomer: MutableLiveData<HttpResult<CustomerModel>>
        get() = updatedCustomerLiveData

    val updatedCustomerLanguage: MutableLiveData<HttpResult<CustomerModel>>
        get() = updatedCustomerLanguageLiveData

    /**
     * Perform a request to update the firebase token of the current customer
     * @param customer customer to update
     * @param facebookToken Firebase token
     * @param isLanguageChange  set to true in case the language has changed otherwise false
     */
    fun updateFacebookCustomer(customer: CustomerModel, facebookToken: String? = null, isLanguageChange: Boolean = false) {
        viewModelScope.launch {
            // Picks the target stream before the call; for example isLanguageChange = true sends
            // the result only to updatedCustomerLanguage, and updatedCustomer keeps its old value.
            val mutableData = if (isLanguageChange) updatedCustomerLanguage else updatedCustomer
            val apiResponse = repository.updateFacebookCustomer(customer, facebookToken)
            // The value is set only after the call returns, and the coroutine is cancelled if the
            // ViewModel is cleared first.
            mutableData.value = apiResponse
        }
    }

    fun getPostCode(country: String, localId: String?, name: String?) {
        viewModelScope.launch {
            val mutableData = postCode
            val apiResponse = repository.getPostCode(country, localId, name)
            // Each call overwrites the previous value, so when calls overlap, the one that
            // finishes last is what observers keep.
            mutableData.value = apiResponse
        }
    }
}
