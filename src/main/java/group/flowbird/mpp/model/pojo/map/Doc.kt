/*
 * Describes one map point read by Gson: place, country, time zone, park code, position, plus the
 * tariff and payment flags tied to it.
 */
package group.flowbird.mpp.model.pojo.map

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by JSON key name, except latitude and longitude, which come from the
 * location_0_coordinate and location_1_coordinate keys; nullable fields stay null when their key
 * is absent.
 */
data class Doc(
        val source: String,
        val version: String,
        val updated: String,
        val location: String,
        val trademark: String,
        val country: String,
        val timezone: String,
        val parkCode: Int,
        val enabled: Boolean,
        val kind: String,
        val id: String,
        val label: String,
        val posNumber: Int?,
        val category: String?,
        val color: String,
        @SerializedName("location_0_coordinate") val latitude: Double,
        @SerializedName("location_1_coordinate") val longitude: Double,
        val imperialUnits: Boolean,
        val payBySpace: Boolean,
        val startStop: Boolean,
        val zoneNumber: String,
        val tariff: String,
        val platform: String,
        val tariffDetails: String,
        val alternateName: String?
)
