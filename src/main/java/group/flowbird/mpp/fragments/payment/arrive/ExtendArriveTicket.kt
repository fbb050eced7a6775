/*
 * Pays for extending a running reservation with the order confirmation the base class already
 * holds. The confirmation is tagged as an off-street extension and then sent, with the chosen
 * payment method and 3-D Secure parameters, from a coroutine tied to the fragment's lifecycle. On
 * success the returned confirmation replaces the held one and the reservation confirmation screen
 * is shown. API errors go to onUnSuccessResponse.
 */
package group.flowbird.mpp.fragments.payment.arrive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.confirm_initializers.ReservationConfirmInit
import group.flowbird.mpp.databinding.FragmentPayForParkingBinding
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.ParkeonUtils
import kotlinx.coroutines.launch

/**
 * Paying for the extension of a running reservation (the order confirmation made by the extend
 * request); the garage map, car and add-on rows are not offered here.
 */
class ExtendArriveTicket : BaseArrivePayFragment() {

    /**
     * prepareOrderConfirmation copies this mode onto the confirmation before payment.
     */
    override var ticketMode: TicketMode = TicketMode.OFFSTREET_EXTEND

    /**
     * This cast holds only because initViewBinding inflates FragmentPayForParkingBinding.
     */
    private val viewBinding: FragmentPayForParkingBinding
        get() = binding as FragmentPayForParkingBinding

    override val buttonPurchase: Button
        get() = viewBinding.purchaseLayout.btnPurchase

    /**
     * The translated label is followed, in parentheses, by the same free-or-amount text that
     * updateUI puts in totalPrice.
     */
    override val buttonLabel: String
        get() = "${getTranslatedString(R.string.reservation_summary_screen_purchase_button_label)} (" +
                "${ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation?.amount, orderConfirmation?.currency)})"

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPayForParkingBinding =
        FragmentPayForParkingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            (activity as? MainActivity)?.setDefaultToolbar(toolbar.root, true)
            mapView.visibility = View.GONE
            currentCarRoot.visibility = View.GONE
            addonsLayout.visibility = View.GONE
        }
    }

    override fun updateUI(activity: MainActivity) {
        super.updateUI(activity)
        viewBinding.totalPrice.text = ParkeonUtils.getFreeOrAmountLabel(activity, orderConfirmation?.amount, orderConfirmation?.currency)
    }

    override fun prepareOrderConfirmation() {
        // This marks the confirmation as an extension, and does nothing when no confirmation is
        // held.
        orderConfirmation?.ticketMode = ticketMode
    }

    override fun performPayment() {
        // No payment is attempted without a confirmation. The value captured here is the one the
        // request sends, even if the field changes while the coroutine runs.
        val confirmation = orderConfirmation ?: return
        lifecycleScope.launch {
            displayBankProgressDialog()
            // safeApiCall wraps the call's outcome in an HttpResult, and only the Success and
            // Error cases are handled below.
            val result = BaseRepository.safeApiCall {
                Rest.orderConfirmation3DSecureCall(paymentMethodModel, confirmation, isForceAntiDuplicate, secureV2Params)
            }
            // The dialog is hidden before either result is handled.
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> (result.data as? ConfirmationModel)?.let {
                    orderConfirmation = it
                    (activity as? MainActivity)?.let { activity -> ReservationConfirmInit.showActivity(activity, it, paymentMethodModel) }
                }
                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }
}
