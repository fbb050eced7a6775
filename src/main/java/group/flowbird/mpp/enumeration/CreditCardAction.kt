package group.flowbird.mpp.enumeration

/**
 * What the card screen does; passed as the ordinal.
 */
enum class CreditCardAction {
    ADDING,
    EDIT,
    GET_UNSAVED_PAYMENT_METHOD
}
