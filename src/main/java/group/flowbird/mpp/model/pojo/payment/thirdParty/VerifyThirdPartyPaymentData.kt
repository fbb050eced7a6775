/*
 * Holds optional verify data, a customer id read from the JSON key customer, and an order id. It
 * implements Serializable.
 */
package group.flowbird.mpp.model.pojo.payment.thirdParty

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VerifyThirdPartyPaymentData(
        val verifyData : String?,
        @SerializedName("customer") val customerId : String,
        val orderId : String): Serializable
