package group.flowbird.mpp.activities.legal

/**
 * The data privacy policy page, accepted the same way as the terms.
 */
class DppActivity : EULAActivity()
