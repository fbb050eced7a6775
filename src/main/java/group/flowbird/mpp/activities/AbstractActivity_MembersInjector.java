/*
 * Fills the injectable fields of an AbstractActivity from eleven Providers that are held from
 * construction. create builds the injector. injectMembers then takes one value from each provider
 * and passes it to a static inject method, which writes it straight into the activity's field. The
 * dynamic UI params manager and the font manager are routed through
 * DynamicUIActivity_MembersInjector, and the other nine values use the static methods in this
 * class. Each static method can also be called on its own to set a single field.
 */
package group.flowbird.mpp.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import group.flowbird.mpp.analytics.FATrackManager;
import group.flowbird.mpp.analytics.GATrackManager;
import group.flowbird.mpp.data.SharedPreferences;
import group.flowbird.mpp.db.FlowbirdDBRepository;
import group.flowbird.mpp.di.FlowbirdComponent;
import group.flowbird.mpp.di.FlowbirdRepository;
import group.flowbird.mpp.helpers.ResourceHelper;
import group.flowbird.mpp.psd2.models.SecureV2Params;
import group.flowbird.mpp.utils.ParkFacilityProvider;
import group.flowbird.mpp.whitebranding.FontManager;
import group.flowbird.mpp.whitebranding.ui.common.activities.DynamicUIActivity_MembersInjector;
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager;

import javax.inject.Provider;

@DaggerGenerated
public final class AbstractActivity_MembersInjector implements MembersInjector<AbstractActivity> {
  /**
   * The fields hold providers rather than resolved values, so every injectMembers call asks each
   * provider again through get(); whether that gives a new or a shared object is up to the
   * provider.
   */
  private final Provider<DynamicUiParamsManager> dynamicUiParamsManager;

  private final Provider<FontManager> fontManager;

  private final Provider<ResourceHelper> resourceHelper;

  private final Provider<GATrackManager> gaTrackManager;

  private final Provider<FATrackManager> faTrackManager;

  private final Provider<SharedPreferences> sharedPreferences;

  private final Provider<ParkFacilityProvider> parkFacilityProvider;

  private final Provider<FlowbirdDBRepository> flowbirdDBRepository;

  private final Provider<SecureV2Params> secureV2Params;

  private final Provider<FlowbirdComponent> flowbirdComponent;

  private final Provider<FlowbirdRepository> flowbirdRepository;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public AbstractActivity_MembersInjector(Provider<DynamicUiParamsManager> dynamicUiParamsManager,
      Provider<FontManager> fontManager, Provider<ResourceHelper> resourceHelper,
      Provider<GATrackManager> gaTrackManager, Provider<FATrackManager> faTrackManager,
      Provider<SharedPreferences> sharedPreferences,
      Provider<ParkFacilityProvider> parkFacilityProvider,
      Provider<FlowbirdDBRepository> flowbirdDBRepository,
      Provider<SecureV2Params> secureV2Params, Provider<FlowbirdComponent> flowbirdComponent,
      Provider<FlowbirdRepository> flowbirdRepository) {
    this.dynamicUiParamsManager = dynamicUiParamsManager;
    this.fontManager = fontManager;
    this.resourceHelper = resourceHelper;
    this.gaTrackManager = gaTrackManager;
    this.faTrackManager = faTrackManager;
    this.sharedPreferences = sharedPreferences;
    this.parkFacilityProvider = parkFacilityProvider;
    this.flowbirdDBRepository = flowbirdDBRepository;
    this.secureV2Params = secureV2Params;
    this.flowbirdComponent = flowbirdComponent;
    this.flowbirdRepository = flowbirdRepository;
  }

  /**
   * Static factory that takes the same parameters in the same order as the constructor and returns
   * the injector typed as MembersInjector<AbstractActivity>.
   */
  public static MembersInjector<AbstractActivity> create(
      Provider<DynamicUiParamsManager> dynamicUiParamsManager, Provider<FontManager> fontManager,
      Provider<ResourceHelper> resourceHelper, Provider<GATrackManager> gaTrackManager,
      Provider<FATrackManager> faTrackManager, Provider<SharedPreferences> sharedPreferences,
      Provider<ParkFacilityProvider> parkFacilityProvider,
      Provider<FlowbirdDBRepository> flowbirdDBRepository,
      Provider<SecureV2Params> secureV2Params, Provider<FlowbirdComponent> flowbirdComponent,
      Provider<FlowbirdRepository> flowbirdRepository) {
    return new AbstractActivity_MembersInjector(dynamicUiParamsManager, fontManager, resourceHelper, gaTrackManager, faTrackManager, sharedPreferences, parkFacilityProvider, flowbirdDBRepository, secureV2Params, flowbirdComponent, flowbirdRepository);
  }

  /**
   * Each static inject method assigns one field with no checks, so passing null leaves that field
   * null. The direct assignment compiles only because the target field is visible from this
   * package, and the annotation records which field is written.
   */
  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.faTrackManager")
  public static void injectFaTrackManager(AbstractActivity instance, FATrackManager faTrackManager) {
    instance.faTrackManager = faTrackManager;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.flowbirdComponent")
  public static void injectFlowbirdComponent(AbstractActivity instance,
      FlowbirdComponent flowbirdComponent) {
    instance.flowbirdComponent = flowbirdComponent;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.flowbirdDBRepository")
  public static void injectFlowbirdDBRepository(AbstractActivity instance,
      FlowbirdDBRepository flowbirdDBRepository) {
    instance.flowbirdDBRepository = flowbirdDBRepository;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.flowbirdRepository")
  public static void injectFlowbirdRepository(AbstractActivity instance,
      FlowbirdRepository flowbirdRepository) {
    instance.flowbirdRepository = flowbirdRepository;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.gaTrackManager")
  public static void injectGaTrackManager(AbstractActivity instance,
      GATrackManager gaTrackManager) {
    instance.gaTrackManager = gaTrackManager;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.parkFacilityProvider")
  public static void injectParkFacilityProvider(AbstractActivity instance,
      ParkFacilityProvider parkFacilityProvider) {
    instance.parkFacilityProvider = parkFacilityProvider;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.resourceHelper")
  public static void injectResourceHelper(AbstractActivity instance,
      ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.secureV2Params")
  public static void injectSecureV2Params(AbstractActivity instance,
      SecureV2Params secureV2Params) {
    instance.secureV2Params = secureV2Params;
  }

  @InjectedFieldSignature("group.flowbird.mpp.activities.AbstractActivity.sharedPreferences")
  public static void injectSharedPreferences(AbstractActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Fields are set in a fixed order, with the two superclass-routed ones first. Each provider's
   * get() runs once per call, so a provider that throws stops injection partway and leaves the
   * later fields unset.
   */
  @Override
  public void injectMembers(AbstractActivity instance) {
    // These two fields are written through DynamicUIActivity_MembersInjector's own inject methods,
    // which accept this instance where their parameter type is expected.
    DynamicUIActivity_MembersInjector.injectDynamicUiParamsManager(instance, dynamicUiParamsManager.get());
    DynamicUIActivity_MembersInjector.injectFontManager(instance, fontManager.get());
    injectResourceHelper(instance, resourceHelper.get());
    injectGaTrackManager(instance, gaTrackManager.get());
    injectFaTrackManager(instance, faTrackManager.get());
    injectSharedPreferences(instance, sharedPreferences.get());
    injectParkFacilityProvider(instance, parkFacilityProvider.get());
    injectFlowbirdDBRepository(instance, flowbirdDBRepository.get());
    injectSecureV2Params(instance, secureV2Params.get());
    injectFlowbirdComponent(instance, flowbirdComponent.get());
    injectFlowbirdRepository(instance, flowbirdRepository.get());
  }
}
