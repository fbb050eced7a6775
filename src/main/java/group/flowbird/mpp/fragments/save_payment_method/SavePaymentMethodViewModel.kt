/*
 * Saves or updates a customer's payment method and loads their saved bank cards, publishing
 * results through LiveData. updatePaymentMethod first writes the default flag, label and business
 * or personal choice onto the given model. It then picks one of three REST calls by payment method
 * type: a token update for bank cards and PayPal, a default-flag patch for classic methods, and
 * account creation for all other types. Each call runs in viewModelScope inside
 * BaseRepository.safeApiCall. A success can post to updatedPaymentMethodResult or
 * savedPaymentMethods, and an HttpResult.Error posts to callError.
 */
package group.flowbird.mpp.fragments.save_payment_method

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import group.flowbird.mpp.R
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.enumeration.PaymentTokenAction
import group.flowbird.mpp.model.customer.PaymentAccountType
import group.flowbird.mpp.model.epurse.PatchReqModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.models.UpdateTokenRespModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError

import javax.inject.Inject

import kotlinx.coroutines.launch

class SavePaymentMethodViewModel @Inject constructor(
    private val flowbirdRepository: FlowbirdRepository,
) : ViewModel() {

    /**
     * Receives the response from whichever save path succeeds. Observers see only the latest
     * value.
     */
    private val _updatedPaymentMethodResult = MutableLiveData<UpdateTokenRespModel>()
    val updatedPaymentMethodResult: LiveData<UpdateTokenRespModel> = _updatedPaymentMethodResult

    private val _savedPaymentMethods = MutableLiveData<List<PaymentMethodModel>>()
    val savedPaymentMethods: LiveData<List<PaymentMethodModel>> = _savedPaymentMethods

    /**
     * Both methods post their failures here, so this value alone does not show whether a save or a
     * fetch failed.
     */
    private val _callError = MutableLiveData<ParkeonApiError>()
    val callError: LiveData<ParkeonApiError> = _callError

    fun updatePaymentMethod(
        unsavedPaymentMethod: PaymentMethodModel,
        isDefault: Boolean,
        isBusiness: Boolean,
        label: String?
    ) {
        // With no current customer the method returns before any call, so observers get neither a
        // result nor an error.
        val customerId = flowbirdRepository.accountRepository.getCurrentCustomer()?.customerId ?: return
        // This is the same object, not a copy, so the caller's model keeps the new isDefault,
        // label and type even if the call later fails.
        val updatedPaymentMethodModel = unsavedPaymentMethod
        updatedPaymentMethodModel.isDefault = isDefault
        updatedPaymentMethodModel.label = label
        // Stores the enum name as a string, for example "BUSINESS" when isBusiness is true.
        updatedPaymentMethodModel.data.type =
            (if (isBusiness) PaymentAccountType.BUSINESS else PaymentAccountType.PERSONAL)
                .name

        // Do the appropriate action based on payment method type
        when (PaymentMethodType.findForPaymentMethod(updatedPaymentMethodModel)) {
            PaymentMethodType.BANK_CARD, PaymentMethodType.PAYPAL -> {
                viewModelScope.launch {
                    val result = BaseRepository.safeApiCall {
                        Rest.updatePaymentAccount(customerId, updatedPaymentMethodModel,
                            isNewToken = true,
                            action = PaymentTokenAction.UPDATE,
                            force = false
                        )
                    }
                    if (result is HttpResult.Success) {
                        // A success without a body posts nothing.
                        result.data?.let {
                            _updatedPaymentMethodResult.value = it
                        }
                    } else if (result is HttpResult.Error) {
                        _callError.value = result.parkeonApiError
                    }
                }
            }

            PaymentMethodType.CLASSIC -> {
                // Only the default flag of the existing payment method is patched
                val paymentMethodUid = updatedPaymentMethodModel.uid ?: return
                viewModelScope.launch {
                    val result = BaseRepository.safeApiCall {
                        Rest.patchPaymentMethod(
                            paymentMethodUid,
                            arrayListOf(
                                PatchReqModel.initSetPaymentMethodDefault(
                                    updatedPaymentMethodModel.isDefault
                                )
                            )
                        )
                    }
                    if (result is HttpResult.Success) {
                        // A uid in the body posts a result wrapping just that uid. A body without
                        // a uid posts a generic technical error with code -1. A missing body posts
                        // nothing.
                        if (result.data != null && result.data?.uid != null) {
                            _updatedPaymentMethodResult.value = result.data?.uid?.let {
                                UpdateTokenRespModel(
                                    it
                                )
                            }
                        } else if (result.data != null) {
                            _callError.value = ParkeonApiError(
                                "",
                                -1,
                                R.string.parkings_create_ticket_confirmation_technical_error_message,
                                false
                            )
                        }
                    } else if (result is HttpResult.Error) {
                        _callError.value = result.parkeonApiError
                    }
                }

            }
            else -> {
                // Any other type is registered as a new wallet payment account
                updatedPaymentMethodModel.cls = "wallet"
                updatedPaymentMethodModel.isValid = true

                // Keeps the text after the last "/v1/" and then drops every character that is not
                // a letter or digit, so "x/v1/ab-12" becomes "ab12". If "/v1/" is absent,
                // substringAfterLast returns the whole string, which is still filtered.
                updatedPaymentMethodModel.customerId =
                    updatedPaymentMethodModel.customerId
                        .substringAfterLast("/v1/")
                        .filter { it.isLetterOrDigit() }

                viewModelScope.launch {
                    val result = BaseRepository.safeApiCall {
                        Rest.createPaymentAccount(updatedPaymentMethodModel)
                    }
                    if (result is HttpResult.Success) {
                        result.data?.let {
                            if (it.uid != null) {
                                // A created account whose response lacks a uid posts nothing.
                                _updatedPaymentMethodResult.value = UpdateTokenRespModel(it.uid!!)
                            }
                        }
                    } else if (result is HttpResult.Error) {
                        _callError.value = result.parkeonApiError
                    }
                }

            }
        }
    }

    fun fetchSavedPaymentMethods() {
        // This request identifies the customer by login, while updatePaymentMethod uses
        // customerId.
        val customerId = flowbirdRepository.accountRepository.getCurrentCustomer()?.login ?: return
        viewModelScope.launch {
            val result = BaseRepository.safeApiCall {
                // Only the bank card type is requested, so other saved method types are not
                // returned.
                Rest.getPaymentMethodsSuspend(
                    customerId, null,
                    arrayOf(PaymentMethodType.BANK_CARD.type,)
                )
            }
            if (result is HttpResult.Success) {
                // The body is posted as received, so observers may get null when the response has
                // no body.
                _savedPaymentMethods.value = result.data
            } else if (result is HttpResult.Error) {
                _callError.value = result.parkeonApiError
            }
        }
    }
}
