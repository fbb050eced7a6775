/*
 * Predicate that accepts only ParkFacility map objects and rejects every other map object type.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.ParkFacility

internal object ParkFacilityFilter : Function1<BaseGoogleMapObject, Boolean> {

    override fun invoke(input: BaseGoogleMapObject): Boolean = input is ParkFacility
}
