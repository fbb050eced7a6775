package group.flowbird.mpp.model.customer

import com.facebook.Profile

/**
 * What Facebook tells about the user: e-mail, access token and, once known, the profile.
 */
class FBProfile {
    var email: String? = null
    var accessProfile: String? = null
    var id: String? = null
    var firstName: String? = null
    var lastName: String? = null

    fun setProfile(profile: Profile?) {
        id = profile?.id
        firstName = profile?.firstName
        lastName = profile?.lastName
    }
}
