package group.flowbird.mpp.model.offstreet.models

import com.google.android.gms.maps.model.LatLng
import java.util.Date

/**
 * A garage reservation as shown in the sessions list. [eventId] is the name of the event booked
 * for and [eventName] where it takes place.
 */
class BookingModel(
    id: String,
    posName: String?,
    posAddress: String?,
    posStartTime: String,
    posEndTime: String,
    posImageUrl: String?,
    posNavigateUrl: String?,
    eventId: String?,
    eventName: String?,
    val eventStartTime: Date?,
    externalId: String,
    latLng: LatLng?,
    val pedestrianNavigationActive: Boolean
) {
    val orderId = id
    val parkingName = posName
    val parkingAddress = posAddress
    val dateFrom = posStartTime
    val dateTo = posEndTime
    val photoLink = posImageUrl
    val qrCodeLink = posNavigateUrl
    val eventName: String? = eventId
    val eventLocationName: String? = eventName
    val passNo = externalId
    val posLocation = latLng
}
