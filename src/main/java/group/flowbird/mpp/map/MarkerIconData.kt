/*
 * Pairs an optional marker color name with a Boolean flag.
 */
package group.flowbird.mpp.map

internal data class MarkerIconData(val color: String?, val isVarioflexOrMiniPark:Boolean)
