package group.flowbird.mpp.rest

/**
 * Value of the "tab" query of the sessions list; UNDETERMINED sends none, so all sessions come.
 */
enum class ParkingSessionMode(val modeId: String?) {
    ACTIVE("active"),
    UPCOMING("upcoming"),
    UNDETERMINED(null)
}
