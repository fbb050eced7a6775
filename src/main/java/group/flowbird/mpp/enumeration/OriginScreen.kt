package group.flowbird.mpp.enumeration

/**
 * Screen the ticket details were opened from; passed as the ordinal.
 */
enum class OriginScreen {
    CURRENT_PARKINGS,
    HISTORY,
    EWALLET_DASHBOARD
}
