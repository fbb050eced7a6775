package group.flowbird.mpp.model.models

import java.io.Serializable

/**
 * Automatic top-up of an e-wallet: amount in cents, paid with the payment account paymentMethod.
 */
data class AutoRechargeData(
    val isActive: Boolean = false,
    val amount: Double = 0.0,
    val paymentMethod: String? = null
) : Serializable
