/*
 * Serializable holder for a card name and two optional payment security values.
 */
package group.flowbird.mpp.model.customer

import java.io.Serializable

class CardPayment(var cardName: String, var paymentSecurityOccurence: String?, var paymentSecurityType: String?) : Serializable
