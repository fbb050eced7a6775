package group.flowbird.mpp.rest

import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.utils.formatToServerPattern
import java.util.Date

/**
 * The one client through which every API call goes. [init] must run at app start.
 */
object Rest : BaseRest() {

    /** Base URL of the web site (PDFs, countries, web log-in), ending with "/". */
    val webSiteUrl: String
        get() = webSiteBaseUrl

    /**
     * Reservations and their groups around a point for a time window given in epoch millis, with
     * the same page size and 50 km radius as the map's own reservation search.
     */
    suspend fun getReservationsWithGroups(latitude: Double, longitude: Double, startTime: Long, endTime: Long, parkFacilityCode: Int?): ReservationsWithGroups =
        getReservationItemsWithGroups(latitude, longitude, Date(startTime).formatToServerPattern(), Date(endTime).formatToServerPattern(), 20, 50.0, null, parkFacilityCode)

    /**
     * Creates the order synchronously; null when the call fails or has no body.
     */
    fun orderConfirmation(order: Order, force: Boolean): OrderConfirmationJson? =
        runCatching { orderCreate(order, force).execute().body() }.getOrNull()
}
