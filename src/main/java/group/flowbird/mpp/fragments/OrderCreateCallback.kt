/*
 * A Retrofit callback for creating an order from a bookmark, and both outcomes first hide the
 * fragment's progress dialog. A successful body is stored as the account repository's order
 * confirmation, a payment time tracker is started, and the fragment moves to the payment summary
 * with the bookmark. A duplicate-ticket error opens a dialog whose confirmation asks the adapter
 * to create the order again. Other HTTP errors and transport failures show a message.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.analytics.PaymentTimeTracker
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import retrofit2.Call
import retrofit2.Response

internal class OrderCreateCallback(
    private val fragment: ParkingMapFragment,
    private val context: Context,
    private val bookmark: Bookmark,
    private val adapter: ParkingMapFragment.SearchBookmarksAdapter
) : retrofit2.Callback<OrderConfirmationJson> {
    override fun onFailure(call: Call<OrderConfirmationJson>, t: Throwable) {
        fragment.hideProgressDialog()
        Log.e(fragment.javaClass.name, t.message, t)
        // For a transport failure, ParkeonApiError picks a message resource for the throwable, and
        // the fragment shows that message in translated form.
        fragment.displayMessage(
            fragment.getTranslatedString(
                ParkeonApiError(t).messageId
            )
        )
    }

    override fun onResponse(
        call: Call<OrderConfirmationJson>,
        response: Response<OrderConfirmationJson>
    ) {
        fragment.hideProgressDialog()
        if (response.isSuccessful) {

            val orderConfirm = response.body()
            // A successful response with no body only hides the progress dialog and does nothing
            // else.
            if (orderConfirm != null) {
                fragment.repository.accountRepository.orderConfirmation = orderConfirm

                // The tracker's start time is set when the confirmation is received, just before
                // navigating.
                fragment.flowbirdRepository.analyticsRepository.orderTimeTracker =
                    PaymentTimeTracker(context).apply { startTime = System.currentTimeMillis() }
                fragment.screenManager?.goToFragment(
                    PaymentSummaryFragment::class.java.canonicalName,
                    Bundle().apply {
                        putParcelable("_arg_bookmark", bookmark)
                        // This flag is always true on this path.
                        putBoolean("com.parkeon-mpp.androidapp.force_antiduplicate", true)
                    },
                    false
                )
            }
        } else {
            val errorMessageRes = UserErrorProvider.getUserErrorMessageResID(
                response,
                Constants.ORDER_ERRORS
            )
            if (errorMessageRes == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found) {
                val dialog = DuplicateTicketDialog(
                    context, object :
                        DuplicateTicketDialog.OnSubmitDuplicateTicketListener {
                        override fun onSubmitDuplicateTicket() {
                            // Confirming the dialog calls the adapter's order creation again for
                            // the same bookmark, with true as the second argument.
                            adapter.callOrderCreate(
                                bookmark,
                                true
                            )
                        }
                    }, fragment.uiParams
                )
                fragment.displayDialog(dialog)
            } else {
                fragment.displayMessage(errorMessageRes)
            }
        }
    }
}
