/*
 * Runs the stop action of a start/stop session. initActionsViews hands the stop button to
 * initTicketActionView with the stoppable flag and askStop as its action. askStop opens a
 * confirmation popup, and only its confirm button calls stop. stop sends the stop order and, on
 * success, opens the stop confirmation screen; otherwise it shows an error message.
 */
package group.flowbird.mpp.ticketActions.hourly

import android.widget.Button
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.confirm_initializers.StopConfirmationInit
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.TicketActionFragment
import group.flowbird.mpp.model.order.OrderStop
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.ticketActions.AbstractTicketActions
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.Popup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stops a running (start/stop) session after the driver confirms; the stopped session is then
 * shown on the stop confirmation screen.
 */
class StopTicketAction(
    ticketActionFragment: TicketActionFragment,
    private val stopTicketActionsData: StopTicketActionsData,
    private val actionView: Button
) : AbstractTicketActions(ticketActionFragment) {

    override fun initActionsViews() {
        // The comparison with true turns a null isStoppable into false, the same as a session that
        // cannot be stopped.
        initTicketActionView(actionView, stopTicketActionsData.isStoppable == true) { askStop() }
    }

    private fun askStop() {
        // The popup needs the host's uiParams, so in a host that is not a ResultActivity the tap
        // does nothing.
        val activity = ticketActionFragment.activity as? ResultActivity ?: return
        Popup(activity, activity.uiParams, R.string.parking_popup_confirmation_stop_title).apply {
            setPositiveButton(R.string.general_confirm) { dialog, _ ->
                dialog.dismiss()
                // The popup is dismissed before stop opens its progress dialog.
                stop(activity)
            }
            setNegativeButton(R.string.general_cancel)
        }.show()
    }

    private fun stop(activity: ResultActivity) {
        getGAManager()?.trackEvent(
            activity.getString(R.string.stats_category_feature), activity.getString(R.string.stats_action_request),
            activity.getString(R.string.stats_label_ticket_stop)
        )
        // This dialog is hidden at the start of onResponse, before the body is checked.
        ticketActionFragment.displayProgressDialog()
        Rest.stopOrder(stopTicketActionsData.orderStopData.orderId, OrderStop()).enqueue(object : Callback<OrderConfirmationJson> {
            override fun onResponse(call: Call<OrderConfirmationJson>, response: Response<OrderConfirmationJson>) {
                ticketActionFragment.hideProgressDialog()
                val confirmation = response.body()
                // A successful response with an empty body matches neither branch: no screen opens
                // and no message is shown.
                if (response.isSuccessful && confirmation != null) {
                    // The mode is set to STOP on the returned confirmation before it goes to the
                    // confirmation screen.
                    confirmation.ticketMode = TicketMode.STOP
                    StopConfirmationInit.showActivity(activity, confirmation, null)
                } else if (!response.isSuccessful) {
                    // UserErrorProvider turns the failed response, together with STOP_ORDER_ERROR,
                    // into a message resource.
                    ticketActionFragment.displayMessage(UserErrorProvider.getUserErrorMessageResID(response, Constants.STOP_ORDER_ERROR))
                }
            }

            override fun onFailure(call: Call<OrderConfirmationJson>, t: Throwable) {
                // Failures with no HTTP response, such as a network error, are wrapped in
                // ParkeonApiError and passed to the fragment.
                ticketActionFragment.onTicketActionError(ParkeonApiError(t))
            }
        })
    }
}
