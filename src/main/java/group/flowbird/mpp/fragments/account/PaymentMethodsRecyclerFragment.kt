/*
 * Opens order details from the payment methods list. For the given order id and origin screen, it
 * starts TicketDetailsActivity with the arguments built by TicketDetailsFragment.createArguments.
 * If the fragment has no attached activity, nothing happens.
 */
package group.flowbird.mpp.fragments.account

import android.content.Intent
import group.flowbird.mpp.activities.TicketDetailsActivity
import group.flowbird.mpp.enumeration.OriginScreen
import group.flowbird.mpp.fragments.tickets.history.ticketDetails.TicketDetailsFragment

class PaymentMethodsRecyclerFragment : BasePaymentMethodsRecyclerFragment() {

    override fun showOperationDetails(orderId: String, originScreen: OriginScreen) {
        activity?.also {
            startActivity(
                Intent(it, TicketDetailsActivity::class.java)
                    .putExtras(TicketDetailsFragment.createArguments(orderId, originScreen))
            )
        }
    }

}
