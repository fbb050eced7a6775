/*
 * When the view is created, fetches the order whose id is in the arguments and turns it into a
 * base info model. The model is published on the account repository's arriveData stream, the
 * shared booking details are filled, and then initUI lets the subclass add its own part.
 * Subclasses supply the mode, the binding and initUI; callers build the arguments with
 * createArguments. A progress dialog covers the load and is hidden on success, error and
 * cancellation alike.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.databinding.BookingDetailsBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.arrive.ArriveBaseInfoModel
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.getCustomDateTypeOne
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A reservation's details page: loads the order, shares it with the garage page through the
 * account repository, fills the common booking details and lets the subclass add its own part.
 */
abstract class BaseArriveDataFragment : HeaderAbstractFragment<ScreenManager>() {

    /**
     * A missing id becomes "", and that is still used for the request.
     */
    protected val orderId: String by lazy { requireArguments().getString(ORDER_ID_KEY) ?: "" }

    abstract val mode: ParkingSessionMode

    abstract fun getBookingDetailsBinding(): BookingDetailsBinding

    abstract fun initUI(arriveModel: ArriveBaseInfoModel)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the fragment's lifecycle scope, so the request is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            displayProgressDialog()
            try {
                val model = Rest.getArriveData(orderId).createBaseInfoModel(requireContext())
                // A null model ends the load quietly: nothing is published and no error is shown.
                if (model != null) {
                    repository.accountRepository.arriveData.onNext(model)
                    bindBookingDetails(model)
                    initUI(model)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not reported through onError; finally still
                // hides the dialog.
                throw e
            } catch (e: Exception) {
                onError(e)
            } finally {
                hideProgressDialog()
            }
        }
    }

    private fun bindBookingDetails(model: ArriveBaseInfoModel) {
        // Binds nothing if the fragment is no longer attached to a context.
        val context = context ?: return
        with(getBookingDetailsBinding()) {
            ticketIdText.text = model.ticketId
            // Null parts are dropped: a name "Garage A" with a null address gives just "Garage A".
            locationText.text = listOfNotNull(model.locationName, model.locationAddress).joinToString("\n")
            periodText.text = "${model.startDate.getCustomDateTypeOne(context = context)} - ${model.endDate.getCustomDateTypeOne(context = context)}"
            vehicleText.text = listOfNotNull(model.vehicleName, model.licensePlate).joinToString(" ")
            priceText.text = listOfNotNull(model.totalPriceData, model.cardNumber).joinToString("  ")
            listOf(ticketIdText, locationText, periodText, vehicleText, priceText).forEach { it.applyTextColor(uiParams.mainTextColor) }
        }
    }

    companion object {
        private const val ORDER_ID_KEY = "orderId"

        fun createArguments(orderId: String): Bundle = bundleOf(ORDER_ID_KEY to orderId)
    }
}
