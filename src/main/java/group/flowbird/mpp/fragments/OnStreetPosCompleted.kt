/*
 * Completion handler for an on-street POS search. On success it merges poses and location groups
 * into one marker list, orders them by distance to the last known location when one exists, and
 * sends them to the map helper; once those markers are set, the search adapter shows the map's
 * added objects. Failures other than cancellation hide the loading spinner and report the error.
 */
package group.flowbird.mpp.fragments

import android.view.View
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.SearchPosesGroupResult
import kotlinx.coroutines.Deferred

internal class OnStreetPosCompleted(
    private val deferred: Deferred<SearchPosesGroupResult>,
    private val parkingMapFragment: ParkingMapFragment
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        if (cause == null) {
            val results = deferred.getCompleted()
            val markers = mutableListOf<BaseGoogleMapObject>()
            // Tags each pos with the name of the first park facility whose id its id contains, or
            // null.
            results.poses?.onEach { pos ->
                pos.city = parkingMapFragment.parkFacilities.find { pf ->
                    pos.id.contains(pf.id)
                }?.name
            }?.let(markers::addAll)
            results.latLonGroups?.let(markers::addAll)
            parkingMapFragment.locationHelper?.getLastLocation()?.let { location ->
                if (markers.size > 1) {
                    markers.sortBy { it.toLocation().distanceTo(location) }
                }
            }
            parkingMapFragment.googleMapHelper.setMarkers(
                markers,
                invisibilityPredicate = parkingMapFragment.filtersState.hidingPredicate
            ).invokeOnCompletion {
                parkingMapFragment.searchAdapter.items = parkingMapFragment.googleMapHelper.addedObjects
            }
        } else {
            if (!deferred.isCancelled) {
                parkingMapFragment.binding.markersLoadingProgress.visibility = View.GONE
                parkingMapFragment.onError(cause)
            }
        }
    }
}
