/*
 * Point-of-sale class types, each holding its string value in cls.
 */
package group.flowbird.mpp.enumeration

enum class PosClassType(val cls: String) {
    ON_STREET("onstreet"),
    OFF_STREET("offstreet"),
    GARAGE("garage"),
    ON_STREET_TARIFF_AREA("onstreetTariffArea"),
    OFF_STREET_TARIFF_AREA("offstreetTariffArea"),
    MOTOR_CYCLE("motorcycle"),
    EV_CHARGING("evc"),
    ACCESSIBLE("pmr"),
    BUS("bus"),
    SERVICE_DAYS("prohibited");
}
