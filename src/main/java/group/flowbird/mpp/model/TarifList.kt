package group.flowbird.mpp.model

import java.io.Serializable

/**
 * Tariff steps of a zone for a user type; [fpsAmount] is the fine (FPS) amount where it applies.
 */
class TarifList(
    var tarifsList: List<Tariff>? = null,
    var isFpsActive: Boolean = false,
    var fpsAmount: String = "",
    var currency: String? = null
) : Serializable
