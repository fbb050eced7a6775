package group.flowbird.mpp.model

/**
 * Google Wallet pass of an order: the signed JWT to save.
 */
data class GPassData(val jwt: String?)
