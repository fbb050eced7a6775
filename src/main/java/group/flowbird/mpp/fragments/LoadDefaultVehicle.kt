/*
 * Returns the given vehicle, falling back to the DAO's default vehicle when null.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle

internal suspend fun ParkingMapFragment.loadDefaultVehicle(vehicle: LocalVehicle?): LocalVehicle? =
    vehicle ?: flowbirdDBRepository.vehicleDao.getDefault()
