/*
 * Supplies four repositories as component-wide singletons: the bookmark and vehicle repositories
 * are built on the FlowbirdDB from the graph, while the fine and customer repositories take no
 * arguments.
 */
package group.flowbird.mpp.di

import dagger.Module
import dagger.Provides

import group.flowbird.mpp.db.FlowbirdDB
import group.flowbird.mpp.repository.BookMarkRepository
import group.flowbird.mpp.repository.CustomerRepository
import group.flowbird.mpp.repository.FineRepository
import group.flowbird.mpp.repository.VehicleRepository

import javax.inject.Singleton

@Module
class RepositoryModule {

    @Provides
    @Singleton
    fun fineRepository(): FineRepository = FineRepository()

    @Provides
    @Singleton
    fun provideBookmarkRepository(flowbirdDB: FlowbirdDB): BookMarkRepository =
        BookMarkRepository(flowbirdDB)

    @Provides
    @Singleton
    fun provideCustomerRepository(): CustomerRepository {
        return CustomerRepository()
    }

    @Provides
    @Singleton
    fun provideVehicleRepository(flowbirdDB: FlowbirdDB): VehicleRepository = VehicleRepository(flowbirdDB)

}
