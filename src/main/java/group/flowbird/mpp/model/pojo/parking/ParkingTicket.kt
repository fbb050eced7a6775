/*
 * Models one parking ticket and converts it to and from an org.json JSONObject. The JSON getter
 * writes every field under a key that fromJSON reads back. Each Boolean is stored as the int 1 or
 * 0, and fromJSON turns any nonzero int back into true. Only autoRenewal and isBookmarked are var,
 * so they can change after parsing, and the next JSON read picks up their new values.
 */
package group.flowbird.mpp.model.pojo.parking

import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.NoteCategory
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Scans ProductType constants in declaration order and returns the first one whose type string
 * equals xmlName exactly, so case and spacing must match. There is no fallback: any name that no
 * constant carries, including an empty one, raises IllegalArgumentException instead of returning
 * null.
 */
fun getParkingTicketType(xmlName: String): ProductType {
    return ProductType.values().firstOrNull { it.type == xmlName }
        ?: throw IllegalArgumentException("Unknown ticket type name: $xmlName")
}

/**
 * Most text fields, including times and amounts, are kept as raw strings and are not parsed here.
 * Nullable Booleans are written as 0 when null, so a ticket with isRenewable = null comes back
 * from fromJSON with isRenewable = false.
 */
data class ParkingTicket(
    val type: ProductType,
    val city: String,
    val vehiclePlate: String,
    val remainingTime: DateHolder?,
    val consumedTime: DateHolder?,
    val startTime: String,
    val duration: String,
    val freeDuration: String?,
    val parkingAmount: String,
    val endTime: String,
    val pos: String?,
    val pndLabel: String,
    val pndNumber: String,
    val vehicleLabel: String?,
    val vehicleCategory: String?,
    val currencyCode: String,
    val totalAmount: String,
    val userType: String,
    val isExtendable: Boolean,
    val isStoppable: Boolean,
    val isRenewable: Boolean?,
    val isVehicleEditable: Boolean,
    var autoRenewal: Boolean?,
    val timezone: String,
    val theme: String?,
    val space: String?,
    val posAlternateName: String?,
    val hidePos: Boolean?,
    var isBookmarked: Boolean?,
    val note: String?,
    val posLocation: String?,
    val isPRDBFailure: Boolean?,
    val isPRDBRetrySuccess: Boolean?,
    val PRDBRetryTime: String?,
    val noteCategory: NoteCategory
) {

    /**
     * Builds a fresh JSONObject on every access, so it reflects the current values of the var
     * fields. JSONObject.put with a null value removes the key, so a null pos or note leaves no
     * key at all. noteCategory is written under "purpose" rather than under its own name, and type
     * is written as type.type.
     */
    val JSON: JSONObject
        @Throws(JSONException::class)
        get() = JSONObject()
            .put("type", type.type)
            .put("city", city)
            .put("vehiclePlate", vehiclePlate)
            .put("remainingTime", remainingTime?.json)
            .put("consumedTime", consumedTime?.json)
            .put("startTime", startTime)
            .put("duration", duration)
            .put("freeDuration", freeDuration)
            .put("parkingAmount", parkingAmount)
            .put("endTime", endTime)
            .put("pos", pos)
            .put("pndLabel", pndLabel)
            .put("pndNumber", pndNumber)
            .put("vehicleLabel", vehicleLabel)
            .put("vehicleCategory", vehicleCategory)
            .put("currencyCode", currencyCode)
            .put("totalAmount", totalAmount)
            .put("userType", userType)
            .put("isExtendable", if (isExtendable) 1 else 0)
            .put("isStoppable", if (isStoppable) 1 else 0)
            .put("isRenewable", if (isRenewable == true) 1 else 0)
            .put("isVehicleEditable", if (isVehicleEditable) 1 else 0)
            .put("autoRenewal", if (autoRenewal == true) 1 else 0)
            .put("timezone", timezone)
            .put("theme", theme)
            .put("space", space)
            .put("posAlternateName", posAlternateName)
            .put("hidePos", if (hidePos == true) 1 else 0)
            .put("isBookmarked", if (isBookmarked == true) 1 else 0)
            .put("note", note)
            .put("posLocation", posLocation)
            .put("isPRDBFailure", if (isPRDBFailure == true) 1 else 0)
            .put("isPRDBRetrySuccess", if (isPRDBRetrySuccess == true) 1 else 0)
            .put("PRDBRetryTime", PRDBRetryTime)
            .put("purpose", noteCategory.type)

    companion object {
        // Shared formatter for timestamps of the form date, then T, then time, then Z. The Z is
        // quoted, so it is matched as a literal letter, no offset is read, and the formatter's
        // default time zone is applied. Locale.US keeps the digits and pattern independent of the
        // device locale. SimpleDateFormat holds mutable state, so using it from several threads at
        // once needs outside locking.
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

        // The required flags isExtendable, isStoppable and isVehicleEditable are read with getInt,
        // so a missing one throws, and any nonzero value, for example 2, counts as true. type is
        // resolved through ProductType.getTypeByConstant, and "purpose" is mapped through
        // NoteCategory.getByTypeId.
        @Throws(JSONException::class)
        fun fromJSON(jsonData: JSONObject): ParkingTicket {
            // Keys read with get* are required and throw JSONException when absent. Missing opt*
            // strings come back as an empty string, not null, and missing opt* flags as false. So
            // after parsing, the nullable flags are never null.
            return ParkingTicket(
                type = ProductType.getTypeByConstant(jsonData.getString("type")),
                city = jsonData.getString("city"),
                vehiclePlate = jsonData.getString("vehiclePlate"),
                remainingTime = DateHolder.fromJSON(jsonData.optJSONObject("remainingTime")),
                consumedTime = DateHolder.fromJSON(jsonData.optJSONObject("consumedTime")),
                startTime = jsonData.getString("startTime"),
                duration = jsonData.getString("duration"),
                freeDuration = jsonData.optString("freeDuration"),
                parkingAmount = jsonData.getString("parkingAmount"),
                endTime = jsonData.getString("endTime"),
                pos = jsonData.optString("pos"),
                pndLabel = jsonData.getString("pndLabel"),
                pndNumber = jsonData.getString("pndNumber"),
                vehicleLabel = jsonData.optString("vehicleLabel"),
                vehicleCategory = jsonData.optString("vehicleCategory"),
                currencyCode = jsonData.getString("currencyCode"),
                totalAmount = jsonData.getString("totalAmount"),
                userType = jsonData.getString("userType"),
                isExtendable = (jsonData.getInt("isExtendable") != 0),
                isStoppable = (jsonData.getInt("isStoppable")!= 0),
                isRenewable = (jsonData.optInt("isRenewable", 0)!= 0),
                isVehicleEditable = (jsonData.getInt("isVehicleEditable")!= 0),
                autoRenewal = (jsonData.optInt("autoRenewal", 0)!= 0),
                timezone = jsonData.getString("timezone"),
                theme = jsonData.optString("theme"),
                space = jsonData.optString("space"),
                posAlternateName = jsonData.optString("posAlternateName"),
                hidePos = (jsonData.optInt("hidePos", 0)!= 0),
                isBookmarked = (jsonData.optInt("isBookmarked", 0)!= 0),
                note = jsonData.optString("note"),
                posLocation = jsonData.optString("posLocation"),
                isPRDBFailure = (jsonData.optInt("isPRDBFailure", 0)!= 0),
                isPRDBRetrySuccess = (jsonData.optInt("isPRDBRetrySuccess", 0)!= 0),
                PRDBRetryTime = jsonData.optString("PRDBRetryTime"),
                noteCategory = NoteCategory.getByTypeId(jsonData.optString("purpose"))
            )
        }
    }
}
