package group.flowbird.mpp.model.pojo

/**
 * Space numbers of a pay-by-space zone.
 */
data class SpacesList(val spaces: List<String>?)
