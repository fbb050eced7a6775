/*
 * Wraps a ParkingMapFragment as a map-object predicate, delegating each call to its
 * closestObjectHidingPredicate.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject

internal class HidingPredicateRef(private val fragment: ParkingMapFragment) : Function1<BaseGoogleMapObject, Boolean> {
    override fun invoke(mapObject: BaseGoogleMapObject) = fragment.closestObjectHidingPredicate(mapObject)
}
