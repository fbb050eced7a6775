/*
 * Holds an optional phone number and mail address for an account.
 */
package group.flowbird.mpp.model.pojo.backup

data class AccountInfoData (
    val phone: String?,
    val mail: String?
)
