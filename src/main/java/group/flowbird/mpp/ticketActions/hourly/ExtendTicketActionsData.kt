/*
 * Holds the visibility flag, order payload and optional theme for an extend button.
 */
package group.flowbird.mpp.ticketActions.hourly

data class ExtendTicketActionsData (val extendable: Boolean, val orderExtendData : OrderExtendData, val interParkingTheme : String?)
