/*
 * Provides the database, and the repository over it, as singletons, so every injection within the
 * component shares one FlowbirdDB and one FlowbirdDBRepository.
 */
package group.flowbird.mpp.db

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DBModule {

    @Provides
    @Singleton
    fun provideFlowbirdDB(application: Application): FlowbirdDB = FlowbirdDB.getFlowbirdDB(application)

    @Provides
    @Singleton
    fun provideRepository(flowbirdDB: FlowbirdDB): FlowbirdDBRepository = FlowbirdDBRepository(flowbirdDB)
}
