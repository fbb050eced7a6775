/*
 * Optional SMS and push alert settings sent with an order confirmation request.
 */
package group.flowbird.mpp.rest

import com.google.gson.annotations.SerializedName

data class AlertRequest(
    @SerializedName("SMS")
    var smsAlert: SmsAlert? = null,
    @SerializedName("push")
    var pushAlert: PushAlert? = null,
)
