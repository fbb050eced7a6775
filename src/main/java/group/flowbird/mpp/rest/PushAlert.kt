/*
 * Holds one mutable reminder flag under the reminder key, initially false.
 */
package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

data class PushAlert (
    @SerializedName("reminder")
    var reminder: Boolean = false
)
