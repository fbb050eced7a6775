/*
 * Reminder channels; toString returns the type text, so PUSH gives "Push".
 */
package group.flowbird.mpp.rest

enum class ParkingSessionReminderType(val type: String) {
    SMS("SMS"),
    PUSH("Push");

    override fun toString(): String {
        return type
    }
}
