package group.flowbird.mpp.ticketActions.hourly

/**
 * isStoppable drives the stop button's visibility; a null counts as not stoppable.
 */
data class StopTicketActionsData(val isStoppable: Boolean?, val orderStopData: OrderStopData)
