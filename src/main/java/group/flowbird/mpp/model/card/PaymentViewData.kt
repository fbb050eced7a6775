/*
 * Bundles an optional payment method and header text with a mutable full-width divider flag.
 */
package group.flowbird.mpp.model.card

import group.flowbird.mpp.model.models.PaymentMethodModel

data class PaymentViewData(
    val paymentMethodModel: PaymentMethodModel? = null,
    val headerText: String? = null,
    var isFullWidthDivider: Boolean = false
)
