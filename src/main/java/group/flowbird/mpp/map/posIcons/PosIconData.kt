/*
 * Holds the inputs that decide how a map marker icon is built and whether it is enlarged.
 */
package group.flowbird.mpp.map.posIcons

data class PosIconData(
    val color: String?,
    val isVarioflexOrMiniPark: Boolean,
    val isScaled: Boolean,
)
