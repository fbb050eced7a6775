package group.flowbird.mpp.model.models

/**
 * Payment type chosen in the list, and whether the list was opened to pick a saved method.
 */
data class PaymentTypeSelectionData(val paymentType: PaymentMethodType, val isPickMode: Boolean)
