/*
 * Maps SimplePay brand codes to CardType ignoring case, so "master" and "MASTER" both give
 * MASTERCARD. An unknown or null code gives null, and CB has no entry.
 */
package group.flowbird.mpp.enumeration

/**
 * SimplePay brand codes of each card type.
 */
enum class SimplePayCardType(val code: String, val cardType: CardType) {
    VISA("VISA", CardType.VISA),
    MASTER("MASTER", CardType.MASTERCARD),
    AMEX("AMEX", CardType.AMEX),
    DINERS("DINERS", CardType.DINERS),
    DISCOVER("DISCOVER", CardType.DISCOVER),
    JCB("JCB", CardType.JCB),
    MAESTRO("MAESTRO", CardType.MAESTRO);

    companion object {
        fun valueOfCode(code: String?): CardType? =
            values().find { it.code.equals(code, true) }?.cardType
    }
}
