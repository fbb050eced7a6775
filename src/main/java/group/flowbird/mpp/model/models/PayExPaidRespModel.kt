package group.flowbird.mpp.model.models

/**
 * PayEx paid payment: the card token and its masked number.
 */
data class PayExPaidRespModel(val paymentToken: String?, val maskedPan: String?, val cardBrand: String?)
