/*
 * Adds EPurseViewModel to the ViewModel map under its class key. Each provider call builds a new
 * instance with a new, empty SavedStateHandle.
 */
package group.flowbird.mpp.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import group.flowbird.mpp.viewModel.epurse.EPurseViewModel

@Module
class StateViewModelModule {

    @Provides
    @IntoMap
    @ViewModelKey(EPurseViewModel::class)
    fun provideEPurseViewModel(): ViewModel {
        return EPurseViewModel(SavedStateHandle())
    }
}
