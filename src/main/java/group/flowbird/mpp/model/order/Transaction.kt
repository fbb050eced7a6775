package group.flowbird.mpp.model.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A payment of an order as the order document lists it.
 */
@Parcelize
data class Transaction(
    val cls: String?,
    val paymentMethod: String?,
    val cardType: String?,
    val maskedPAN: String?
) : Parcelable
