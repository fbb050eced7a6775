/*
 * Parcelable parking credit figures: issued, consumed and remaining amounts, each a nullable
 * String.
 */
package group.flowbird.mpp.model.pojo.payment.billing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ParkingCredit(
    val issuedAmount: String?,
    val consumedAmount: String?,
    val remainingAmount: String?
) : Parcelable
