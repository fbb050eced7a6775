package group.flowbird.mpp.model.pojo.vehicle

/**
 * The vehicle of a running session.
 */
class OrderVehicle(val label: String?, licencePlate: String, val countryCode: String, vehicleCategory: String?) {
    val plate = licencePlate
    val category = vehicleCategory
}
