/*
 * Predicate accepting map objects that are a LatLonGroup, a Pos or a ParkingObject, and rejecting
 * all other map object types.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.rest.ParkingObject

internal object PosOrGroupPredicate : Function1<BaseGoogleMapObject, Boolean> {

    override fun invoke(input: BaseGoogleMapObject): Boolean =
        input is LatLonGroup || input is Pos || input is ParkingObject
}
