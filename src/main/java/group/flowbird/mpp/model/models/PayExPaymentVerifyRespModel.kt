package group.flowbird.mpp.model.models

/**
 * PayEx reply to the card verification request, with the card form operations.
 */
class PayExPaymentVerifyRespModel(operations: List<Operation>? = null) :
    CardFormRespModel(operations)
