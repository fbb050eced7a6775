/*
 * Carries an order id and the auto-renew flag to set on it.
 */
package group.flowbird.mpp.model.pojo.parking

data class AutoRenewUpdateOrder(
    val orderId: String,
    val autoRenew: Boolean
)
