package group.flowbird.mpp.ticketActions.longTerm

/**
 * The auto-renew state of a renewable long-term ticket; it travels with notification 30 once the
 * server has taken a change.
 */
data class OrderAutoRenewUpdateData(val orderId: String, val renewable: Boolean, val autoRenewal: Boolean)
