/*
 * Holds a Facebook user id with first and last names, each nullable.
 */
package group.flowbird.mpp.model.pojo.backup

data class FacebookConnectData (
    val facebookUserId: String?,
    val firstName: String?,
    val lastName: String?
)
