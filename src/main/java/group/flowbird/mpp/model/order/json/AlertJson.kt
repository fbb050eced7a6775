/*
 * Gson maps an order's alert JSON here. Absent keys leave the nullable fields null, and the JSON
 * key "class" goes into clazz because class is a Kotlin keyword.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AlertJson(
    @SerializedName("class") val clazz: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("confirmation") val confirmation: ConfirmationJson?,
    @SerializedName("reminder") val reminder: ReminderJson?
) : Serializable {

    // Reports the property under its JSON name "class"
    override fun toString(): String =
        "AlertJson(class=$clazz, email=$email, confirmation=$confirmation, reminder=$reminder)"
}
