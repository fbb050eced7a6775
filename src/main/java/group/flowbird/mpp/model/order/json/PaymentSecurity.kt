/*
 * Wraps the nullable list of Android details that Gson reads from the "android" key.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaymentSecurity(@SerializedName("android") val android: List<PaymentSecurityDetails>?) :
    Serializable
