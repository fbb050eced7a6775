/*
 * Hands out app-wide helpers built from the Application passed to the constructor. Most are
 * created eagerly when the module is constructed and returned unchanged by their providers. The
 * park facility provider is created on first use, and SharedPreferences is built inside its
 * provider.
 */
package group.flowbird.mpp.di

import android.app.Application

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

import dagger.Module
import dagger.Provides

import group.flowbird.mpp.analytics.FATrackManager
import group.flowbird.mpp.analytics.GATrackManager
import group.flowbird.mpp.data.SharedPreferences
import group.flowbird.mpp.utils.ParkFacilityProvider

import javax.inject.Singleton

@Module
class WhooshModule(application: Application) {

    // The repository that we will inject using Dagger2
    private val repository: FlowbirdRepository = FlowbirdRepository(application)

    // The analytics manager
    private val gaTrackManager: GATrackManager = GATrackManager(application)

    private val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(application)

    private val faTrackManager: FATrackManager = FATrackManager(application)

    /**
     * lazy puts off construction until the first provide call, and its default synchronized mode
     * builds the object only once even if several threads access it.
     */
    private val parkFacilityProvider by lazy { ParkFacilityProvider(application) }

    @Provides
    @Singleton
    fun provideFATrackManager(): FATrackManager = faTrackManager

    @Provides
    @Singleton
    fun provideGATrackManager(): GATrackManager {
        return gaTrackManager
    }

    @Provides
    @Singleton
    fun provideParkFacilityProvider(): ParkFacilityProvider {
        return parkFacilityProvider
    }

    @Provides
    @Singleton
    fun provideRepository(): FlowbirdRepository {
        return repository
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences{
        return SharedPreferences(application)
    }

    @Provides
    @Singleton
    fun provideSplitInstallManager(): SplitInstallManager = splitInstallManager
}
