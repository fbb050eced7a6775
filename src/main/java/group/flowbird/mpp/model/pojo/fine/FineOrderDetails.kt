/*
 * Holds a paid fine as a Parcelable read from the order document. note is its only mutable
 * property, and the place of the fine is a nested ParkingPlace.
 */
package group.flowbird.mpp.model.pojo.fine

import android.os.Parcelable
import group.flowbird.mpp.model.order.json.VehicleJson
import kotlinx.parcelize.Parcelize

/**
 * A paid fine as the order document tells it.
 */
@Parcelize
data class FineOrderDetails(
    val orderId: String,
    var note: String?,
    val fineLegalId: String,
    val vehicle: VehicleJson,
    val parkingPlace: ParkingPlace,
    val fineAmount: String,
    val totalAmount: String,
    val currency: String,
    val paymentDateTime: String?,
    val timeZone: String?,
    val cardType: String,
    val maskedPANNumber: String?
) : Parcelable {

    /**
     * The label and the address may each be null on their own.
     */
    @Parcelize
    data class ParkingPlace(val label: String?, val address: String?) : Parcelable
}
