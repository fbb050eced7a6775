/*
 * Stateless predicate that keeps only map objects that are ParkingObject instances, for use
 * wherever a filter function is expected.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.rest.ParkingObject

internal object ParkingObjectFilter : (BaseGoogleMapObject) -> Boolean {

    override fun invoke(it: BaseGoogleMapObject): Boolean {
        return it is ParkingObject
    }

}
