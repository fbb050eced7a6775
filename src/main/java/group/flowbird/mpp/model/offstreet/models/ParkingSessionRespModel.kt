/*
 * Turns one parking session response into the models the screens use. getBookingModel builds a
 * BookingModel with formatted times, a decoded navigation link and parsed coordinates, and
 * ongoingModel copies ticket and order fields into an OngoingParkingViewModel. Equality and
 * hashing use only the id and the order's proposal id. The companion's DiffUtil callback pairs
 * rows by id alone and then compares all constructor properties.
 */
package group.flowbird.mpp.model.offstreet.models

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.google.android.gms.maps.model.LatLng
import group.flowbird.mpp.model.models.ParkingTicketOrder
import group.flowbird.mpp.model.models.ParkingTicketResponse
import group.flowbird.mpp.model.models.Transaction
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.pojo.parking.ParkingTicket
import group.flowbird.mpp.model.pojo.vehicle.OrderVehicle
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.getCustomDateTypeTwo
import group.flowbird.mpp.utils.getShortTime
import java.net.URLDecoder
import java.util.Objects

data class ParkingSessionRespModel(
    val id: String,
    val channel: String,
    val parkingTicket: ParkingTicket,
    val parkingTicketOrder: ParkingTicketOrder,
    val parkingTicketResponse: ParkingTicketResponse,
    val orderDetails: OrderDetails,
    val transactions: List<Transaction>
) {
    /**
     * Returns null when either the start or the end time can't be parsed in the ticket's timezone;
     * every other field is copied or formatted without further checks.
     */
    fun getBookingModel(context: Context): BookingModel? {
        val startTime = DateUtils.getDateFromString(parkingTicket.startTime, parkingTicket.timezone) ?: return null
        val endTime = DateUtils.getDateFromString(parkingTicket.endTime, parkingTicket.timezone) ?: return null
        val posLocation = parkingTicket.posLocation
        var posLatLng: LatLng? = null
        // posLocation is read as "lat,lng", so "48.85,2.35" splits into two parts and becomes
        // LatLng(48.85, 2.35); any other part count, or a null location, leaves latLng null.
        posLocation?.split(",")?.let {
            if (it.size == 2) {
                posLatLng = LatLng(it.first().toDouble(), it.last().toDouble())
            }
        }
        // The link is URL-decoded only when it contains a percent sign, so "a%2Fb" becomes "a/b"
        // while a link without escapes is passed through unchanged.
        val posNavigateUrl = if (parkingTicketResponse.scanCodeLink?.contains("%") == true) {
            URLDecoder.decode(parkingTicketResponse.scanCodeLink, "UTF-8")
        } else {
            parkingTicketResponse.scanCodeLink
        }

        // Each time is shown as a date line and a short time line joined by a newline. A missing
        // external id becomes an empty string, and a missing pedestrian navigation flag becomes
        // false.
        return BookingModel(id = id,
            posName = parkingTicketOrder.posLabel,
            posAddress = "${parkingTicketOrder.posAddress}, ${parkingTicket.city}",
            posStartTime = "${startTime.getCustomDateTypeTwo(context = context)}\n${startTime.getShortTime(context = context)}",
            posEndTime = "${endTime.getCustomDateTypeTwo(context = context)}\n${endTime.getShortTime(context = context)}",
            posImageUrl = parkingTicketOrder.posImage,
            posNavigateUrl = posNavigateUrl,
            eventId = parkingTicketOrder.eventName,
            eventName = parkingTicketOrder.eventLocationName,
            eventStartTime = DateUtils.getDateFromString(parkingTicketOrder.eventStartTime, parkingTicket.timezone),
            externalId = parkingTicketResponse.externalId ?: "",
            latLng = posLatLng,
            pedestrianNavigationActive = parkingTicketResponse.pedestrianNavigationActive ?: false)
    }
    /**
     * Rebuilt on every read from the current ticket, order and response. Here a missing pedestrian
     * navigation flag defaults to true, unlike in getBookingModel, and a missing vehicle country
     * plate becomes an empty string.
     */
    val ongoingModel: OngoingParkingViewModel get() = OngoingParkingViewModel(
        orderId = id,
        type = parkingTicket.type,
        pndNumber = parkingTicket.pndNumber,
        pndLabel = parkingTicket.pndLabel,
        parkFacility = parkingTicket.city,
        consumedTime = parkingTicket.consumedTime,
        remainingTime = parkingTicket.remainingTime,
        currencyCode = parkingTicket.currencyCode,
        parkingAmount = parkingTicket.parkingAmount,
        totalAmount = parkingTicket.totalAmount,
        startTime = parkingTicket.startTime,
        endTime = parkingTicket.endTime,
        timezone = parkingTicket.timezone,
        freeDuration = parkingTicket.freeDuration,
        duration = parkingTicket.duration,
        pos = parkingTicket.pos,
        userType = parkingTicket.userType,
        posAlternateName = parkingTicket.posAlternateName,
        channel = channel,
        isExtendable = parkingTicket.isExtendable,
        isStoppable = parkingTicket.isStoppable,
        isRenewable = parkingTicket.isRenewable,
        isAutoRenewal = parkingTicket.autoRenewal,
        isBookmarked = parkingTicket.isBookmarked,
        note = parkingTicket.note,
        interParkingTheme = parkingTicket.theme,
        vehicle = OrderVehicle(label = parkingTicket.vehicleLabel, licencePlate = parkingTicket.vehiclePlate, countryCode = parkingTicketOrder.vehicle?.countryPlate
            ?: "", vehicleCategory = parkingTicket.vehicleCategory),
        isVehicleEditable = parkingTicket.isVehicleEditable,
        pedestrianNavigationActive = parkingTicketResponse.pedestrianNavigationActive ?: true,
        targetLatitude = parkingTicketOrder.latitude,
        targetLongitude = parkingTicketOrder.longitude,
        space = parkingTicket.space,
        noteCategory = parkingTicket.noteCategory
    )

    // Sessions are equal when both the id and the order's proposal id match
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null) {
            false
        } else if (javaClass != other.javaClass) {
            false
        } else if (other is ParkingSessionRespModel) {
            // Channel, ticket, response, order details and transactions are ignored here, so two
            // responses for one session that differ only in times or amounts are equal.
            id == other.id && parkingTicketOrder.proposalId == other.parkingTicketOrder.proposalId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        // Hashes the same two values that equals compares, so equal sessions always produce the
        // same hash.
        return Objects.hash(id, parkingTicketOrder.proposalId)
    }

    companion object {
        /**
         * DiffUtil first calls areItemsTheSame to pair old and new rows, then calls
         * areContentsTheSame on each pair to decide whether that row is rebound.
         */
        val diffUtilCallback = object : DiffUtil.ItemCallback<ParkingSessionRespModel>() {
            override fun areItemsTheSame(oldItem: ParkingSessionRespModel, newItem: ParkingSessionRespModel): Boolean {
                // Only the id is checked, so a session whose proposal id changes keeps its row
                // even though equals reports the two as different.
                return oldItem.id == newItem.id
            }

            // This compares every field, so a ticket whose other fields change while id and
            // proposalId stay the same is rebound.
            override fun areContentsTheSame(oldItem: ParkingSessionRespModel, newItem: ParkingSessionRespModel): Boolean {
                return oldItem.id == newItem.id &&
                    oldItem.channel == newItem.channel &&
                    oldItem.parkingTicket == newItem.parkingTicket &&
                    oldItem.parkingTicketOrder == newItem.parkingTicketOrder &&
                    oldItem.parkingTicketResponse == newItem.parkingTicketResponse &&
                    oldItem.orderDetails == newItem.orderDetails &&
                    oldItem.transactions == newItem.transactions
            }
        }
    }
}
