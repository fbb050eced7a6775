/*
 * Shared flow for e-purse top-up screens. When the view model reports a created top-up order, it
 * loads saved payment methods and shows the selected one in a container the subclass supplies.
 * Payment then passes a security check before reaching the subclass's paymentAction.
 * check3dsAndPay asks for a 3-D Secure check when the order lists a missing_token method, and the
 * requirement that comes back decides whether to pay directly, verify the provider, or reopen the
 * card editor. Two result launchers feed a newly chosen method back through setTopUpMethod. The
 * click action exists only after getPaymentMethodView has run.
 */
package group.flowbird.mpp.fragments.epurse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.CreditCardRegistrationActivity
import group.flowbird.mpp.activities.PaymentMethodsActivity
import group.flowbird.mpp.enumeration.PaymentSecurityRequirement
import group.flowbird.mpp.fragments.AbstractSummaryFragment
import group.flowbird.mpp.fragments.BasePayForParkingFragment
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.order.json.PaymentMethodInterface
import group.flowbird.mpp.model.order.json.PaymentMethodJson

abstract class BaseEPurseTopUpFragment : BaseEPurseFragment() {

    /**
     * Assigned only in getPaymentMethodView, which must run before choosePaymentMethod reads it.
     */
    private lateinit var paymentMethodClickAction: () -> Unit
    /**
     * Set when topUpOrderCreated fires; check3dsAndPay and getDefaultPaymentMethod need it to be
     * set first.
     */
    protected lateinit var topUpOrder            : OrderConfirmationJson
    /**
     * Written only by the topUpPaymentMethod observer. Null shows the empty-cards layout and sends
     * check3dsAndPay to the picker.
     */
    protected var selectedPaymentMethod          : PaymentMethodModel? = null
    abstract fun getPaymentMethodContainer()     : ViewGroup

    /**
     * Result of editing a card for a CVV update: on OK it stores the returned method if one is
     * present, then retries through the 3-D Secure branch.
     */
    private val creditCardLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            (activityResult.data?.getSerializableExtra("chosen_payment_method") as? PaymentMethodModel)
                ?.let { viewModel.setTopUpMethod(it) }

            handleSecurityRequirement(PaymentSecurityRequirement.THREE_D_SECURE)
        }
    }

    /**
     * The top-up method changes only on an OK result that carries a non-null chosen_payment_method
     * extra; a cancel keeps the current selection.
     */
    private val paymentMethodsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val model =
                activityResult.data?.extras?.getSerializable("chosen_payment_method") as PaymentMethodModel?
            if (model != null) {
                viewModel.setTopUpMethod(model)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No observers are wired when the host is not an AbstractActivity.
        val activity = activity as AbstractActivity? ?: return

        viewModel.threeDSRequirement.observe(viewLifecycleOwner) { secReq: PaymentSecurityRequirement->
            hideProgressDialog()
            handleSecurityRequirement(secReq)
        }
        viewModel.topUpOrderCreated.observe(viewLifecycleOwner) { response: OrderConfirmationJson ->
            topUpOrder = response
            // Registered only after an order exists, because building the payment view reads that
            // order's payment methods.
            viewModel.topUpPaymentMethod.observe(viewLifecycleOwner) {
                hideProgressDialog()
                selectedPaymentMethod = it
                insertPaymentMethodView(getPaymentMethodView(activity, response))
            }
            viewModel.getSavedPaymentMethods()
        }
        viewModel.progressDialog.observe(viewLifecycleOwner) { show ->
            if (show) {
                // The bank wait message is passed only when the activity's UI parameters enable
                // it; otherwise null is passed.
                displayProgressDialog(if (activity.uiParams.isPaymentLoadingMessageEnabled) R.string.progress_bar_bank_message else null)
            } else {
                hideProgressDialog()
            }
        }
    }

    abstract fun paymentAction()

    internal fun launchPaymentMethods(activity: AbstractActivity, topUpMethods: List<PaymentMethodInterface>?) {
        topUpMethods?.let {
            // Nothing is launched when the method list is null.
            paymentMethodsLauncher.launch(PaymentMethodsActivity.getIntent(activity, it))
        }
    }

    private fun handleSecurityRequirement(secReq: PaymentSecurityRequirement) {
        val activity = activity as AbstractActivity? ?: return
        val selectedPaymentMethodPspId = selectedPaymentMethod?.data?.pspId
        // CVV_UPDATE opens the editor for the selected method, which must be non-null, and its
        // result comes back here as THREE_D_SECURE. THREE_D_SECURE looks up the provider by the
        // selected PSP id and pays only if one is returned; any other requirement pays at once.
        when (secReq) {
            PaymentSecurityRequirement.CVV_UPDATE -> creditCardLauncher.launch(
                CreditCardRegistrationActivity.getIntentForEdit(
                    activity, selectedPaymentMethod!!
                )
            )

            PaymentSecurityRequirement.THREE_D_SECURE -> AbstractSummaryFragment.checkSystemProvider(
                activity, object : AbstractSummaryFragment.PSPCallback {
                    override fun call(paymentProvider: PaymentProvider?) {
                        if (paymentProvider != null) {
                            paymentAction()
                        }
                    }
                }, selectedPaymentMethodPspId
            ) {
                displayFailResponseErrorMessage(it.messageId)
            }

            else -> paymentAction()
        }
    }

    protected fun check3dsAndPay() {
        // Picks the first method in the last order whose status is missing_token. For example,
        // from [A, B] where only B has that status it picks B, and B's accepted card type goes to
        // check3DS.
        val threeDSPaymentMethod : PaymentMethodJson? = topUpOrder.lastOrder
        ?.topUpOrderResponse
        ?.paymentMethods
        ?.find { it.status == "missing_token" }

        // With no selection or no missing_token method, the user goes to the picker instead of
        // paying.
        if (selectedPaymentMethod == null || threeDSPaymentMethod == null) {
            choosePaymentMethod()
        } else {
            displayProgressDialog(R.string.progress_bar_bank_message)
            viewModel.check3DS(selectedPaymentMethod!!, threeDSPaymentMethod.cardTypeAccepted)
        }
    }

    protected fun choosePaymentMethod() {
        paymentMethodClickAction()
    }

    /**
     * Candidates are built only once the e-purse method is loaded. They are the order's
     * non-e-purse methods not marked missing_token, each wrapped with the e-purse recipient, name,
     * currency and the customer, or an empty string when there is no customer. It returns the
     * first default one, else the first one; [X, Y(default)] gives Y, [X, Y] gives X, and no
     * candidates gives null.
     */
    protected fun getDefaultPaymentMethod(): PaymentMethodModel? {
        val epursePaymentMethod  = viewModel.ePursePaymentMethod.value
        val topUpPaymentMethod   = epursePaymentMethod?.let { ePurseMethod -> topUpOrder.lastOrder?.topUpOrderResponse?.paymentMethods
            ?.filter { !it.isEPurse && !it.status.equals("missing_token")} // exclude e-purse and missing-token methods
            ?.map { paymentMethod -> PaymentMethodModel.create(
                topUpOrder.customer ?: "",
                ePurseMethod.data.recipient,
                ePurseMethod.data.recipientName,
                ePurseMethod.data.currency,
                paymentMethod
            ) }
        }
        return topUpPaymentMethod?.firstOrNull { it.isDefault } ?: topUpPaymentMethod?.firstOrNull()
    }

    protected fun getPaymentMethodView(context: AbstractActivity, order: OrderConfirmationJson): View {
        // Set before the early return, so choosePaymentMethod still opens this order's methods
        // when nothing is selected.
        paymentMethodClickAction = {
            order.lastOrder?.topUpOrderResponse?.let { launchPaymentMethods(context, it.paymentMethods) }
        }
        val selectedPaymentMethod = selectedPaymentMethod ?: return BasePayForParkingFragment.getEmptyCardsLayout(context)
        val paymentMethodViewModel = BasePayForParkingFragment.PaymentMethodViewModel(
            PaymentMethodType.findForPaymentMethod(selectedPaymentMethod),
            BasePayForParkingFragment.getPaymentMethodViewModelTitle(context, selectedPaymentMethod),
            selectedPaymentMethod.data.expiryDate?.let { BasePayForParkingFragment.formatExpireDate(context, it) },
            resourceHelper.getPspIcon(
            selectedPaymentMethod.data.cardType ?: selectedPaymentMethod.cls, true, uiParams.themeColor, uiParams.inputHintTextColor)
        )
        return BasePayForParkingFragment.initPaymentMethodView(context, paymentMethodViewModel, onClickAction = paymentMethodClickAction)
    }

    protected fun insertPaymentMethodView(view: View) {
        val container = getPaymentMethodContainer()
        // Cleared first so each new emission replaces the shown view instead of adding another.
        container.removeAllViews()
        container.addView(view)
    }
}
