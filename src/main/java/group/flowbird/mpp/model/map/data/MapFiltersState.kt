/*
 * Holds the map's on/off-street, facility-type and amenity toggles and turns them into a predicate
 * that decides which map objects to hide. The predicate first checks object type and street class.
 * Parking objects then go through facilityTypeFilter, which checks surface lot versus garage and
 * then requires the amenity keys built by enabledFeatures. The no-arg constructor starts from
 * all-false constants and then applies four defaults from UiParams, while reset returns every flag
 * to the constants.
 */
package group.flowbird.mpp.model.map.data

import group.flowbird.mpp.enumeration.PosClassType
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.rest.ParkingObject

data class MapFiltersState(
    override var isParkingPressureEnabled: Boolean,
    var showOnStreet: Boolean,
    var showOffStreet: Boolean,
    var showSurfaceLots: Boolean,
    var showGarage: Boolean,
    var showSecure: Boolean,
    var showEVCharging: Boolean,
    var showAccessible: Boolean,
    var showAttended: Boolean,
    var showReEntryAllowed: Boolean
) : BaseMapFiltersState() {

    companion object {
        private const val showParkingPressureDefault: Boolean = false
        private const val showOnStreetDefault: Boolean = false
        private const val showOffStreetDefault: Boolean = false
        private const val showSurfaceLotsDefault: Boolean = false
        private const val showGarageDefault: Boolean = false
        private const val showSecureDefault: Boolean = false
        private const val showEVChargingDefault: Boolean = false
        private const val showAccessibleDefault: Boolean = false
        private const val showAttendedDefault: Boolean = false
        private const val showReEntryAllowedDefault: Boolean = false
    }

    constructor() : this (
        showParkingPressureDefault,
        showOnStreetDefault,
        showOffStreetDefault,
        showSurfaceLotsDefault,
        showGarageDefault,
        showSecureDefault,
        showEVChargingDefault,
        showAccessibleDefault,
        showAttendedDefault,
        showReEntryAllowedDefault
    ) {
        //apply initial state from config
        isParkingPressureEnabled = getUiParams().isParkingPressureEnabledByDefault
        // Only these four flags take config values; the surface-lot and amenity flags stay false.
        // The base init has already run by this point, so getUiParams works here.
        showOnStreet = getUiParams().isOnStreetFilterEnabledByDefault
        showOffStreet = getUiParams().isOffstreetFilterEnabledByDefault
        showGarage = getUiParams().garageFilterEnabledByDefault
    }

    override val hidingPredicate: (BaseGoogleMapObject) -> Boolean get() {
        // True means hide. ParkFacility is never hidden. With only on-street selected, Pos and
        // on-street groups stay visible, so a ParkingObject is hidden. With only off-street
        // selected, off-street groups and filtered parking objects stay visible. With both or
        // neither selected, all groups, Pos and filtered parking objects stay visible.
        return { mapObject ->
            !(mapObject is ParkFacility || showOnStreet && !showOffStreet && (mapObject is Pos || (mapObject is LatLonGroup && mapObject.posType == PosClassType.ON_STREET.cls)) || !showOnStreet && showOffStreet && ((mapObject is ParkingObject && facilityTypeFilter(mapObject)) || (mapObject is LatLonGroup && mapObject.posType == PosClassType.OFF_STREET.cls)) || showOnStreet == showOffStreet && (mapObject is LatLonGroup || mapObject is Pos || (mapObject is ParkingObject && facilityTypeFilter(mapObject)))
            )
        }
    }

    private fun facilityFeaturesFilter(parkingObject: ParkingObject, amenityKeys: List<String>): Boolean {
        // With no amenity toggles on, every object passes.
        if (amenityKeys.isEmpty()) return true
        for (featureKey in amenityKeys) {
            // Each key needs an enabled service option. For keys "security" and "attended", both
            // options must exist and be enabled; a null data or option list fails.
            if (parkingObject.data?.serviceOptions?.firstOrNull { it.key == featureKey && it.enabled } == null) {
                return false
            }
        }
        return true
    }

    private fun facilityTypeFilter(parkingObject: ParkingObject): Boolean {
        // Surface lots only: keep commercial lots. Garage only: keep the rest. Both or neither: no
        // type restriction.
        if (showSurfaceLots && !showGarage) {
            return isReservationSurfaceLot(parkingObject) && facilityFeaturesFilter(parkingObject, enabledFeatures)
        } else if (!showSurfaceLots && showGarage) {
            return !isReservationSurfaceLot(parkingObject) && facilityFeaturesFilter(parkingObject, enabledFeatures)
        } else if (showSurfaceLots == showGarage) {
            return facilityFeaturesFilter(parkingObject, enabledFeatures)
        }
        return false
    }

    /**
     * Maps each amenity toggle to its service option key, rebuilt on every read.
     */
    private val enabledFeatures: List<String>
        get() {
            val featureList: MutableList<String> = mutableListOf()
            if (showSecure) featureList.add("security")
            if (showEVCharging) featureList.add("vehicle_charging")
            if (showAccessible) featureList.add("handicap")
            if (showAttended) featureList.add("attended")
            if (showReEntryAllowed) featureList.add("reentry")
            return featureList
        }

    /**
     * True when any flag is set, meaning the state differs from the reset state. A freshly built
     * state can already report true if config enables a default.
     */
    override fun isChanged(): Boolean {
        return !(!isParkingPressureEnabled && !showOnStreet && !showOffStreet && !showSurfaceLots && !showGarage && !showSecure && !showEVCharging && !showAccessible && !showAttended && !showReEntryAllowed)
    }


    /**
     * False when data or type is null.
     */
    fun isReservationSurfaceLot(parkingObject: ParkingObject) = parkingObject.data?.type?.let { it == "commercial_lot" } == true

    /**
     * Reservations are off only when on-street alone is selected.
     */
    override fun isReservationsDisabled() = showOnStreet && !showOffStreet

    /**
     * Restores the all-false constants, not the config defaults applied by the no-arg constructor.
     */
    override fun reset() {
        isParkingPressureEnabled = showParkingPressureDefault
        showOnStreet = showOnStreetDefault
        showOffStreet = showOffStreetDefault
        showSurfaceLots = showSurfaceLotsDefault
        showGarage = showGarageDefault
        showSecure = showSecureDefault
        showEVCharging = showEVChargingDefault
        showAccessible = showAccessibleDefault
        showAttended = showAttendedDefault
        showReEntryAllowed = showReEntryAllowedDefault
    }
}
