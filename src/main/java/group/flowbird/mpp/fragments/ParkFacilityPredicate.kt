/*
 * Returns true exactly when the given map object is a ParkFacility, false for anything else.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.ParkFacility

internal object ParkFacilityPredicate : Function1<BaseGoogleMapObject, Boolean> {

    override fun invoke(input: BaseGoogleMapObject): Boolean = input is ParkFacility
}
