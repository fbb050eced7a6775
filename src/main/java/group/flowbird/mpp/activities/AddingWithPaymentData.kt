/*
 * Parcelable bundle of card-creation details, with optional order and product fields defaulting to
 * null.
 */
package group.flowbird.mpp.activities

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AddingWithPaymentData(
    val cardCreationToken: String?,
    val paymentSystemName: String?,
    val acceptedCardTypeNames: List<String>?,
    val orderId: String? = null,
    val productType: String? = null,
) : Parcelable
