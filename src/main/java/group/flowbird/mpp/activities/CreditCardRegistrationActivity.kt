/*
 * Picks the payment service provider for adding or editing a card, then opens the matching card
 * registration fragment. onCreate runs loadPaymentMeans in lifecycleScope, which sets
 * creditCardAction and, when an id is given, paymentMethod. When that coroutine ends normally and
 * no fragment was shown before, fetchPaymentServiceProvider resolves a payment system name,
 * fetches its provider and passes a PaymentProvider built by PaymentProviderFactory to
 * goToPaymentFragment. paymentFragmentShown is kept in saved state so that a recreated activity
 * does not open the fragment again. Companion builders put the action ordinal, an optional system
 * name and an AddingWithPaymentData parcel into the launch intent.
 */
package group.flowbird.mpp.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CreditCardAction
import group.flowbird.mpp.fragments.ChooseCardTypeFragment
import group.flowbird.mpp.fragments.creditCard.CreditCardFragment
import group.flowbird.mpp.fragments.creditCard.CreditCardRegistrationFragment
import group.flowbird.mpp.fragments.creditCard.CreditCardRegistrationSPFragment
import group.flowbird.mpp.fragments.creditCard.PCardRegistrationFragment
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.card.PCardProvider
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.card.PaymentProviderFactory
import group.flowbird.mpp.model.card.SimplePayProvider
import group.flowbird.mpp.model.customer.CardPayment
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.viewInitializers.PaymentMeansViewInitializer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CreditCardRegistrationActivity : AuthenticatedActivity(), CardRegistrationNavigation {
    /**
     * Stays null unless the payment_means extra is present, a current customer with a login
     * exists, and the fetch succeeds; goToPaymentFragment sends its uid on, or null.
     */
    private var paymentMethod: PaymentMethodModel? = null
    private var creditCardAction: CreditCardAction? = null
    /**
     * Set only after a payment fragment has been opened, then written to the saved state bundle
     * and read back in onCreate.
     */
    private var paymentFragmentShown = false
    private fun getAddingWithPaymentDataFromIntent(): AddingWithPaymentData? {
        return intent.getParcelableExtra(EXTRA_ADDING_WITH_PAYMENT_DATA)
    }

    /**
     * Wraps the parcel read so that an IllegalArgumentException shows an error dialog, whose
     * button finishes the activity, and returns null. Each call reads the extra again.
     */
    private fun loadAddingWithPaymentData(): AddingWithPaymentData? {
        return try {
            getAddingWithPaymentDataFromIntent()
        } catch (e: IllegalArgumentException) {
            displayDialog(ParkeonUtils.createErrorDialog(
                this,
                getTranslatedText(R.string.general_network_error_message_text),
                { dialogInterface: DialogInterface?, i: Int -> finish() },
                uiParams
            ))
            null
        }
    }

    private suspend fun loadPaymentMeans() {
        if (intent == null) return
        // A stored ordinal at or above the number of CreditCardAction entries maps to index 0;
        // with three entries, for example, 7 would become 0.
        val cardActionInt = intent.getIntExtra(CARD_ACTION, 0)
        val cardAction = if (cardActionInt < CreditCardAction.values().size) {
            cardActionInt
        } else {
            0
        }
        // Set before any early return below, so resolvePaymentSystemName knows the action even
        // when no payment means id was given.
        creditCardAction = CreditCardAction.values()[cardAction]

        // getIntentForEdit puts this extra, but getIntent does not, so adding flows usually stop
        // here with paymentMethod still null.
        val id = intent.getStringExtra("com.parkeon-mpp.androidapp.payment_means")
            ?: return

        val customerModel: CustomerModel = repository.accountRepository.currentCustomer ?: return
        val customerId = customerModel.login ?: return

        displayProgressDialog()

        val paymentResponse = BaseRepository.safeApiCall { Rest.getPaymentMethodsSuspend(customerId) }

        when (paymentResponse) {
            is HttpResult.Success -> {
                hideProgressDialog()
                // Replaces the cached list with a copy of the response; a null body clears the
                // cache.
                repository.accountRepository.paymentMethods =
                    if (paymentResponse.data != null) ArrayList(paymentResponse.data) else null
                paymentMethod =
                    PaymentMeansViewInitializer.getPaymentMethod(
                        id,
                        repository.accountRepository.paymentMethods
                    )
            }
            is HttpResult.Error -> onUnSuccessResponse(paymentResponse.parkeonApiError)
        }
    }

    /**
     * Checks three sources in order: the plain paymentSystemName extra, then the name in
     * AddingWithPaymentData, then, only for ADDING and GET_UNSAVED_PAYMENT_METHOD, the default PSP
     * of the favourite deployment country. Any other action keeps whatever the first two sources
     * gave.
     */
    private fun resolvePaymentSystemName(): String? {
        var paymentSystemName = intent.getStringExtra("paymentSystemName")
        if (paymentSystemName == null) {
            val addingWithPaymentData = loadAddingWithPaymentData()
            paymentSystemName = addingWithPaymentData?.paymentSystemName
        }
        when (creditCardAction) {
            CreditCardAction.ADDING, CreditCardAction.GET_UNSAVED_PAYMENT_METHOD -> if (paymentSystemName == null) {
                paymentSystemName = getFavouriteDeploymentCountryPaymentSystemName()
            }
            // This needs paymentMethod set by loadPaymentMeans. If the payment_means extra was
            // absent or no match was found, the name becomes null and the error alert is shown.
            // The stored method's pspId always replaces any name taken from the intent.
            CreditCardAction.EDIT -> paymentSystemName = paymentMethod?.data?.pspId
            else -> {}
        }
        return paymentSystemName
    }

    /**
     * Prefers the customer's favourite country code and falls back to the one from ParkeonUtils.
     * Returns null when no deployment country matches or it has no default PSP reference.
     */
    fun getFavouriteDeploymentCountryPaymentSystemName(): String? {
        val customerModel = repository.accountRepository.currentCustomer
        val favouriteCountryCode = customerModel?.favouriteCountryCode
        return TrademarkSingleton.getDeploymentCountry(
            favouriteCountryCode ?: ParkeonUtils.getFavouriteCountryCode(this)
        )?.defaultPSPReference
    }

    private fun goToPaymentFragment(
        paymentProvider: PaymentProvider,
        addingWithPaymentData: AddingWithPaymentData?
    ) {
        // hasCardSelection is checked first, so a SimplePay or PCard provider that offers card
        // selection still opens ChooseCardTypeFragment.
        var fragmentName = if (paymentProvider.hasCardSelection()) {
            ChooseCardTypeFragment::class.java.canonicalName
        } else if (paymentProvider is SimplePayProvider) {
            CreditCardRegistrationSPFragment::class.java.canonicalName
        } else if (paymentProvider is PCardProvider) {
            PCardRegistrationFragment::class.java.canonicalName
        } else {
            CreditCardRegistrationFragment::class.java.canonicalName
        }
        // Starts from the raw paymentSystemName extra, then copies every intent extra. The
        // provider, payment means uid and adding data are put afterwards, so they override any
        // entry under the same key taken from the intent.
        val arguments = CreditCardFragment.getArguments(
            intent.getStringExtra("paymentSystemName")
        )
        arguments.putAll(intent.extras)

        arguments.putSerializable("com.parkeon-mpp.androidapp.payment_provider", paymentProvider)

        // Overwrites the payment_means id copied from the intent with the loaded method's uid, or
        // with null when nothing was loaded.
        arguments.putString("com.parkeon-mpp.androidapp.payment_means", paymentMethod?.uid)
        arguments.putParcelable(EXTRA_ADDING_WITH_PAYMENT_DATA,
            addingWithPaymentData)

        goToFragment(fragmentName, arguments, replace = false)
        // Set after the fragment transaction is requested, so a recreation after this point skips
        // the provider lookup.
        paymentFragmentShown = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate; a missing bundle or key gives false.
        outState.putBoolean(STATE_PAYMENT_FRAGMENT_SHOWN, paymentFragmentShown)
    }

    private fun fetchPaymentServiceProvider() {
        var job:Job? = null
        // For EDIT this reads paymentMethod, so it must run after loadPaymentMeans has finished,
        // as onCreate arranges.
        val paymentSystemName = resolvePaymentSystemName()
        if (paymentSystemName != null) {
            displayProgressDialog()

            job = lifecycleScope.launch {
                val paymentResponse = BaseRepository.safeApiCall { Rest.getPaymentServiceProvider(paymentSystemName) }

                // Hidden before the result is checked, so both outcomes clear the progress dialog.
                hideProgressDialog()

                when (paymentResponse) {
                    is HttpResult.Success -> {
                        // A successful response with no body does nothing further: no fragment and
                        // no alert.
                        paymentResponse.data?.also { paymentServiceProvider ->
                            val paymentProvider = PaymentProviderFactory.create(
                                this@CreditCardRegistrationActivity,
                                paymentServiceProvider,
                                (loadAddingWithPaymentData())?.acceptedCardTypeNames
                            )
                            // The adding data is parsed a second time here; the factory gets only
                            // its accepted card names, while the fragment gets the whole object.
                            goToPaymentFragment(paymentProvider, loadAddingWithPaymentData())

                        }
                    }
                    is HttpResult.Error -> onUnSuccessResponse(paymentResponse.parkeonApiError)
                }
            }
        }
        // job is null only when no payment system name was resolved; the alert then finishes the
        // activity on click, unless the activity is already finishing.
        if (job == null && !isFinishing) {
            displayAlertDialog(R.string.general_api_error_message_text,
                clickListener = ::finishOnAlertDialogClick)
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference.
     */
    private fun finishOnAlertDialogClick(dialogInterface: DialogInterface, i: Int) {
        finish()
    }

    override fun goToCardRegistration(arguments: Bundle?) {
        // Always opens the generic registration fragment, whatever provider was resolved, using
        // goToFragment's default for replace.
        goToFragment(CreditCardRegistrationFragment::class.java.canonicalName, arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** This prevents that others applications can get a screen shot of the application */
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Payment service lookup waits until the payment means load has completed, so that EDIT
        // can read the loaded method's pspId. It is skipped when the load is cancelled, or on
        // recreation once the payment fragment has already been shown.
        paymentFragmentShown = savedInstanceState?.getBoolean(STATE_PAYMENT_FRAGMENT_SHOWN) ?: false
        lifecycleScope.launch {
            loadPaymentMeans()
        }.invokeOnCompletion {
            // A non-null cause means the load was cancelled or threw, so no provider lookup is
            // started.
            if(it == null && !paymentFragmentShown){
                fetchPaymentServiceProvider()
            }
        }
    }

    companion object {

        const val EXTRA_ADDING_WITH_PAYMENT_DATA = "adding_with_payment_data_bundle"
        const val CARD_ACTION = "card_action"
        private const val STATE_PAYMENT_FRAGMENT_SHOWN = "payment_fragment_shown"

        @JvmStatic
        private fun getCardNames(cardTypeAccepted: List<CardPayment>): List<String> {
            val acceptedCardNames = ArrayList<String>()
            for (cardPayment in cardTypeAccepted) {
                acceptedCardNames.add(cardPayment.cardName)
            }
            return acceptedCardNames
        }

        @JvmStatic
        fun getAddingWithPaymentDataIntent(
            intent: Intent? = null,
            activity: FragmentActivity,
            orderConfirmationPaymentMethods: List<PaymentMethodInterface>?,
            orderId: String? = null,
            productType: String? = null,
            isSavingFunctionsNeeded: Boolean = false
        ): Intent {
            // When an intent is passed in, it is changed in place and returned, and
            // isSavingFunctionsNeeded is ignored.
            val resultIntent = intent ?: createBaseIntent(activity, isSavingFunctionsNeeded)
            // Picks the first bank card method with status missing_token and at least one accepted
            // card type. If none matches, the parcel still holds orderId and productType but null
            // token, name and card names.
            val orderConfirmationPaymentMethod =
                orderConfirmationPaymentMethods?.firstOrNull {
                    PaymentMethodType.findByPSP(it.psp) == PaymentMethodType.BANK_CARD && it.status == "missing_token" && !it.cardTypeAccepted.isNullOrEmpty()
                }

            val acceptedCardNames: List<String>? =
                orderConfirmationPaymentMethod?.cardTypeAccepted?.let {
                    getCardNames(
                        it
                    )
                }

            putPaymentData(
                resultIntent,
                orderConfirmationPaymentMethod?.token,
                orderConfirmationPaymentMethod?.pspId,
                acceptedCardNames,
                orderId,
                productType)
            return resultIntent
        }

        @JvmStatic
        fun getIntent(
            activity: FragmentActivity,
            creditCardAction: CreditCardAction,
            orderConfirmationPaymentMethods: List<PaymentMethodInterface>? = null,
            paymentSystemName: String? = null,
            orderId: String? = null,
            productType: String? = null,
            isSavingFunctionsNeeded: Boolean = false
        ): Intent {
            val intent = createBaseIntent(activity, isSavingFunctionsNeeded)
            intent.putExtra(CARD_ACTION, creditCardAction.ordinal)
            paymentSystemName?.also {
                intent.putExtra("paymentSystemName", paymentSystemName)
            }
            // Changes the same intent in place, so its return value is not needed.
            getAddingWithPaymentDataIntent(
                intent,
                activity,
                orderConfirmationPaymentMethods,
                orderId,
                productType
            )
            return intent
        }


        @JvmStatic
        fun getIntentForEdit(
            activity: FragmentActivity,
            paymentMethod: PaymentMethodModel,
            isSavingFunctionsNeeded: Boolean = false
        ): Intent {
            // Adds no payment system name or adding data; for EDIT the name comes from the loaded
            // method's pspId.
            val intent = createBaseIntent(activity, isSavingFunctionsNeeded)
            intent.putExtra("com.parkeon-mpp.androidapp.payment_means", paymentMethod.uid)
            intent.putExtra(CARD_ACTION, CreditCardAction.EDIT.ordinal)
            return intent
        }

        @JvmStatic
        fun putPaymentData(
            intent: Intent,
            cardCreationToken: String?,
            paymentSystemName: String?,
            acceptedCardTypeNames: List<String>?,
            orderId: String? = null,
            productType: String? = null
        ): Intent {
            // Replaces any earlier AddingWithPaymentData under this key; putExtra returns the same
            // intent.
            return intent.putExtra(
                EXTRA_ADDING_WITH_PAYMENT_DATA,
                AddingWithPaymentData(
                    cardCreationToken,
                    paymentSystemName,
                    acceptedCardTypeNames,
                    orderId,
                    productType))
        }

        private fun createBaseIntent(
            activity: Context,
            isSavingFunctionsNeeded: Boolean
        ): Intent {
            // Every builder starts from this intent, so the saving flag is always present.
            val intent = Intent(activity, CreditCardRegistrationActivity::class.java)
            intent.putExtra("saving_functionality_needed", isSavingFunctionsNeeded)
            return intent
        }
    }

}
