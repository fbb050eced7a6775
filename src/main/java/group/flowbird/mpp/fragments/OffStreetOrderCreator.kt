/*
 * Creates an off-street order over the network while a progress dialog is shown, then routes the
 * outcome. A successful response goes to the callback, a duplicate-ticket error opens a retry
 * dialog, and any other failure shows an alert. The retry goes back through
 * ParkingMapFragment.initOffStreetOrderConfirmationRequest with the same callback and lifecycle
 * owner. The progress dialog is hidden in the finally block on every path, including cancellation.
 */
package group.flowbird.mpp.fragments

import androidx.lifecycle.LifecycleOwner
import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.rest.ParkingObject
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

internal suspend fun createOffStreetOrder(
    activity: MainActivity,
    order: Order,
    forceCreate: Boolean,
    parkingObject: ParkingObject,
    callback: ((OrderConfirmationJson?) -> Unit)?,
    lifecycleOwner: LifecycleOwner
) {
    activity.displayProgressDialog()
    try {
        // The park code sent is BuildConfig.HARDCODED_PARK_FACILITY converted to Long when that
        // value is non-null, otherwise the parking object's own park code.
        val response: Response<OrderConfirmationJson> =
            Rest.orderCreate(
                order,
                forceCreate,
                parkingObject.trademark,
                BuildConfig.HARDCODED_PARK_FACILITY?.toLong()
                    ?: parkingObject.parkCode,
                parkingObject.platform
            )
        // A forced create goes through the same error checks. The callback only gets the body of a
        // successful response.
        if (response.isSuccessful) {
            // A successful response with no body still invokes the callback, passing null.
            callback?.invoke(response.body())
        } else {
            // The error response is mapped to a string resource ID from the order error set, and
            // that ID chooses the branch below.
            val message: Int = UserErrorProvider.getUserErrorMessageResID(
                response,
                Constants.ORDER_ERRORS
            )
            // A duplicate-ticket error offers a retry that resends the same order with forceCreate
            // true. That retry goes through the same error checks.
            if (message == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found) {
                activity.displayDialog(
                    DuplicateTicketDialog(
                        activity,
                        object :
                            DuplicateTicketDialog.OnSubmitDuplicateTicketListener {
                            override fun onSubmitDuplicateTicket() {
                                ParkingMapFragment.initOffStreetOrderConfirmationRequest(
                                    activity,
                                    parkingObject,
                                    order,
                                    true,
                                    callback,
                                    lifecycleOwner
                                )
                            }
                        },
                        activity.uiParams
                    )
                )
            } else {
                activity.displayAlertDialog(message)
            }
        }
    } catch (exception: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing an alert. The finally
        // block still runs.
        throw exception
    } catch (exception: Exception) {
        BkLog.e("forceInitOffStreetOrder", "Request failed", exception)
        // The alert shows the exception's localized message or, when that is null, the text that
        // ParkeonApiError derives from the exception.
        activity.displayAlertDialog(
            exception.localizedMessage
                ?: ParkeonApiError(exception).clearMessage
        )
    } finally {
        activity.hideProgressDialog()
    }
}
