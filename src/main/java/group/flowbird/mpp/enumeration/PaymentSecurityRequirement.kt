package group.flowbird.mpp.enumeration

/**
 * Extra check a payment needs before it is confirmed.
 */
enum class PaymentSecurityRequirement {
    NONE,
    THREE_D_SECURE,
    CVV_UPDATE,
    AVS
}
