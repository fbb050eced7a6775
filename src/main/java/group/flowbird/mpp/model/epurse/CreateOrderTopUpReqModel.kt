package group.flowbird.mpp.model.epurse

/**
 * Body of an e-wallet top-up order creation.
 */
data class CreateOrderTopUpReqModel(val posUrl: String)
