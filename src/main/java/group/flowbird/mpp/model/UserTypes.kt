package group.flowbird.mpp.model

import java.io.Serializable

/**
 * User types of a zone for a vehicle, with the start time the back-end proposes and the fine
 * (FPS) amount where fines apply.
 */
class UserTypes(
    var statusList: List<UserType> = emptyList(),
    var startTime: String? = null,
    var isFpsActive: Boolean = false,
    var fpsAmount: String? = null,
    var currency: String? = null
) : Serializable
