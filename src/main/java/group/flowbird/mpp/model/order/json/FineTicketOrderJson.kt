/*
 * Gson model of a fine ticket order, and every field is nullable, so a key missing from the JSON
 * comes through as null.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Backticks let the property be named class, a Kotlin keyword, while SerializedName keeps the JSON
 * key.
 */
data class FineTicketOrderJson(
    @SerializedName("class")
    val `class`: String?,
    @SerializedName("fineLegalId")
    val fineLegalId: String?,
    @SerializedName("vehicle")
    val vehicle: VehicleJson?,
    @SerializedName("parkFacility")
    val parkFacility: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("version")
    val version: String?
): Serializable
