/*
 * Mirrors the JSON of one reservation order in Gson-parsed Parcelable classes. The order holds
 * what was booked (ParkingTicketOrder), the back-end's answer (ParkingTicketResponse) and the
 * payments made for it (Transaction).
 */
package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One order of a garage reservation: the booking itself, then each extension.
 */
@Parcelize
data class Orders(
    val id: String?,
    val status: String?,
    val parkingTicketOrder: ParkingTicketOrder,
    val parkingTicketResponse: ParkingTicketResponse,
    val transactions: List<Transaction>?
) : Parcelable {

    /**
     * Besides the event details, this part holds the location: posDetails is required, while the
     * label, address and location string may be null.
     */
    @Parcelize
    data class ParkingTicketOrder(
        val posDetails: PosDetails,
        val posLabel: String?,
        val posAddress: String?,
        val posLocation: String?,
        val eventName: String?,
        val eventLocationName: String?,
        val eventStartTime: String?,
        val vehicle: Vehicle?
    ) : Parcelable

    @Parcelize
    data class Vehicle(val plate: String?, val label: String?) : Parcelable

    /**
     * totalAmount is a Float here, while the other order models keep amounts as strings.
     */
    @Parcelize
    data class ParkingTicketResponse(
        val endTime: String?,
        val timezone: String?,
        val paidAndFreeDuration: String?,
        val totalAmount: Float,
        val currency: String,
        val externalId: String?,
        val pedestrianNavigationActive: Boolean?
    ) : Parcelable

    /**
     * The JSON keys "date" and "maskedPAN" are read into timestamp and maskedPANNumber, while
     * cardType keeps its JSON name.
     */
    @Parcelize
    data class Transaction(@SerializedName("date") val timestamp: String?, val cardType: String?, @SerializedName("maskedPAN") val maskedPANNumber: String?) : Parcelable
}
