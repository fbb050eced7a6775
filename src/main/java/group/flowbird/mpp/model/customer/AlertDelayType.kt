package group.flowbird.mpp.model.customer

/**
 * Kind of reminder delay; [delayType] is its itemprop in the customer document.
 */
enum class AlertDelayType(val delayType: String) {
    HOURLY("reminderDelayHourly"),
    LONG_TERM("reminderDelayLongTerm")
}
