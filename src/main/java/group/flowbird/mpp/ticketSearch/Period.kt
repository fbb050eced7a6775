package group.flowbird.mpp.ticketSearch

/**
 * Date range chosen in the history search; CUSTOM uses its own from and to dates.
 */
enum class Period {
    LAST_WEEK,
    LAST_MONTH,
    CUSTOM
}
