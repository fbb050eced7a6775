/*
 * The SMS reminder flag sent to the back-end; false unless set.
 */
package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

data class SmsAlert (
    @SerializedName("reminder")
    var reminder: Boolean = false
)
