package group.flowbird.mpp.repository

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.room.withTransaction
import group.flowbird.mpp.db.FlowbirdDB
import group.flowbird.mpp.model.order.OrderModifyCarPlate
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.model.pojo.vehicle.NotIdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.Vehicle
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.toLocalVehicle
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest

/**
 * The customer's vehicles: server calls, mirrored in the local table that the lists page through.
 * The favorite flag is local only and survives every refresh.
 */
class VehicleRepository(private val flowbirdDB: FlowbirdDB) : BaseRepository() {

    private val vehicleDao = flowbirdDB.vehicleDao()

    val pagedListLiveData: LiveData<PagedList<LocalVehicle>> =
        LivePagedListBuilder(vehicleDao.getPagedVehicles(), PAGE_SIZE).build()

    /**
     * Rewrites the cached table with what [change] makes of its rows, in that order, in one
     * transaction: the lists never see it empty on the way (which would end their edit mode).
     */
    private suspend fun updateCache(change: (List<LocalVehicle>) -> List<LocalVehicle>) = flowbirdDB.withTransaction {
        val vehicles = change(vehicleDao.getAllVehicles())
        vehicleDao.deleteAll()
        vehicleDao.insertAll(vehicles)
        vehicleDao.initFavorite()
    }

    private fun List<LocalVehicle>.withFavorite(vehicles: List<LocalVehicle>): List<LocalVehicle> {
        val favoriteId = vehicles.firstOrNull { it.isFavorite }?.id
        return map { it.copy(isFavorite = it.id == favoriteId) }
    }

    private suspend fun putInCache(vehicle: IdentifiedVehicle) = updateCache { vehicles ->
        val local = listOf(vehicle.toLocalVehicle()).withFavorite(vehicles).first()
        if (vehicles.any { it.id == local.id }) vehicles.map { if (it.id == local.id) local else it } else vehicles + local
    }

    /**
     * Fetches one page (page 1 replaces the cache); true when no page is left, or on a failure, so
     * the list stops asking.
     */
    suspend fun loadPage(login: String, page: Int): Boolean {
        val result = safeApiCallPagedList { Rest.getVehicles(login, page, PAGE_SIZE) }
        if (result !is HttpResult.Success) return true
        val list = result.data ?: return true
        updateCache { vehicles ->
            val loaded = list.items.map { it.toLocalVehicle() }.withFavorite(vehicles)
            if (page == 1) loaded else vehicles.filter { v -> loaded.none { it.id == v.id } } + loaded
        }
        return list.items.isEmpty() || list.currentPage >= list.pages
    }

    suspend fun getVehicles(login: String, page: Int): HttpResult<List<IdentifiedVehicle>> =
        safeApiCall { Rest.getVehicles(login, page) }

    suspend fun createVehicle(login: String, vehicle: Vehicle): HttpResult<IdentifiedVehicle> {
        val newVehicle = NotIdentifiedVehicle(
            vehicle.label, vehicle.plate, vehicle.countryPlate, vehicle.regionPlate, vehicle.category,
            vehicle.default, vehicle.isExternalTicketNotification
        )
        return safeApiCall { Rest.createVehicle(login, newVehicle) }.also { result ->
            if (result is HttpResult.Success) result.data?.let { putInCache(it) }
        }
    }

    suspend fun updateVehicle(login: String, vehicle: IdentifiedVehicle): HttpResult<IdentifiedVehicle> =
        safeApiCall { Rest.updateVehicle(login, vehicle) }.also { result ->
            if (result is HttpResult.Success) putInCache(result.data ?: vehicle)
        }

    suspend fun deleteVehicle(login: String, id: Int): HttpResult<Unit> =
        safeApiCall { Rest.deleteVehicleSuspend(login, id) }.also { result ->
            if (result is HttpResult.Success) updateCache { vehicles -> vehicles.filter { it.id != id } }
        }

    /**
     * Deletes one by one; the first failure stops and is returned.
     */
    suspend fun deleteVehicles(login: String, ids: Set<Int>): HttpResult<Unit> {
        var result: HttpResult<Unit> = HttpResult.Success(Unit, 204, null)
        for (id in ids) {
            result = deleteVehicle(login, id)
            if (result is HttpResult.Error) break
        }
        return result
    }

    suspend fun reorderVehicles(login: String, orderedIds: List<Int>): HttpResult<Unit> =
        safeApiCall { Rest.putReorderedVehicleList(login, orderedIds) }.also { result ->
            if (result is HttpResult.Success) updateCache { vehicles ->
                vehicles.sortedBy { v -> orderedIds.indexOf(v.id).let { if (it < 0) Int.MAX_VALUE else it } }
            }
        }

    /**
     * The cached vehicle, other than [vehicle] itself, with the same plate, country and region.
     */
    suspend fun getDuplicateVehicle(country: String, plate: String, regionPlate: String?, vehicle: IdentifiedVehicle?): IdentifiedVehicle? =
        vehicleDao.getAllVehicles().map { it.toIdentifiedVehicle() }.firstOrNull {
            it.id != vehicle?.id && it.plate.equals(plate, true) && it.countryPlate == country &&
                it.nullIfFalseRegionPlate == regionPlate
        }

    /**
     * The vehicle last parked with; kept on this device only.
     */
    suspend fun setFavorite(id: Int) = updateCache { vehicles -> vehicles.map { it.copy(isFavorite = it.id == id) } }

    suspend fun updatePlate(order: OrderModifyCarPlate, orderId: String, force: Boolean): HttpResult<OrderConfirmationJson> =
        safeApiCall { Rest.updatePlate(order, orderId, force) }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
