/*
 * Turns a Facebook or Google sign-in into one identity record. The Facebook constructor sets the
 * flag to true, and the Google one sets it to false.
 */
package group.flowbird.mpp.model.customer

import android.os.Parcelable
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.parcelize.Parcelize

/**
 * A Facebook or Google identity to register with; [token] authenticates it to the back-end.
 */
@Parcelize
data class SocialModel(
    val token: String?,
    val id: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val isFaceBookRegistration: Boolean
) : Parcelable {

    /**
     * A null profile leaves every field null but is still marked as Facebook. The token is the
     * profile's access token.
     */
    constructor(profile: FBProfile?) : this(
        profile?.accessProfile, profile?.id, profile?.email, profile?.firstName, profile?.lastName, true
    )

    /**
     * The token is the ID token passed in separately, not a value read from the account.
     */
    constructor(account: GoogleSignInAccount, idToken: String?) : this(
        idToken, account.id, account.email, account.givenName, account.familyName, false
    )
}
