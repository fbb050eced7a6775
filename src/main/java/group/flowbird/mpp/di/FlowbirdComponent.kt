/*
 * Declares the app-wide Dagger graph, which merges six modules with the values passed in through
 * its builder and exposes member-injection methods. These methods fill @Inject fields on
 * activities, fragments, views, view models and helper objects. A caller must build the component
 * through Builder, supplying the Application, the module instances and the bound values, before
 * any inject call can run. Each inject call then resolves fields from the same singleton-scoped
 * graph, so a @Singleton provider in any of the modules yields one shared instance per component.
 */
package group.flowbird.mpp.di

import android.app.Application

import dagger.BindsInstance
import dagger.Component

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.BaseOverlayTutorialActivity
import group.flowbird.mpp.analytics.OrderConfirmationTracker
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.db.DBModule
import group.flowbird.mpp.fragments.AbstractFragment
import group.flowbird.mpp.fragments.account.AccountCompanyFragment
import group.flowbird.mpp.fragments.account.AccountFacebookFragment
import group.flowbird.mpp.fragments.account.AccountInformationViewFragment
import group.flowbird.mpp.fragments.account.BaseAccountNotificationFragment
import group.flowbird.mpp.fragments.account.BaseAddressFragment
import group.flowbird.mpp.fragments.account.personalData.PersonalDataEditFragment
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment
import group.flowbird.mpp.fragments.account_setup.BillingAddressStepFragment
import group.flowbird.mpp.fragments.bookmarks.BookmarkEditFragment
import group.flowbird.mpp.fragments.bookmarks.BookmarkListFragment
import group.flowbird.mpp.fragments.epurse.BaseEPurseFragment
import group.flowbird.mpp.fragments.more.FineSearchFragment
import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodFragment
import group.flowbird.mpp.fragments.vehicles.AddPickVehicleListFragment
import group.flowbird.mpp.fragments.vehicles.EditVehicleListFragment
import group.flowbird.mpp.fragments.vehicles.UpdatePlateVehicleListFragment
import group.flowbird.mpp.fragments.vehicles.ViewModeVehicleListFragment
import group.flowbird.mpp.interfaces.BankingCardWebViewClient
import group.flowbird.mpp.model.card.AbstractPaymentProvider
import group.flowbird.mpp.model.map.data.BaseMapFiltersState
import group.flowbird.mpp.monitor.FlowbirdMonitor
import group.flowbird.mpp.payment.thirdParties.wechatpay.wxapi.BaseWXPayActivity
import group.flowbird.mpp.psd2.models.SecureV2Params
import group.flowbird.mpp.ticketActions.AbstractTicketActions
import group.flowbird.mpp.translation.SharedPreferencesManager
import group.flowbird.mpp.translation.model.BaseAppCompatEditText
import group.flowbird.mpp.translation.model.MButton
import group.flowbird.mpp.translation.model.MCheckBox
import group.flowbird.mpp.translation.model.MRadioButton
import group.flowbird.mpp.translation.model.MSwitch
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.ThreeDSecureChecker
import group.flowbird.mpp.validation.inputLayout.MailInputLayoutValidator
import group.flowbird.mpp.viewModel.epurse.EPurseViewModel
import group.flowbird.mpp.viewModel.filter.MapFiltersViewModel
import group.flowbird.mpp.viewModel.filter.MapMiniFiltersViewModel
import group.flowbird.mpp.views.DotLoadingView
import group.flowbird.mpp.views.MMaterialButton
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.views.TransactionNoteView
import group.flowbird.mpp.views.viewFields.DetailField
import group.flowbird.mpp.views.viewFields.MTextInputLayout
import group.flowbird.mpp.whitebranding.internal.di.modules.DynamicUiModule
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.DynamicUiParamsDialogFragment
import group.flowbird.mpp.widget.FlowbirdWidget

import javax.inject.Singleton

import okhttp3.OkHttpClient

/**
 * Defines dependency injection scopes/modules
 */
@Singleton
@Component(modules = [WhooshModule::class, DynamicUiModule::class, DBModule::class, ViewModelModule::class, StateViewModelModule::class, RepositoryModule::class])
interface FlowbirdComponent {

    /**
     * Dagger generates the implementation of this builder, and build() checks that every required
     * module and bound instance was set before it creates the component.
     */
    @Component.Builder
    interface Builder {
        /**
         * Binds the Application object itself, so providers such as
         * WhooshModule.provideSharedPreferences can take it as a parameter.
         */
        @BindsInstance
        fun application(application: Application): Builder
        /**
         * WhooshModule takes the Application in its constructor, so Dagger cannot create it on its
         * own, and build() fails unless this setter is called; DynamicUiModule and DBModule are
         * handed over the same way.
         */
        fun whooshModule(module: WhooshModule): Builder
        fun dynamicUiModule(module: DynamicUiModule): Builder
        fun dbModule(module: DBModule): Builder

        @BindsInstance
        fun secureV2Params(module: SecureV2Params): Builder
        /**
         * This is bound as a plain unqualified String, so every unqualified String request in the
         * graph receives this value; another unqualified String binding would be a
         * duplicate-binding error at compile time.
         */
        @BindsInstance
        fun apiUrl(apiUrl: String): Builder
        @BindsInstance
        fun sharedPreferencesManager(sharedPreferencesManager: SharedPreferencesManager): Builder
        /**
         * Bound exactly as given, so anything that injects OkHttpClient receives this instance
         * built by the caller.
         */
        @BindsInstance
        fun okHttpClient(okHttpClient: OkHttpClient): Builder
        /**
         * Throws IllegalStateException if a required setter was skipped. Each call creates a new
         * component with its own set of singletons.
         */
        fun build(): FlowbirdComponent
    }

    fun inject(app: ApplicationParkeon)
    /**
     * If a subclass is passed here, only fields visible from AbstractActivity upward are injected;
     * fields that a subclass adds stay unset unless there is an overload for that subclass.
     */
    fun inject(activity: AbstractActivity)
    fun inject(tutorialOverlayActivity: BaseOverlayTutorialActivity)
    fun inject(orderConfirmationTracker: OrderConfirmationTracker)
    fun inject(callCenter: Caller)
    /**
     * The same rule applies to fragments, where an instance passed as AbstractFragment gets only
     * the fields declared on AbstractFragment and its superclasses.
     */
    fun inject(fragment: AbstractFragment)
    fun inject(fragment: AccountCompanyFragment)
    fun inject(fragment: AccountFacebookFragment)
    fun inject(fragment: AccountInformationViewFragment)
    fun inject(fragment: BaseAccountNotificationFragment)
    fun inject(fragment: BaseAddressFragment)
    fun inject(fragment: PersonalDataEditFragment)
    fun inject(fragment: AddVehicleFragment)
    fun inject(fragment: BillingAddressStepFragment)
    fun inject(fragment: BookmarkEditFragment)
    fun inject(fragment: BookmarkListFragment)
    fun inject(fragment: BaseEPurseFragment)
    fun inject(fragment: FineSearchFragment)
    fun inject(fragment: SavePaymentMethodFragment)
    fun inject(fragment: AddPickVehicleListFragment)
    fun inject(fragment: EditVehicleListFragment)
    fun inject(fragment: UpdatePlateVehicleListFragment)
    fun inject(fragment: ViewModeVehicleListFragment)
    fun inject(bankingCardWebViewClient: BankingCardWebViewClient)
    fun inject(abstractPaymentProvider: AbstractPaymentProvider)
    fun inject(baseMapFiltersState: BaseMapFiltersState)
    fun inject(flowbirdMonitor: FlowbirdMonitor)
    fun inject(baseWXPayActivity: BaseWXPayActivity)
    fun inject(abstractTicketActions: AbstractTicketActions)
    /**
     * Dagger does not construct these views and widgets, so each must call inject itself, and the
     * component has to be built before that happens.
     */
    fun inject(baseAppCompatEditText: BaseAppCompatEditText)
    fun inject(button: MButton)
    fun inject(mCheckBox: MCheckBox)
    fun inject(mRadioButton: MRadioButton)
    fun inject(mSwitch: MSwitch)
    fun inject(mTextView: MTextView)
    fun inject(threeDSecureChecker: ThreeDSecureChecker)
    fun inject(mailInputLayoutValidator: MailInputLayoutValidator)
    fun inject(ePurseViewModel: EPurseViewModel)
    fun inject(mapFiltersViewModel: MapFiltersViewModel)
    fun inject(mapFiltersMiniViewModel: MapMiniFiltersViewModel)
    fun inject(dotLoadingView: DotLoadingView)
    fun inject(mMaterialButton: MMaterialButton)
    fun inject(popup: Popup)
    fun inject(transactionNoteView: TransactionNoteView)
    fun inject(detailField: DetailField)
    fun inject(mTextInputLayout: MTextInputLayout)
    fun inject(uiParamsPresenter: UiParamsPresenter)
    fun inject(dynamicUiParamsDialogFragment: DynamicUiParamsDialogFragment)
    fun inject(flowbirdWidget: FlowbirdWidget)
}
