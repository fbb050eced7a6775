package group.flowbird.mpp.model.models

/**
 * Body of the token deletion: no confirm flag.
 */
class DeleteTokenReqModel(customerId: String, paymentMethod: PaymentMethodModel) :
    UpdateTokenReqModel(customerId, paymentMethod)
