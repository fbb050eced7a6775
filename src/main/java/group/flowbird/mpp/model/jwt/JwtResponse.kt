/*
 * Gson maps snake_case token JSON keys onto these fields through SerializedName. refreshToken may
 * be null.
 */
package group.flowbird.mpp.model.jwt

import com.google.gson.annotations.SerializedName

data class JwtResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("refresh_token")
    val refreshToken: String?,

    )
