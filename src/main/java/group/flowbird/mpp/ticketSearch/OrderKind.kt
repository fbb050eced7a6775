package group.flowbird.mpp.ticketSearch

/**
 * Kind of order the history search keeps; [reqVal] is the value of its "kind" filter.
 */
enum class OrderKind(val reqVal: String) {
    TICKET("ticket"),
    FINE("fine")
}
