/*
 * Ticket modes where EXTEND and STOP disable card change and the others default to true.
 */
package group.flowbird.mpp.enumeration

enum class TicketMode(var isCardChangeEnabled: Boolean = true) {
    CREATE,
    EXTEND(false),
    STOP(false),
    OFFSTREET_EXTEND,
    PLATE_UPDATE;
}
