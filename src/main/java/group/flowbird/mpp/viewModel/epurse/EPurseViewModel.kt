/*
 * Backs the e-purse screen by running each server request in viewModelScope through safeApiCall
 * and publishing the outcome to LiveData. Successes go to the LiveData for that request, and every
 * HttpResult.Error goes to callError. The account uid and the auto-rechargeable and deletable
 * flags live in the SavedStateHandle, so they outlive process recreation. A top-up goes through
 * topUpOrderCreate and then topUpOrderConfirm. For Swish methods, confirmation is handed to
 * SwishPaymentPlatform, whose callback drives progressDialog and the final topUpOrderConfirmed
 * value. The topUpChangedLive flag is raised when a top-up method is picked and lowered once
 * updatePaymentMethod succeeds.
 */
package group.flowbird.mpp.viewModel.epurse

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.enumeration.PaymentSecurityRequirement
import group.flowbird.mpp.enumeration.PaymentTokenAction
import group.flowbird.mpp.model.ErrorResult
import group.flowbird.mpp.model.customer.CardPayment
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.epurse.EPurseOperationModel
import group.flowbird.mpp.model.epurse.EPurseOperationType
import group.flowbird.mpp.model.epurse.PatchReqModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.order.json.ThirdPartyTokenResponse
import group.flowbird.mpp.model.pojo.webAuth.WebAuth
import group.flowbird.mpp.payment.thirdParties.ThirdPartyPaymentCallBack
import group.flowbird.mpp.payment.thirdParties.swish.SwishPaymentPlatform
import group.flowbird.mpp.psd2.models.SecureV2Params
import group.flowbird.mpp.repository.BaseRepository.Companion.safeApiCall
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.ThreeDSecureChecker
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The SavedStateHandle is supplied when the ViewModel is created, and every saved-state property
 * reads or writes one of its three string keys.
 */
class EPurseViewModel(private val savedState: SavedStateHandle) : ViewModel() {
    //region DI

    init {
        // The init block runs before the property initializers below it. repository is lateinit,
        // so if the root component is null it is never set, and the methods that read it throw on
        // first access.
        ApplicationParkeon.getRootComponent()?.inject(this)
    }

    @Inject
    lateinit var repository: FlowbirdRepository
    //endregion

    //region variables
    private val ePurseMethodLive = MutableLiveData<PaymentMethodModel>()
    val ePursePaymentMethod : LiveData<PaymentMethodModel> get()= ePurseMethodLive

    private val updatedEPurseLive = MutableLiveData<PaymentMethodModel>()
    val updatedEPurseData : LiveData<PaymentMethodModel> get()= updatedEPurseLive

    /**
     * The Channel is created with no capacity argument, so it is a rendezvous channel: send waits
     * until a collector takes the value. Unlike the LiveData above, a value is delivered once and
     * is not replayed to later collectors.
     */
    private val updatedEPurseChannel = Channel<PaymentMethodModel>()
    val updatedEPurseFlow : Flow<PaymentMethodModel> = updatedEPurseChannel.receiveAsFlow()

    /**
     * This is nullable because getTopUpPaymentMethod can find no matching token, and
     * setTopUpMethod accepts null.
     */
    private val topUpMethodLive = MutableLiveData<PaymentMethodModel?>()
    val topUpPaymentMethod : LiveData<PaymentMethodModel?> get()= topUpMethodLive

    private val savedMethodsLive = MutableLiveData<List<PaymentMethodModel>>()
    val savedPaymentMethods : LiveData<List<PaymentMethodModel>> get()= savedMethodsLive

    private val operationListLive = MutableLiveData<List<EPurseOperationModel>>()
    val operationList : LiveData<List<EPurseOperationModel>> get()= operationListLive

    private val webAuthLive = MutableLiveData<WebAuth>()
    val webAuthorization : LiveData<WebAuth> get()= webAuthLive

    private val deleteEPurseLive = MutableLiveData<Boolean>()
    val deleteEPurse : LiveData<Boolean> get()= deleteEPurseLive

    private val callErrorLive = MutableLiveData<ParkeonApiError>()
    val callError : LiveData<ParkeonApiError> get()= callErrorLive

    private val topUpCreatedLive = MutableLiveData<OrderConfirmationJson>()
    val topUpOrderCreated : LiveData<OrderConfirmationJson> get()= topUpCreatedLive

    /**
     * This holds either an OrderConfirmationJson from the Swish callback or whatever non-Swish
     * object topUpOrderConfirm returned; resetOrderConfirmData clears it to null.
     */
    private val topUpConfirmedLive = MutableLiveData<Any?>()
    val topUpOrderConfirmed : LiveData<Any?> get() = topUpConfirmedLive

    /**
     * Starts false, becomes true in setTopUpMethod, and returns to false only after a successful
     * updatePaymentMethod.
     */
    private val topUpChangedLive = MutableLiveData<Boolean>(false)
    private val topUpDataChangedLive: LiveData<Boolean> get() = topUpChangedLive

    private val threeDSLive : MutableLiveData<PaymentSecurityRequirement> = MutableLiveData<PaymentSecurityRequirement>()
    val threeDSRequirement : LiveData<PaymentSecurityRequirement> get()= threeDSLive

    private val progressLive = MutableLiveData<Boolean>()
    val progressDialog: LiveData<Boolean> get() = progressLive
    //endregion

    //region functions
    fun check3DS(selectedPaymentMethod: PaymentMethodModel, typesAccepted: List<CardPayment>) {
        viewModelScope.launch {
            // Whatever requirement the checker computes for the chosen method and the accepted
            // card types is published as is; there is no error branch here.
            threeDSLive.value = ThreeDSecureChecker(
                selectedPaymentMethod,
                typesAccepted
            ).getSecurityRequirement()
        }
    }

    /**
     * Only a success publishes true; observers never receive false from this path, since failures
     * go to callError instead.
     */
    fun deleteEPurse(customerModel: CustomerModel, paymentMethodModel: PaymentMethodModel) {
        viewModelScope.launch {
            when (val result = safeApiCall {
                Rest.updatePaymentAccount(
                    customerModel.customerId,
                    paymentMethodModel,
                    null,
                    PaymentTokenAction.DELETE,
                    true
                )

            }) {
                is HttpResult.Success -> {
                    deleteEPurseLive.value = true
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    val accUID : LiveData<String> get() {
        // The LiveData is tied to the "payment_account" key, so a later setAccUID call is
        // delivered to anyone observing it.
        return savedState.getLiveData("payment_account")
    }

    /**
     * Uses the same request as getUpdatedEPurseData, but the result lands in ePursePaymentMethod;
     * a success with null data publishes nothing.
     */
    fun getInitialEPursePaymentMethod(uid: String){
        viewModelScope.launch {
            when (val result =  safeApiCall {
                Rest.getPaymentAccount(uid)
            }) {
                is HttpResult.Success -> {
                    result.data?.let {
                        ePurseMethodLive.value = it
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    /**
     * The list is fetched per account uid and operation type. Each successful call replaces the
     * whole list, and null data leaves the previous list in place.
     */
    fun getOperationList(uid: String,type: EPurseOperationType){
        viewModelScope.launch {
            when (val result =  safeApiCall {
                Rest.getOperationList(uid,type)
            }) {
                is HttpResult.Success -> {
                    result.data?.let {
                        operationListLive.value = it
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    /**
     * Without a current customer the login sent is an empty string. Only BANK_CARD methods are
     * requested, with no account uid. On success, result.data is assigned directly without the
     * null filter the other fetches use.
     */
    fun getSavedPaymentMethods() {
        val customerModel = repository.accountRepository.currentCustomer
        val login = customerModel?.login
        viewModelScope.launch() {
            when (val result = safeApiCall { Rest.getPaymentMethodsSuspend(
                login ?: "",
                null,
                arrayOf(
                    PaymentMethodType.BANK_CARD.type
            )
                ) }
            ) {
                is HttpResult.Success -> savedMethodsLive.value = result.data
                is HttpResult.Error -> callErrorLive.value = result.parkeonApiError
            }
        }
    }

    /**
     * The fetch is scoped to uid, then the method whose data.token equals token is kept. For
     * example, with tokens "a" and "b" returned and token "b", the second method is published. If
     * nothing matches, null is published, which clears any earlier top-up method.
     */
    fun getTopUpPaymentMethod(uid: String?,token: String) {
        val customerModel = repository.accountRepository.currentCustomer
        val login = customerModel?.login
        viewModelScope.launch() {
            when (val result = safeApiCall {
                Rest.getPaymentMethodsSuspend(
                login ?: "",
                uid,
                arrayOf(PaymentMethodType.BANK_CARD.type
            )
                )
            }) {
                is HttpResult.Success -> topUpMethodLive.value = result.data?.find { it.data.token == token }
                is HttpResult.Error -> callErrorLive.value = result.parkeonApiError
            }
        }
    }

    /**
     * Each successful result is sent both to the LiveData and to the channel.
     */
    fun getUpdatedEPurseData(uid: String){
        viewModelScope.launch {
            when (val result =  safeApiCall {
                Rest.getPaymentAccount(uid)
            }) {
                is HttpResult.Success -> {
                    result.data?.let {
                        updatedEPurseLive.value = it
                        // This suspends until something collects updatedEPurseFlow. With no
                        // collector, the coroutine waits there until viewModelScope is cancelled.
                        updatedEPurseChannel.send(it)
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    fun getWebAuthorization(context: Context){
        viewModelScope.launch {
            when (val result =  safeApiCall {
                Rest.getWebAuthorization(context)
            }) {
                is HttpResult.Success -> {
                    result.data?.let {
                        webAuthLive.value = it
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    /**
     * Exposes the private flag read-only, so only this ViewModel can change it.
     */
    fun isTopUpDataChanged(): LiveData<Boolean> {
        return topUpDataChangedLive
    }

    val isAutoRechargeable : LiveData<Boolean> get() {
        return savedState.getLiveData("is_auto_rechargeable")
    }

    val isDeletable: LiveData<Boolean> get() {
        return savedState.getLiveData("is_deletable")
    }

    /**
     * Called both by the non-Swish confirmation path and by the Swish success callback.
     */
    fun onTransactionResponse(response: Any) {
        topUpConfirmedLive.value = response
    }

    fun resetOrderConfirmData() {
        topUpConfirmedLive.value = null
    }

    /**
     * These three setters write the keys read by accUID, isAutoRechargeable and isDeletable.
     */
    fun setAccUID(uid: String){
        savedState["payment_account"] = uid
    }

    fun setAutoRechargeable(autoRechargable: Boolean) {
        savedState["is_auto_rechargeable"] = autoRechargable
    }

    fun setDeletable(deletable: Boolean) {
        savedState["is_deletable"] = deletable
    }

    fun setTopUpMethod(paymentMethodModel: PaymentMethodModel?) {
        // The flag is set before the method. setValue notifies active observers synchronously, so
        // an observer of topUpPaymentMethod already sees the changed flag as true.
        topUpChangedLive.value = true
        topUpMethodLive.value = paymentMethodModel
    }

    fun topUpOrderConfirm(activity: EPurseActivity,
                          orderId: String,
                          shortOrderId: String,
                          paymentMethod: PaymentMethodModel,
                          amount: Double,
                          secureV2Params: SecureV2Params
    ) {
        viewModelScope.launch {
            when (val result = safeApiCall {
                    // The type decides the endpoint. SWISH and PAYEX_SWISH go to the third-party
                    // confirmation, which sends only pspId (empty when null) and uid. Every other
                    // type sends the full PaymentMethodModel.
                    when (PaymentMethodType.findForPaymentMethod(paymentMethod)) {
                        PaymentMethodType.SWISH, PaymentMethodType.PAYEX_SWISH -> Rest.topUpOrderConfirmThirdParty(
                            orderId,
                            shortOrderId,
                            paymentMethod.data.pspId ?: "",
                            paymentMethod.uid,
                            amount,
                            secureV2Params
                        )
                        else -> Rest.topUpOrderConfirm(
                            orderId,
                            shortOrderId,
                            paymentMethod, amount,
                            secureV2Params
                        )
                    }
        }){
                is HttpResult.Success -> {
                    result.data?.let {
                        // A ThirdPartyTokenResponse means payment still has to go through Swish,
                        // so it is not published as a confirmation yet. Any other non-null result
                        // is treated as the final confirmation.
                        when (it) {
                            is ThirdPartyTokenResponse -> {
                                // Without a current customer id the Swish hand-off is skipped, and
                                // neither a confirmation nor an error is published.
                                repository.accountRepository.currentCustomer?.customerId?.let { customerId ->
                                    SwishPaymentPlatform(
                                        activity,
                                        null,
                                        customerId,
                                        paymentMethod.data.pspId ?: "",
                                        swishPaymentCallback
                                    ).topUpEWallet(
                                        it.paymentToken,
                                        viewModelScope
                                    )
                                }
                            }

                            else -> {
                                onTransactionResponse(it)
                            }
                        }
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    /**
     * This object is built during construction, so it exists before topUpOrderConfirm can pass it
     * on. It keeps progressDialog false while the order is being handed to the Swish SDK, and true
     * after the hand-off and while an enquiry runs. The ErrorResult overload does nothing, so the
     * progress state and callError stay as they were.
     */
    private val swishPaymentCallback = object : ThirdPartyPaymentCallBack {
        override fun onSuccess(orderConfirmation: OrderConfirmationJson) {
            // Success publishes the confirmation but leaves progressDialog untouched.
            onTransactionResponse(orderConfirmation)
        }

        override fun onError(error: ParkeonApiError) {
            progressLive.value = false
            callErrorLive.value = error
        }

        override fun onError(errorResult: ErrorResult) { }

        override fun beforeSendingOrderToThirdPartySdk() {
            progressLive.value = false
        }

        override fun afterSendingOrderToThirdPartySdk() {
            progressLive.value = true
        }

        override fun startEnqueryRequest() {
            progressLive.value = true
        }
    }

    /**
     * The created order is published so the caller can pass its ids to topUpOrderConfirm; null
     * data publishes nothing.
     */
    fun topUpOrderCreate(posUrl: String) {
        viewModelScope.launch {
            when (val result =  safeApiCall {
                Rest.topUpOrderCreate(posUrl)
            }) {
                is HttpResult.Success -> {
                    result.data?.let {
                        topUpCreatedLive.value = it
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }

    /**
     * On success the flag is cleared before the patched method replaces ePursePaymentMethod, which
     * is the same LiveData the initial fetch fills. On error the flag keeps its true value.
     */
    fun updatePaymentMethod(uid: String, patch: ArrayList<PatchReqModel>){
        viewModelScope.launch {
            when (val result =  safeApiCall {
                Rest.patchPaymentMethod(uid,patch)
            }) {
                is HttpResult.Success -> {
                    topUpChangedLive.value = false
                    result.data?.let {
                        ePurseMethodLive.value = it
                    }
                }
                is HttpResult.Error -> {
                    callErrorLive.value = result.parkeonApiError
                }
            }
        }
    }
    //endregion
}
