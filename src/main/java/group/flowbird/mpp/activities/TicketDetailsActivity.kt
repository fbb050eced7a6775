package group.flowbird.mpp.activities

import group.flowbird.mpp.fragments.tickets.history.ticketDetails.TicketDetailsFragment

/**
 * Hosts the ticket details screen; the extras are TicketDetailsFragment.createArguments(..).
 */
class TicketDetailsActivity : AuthenticatedActivity() {

    override fun onAuthSuccess() {
        goToFragment(TicketDetailsFragment::class.java.canonicalName, intent.extras, true)
    }
}
