/*
 * Completion handler for a deferred map-object lookup: on success it casts the result to Pos and
 * passes it to the fragment's click handler; on failure it reports the cause to the fragment.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.Pos
import kotlinx.coroutines.Deferred

internal class OnPosCompleted(
    private val deferred: Deferred<BaseGoogleMapObject>,
    private val parkingMapFragment: ParkingMapFragment
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        if (cause == null) {
            deferred.getCompleted()?.let {
                parkingMapFragment.onMapObjectClicked(it as Pos)
            }
        } else {
            parkingMapFragment.onError(cause)
        }
    }
}
