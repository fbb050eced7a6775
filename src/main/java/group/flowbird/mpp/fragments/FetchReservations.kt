package group.flowbird.mpp.fragments

import com.google.android.gms.maps.model.LatLng
import group.flowbird.mpp.rest.ReservationsWithGroups
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.formatToServerPattern

/**
 * Fetches reservations and groups near the given location using the time window, search radius
 * (50 km when no camera circle is known) and event of this ParkingMapFragment.
 * @param latLng Location from which nearby reservations should be fetched.
 * @param reservationTypeId Reservation type passed to the request, or null.
 */
internal suspend fun ParkingMapFragment.fetchReservations(
    latLng: LatLng,
    reservationTypeId: Int?
): ReservationsWithGroups = Rest.getReservationItemsWithGroups(
    latLng.latitude,
    latLng.longitude,
    startTimeUTC.formatToServerPattern(),
    endTimeUTC.formatToServerPattern(),
    20,
    googleMapHelper.getCurrentCircleVision()?.radiusKiloMeters ?: 50.0,
    event?.id,
    reservationTypeId)
