/*
 * Registers fourteen view models in the Dagger map, keyed by class, and binds ViewModelFactory as
 * the ViewModelProvider.Factory. Within the component this map is merged with
 * StateViewModelModule's entry, so any class key that appears in both modules is a duplicate-key
 * error at compile time. A factory that receives the map looks up a class to get a Provider and
 * calls get() to obtain an instance.
 */
package group.flowbird.mpp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodViewModel
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.viewModel.account.AccountNotificationViewModel
import group.flowbird.mpp.viewModel.bookmark.BookmarkEditViewModel
import group.flowbird.mpp.viewModel.bookmark.BookmarkListViewModel
import group.flowbird.mpp.viewModel.filter.MapFiltersViewModel
import group.flowbird.mpp.viewModel.filter.MapMiniFiltersViewModel
import group.flowbird.mpp.viewModel.fines.FineSearchViewModel
import group.flowbird.mpp.viewModel.fines.OnStreetFinesViewModel
import group.flowbird.mpp.viewModel.vehicle.AddPickVehicleListViewModel
import group.flowbird.mpp.viewModel.vehicle.AddVehicleViewModel
import group.flowbird.mpp.viewModel.vehicle.EditVehicleListViewModel
import group.flowbird.mpp.viewModel.vehicle.UpdatePlateVehicleListViewModel
import group.flowbird.mpp.viewModel.vehicle.VehicleListViewModel

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(AccountInformationViewModel::class)
    abstract fun accountInformationViewModel(viewModel: AccountInformationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountNotificationViewModel::class)
    abstract fun accountNotificationViewModel(viewModel: AccountNotificationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddPickVehicleListViewModel::class)
    abstract fun addPickVehicleListViewModel(viewModel: AddPickVehicleListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddVehicleViewModel::class)
    abstract fun addVehicleViewModel(viewModel: AddVehicleViewModel): ViewModel

    /**
     * Dagger ignores method names, and this entry is keyed by BookmarkListViewModel, separate from
     * the BookmarkEditViewModel entry below.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BookmarkListViewModel::class)
    abstract fun bookmarkEditListViewModel(viewModel: BookmarkListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BookmarkEditViewModel::class)
    abstract fun bookmarkEditViewModel(viewModel: BookmarkEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EditVehicleListViewModel::class)
    abstract fun editVehicleRecyclerViewModel(viewModel: EditVehicleListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FineSearchViewModel::class)
    abstract fun fineSearchViewModel(viewModel: FineSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MapFiltersViewModel::class)
    abstract fun mapFiltersViewModel(viewModel: MapFiltersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MapMiniFiltersViewModel::class)
    abstract fun mapFiltersMiniViewModel(filtersViewModel: MapMiniFiltersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnStreetFinesViewModel::class)
    abstract fun onStreetFinesViewModel(viewModel: OnStreetFinesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SavePaymentMethodViewModel::class)
    abstract fun savePaymentMethodViewModel(viewModel: SavePaymentMethodViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpdatePlateVehicleListViewModel::class)
    abstract fun updatePlateVehicleListViewModel(viewModel: UpdatePlateVehicleListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VehicleListViewModel::class)
    abstract fun vehicleListViewModel(viewModel: VehicleListViewModel): ViewModel

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
