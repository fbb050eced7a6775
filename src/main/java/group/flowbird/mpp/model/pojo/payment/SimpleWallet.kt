package group.flowbird.mpp.model.pojo.payment

import java.io.Serializable

/**
 * Wraps one wallet uid so it can be passed as a Serializable.
 */
data class SimpleWallet(val uid: String) : Serializable
