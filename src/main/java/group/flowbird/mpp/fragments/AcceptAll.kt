/*
 * Predicate that accepts every map object, returning true for any input.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.models.BaseGoogleMapObject

internal object AcceptAll : Function1<BaseGoogleMapObject, Boolean> {

    override fun invoke(input: BaseGoogleMapObject): Boolean = true
}
