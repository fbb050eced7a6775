package group.flowbird.mpp.enumeration

/**
 * Card brands; cardCodeBO is the back-office code, displayName also picks the logo.
 */
enum class CardType(val displayName: String, val cardCodeBO: String?) {
    VISA("Visa", "VISA"),
    MASTERCARD("MasterCard", "MASTERCARD"),
    AMEX("Amex", "AMEX"),
    DINERS("Diners", "DINERS"),
    DISCOVER("Discover", "DISCOVER"),
    JCB("JCB", "JCB"),
    MAESTRO("Maestro", "MAESTRO"),
    CB("CB", "CB");

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun getByBOCode(psp: String, code: String?): CardType? =
            values().find { it.cardCodeBO.equals(code, true) }
    }
}
