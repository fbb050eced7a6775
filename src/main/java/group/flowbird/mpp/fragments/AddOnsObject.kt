package group.flowbird.mpp.fragments

import group.flowbird.mpp.rest.GeneralOption

/**
 * Process-wide state shared by every screen until reset is called.
 */
object AddOnsObject {

    var vehicleSize: GeneralOption? = null

    var otherAddons  = HashSet<GeneralOption>()


    /**
     * @return true if vehicleSize is not set and otherAddons is empty.
     */
    fun isDefault(): Boolean {
        return vehicleSize == null && otherAddons.isEmpty()
    }

    fun reset(){
        vehicleSize = null
        // Cleared in place, so existing references to the set see it empty.
        otherAddons.clear()
    }
}
