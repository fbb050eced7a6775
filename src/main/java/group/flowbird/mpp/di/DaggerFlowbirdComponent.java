/*
 * Builds and holds the app's object graph. The nested builder collects the Application, module
 * instances and parameters, checks the required ones, and passes them to the constructor, which
 * wires each dependency to a Provider in dependency order. Most app-wide objects sit behind
 * DoubleCheck, so the first get() creates them and later calls reuse that one instance for the
 * life of this component. The fifteen ViewModel providers are left uncached and gathered into a
 * class-keyed map behind a single ViewModelFactory. Each inject overload pulls the current
 * instances from these providers and hands them to the matching _MembersInjector helpers, so every
 * caller of one component shares the same cached objects.
 */
package group.flowbird.mpp.di;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.common.collect.ImmutableMap;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import group.flowbird.mpp.ApplicationParkeon;
import group.flowbird.mpp.ApplicationParkeon_MembersInjector;
import group.flowbird.mpp.activities.AbstractActivity;
import group.flowbird.mpp.activities.AbstractActivity_MembersInjector;
import group.flowbird.mpp.activities.BaseOverlayTutorialActivity;
import group.flowbird.mpp.activities.BaseOverlayTutorialActivity_MembersInjector;
import group.flowbird.mpp.analytics.FATrackManager;
import group.flowbird.mpp.analytics.GATrackManager;
import group.flowbird.mpp.analytics.OrderConfirmationTracker;
import group.flowbird.mpp.analytics.OrderConfirmationTracker_MembersInjector;
import group.flowbird.mpp.data.Caller;
import group.flowbird.mpp.data.SharedPreferences;
import group.flowbird.mpp.db.DBModule;
import group.flowbird.mpp.db.DBModule_ProvideFlowbirdDBFactory;
import group.flowbird.mpp.db.DBModule_ProvideRepositoryFactory;
import group.flowbird.mpp.db.FlowbirdDB;
import group.flowbird.mpp.db.FlowbirdDBRepository;
import group.flowbird.mpp.fragments.AbstractFragment;
import group.flowbird.mpp.fragments.AbstractFragment_MembersInjector;
import group.flowbird.mpp.fragments.account.AccountCompanyFragment;
import group.flowbird.mpp.fragments.account.AccountFacebookFragment;
import group.flowbird.mpp.fragments.account.AccountInformationViewFragment;
import group.flowbird.mpp.fragments.account.BaseAccountNotificationFragment;
import group.flowbird.mpp.fragments.account.BaseAddressFragment;
import group.flowbird.mpp.fragments.account.personalData.PersonalDataEditFragment;
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment;
import group.flowbird.mpp.fragments.account_setup.BillingAddressStepFragment;
import group.flowbird.mpp.fragments.bookmarks.BookmarkEditFragment;
import group.flowbird.mpp.fragments.bookmarks.BookmarkListFragment;
import group.flowbird.mpp.fragments.epurse.BaseEPurseFragment;
import group.flowbird.mpp.fragments.epurse.BaseEPurseFragment_MembersInjector;
import group.flowbird.mpp.fragments.more.FineSearchFragment;
import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodFragment;
import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodViewModel;
import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodViewModel_Factory;
import group.flowbird.mpp.fragments.vehicles.AddPickVehicleListFragment;
import group.flowbird.mpp.fragments.vehicles.EditVehicleListFragment;
import group.flowbird.mpp.fragments.vehicles.UpdatePlateVehicleListFragment;
import group.flowbird.mpp.fragments.vehicles.ViewModeVehicleListFragment;
import group.flowbird.mpp.helpers.ResourceHelper;
import group.flowbird.mpp.interfaces.BankingCardWebViewClient;
import group.flowbird.mpp.interfaces.BankingCardWebViewClient_MembersInjector;
import group.flowbird.mpp.model.card.AbstractPaymentProvider;
import group.flowbird.mpp.model.card.AbstractPaymentProvider_MembersInjector;
import group.flowbird.mpp.model.map.data.BaseMapFiltersState;
import group.flowbird.mpp.model.map.data.BaseMapFiltersState_MembersInjector;
import group.flowbird.mpp.monitor.FlowbirdMonitor;
import group.flowbird.mpp.payment.thirdParties.wechatpay.wxapi.BaseWXPayActivity;
import group.flowbird.mpp.payment.thirdParties.wechatpay.wxapi.BaseWXPayActivity_MembersInjector;
import group.flowbird.mpp.psd2.models.SecureV2Params;
import group.flowbird.mpp.repository.BookMarkRepository;
import group.flowbird.mpp.repository.CustomerRepository;
import group.flowbird.mpp.repository.FineRepository;
import group.flowbird.mpp.repository.VehicleRepository;
import group.flowbird.mpp.ticketActions.AbstractTicketActions;
import group.flowbird.mpp.ticketActions.AbstractTicketActions_MembersInjector;
import group.flowbird.mpp.translation.SharedPreferencesManager;
import group.flowbird.mpp.translation.model.BaseAppCompatEditText;
import group.flowbird.mpp.translation.model.BaseAppCompatEditText_MembersInjector;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MButton_MembersInjector;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MCheckBox_MembersInjector;
import group.flowbird.mpp.translation.model.MRadioButton;
import group.flowbird.mpp.translation.model.MRadioButton_MembersInjector;
import group.flowbird.mpp.translation.model.MSwitch;
import group.flowbird.mpp.translation.model.MSwitch_MembersInjector;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.translation.model.MTextView_MembersInjector;
import group.flowbird.mpp.utils.ParkFacilityProvider;
import group.flowbird.mpp.utils.ThreeDSecureChecker;
import group.flowbird.mpp.utils.ThreeDSecureChecker_MembersInjector;
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator;
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator_MembersInjector;
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel;
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel_Factory;
import group.flowbird.mpp.viewModel.account.AccountNotificationViewModel;
import group.flowbird.mpp.viewModel.account.AccountNotificationViewModel_Factory;
import group.flowbird.mpp.viewModel.bookmark.BookmarkEditViewModel;
import group.flowbird.mpp.viewModel.bookmark.BookmarkEditViewModel_Factory;
import group.flowbird.mpp.viewModel.bookmark.BookmarkListViewModel;
import group.flowbird.mpp.viewModel.bookmark.BookmarkListViewModel_Factory;
import group.flowbird.mpp.viewModel.epurse.EPurseViewModel;
import group.flowbird.mpp.viewModel.epurse.EPurseViewModel_MembersInjector;
import group.flowbird.mpp.viewModel.filter.MapFiltersViewModel;
import group.flowbird.mpp.viewModel.filter.MapFiltersViewModel_Factory;
import group.flowbird.mpp.viewModel.filter.MapMiniFiltersViewModel;
import group.flowbird.mpp.viewModel.filter.MapMiniFiltersViewModel_Factory;
import group.flowbird.mpp.viewModel.fines.FineSearchViewModel;
import group.flowbird.mpp.viewModel.fines.FineSearchViewModel_Factory;
import group.flowbird.mpp.viewModel.fines.OnStreetFinesViewModel;
import group.flowbird.mpp.viewModel.fines.OnStreetFinesViewModel_Factory;
import group.flowbird.mpp.viewModel.vehicle.AddPickVehicleListViewModel;
import group.flowbird.mpp.viewModel.vehicle.AddPickVehicleListViewModel_Factory;
import group.flowbird.mpp.viewModel.vehicle.AddVehicleViewModel;
import group.flowbird.mpp.viewModel.vehicle.AddVehicleViewModel_Factory;
import group.flowbird.mpp.viewModel.vehicle.EditVehicleListViewModel;
import group.flowbird.mpp.viewModel.vehicle.EditVehicleListViewModel_Factory;
import group.flowbird.mpp.viewModel.vehicle.UpdatePlateVehicleListViewModel;
import group.flowbird.mpp.viewModel.vehicle.UpdatePlateVehicleListViewModel_Factory;
import group.flowbird.mpp.viewModel.vehicle.VehicleListViewModel;
import group.flowbird.mpp.viewModel.vehicle.VehicleListViewModel_Factory;
import group.flowbird.mpp.views.DotLoadingView;
import group.flowbird.mpp.views.DotLoadingView_MembersInjector;
import group.flowbird.mpp.views.MMaterialButton;
import group.flowbird.mpp.views.MMaterialButton_MembersInjector;
import group.flowbird.mpp.views.Popup;
import group.flowbird.mpp.views.Popup_MembersInjector;
import group.flowbird.mpp.views.TransactionNoteView;
import group.flowbird.mpp.views.TransactionNoteView_MembersInjector;
import group.flowbird.mpp.views.viewFields.DetailField;
import group.flowbird.mpp.views.viewFields.DetailField_MembersInjector;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import group.flowbird.mpp.views.viewFields.MTextInputLayout_MembersInjector;
import group.flowbird.mpp.whitebranding.FontManager;
import group.flowbird.mpp.whitebranding.internal.di.modules.DynamicUiModule;
import group.flowbird.mpp.whitebranding.internal.di.modules.DynamicUiModule_FontManager$whoosh_betalapProdFactory;
import group.flowbird.mpp.whitebranding.internal.di.modules.DynamicUiModule_ProvideDynamicUiParamsManager$whoosh_betalapProdFactory;
import group.flowbird.mpp.whitebranding.internal.di.modules.DynamicUiModule_ProvideResourceHelper$whoosh_betalapProdFactory;
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter;
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter_Factory;
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter_MembersInjector;
import group.flowbird.mpp.whitebranding.ui.common.activities.DynamicUIActivity_MembersInjector;
import group.flowbird.mpp.whitebranding.ui.common.fragments.DynamicUiFragment_MembersInjector;
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager;
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.DynamicUiParamsDialogFragment;
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.DynamicUiParamsDialogFragment_MembersInjector;
import group.flowbird.mpp.widget.FlowbirdWidget;
import group.flowbird.mpp.widget.FlowbirdWidget_MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements FlowbirdComponent with one Provider field per binding; the constructor assigns them
 * all once and the inject overloads read them. Code outside this package reaches it through
 * builder(), since the constructor has package access. Scoped objects are cached per instance, so
 * two components built separately do not share a FlowbirdDB, repositories or managers.
 */
@DaggerGenerated
public final class DaggerFlowbirdComponent implements FlowbirdComponent {

    /**
     * Kept as the plain object passed to the builder rather than a Provider, so every
     * AbstractFragment and AbstractActivity injection receives this same SecureV2Params reference.
     */
    private final SecureV2Params secureV2Params;

    /**
     * The Provider fields from here to the end of the block are assigned only in the constructor.
     * Those wrapped in DoubleCheck there act as per-component singletons; the ViewModel providers
     * are not wrapped and cache nothing.
     */
    private Provider<GATrackManager> gaTrackManagerProvider;
    private Provider<FontManager> fontManagerProvider;
    private Provider<ResourceHelper> resourceHelperProvider;
    private Provider<SplitInstallManager> splitInstallManagerProvider;
    private Provider<FlowbirdRepository> flowbirdRepositoryProvider;
    /**
     * Wraps the Application given to the builder, so module factories that need it, such as the
     * SharedPreferences and FlowbirdDB ones, can take it as a Provider like any other dependency.
     */
    private Provider<Application> applicationProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<FlowbirdDB> flowbirdDBProvider;
    private Provider<FlowbirdDBRepository> flowbirdDBRepositoryProvider;
    /**
     * Declared as Provider<ViewModel> rather than with the concrete EPurseViewModel type, which is
     * why it goes into both ViewModel maps without the raw Provider cast the other fourteen
     * entries need.
     */
    private Provider<ViewModel> ePurseViewModelProvider;
    private Provider<BookMarkRepository> bookMarkRepositoryProvider;
    /**
     * Like the other ViewModel providers below, this one is not wrapped in DoubleCheck, so nothing
     * in this class caches what get() returns; each get() goes back to
     * BookmarkListViewModel_Factory.
     */
    private Provider<BookmarkListViewModel> bookmarkListViewModelProvider;
    private Provider<BookmarkEditViewModel> bookmarkEditViewModelProvider;
    private Provider<VehicleRepository> vehicleRepositoryProvider;
    private Provider<CustomerRepository> customerRepositoryProvider;
    private Provider<AddVehicleViewModel> addVehicleViewModelProvider;
    private Provider<VehicleListViewModel> vehicleListViewModelProvider;
    private Provider<EditVehicleListViewModel> editVehicleListViewModelProvider;
    private Provider<UpdatePlateVehicleListViewModel> updatePlateVehicleListViewModelProvider;
    private Provider<AddPickVehicleListViewModel> addPickVehicleListViewModelProvider;
    private Provider<AccountNotificationViewModel> accountNotificationViewModelProvider;
    private Provider<AccountInformationViewModel> accountInformationViewModelProvider;
    private Provider<FineRepository> fineRepositoryProvider;
    private Provider<FineSearchViewModel> fineSearchViewModelProvider;
    private Provider<OnStreetFinesViewModel> onStreetFinesViewModelProvider;
    private Provider<SavePaymentMethodViewModel> savePaymentMethodViewModelProvider;
    private Provider<MapFiltersViewModel> mapFiltersViewModelProvider;
    private Provider<MapMiniFiltersViewModel> mapMiniFiltersViewModelProvider;
    /**
     * Provider of the class-to-provider map built at the end of the constructor. The map stores
     * providers rather than ViewModels, so a looked-up entry yields a ViewModel only when its own
     * get() is called.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviderMapProvider;
    /**
     * The one cached ViewModelFactory, built over viewModelProviderMapProvider; every fragment
     * overload in this class hands out this same factory.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<DynamicUiParamsManager> dynamicUiParamsManagerProvider;
    private Provider<FATrackManager> faTrackManagerProvider;
    private Provider<ParkFacilityProvider> parkFacilityProviderProvider;

    /**
     * Wires every Provider in dependency order. A factory may only be given a field or local that
     * is already assigned, so moving a line above the one that creates what it reads would pass
     * null into that factory. DoubleCheck defers each scoped module call until the first get()
     * from an inject method.
     */
    DaggerFlowbirdComponent(WhooshModule whooshModuleParam, DynamicUiModule dynamicUiModuleParam, DBModule dBModuleParam, StateViewModelModule stateViewModelModuleParam, RepositoryModule repositoryModuleParam, Application applicationParam, SharedPreferencesManager sharedPreferencesManagerParam, OkHttpClient okHttpClientParam, String apiUrlParam, SecureV2Params secureV2Params) {
        this.secureV2Params = secureV2Params;

        // DoubleCheck.provider caches the first value the wrapped factory returns and hands out
        // that same object on every later get(). Its double-checked locking means concurrent first
        // calls still yield one GATrackManager per component.
        Provider<GATrackManager> trackManagerProvider = DoubleCheck.provider(WhooshModule_ProvideGATrackManagerFactory.create(whooshModuleParam));
        this.gaTrackManagerProvider = trackManagerProvider;
        // FontManager, and the ResourceHelper on the next line, come from the DynamicUiModule that
        // the builder requires. Both are cached once per component and shared by every view,
        // fragment and activity that asks for them.
        this.fontManagerProvider = DoubleCheck.provider(DynamicUiModule_FontManager$whoosh_betalapProdFactory.create(dynamicUiModuleParam));
        Provider<ResourceHelper> helperProvider = DoubleCheck.provider(DynamicUiModule_ProvideResourceHelper$whoosh_betalapProdFactory.create(dynamicUiModuleParam));
        this.resourceHelperProvider = helperProvider;
        // Locals such as this one shadow the field of the same name inside the constructor, so the
        // next line's this. prefix is what stores the value. An unqualified use of the name after
        // this point still refers to the local, which holds the same Provider.
        Provider<SplitInstallManager> splitInstallManagerProvider = DoubleCheck.provider(WhooshModule_ProvideSplitInstallManagerFactory.create(whooshModuleParam));
        this.splitInstallManagerProvider = splitInstallManagerProvider;
        // FlowbirdRepository is the most widely shared binding. The local here is named
        // repositoryProvider, so the unqualified flowbirdRepositoryProvider used below resolves to
        // the field set on the next line, and every ViewModel factory and many inject methods read
        // that same cached instance.
        Provider<FlowbirdRepository> repositoryProvider = DoubleCheck.provider(WhooshModule_ProvideRepositoryFactory.create(whooshModuleParam));
        this.flowbirdRepositoryProvider = repositoryProvider;
        // InstanceFactory returns applicationParam on each get(). It must be assigned before the
        // next two lines, which read applicationProvider.
        this.applicationProvider = InstanceFactory.create(applicationParam);
        // SharedPreferences is built by WhooshModule from the Application the first time an inject
        // method asks for it, then reused.
        this.sharedPreferencesProvider = DoubleCheck.provider(WhooshModule_ProvideSharedPreferencesFactory.create(whooshModuleParam, applicationProvider));
        // Trace for a fresh component: the first flowbirdDBRepositoryProvider.get() calls
        // DBModule's repository factory. That factory calls this provider's get(), which builds
        // FlowbirdDB from the Application once. The bookmark and vehicle repositories later
        // receive that same FlowbirdDB.
        Provider<FlowbirdDB> provideFlowbirdDBProvider = DoubleCheck.provider(DBModule_ProvideFlowbirdDBFactory.create(dBModuleParam, applicationProvider));
        this.flowbirdDBProvider = provideFlowbirdDBProvider;

        // Depends on provideFlowbirdDBProvider from the line above, so these two must stay in this
        // order. The local again shadows the field of the same name.
        Provider<FlowbirdDBRepository> flowbirdDBRepositoryProvider = DoubleCheck.provider(DBModule_ProvideRepositoryFactory.create(dBModuleParam, provideFlowbirdDBProvider));
        this.flowbirdDBRepositoryProvider = flowbirdDBRepositoryProvider;
        // Not wrapped in DoubleCheck, so each get() asks StateViewModelModule again. Both
        // ViewModel maps use this one Provider object.
        this.ePurseViewModelProvider = StateViewModelModule_ProvideEPurseViewModelFactory.create(stateViewModelModuleParam);
        // Reads the field flowbirdDBProvider, assigned a few lines up. The RepositoryModule passed
        // in here is the fresh instance that build() creates, never one supplied to the builder.
        Provider<BookMarkRepository> bookMarkRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideBookmarkRepositoryFactory.create(repositoryModuleParam, flowbirdDBProvider));
        this.bookMarkRepositoryProvider = bookMarkRepositoryProvider;
        // The two bookmark ViewModels share the cached BookMarkRepository and FlowbirdRepository
        // but are themselves uncached, so two lookups through this provider go to the factory
        // twice.
        this.bookmarkListViewModelProvider = BookmarkListViewModel_Factory.create(bookMarkRepositoryProvider, flowbirdRepositoryProvider);
        this.bookmarkEditViewModelProvider = BookmarkEditViewModel_Factory.create(this.bookMarkRepositoryProvider, flowbirdRepositoryProvider);
        // VehicleRepository also builds on the shared FlowbirdDB. It feeds the five vehicle
        // ViewModel providers and FineSearchViewModel below.
        Provider<VehicleRepository> vehicleRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVehicleRepositoryFactory.create(repositoryModuleParam, flowbirdDBProvider));
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
        // CustomerRepository takes no database or Application argument, only RepositoryModule. It
        // is shared by the add-vehicle ViewModel and both account ViewModels.
        Provider<CustomerRepository> customerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCustomerRepositoryFactory.create(repositoryModuleParam));
        this.customerRepositoryProvider = customerRepositoryProvider;
        // Arguments follow the factory's parameters: vehicle repository, customer repository, then
        // FlowbirdRepository. This is the only ViewModel here that needs all three, so all of them
        // must be created above this line.
        this.addVehicleViewModelProvider = AddVehicleViewModel_Factory.create(vehicleRepositoryProvider, customerRepositoryProvider, flowbirdRepositoryProvider);
        this.vehicleListViewModelProvider = VehicleListViewModel_Factory.create(this.vehicleRepositoryProvider, flowbirdRepositoryProvider);
        this.editVehicleListViewModelProvider = EditVehicleListViewModel_Factory.create(this.vehicleRepositoryProvider, flowbirdRepositoryProvider);
        this.updatePlateVehicleListViewModelProvider = UpdatePlateVehicleListViewModel_Factory.create(this.vehicleRepositoryProvider, flowbirdRepositoryProvider);
        this.addPickVehicleListViewModelProvider = AddPickVehicleListViewModel_Factory.create(this.vehicleRepositoryProvider, flowbirdRepositoryProvider);
        // Account notification uses the customer repository plus FlowbirdRepository, while account
        // information on the next line uses the customer repository alone.
        this.accountNotificationViewModelProvider = AccountNotificationViewModel_Factory.create(this.customerRepositoryProvider, flowbirdRepositoryProvider);
        this.accountInformationViewModelProvider = AccountInformationViewModel_Factory.create(this.customerRepositoryProvider);
        // FineRepository, like CustomerRepository, depends only on RepositoryModule. It is
        // assigned before the two fine ViewModels that read it.
        Provider<FineRepository> fineRepositoryProvider = DoubleCheck.provider(RepositoryModule_FineRepositoryFactory.create(repositoryModuleParam));
        this.fineRepositoryProvider = fineRepositoryProvider;
        // FineSearchViewModel is the only ViewModel here that combines the vehicle and fine
        // repositories, so both must be created above this line.
        this.fineSearchViewModelProvider = FineSearchViewModel_Factory.create(this.vehicleRepositoryProvider, fineRepositoryProvider, flowbirdRepositoryProvider);
        this.onStreetFinesViewModelProvider = OnStreetFinesViewModel_Factory.create(this.fineRepositoryProvider, flowbirdRepositoryProvider);
        // This ViewModel and the two map filter ones below depend only on FlowbirdRepository.
        this.savePaymentMethodViewModelProvider = SavePaymentMethodViewModel_Factory.create(flowbirdRepositoryProvider);
        this.mapFiltersViewModelProvider = MapFiltersViewModel_Factory.create(flowbirdRepositoryProvider);
        this.mapMiniFiltersViewModelProvider = MapMiniFiltersViewModel_Factory.create(flowbirdRepositoryProvider);
        // Builds the class-keyed map behind ViewModelFactory; the size hint 15 matches the 15 put
        // calls, one per ViewModel provider above. The raw (Provider) casts are needed because
        // Java generics are invariant: a Provider<BookmarkListViewModel> is not a
        // Provider<ViewModel>. Only ePurseViewModelProvider, already typed Provider<ViewModel>,
        // goes in uncast. A new ViewModel must be added both here and to the ImmutableMap in
        // inject(BaseEPurseFragment) to be reachable through both.
        this.viewModelProviderMapProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(15).put(EPurseViewModel.class, ePurseViewModelProvider).put(BookmarkListViewModel.class, (Provider) bookmarkListViewModelProvider).put(BookmarkEditViewModel.class, (Provider) bookmarkEditViewModelProvider).put(AddVehicleViewModel.class, (Provider) addVehicleViewModelProvider).put(VehicleListViewModel.class, (Provider) vehicleListViewModelProvider).put(EditVehicleListViewModel.class, (Provider) editVehicleListViewModelProvider).put(UpdatePlateVehicleListViewModel.class, (Provider) updatePlateVehicleListViewModelProvider).put(AddPickVehicleListViewModel.class, (Provider) addPickVehicleListViewModelProvider).put(AccountNotificationViewModel.class, (Provider) accountNotificationViewModelProvider).put(AccountInformationViewModel.class, (Provider) accountInformationViewModelProvider).put(FineSearchViewModel.class, (Provider) fineSearchViewModelProvider).put(OnStreetFinesViewModel.class, (Provider) onStreetFinesViewModelProvider).put(SavePaymentMethodViewModel.class, (Provider) savePaymentMethodViewModelProvider).put(MapFiltersViewModel.class, (Provider) mapFiltersViewModelProvider).put(MapMiniFiltersViewModel.class, (Provider) mapMiniFiltersViewModelProvider).build();
        // Created after the map it wraps and cached, so one ViewModelFactory per component
        // receives the whole map.
        this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(viewModelProviderMapProvider));
        // No other factory in this constructor reads the last three providers, so their position
        // does not affect the wiring order. DynamicUiParamsManager is shared by most custom views,
        // the activities and the presenters below.
        this.dynamicUiParamsManagerProvider = DoubleCheck.provider(DynamicUiModule_ProvideDynamicUiParamsManager$whoosh_betalapProdFactory.create(dynamicUiModuleParam));
        this.faTrackManagerProvider = DoubleCheck.provider(WhooshModule_ProvideFATrackManagerFactory.create(whooshModuleParam));
        // ParkFacilityProvider and the FATrackManager above are read only by
        // inject(AbstractActivity) in this class.
        this.parkFacilityProviderProvider = DoubleCheck.provider(WhooshModule_ProvideParkFacilityProviderFactory.create(whooshModuleParam));
    }

    /**
     * Entry point for building a component. It returns a new BuilderImpl each time, so separate
     * calls never share builder state.
     */
    public static FlowbirdComponent.Builder builder() {
        return new BuilderImpl();
    }

    @Override
    public void inject(BaseMapFiltersState state) {
        // Each call creates a new UiParamsPresenter and fills its DynamicUiParamsManager before
        // handing it to the state, so the state never receives a presenter without its manager.
        // Two states injected here get two presenters that share one cached manager.
        UiParamsPresenter uiParamsPresenter = UiParamsPresenter_Factory.newInstance();
        UiParamsPresenter_MembersInjector.injectDynamicUiParamsManager(uiParamsPresenter, this.dynamicUiParamsManagerProvider.get());
        BaseMapFiltersState_MembersInjector.injectUiParamsPresenter(state, uiParamsPresenter);
    }

    @Override
    public void inject(ApplicationParkeon application) {
        // The Application receives the same cached GATrackManager that activities, ticket actions,
        // the order tracker and the params dialog get below.
        ApplicationParkeon_MembersInjector.injectTrackManager(application, this.gaTrackManagerProvider.get());
    }

    /**
     * Fills the eight members that every fragment overload in this class sets: the FontManager
     * call goes through DynamicUiFragment_MembersInjector and the rest through
     * AbstractFragment_MembersInjector. On a fresh component, the first call here creates
     * FontManager, ResourceHelper, SplitInstallManager, FlowbirdRepository, SharedPreferences,
     * FlowbirdDB, FlowbirdDBRepository and ViewModelFactory, in that order; later calls reuse
     * them.
     */
    @Override
    public void inject(AbstractFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        // Passed as the object itself, not through a Provider, so this is the one SecureV2Params
        // given to the builder.
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Sets eleven members, more than any other overload: the dynamic UI manager and font manager
     * through DynamicUIActivity_MembersInjector, then the rest through
     * AbstractActivity_MembersInjector. It is the only method here that supplies FATrackManager
     * and ParkFacilityProvider.
     */
    @Override
    public void inject(AbstractActivity activity) {
        DynamicUIActivity_MembersInjector.injectDynamicUiParamsManager(activity, this.dynamicUiParamsManagerProvider.get());
        DynamicUIActivity_MembersInjector.injectFontManager(activity, this.fontManagerProvider.get());
        AbstractActivity_MembersInjector.injectResourceHelper(activity, this.resourceHelperProvider.get());
        AbstractActivity_MembersInjector.injectGaTrackManager(activity, this.gaTrackManagerProvider.get());
        AbstractActivity_MembersInjector.injectFaTrackManager(activity, this.faTrackManagerProvider.get());
        AbstractActivity_MembersInjector.injectSharedPreferences(activity, this.sharedPreferencesProvider.get());
        AbstractActivity_MembersInjector.injectParkFacilityProvider(activity, this.parkFacilityProviderProvider.get());
        AbstractActivity_MembersInjector.injectFlowbirdDBRepository(activity, this.flowbirdDBRepositoryProvider.get());
        AbstractActivity_MembersInjector.injectSecureV2Params(activity, secureV2Params);
        // Passes this component itself, so the activity can reach the same cached graph later
        // instead of building a second component with its own FlowbirdDB and managers.
        AbstractActivity_MembersInjector.injectFlowbirdComponent(activity, this);
        AbstractActivity_MembersInjector.injectFlowbirdRepository(activity, this.flowbirdRepositoryProvider.get());
    }

    /**
     * Sets only the two repositories; unlike inject(AbstractActivity), it supplies no UI managers
     * or trackers.
     */
    @Override
    public void inject(BaseOverlayTutorialActivity activity) {
        BaseOverlayTutorialActivity_MembersInjector.injectFlowbirdRepository(activity, this.flowbirdRepositoryProvider.get());
        BaseOverlayTutorialActivity_MembersInjector.injectFlowbirdDBRepository(activity, this.flowbirdDBRepositoryProvider.get());
    }

    /**
     * Views injected from here on receive only cached UI helpers, so every such view in one
     * component shares a single DynamicUiParamsManager instance.
     */
    @Override
    public void inject(MTextInputLayout layout) {
        MTextInputLayout_MembersInjector.injectDynamicUiParamsManager(layout, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * The widget takes the ResourceHelper as well as the DynamicUiParamsManager, the same two
     * cached objects that fragments and activities receive.
     */
    @Override
    public void inject(FlowbirdWidget widget) {
        FlowbirdWidget_MembersInjector.injectDynamicUiParamsManager(widget, this.dynamicUiParamsManagerProvider.get());
        FlowbirdWidget_MembersInjector.injectResourceHelper(widget, this.resourceHelperProvider.get());
    }

    /**
     * Fills a presenter that already exists. inject(BaseMapFiltersState) instead creates its own
     * presenter and sets the same field through the same helper.
     */
    @Override
    public void inject(UiParamsPresenter presenter) {
        UiParamsPresenter_MembersInjector.injectDynamicUiParamsManager(presenter, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * MSwitch, MButton, MCheckBox, BaseAppCompatEditText, MTextView, Popup, MRadioButton and
     * MMaterialButton each take the same two cached objects, FontManager and
     * DynamicUiParamsManager; only the order of the two calls varies between them.
     */
    @Override
    public void inject(MSwitch mSwitch) {
        MSwitch_MembersInjector.injectDynamicUiParamsManager(mSwitch, this.dynamicUiParamsManagerProvider.get());
        MSwitch_MembersInjector.injectFontManager(mSwitch, this.fontManagerProvider.get());
    }

    /**
     * Font manager first here, then the params manager. Both come from DoubleCheck providers, so
     * after the first get() these calls only return the cached objects.
     */
    @Override
    public void inject(MButton button) {
        MButton_MembersInjector.injectFontManager(button, this.fontManagerProvider.get());
        MButton_MembersInjector.injectDynamicUiParamsManager(button, this.dynamicUiParamsManagerProvider.get());
    }

    @Override
    public void inject(MCheckBox checkBox) {
        MCheckBox_MembersInjector.injectFontManager(checkBox, this.fontManagerProvider.get());
        MCheckBox_MembersInjector.injectDynamicUiParamsManager(checkBox, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * Same pair as MButton. If an edit text is the first thing a new component injects, its two
     * get() calls are what create both cached objects.
     */
    @Override
    public void inject(BaseAppCompatEditText editText) {
        BaseAppCompatEditText_MembersInjector.injectFontManager(editText, this.fontManagerProvider.get());
        BaseAppCompatEditText_MembersInjector.injectDynamicUiParamsManager(editText, this.dynamicUiParamsManagerProvider.get());
    }

    @Override
    public void inject(MTextView textView) {
        MTextView_MembersInjector.injectFontManager(textView, this.fontManagerProvider.get());
        MTextView_MembersInjector.injectDynamicUiParamsManager(textView, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * Popup takes the params manager first, then the font manager, the same order MSwitch uses.
     */
    @Override
    public void inject(Popup popup) {
        Popup_MembersInjector.injectDynamicUiParamsManager(popup, this.dynamicUiParamsManagerProvider.get());
        Popup_MembersInjector.injectFontManager(popup, this.fontManagerProvider.get());
    }

    /**
     * The checker receives only FlowbirdRepository, the same cached instance given to fragments,
     * activities and every ViewModel factory.
     */
    @Override
    public void inject(ThreeDSecureChecker checker) {
        ThreeDSecureChecker_MembersInjector.injectRepository(checker, this.flowbirdRepositoryProvider.get());
    }

    /**
     * Ticket actions get the repository plus GATrackManager, the same tracker instance the
     * Application holds.
     */
    @Override
    public void inject(AbstractTicketActions actions) {
        AbstractTicketActions_MembersInjector.injectRepository(actions, this.flowbirdRepositoryProvider.get());
        AbstractTicketActions_MembersInjector.injectGaTrackManager(actions, this.gaTrackManagerProvider.get());
    }

    /**
     * Payment providers receive the repository and DynamicUiParamsManager; the injector's method
     * calls it UiParamsManager, but it is the same object that views receive.
     */
    @Override
    public void inject(AbstractPaymentProvider paymentProvider) {
        AbstractPaymentProvider_MembersInjector.injectRepository(paymentProvider, this.flowbirdRepositoryProvider.get());
        AbstractPaymentProvider_MembersInjector.injectUiParamsManager(paymentProvider, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * This dialog fragment is given only the GA tracker; it gets none of the members that the
     * AbstractFragment overloads set.
     */
    @Override
    public void inject(DynamicUiParamsDialogFragment fragment) {
        DynamicUiParamsDialogFragment_MembersInjector.injectGaTrackManager(fragment, this.gaTrackManagerProvider.get());
    }

    /**
     * OrderConfirmationTracker receives the shared GATrackManager and nothing else.
     */
    @Override
    public void inject(OrderConfirmationTracker tracker) {
        OrderConfirmationTracker_MembersInjector.injectGaTrackManager(tracker, this.gaTrackManagerProvider.get());
    }

    /**
     * TransactionNoteView, DotLoadingView, MailInputLayoutValidator, DetailField and
     * MTextInputLayout take only the DynamicUiParamsManager and no FontManager.
     */
    @Override
    public void inject(TransactionNoteView view) {
        TransactionNoteView_MembersInjector.injectDynamicUiParamsManager(view, this.dynamicUiParamsManagerProvider.get());
    }

    @Override
    public void inject(DotLoadingView view) {
        DotLoadingView_MembersInjector.injectDynamicUiParamsManager(view, this.dynamicUiParamsManagerProvider.get());
    }

    @Override
    public void inject(MailInputLayoutValidator validator) {
        MailInputLayoutValidator_MembersInjector.injectDynamicUiParamsManager(validator, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * The web view client receives FlowbirdRepository only, as BaseWXPayActivity does below.
     */
    @Override
    public void inject(BankingCardWebViewClient client) {
        BankingCardWebViewClient_MembersInjector.injectRepository(client, this.flowbirdRepositoryProvider.get());
    }

    @Override
    public void inject(MRadioButton button) {
        MRadioButton_MembersInjector.injectDynamicUiParamsManager(button, this.dynamicUiParamsManagerProvider.get());
        MRadioButton_MembersInjector.injectFontManager(button, this.fontManagerProvider.get());
    }

    /**
     * This activity is filled through its own injector with just the repository; this overload
     * sets none of the AbstractActivity members.
     */
    @Override
    public void inject(BaseWXPayActivity activity) {
        BaseWXPayActivity_MembersInjector.injectFlowbirdRepository(activity, this.flowbirdRepositoryProvider.get());
    }

    @Override
    public void inject(DetailField field) {
        DetailField_MembersInjector.injectDynamicUiParamsManager(field, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * Same FontManager and DynamicUiParamsManager pair as MButton, set in the same order.
     */
    @Override
    public void inject(MMaterialButton button) {
        MMaterialButton_MembersInjector.injectFontManager(button, this.fontManagerProvider.get());
        MMaterialButton_MembersInjector.injectDynamicUiParamsManager(button, this.dynamicUiParamsManagerProvider.get());
    }

    /**
     * Java picks an overload by the argument's static type, so a BookmarkListFragment-typed
     * argument comes here rather than to inject(AbstractFragment). The body repeats that method's
     * eight calls, so any member added to AbstractFragment must also be added to each fragment
     * overload.
     */
    @Override
    public void inject(BookmarkListFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight calls as inject(AbstractFragment), kept as a separate overload so that a
     * BookmarkEditFragment-typed argument resolves here at compile time.
     */
    @Override
    public void inject(BookmarkEditFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Identical to the other fragment overloads. The ViewModelFactory it gets is keyed by class
     * and includes AddVehicleViewModel, whose factory reads the vehicle, customer and
     * FlowbirdRepository providers.
     */
    @Override
    public void inject(AddVehicleFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Mirrors inject(AbstractFragment). The vehicle list fragments each get the one cached
     * ViewModelFactory, whose map holds providers for the four vehicle list ViewModels.
     */
    @Override
    public void inject(EditVehicleListFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight members as the other fragment overloads, all from the same cached providers.
     */
    @Override
    public void inject(ViewModeVehicleListFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight members again; SecureV2Params is the builder's object and not a Provider result.
     */
    @Override
    public void inject(AddPickVehicleListFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Repeats the AbstractFragment sequence; the order of these calls matches every other fragment
     * overload here.
     */
    @Override
    public void inject(UpdatePlateVehicleListFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same injection as inject(AbstractFragment). The shared factory's map includes
     * AccountNotificationViewModel, which is built from the customer repository and
     * FlowbirdRepository.
     */
    @Override
    public void inject(BaseAccountNotificationFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight members as the other fragment overloads; the ResourceHelper and FontManager are
     * the instances the activities also hold.
     */
    @Override
    public void inject(AccountInformationViewFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Mirrors inject(AbstractFragment); SplitInstallManager is set through injectModuleManager, as
     * in every fragment overload.
     */
    @Override
    public void inject(AccountCompanyFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight calls; FlowbirdDBRepository here is the one built over the shared FlowbirdDB.
     */
    @Override
    public void inject(AccountFacebookFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Repeats the common fragment sequence with no extra members.
     */
    @Override
    public void inject(PersonalDataEditFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight members as the other fragment overloads, taken from the same component-wide
     * instances.
     */
    @Override
    public void inject(BillingAddressStepFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Mirrors inject(AbstractFragment); any change to that method's calls must be repeated here.
     */
    @Override
    public void inject(BaseAddressFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same injection as the other fragments. The shared factory's map includes
     * FineSearchViewModel, which combines the vehicle and fine repositories.
     */
    @Override
    public void inject(FineSearchFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Same eight calls as the other fragment overloads plus one more; it is the only injection
     * here that hands a ViewModel provider map straight to the fragment.
     */
    @Override
    public void inject(BaseEPurseFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
        // Builds a new ImmutableMap on each call, with the same 15 class-to-provider entries as
        // viewModelProviderMapProvider and the same Provider objects. Guava's ImmutableMap rejects
        // duplicate keys at build(), so a repeated class here would throw IllegalArgumentException
        // during injection.
        BaseEPurseFragment_MembersInjector.injectViewModels(fragment, ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builder().put(EPurseViewModel.class, ePurseViewModelProvider).put(BookmarkListViewModel.class, (Provider) bookmarkListViewModelProvider).put(BookmarkEditViewModel.class, (Provider) bookmarkEditViewModelProvider).put(AddVehicleViewModel.class, (Provider) addVehicleViewModelProvider).put(VehicleListViewModel.class, (Provider) vehicleListViewModelProvider).put(EditVehicleListViewModel.class, (Provider) editVehicleListViewModelProvider).put(UpdatePlateVehicleListViewModel.class, (Provider) updatePlateVehicleListViewModelProvider).put(AddPickVehicleListViewModel.class, (Provider) addPickVehicleListViewModelProvider).put(AccountNotificationViewModel.class, (Provider) accountNotificationViewModelProvider).put(AccountInformationViewModel.class, (Provider) accountInformationViewModelProvider).put(FineSearchViewModel.class, (Provider) fineSearchViewModelProvider).put(OnStreetFinesViewModel.class, (Provider) onStreetFinesViewModelProvider).put(SavePaymentMethodViewModel.class, (Provider) savePaymentMethodViewModelProvider).put(MapFiltersViewModel.class, (Provider) mapFiltersViewModelProvider).put(MapMiniFiltersViewModel.class, (Provider) mapMiniFiltersViewModelProvider).build());
    }

    /**
     * Gets the shared ViewModelFactory only, without the direct map that BaseEPurseFragment
     * receives.
     */
    @Override
    public void inject(SavePaymentMethodFragment fragment) {
        DynamicUiFragment_MembersInjector.injectFontManager(fragment, this.fontManagerProvider.get());
        AbstractFragment_MembersInjector.injectResourceHelper(fragment, this.resourceHelperProvider.get());
        AbstractFragment_MembersInjector.injectModuleManager(fragment, this.splitInstallManagerProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdRepository(fragment, this.flowbirdRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSharedPreferences(fragment, this.sharedPreferencesProvider.get());
        AbstractFragment_MembersInjector.injectFlowbirdDBRepository(fragment, this.flowbirdDBRepositoryProvider.get());
        AbstractFragment_MembersInjector.injectSecureV2Params(fragment, secureV2Params);
        AbstractFragment_MembersInjector.injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }

    /**
     * Sets only the repository, the same cached FlowbirdRepository that the other ViewModels'
     * factories use.
     */
    @Override
    public void inject(EPurseViewModel viewModel) {
        EPurseViewModel_MembersInjector.injectRepository(viewModel, this.flowbirdRepositoryProvider.get());
    }

    @Override
    public void inject(Caller caller) {
    }

    @Override
    public void inject(FlowbirdMonitor flowbirdMonitor) {
    }

    @Override
    public void inject(MapFiltersViewModel mapFiltersViewModel) {
    }

    @Override
    public void inject(MapMiniFiltersViewModel mapMiniFiltersViewModel) {
    }

    /**
     * Collects constructor inputs through chained setters. Each setter rejects null with
     * Preconditions.checkNotNull and overwrites any earlier value; build() decides which inputs
     * are required.
     */
    private static final class BuilderImpl implements FlowbirdComponent.Builder {
        private Application application;
        private SharedPreferencesManager sharedPreferencesManager;
        private OkHttpClient okHttpClient;
        private String apiUrl;
        private SecureV2Params secureV2Params;
        private WhooshModule whooshModule;
        private DBModule dbModule;
        private DynamicUiModule dynamicUiModule;

        BuilderImpl() {
        }

        /**
         * Stored for build(), which requires it; a null here throws NullPointerException at once
         * rather than at build().
         */
        @Override
        public FlowbirdComponent.Builder apiUrl(String apiUrlParam) {
            this.apiUrl = Preconditions.checkNotNull(apiUrlParam);
            return this;
        }

        /**
         * Required by build(); the same Application is later returned by applicationProvider and
         * used to build SharedPreferences and FlowbirdDB.
         */
        @Override
        public FlowbirdComponent.Builder application(Application applicationParam) {
            this.application = Preconditions.checkNotNull(applicationParam);
            return this;
        }

        /**
         * Checks the seven required inputs in a fixed order, so when several are missing the error
         * names the first null one among Application, SharedPreferencesManager, OkHttpClient,
         * String, SecureV2Params, WhooshModule and DynamicUiModule.
         */
        @Override
        public FlowbirdComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming the given class when the
            // value is still null.
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            Preconditions.checkBuilderRequirement(this.sharedPreferencesManager, SharedPreferencesManager.class);
            Preconditions.checkBuilderRequirement(this.okHttpClient, OkHttpClient.class);
            Preconditions.checkBuilderRequirement(this.apiUrl, String.class);
            Preconditions.checkBuilderRequirement(this.secureV2Params, SecureV2Params.class);
            Preconditions.checkBuilderRequirement(this.whooshModule, WhooshModule.class);
            // DBModule is the one optional module. With no dbModule(...) call, a default DBModule
            // is created and stored in the builder, so a second build() from the same builder
            // reuses that instance.
            if (this.dbModule == null) {
                this.dbModule = new DBModule();
            }
            Preconditions.checkBuilderRequirement(this.dynamicUiModule, DynamicUiModule.class);
            // StateViewModelModule and RepositoryModule cannot be supplied by the caller and are
            // new on each build(). Each call returns a separate component, so its cached objects
            // are not shared with components from earlier calls.
            return new DaggerFlowbirdComponent(whooshModule, dynamicUiModule, dbModule, new StateViewModelModule(), new RepositoryModule(), application, sharedPreferencesManager, okHttpClient, apiUrl, secureV2Params);
        }

        /**
         * Optional replacement for the default DBModule; it must be called before build() to take
         * effect.
         */
        @Override
        public FlowbirdComponent.Builder dbModule(DBModule dBModuleParam) {
            this.dbModule = Preconditions.checkNotNull(dBModuleParam);
            return this;
        }

        /**
         * Required; build() fails with IllegalStateException if this was never called.
         */
        @Override
        public FlowbirdComponent.Builder dynamicUiModule(DynamicUiModule dynamicUiModuleParam) {
            this.dynamicUiModule = Preconditions.checkNotNull(dynamicUiModuleParam);
            return this;
        }

        /**
         * Required by build(), like every input except DBModule.
         */
        @Override
        public FlowbirdComponent.Builder okHttpClient(OkHttpClient okHttpClientParam) {
            this.okHttpClient = Preconditions.checkNotNull(okHttpClientParam);
            return this;
        }

        /**
         * The object stored here is the exact reference later handed to every fragment and
         * AbstractActivity injection.
         */
        @Override
        public FlowbirdComponent.Builder secureV2Params(SecureV2Params secureV2ParamsParam) {
            this.secureV2Params = Preconditions.checkNotNull(secureV2ParamsParam);
            return this;
        }

        /**
         * Required by build(), like the other non-module inputs.
         */
        @Override
        public FlowbirdComponent.Builder sharedPreferencesManager(SharedPreferencesManager sharedPreferencesManagerParam) {
            this.sharedPreferencesManager = Preconditions.checkNotNull(sharedPreferencesManagerParam);
            return this;
        }

        /**
         * Required. In the constructor this module supplies the two trackers, SplitInstallManager,
         * FlowbirdRepository, SharedPreferences and ParkFacilityProvider.
         */
        @Override
        public FlowbirdComponent.Builder whooshModule(WhooshModule whooshModuleParam) {
            this.whooshModule = Preconditions.checkNotNull(whooshModuleParam);
            return this;
        }
    }
}
