package group.flowbird.mpp.model

/**
 * Card types of a transaction that get special display.
 */
enum class CardType(val type: String) {
    PCARD("pCard")
}
