/*
 * Holds a billing account's profile, currency and parking credit details; @Parcelize generates the
 * Parcelable code, so nested ParkingCredit must be Parcelable too.
 */
package group.flowbird.mpp.model.pojo.payment.billing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BillingData(
    val email: String?,
    val currency: String?,
    val givenName: String?,
    val familyName: String?,
    val favouriteCountry: String?,
    val billingAccountNumber: String?,
    val blacklistExemptActive: Boolean?,
    val parkingCredit: ParkingCredit?
) : Parcelable
