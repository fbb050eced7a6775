/*
 * Pairs an order id with the name of its parking ticket type.
 */
package group.flowbird.mpp.ticketActions.hourly

data class OrderStopData (val orderId: String, val parkingTicketTypeName : String)
