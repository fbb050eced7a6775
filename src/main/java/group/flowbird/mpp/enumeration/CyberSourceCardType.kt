/*
 * Maps CyberSource card type codes to the app's CardType by exact string match. "001" finds VISA,
 * while "1", an unknown code or null gives null; CB has no entry.
 */
package group.flowbird.mpp.enumeration

/**
 * CyberSource card type codes (req_card_type) of each brand.
 */
enum class CyberSourceCardType(val code: String, val cardType: CardType) {
    VISA("001", CardType.VISA),
    MASTERCARD("002", CardType.MASTERCARD),
    AMEX("003", CardType.AMEX),
    DISCOVER("004", CardType.DISCOVER),
    DINERS("005", CardType.DINERS),
    JCB("007", CardType.JCB),
    MAESTRO("042", CardType.MAESTRO);

    companion object {
        fun valueOfCode(code: String?): CardType? = values().find { it.code == code }?.cardType
    }
}
