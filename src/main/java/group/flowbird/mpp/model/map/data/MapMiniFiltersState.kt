/*
 * Holds the on/off state of the map's small filter panel and decides from it which map objects to
 * hide. The no-arg constructor sets every flag to its false default and then copies four of them
 * from UI parameters. hidingPredicate reads the flags each time it runs, so later changes take
 * effect on the next evaluation. isChanged is the switch between showing everything and filtering
 * by class. reset puts all flags back to false.
 */
package group.flowbird.mpp.model.map.data

import group.flowbird.mpp.enumeration.PosClassType
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.model.pojo.map.LatLonGroup
import group.flowbird.mpp.model.pojo.map.ParkFacility
import group.flowbird.mpp.model.pojo.map.Pos

data class MapMiniFiltersState(
    override var isParkingPressureEnabled: Boolean,
    var showOnStreet: Boolean,
    var showOffStreet: Boolean,
    var showGarage: Boolean,
    var showMotorcycle: Boolean,
    var showEVCharging: Boolean,
    var showAccessible: Boolean,
    var showBuses: Boolean,
    var showServiceDays: Boolean
) : BaseMapFiltersState() {

    /**
     * Every flag starts at its companion default; applyInitialState runs afterwards and replaces
     * four of them.
     */
    constructor() : this(
        isParkingPressureEnabled = showParkingPressureDefault,
        showOnStreet = showOnStreetDefault,
        showOffStreet = showOffStreetDefault,
        showGarage = showGarageDefault,
        showMotorcycle = showMotorcycleDefault,
        showEVCharging = showEVChargingDefault,
        showAccessible = showAccessibleDefault,
        showBuses = showBusesDefault,
        showServiceDays = showServiceDaysDefault
    ) {
        applyInitialState()
    }

    /**
     * Only parking pressure, on-street, off-street and garage come from the UI parameters; the
     * other five flags stay false.
     */
    private fun applyInitialState() {
        isParkingPressureEnabled = getUiParams().isParkingPressureEnabledByDefault
        showOnStreet = getUiParams().isOnStreetFilterEnabledByDefault
        showOffStreet = getUiParams().isOffstreetFilterEnabledByDefault
        showGarage = getUiParams().garageFilterEnabledByDefault
    }

    // Park facilities are never hidden; other objects are hidden when filters are active and their class is not shown
    override val hidingPredicate: (BaseGoogleMapObject) -> Boolean = { obj ->
        (if (obj is ParkFacility) true else {
            // With no flag set, every object is kept visible.
            if (!isChanged()) true
            else {
                // Only Pos and LatLonGroup carry a class; any other object gets null and is hidden
                // once a flag is set.
                val cls = when (obj) {
                    is Pos -> obj.cls
                    is LatLonGroup -> obj.cls
                    else -> null
                }
                // Suppose only showGarage is true. A Pos whose cls equals PosClassType.GARAGE.cls
                // maps to true and is kept. An ON_STREET one maps to false, and after the final
                // not() it is hidden.
                when (cls) {
                    PosClassType.ON_STREET.cls -> showOnStreet
                    PosClassType.OFF_STREET.cls -> showOffStreet
                    PosClassType.GARAGE.cls -> showGarage
                    PosClassType.MOTOR_CYCLE.cls -> showMotorcycle
                    PosClassType.EV_CHARGING.cls -> showEVCharging
                    PosClassType.ACCESSIBLE.cls -> showAccessible
                    PosClassType.BUS.cls -> showBuses
                    PosClassType.SERVICE_DAYS.cls -> showServiceDays
                    else -> false
                }
            }
        }).not()
    }

    /**
     * True when at least one flag is on, parking pressure included.
     */
    override fun isChanged(): Boolean {
        return isParkingPressureEnabled || showOnStreet || showOffStreet || showGarage
                || showMotorcycle || showEVCharging || showAccessible || showBuses || showServiceDays

    }

    /**
     * True only when on-street is shown and off-street is not. Every other combination returns
     * false.
     */
    override fun isReservationsDisabled(): Boolean = !showOffStreet && showOnStreet

    /**
     * Returns all nine flags to false and does not reread the UI parameters that the no-arg
     * constructor applies.
     */
    override fun reset() {
        isParkingPressureEnabled = showParkingPressureDefault
        showOnStreet = showOnStreetDefault
        showOffStreet = showOffStreetDefault
        showGarage = showGarageDefault
        showMotorcycle = showMotorcycleDefault
        showEVCharging = showEVChargingDefault
        showAccessible = showAccessibleDefault
        showBuses = showBusesDefault
        showServiceDays = showServiceDaysDefault
    }

    companion object {
        private const val showParkingPressureDefault = false
        private const val showOnStreetDefault = false
        private const val showOffStreetDefault = false
        private const val showGarageDefault = false
        private const val showMotorcycleDefault = false
        private const val showEVChargingDefault = false
        private const val showAccessibleDefault = false
        private const val showBusesDefault = false
        private const val showServiceDaysDefault = false
    }
}
