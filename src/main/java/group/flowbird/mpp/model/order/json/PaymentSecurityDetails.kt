/*
 * Serializable card security details read via Gson, with a lookup that turns the stored card type
 * into a CardType.
 */
package group.flowbird.mpp.model.order.json

import com.google.gson.annotations.SerializedName

import group.flowbird.mpp.enumeration.CardType

import java.io.Serializable

data class PaymentSecurityDetails (
    @SerializedName("cardType")
    val cardType: String = "*",
    @SerializedName("occurence")
    val occurence: String?,
    @SerializedName("type")
    val type: String?
    ): Serializable {

    /**
     * Passes psp and the stored cardType to CardType.getByBOCode and returns its result, which may
     * be null.
     */
    fun getCardType(psp: String) : CardType? {
        return CardType.getByBOCode(psp, cardType)
    }

}
