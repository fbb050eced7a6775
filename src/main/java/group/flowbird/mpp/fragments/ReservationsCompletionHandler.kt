/*
 * Completion callback for a reservations fetch. On success, it merges reservation groups and
 * reservations into one marker list, sorted by distance from the user's last location when that is
 * known. It hands the list to the map helper, then fills the search adapter with the objects the
 * helper added. An empty result shows a no-parkings message only when the fragment's
 * noResultsShown flag is set. A failure hides the loading progress and reports the error unless
 * the deferred was cancelled.
 */
package group.flowbird.mpp.fragments

import android.view.View
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.rest.ReservationsWithGroups
import kotlinx.coroutines.Deferred

internal class ReservationsCompletionHandler(private val deferred: Deferred<ReservationsWithGroups>, private val fragment: ParkingMapFragment) :
    (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        when (e) {
            null -> {
                // A null cause means the deferred finished normally, so getCompleted returns its
                // value instead of throwing.
                val result = deferred.getCompleted()
                val reservationGroups = result.reservationGroups ?: emptyList()
                val reservations = result.reservations ?: emptyList()
                if (reservationGroups.isEmpty() && reservations.isEmpty()) {
                    if (fragment.noResultsShown) {
                        fragment.displayNoParkingsAvailableMessage()
                    }
                } else {
                    val mapObjects = ArrayList<BaseGoogleMapObject>(reservationGroups + reservations)
                    val userLocation = fragment.locationHelper?.getLastLocation()
                    // Sorting is skipped with no location or fewer than two objects.
                    if (userLocation != null && mapObjects.size > 1) {
                        mapObjects.sortBy { it.toLocation().distanceTo(userLocation) }
                    }
                    fragment.googleMapHelper.setMarkers(mapObjects, invisibilityPredicate = fragment.filtersState.hidingPredicate).invokeOnCompletion {
                        fragment.searchAdapter.items = fragment.googleMapHelper.addedObjects
                    }
                }
            }

            else -> {
                // Cancellation is silent: the progress bar and error display are left as they are.
                if (deferred.isCancelled) {
                    return
                }
                fragment.binding.markersLoadingProgress.visibility = View.GONE
                fragment.onError(e)
            }
        }
    }

}
