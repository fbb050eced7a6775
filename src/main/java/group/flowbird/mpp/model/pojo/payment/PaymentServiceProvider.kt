/*
 * Holds one payment service provider's settings: merchant identity, default currency, token form
 * URLs, accepted card types and credentials. Only certificatePinningActive is nullable.
 */
package group.flowbird.mpp.model.pojo.payment

data class PaymentServiceProvider(
    val psp: String,
    val merchantId: String,
    val defaultCurrency: String,
    val tokenCreationFormUrl: String,
    val tokenUpdateFormUrl: String,
    val tokenOppUrl: String,
    val cardTypeAccepted: List<String>,
    val certificatePinningActive: Boolean?,
    val shaInKey: String,
    val channel: String,
    val securitySender: String,
    val transactionMode: String,
    val userLogin: String,
    val userPwd: String,
    val accessToken: String,
    val accessKey: String,
    val profileId: String,
    val secretKey: String,
    val transactionKey: String
)
