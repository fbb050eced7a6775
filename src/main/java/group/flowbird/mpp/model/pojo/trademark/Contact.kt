package group.flowbird.mpp.model.pojo.trademark

import java.io.Serializable

/**
 * Support contacts of a deployment country.
 */
data class Contact(
    val phoneNumber: String?,
    val email: String?,
    val whatsapp: String?,
    val facebook: String?,
    val twitter: String?
) : Serializable
