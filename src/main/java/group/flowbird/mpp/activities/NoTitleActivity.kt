/*
 * Base screen for the signed-in part of the app: it owns the bottom navigation bar, chooses the
 * first tab from the customer's parking sessions, and turns widget extras, deeplinks and
 * NotificationCenter events into tab changes. onCreate inflates the binding, and onPostCreate then
 * builds the bar and either runs applyInitialState or restores the saved tab. Tab changes with
 * arguments travel as BottomNavData through ON_SELECT_BOTTOM_NAV; onNotification stores the
 * arguments in bottomNavBundle before selecting the item. It also asks about the newsletter
 * opt-in, posts an app icon badge, and routes the confirmation screen's result into saving a
 * payment method. Subclasses supply the items, the special tab ids and the click handling.
 */
package group.flowbird.mpp.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.activity.result.ActivityResult
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import group.flowbird.mpp.R
import group.flowbird.mpp.account.AccountRepository
import group.flowbird.mpp.activities.confirm_initializers.ConfirmActionObject
import group.flowbird.mpp.activities.save_payment_methods_initializers.ParkingSaveBankCardInit
import group.flowbird.mpp.activities.save_payment_methods_initializers.ThirdPartyPspSaveInit
import group.flowbird.mpp.databinding.ActivityMainBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.fragments.ActiveParkingsListFragment
import group.flowbird.mpp.fragments.BaseMySessionsFragment
import group.flowbird.mpp.helpers.MapActivityHelper
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.models.PaymentMethodType
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.pojo.trademark.DeploymentCountry
import group.flowbird.mpp.model.viewModels.BottomNavigationItem
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.views.CustomBottomNavigationView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.widget.FlowbirdWidget

import java.util.Locale

import kotlinx.coroutines.launch

import retrofit2.Response

abstract class NoTitleActivity : AuthenticatedActivity() {

    /**
     * Last count posted as a badge, compared against so the same number is never posted twice in a
     * row.
     */
    private var badgeCount = 0

    /**
     * Stays 0 until setupBottomNavigation has measured the bar in onPostCreate.
     */
    var bottomNavigationHeight : Int = 0
    /**
     * Inflated in onCreate; reading it earlier throws because the property is lateinit.
     */
    protected lateinit var binding: ActivityMainBinding

    /**
     * The newsletter choice last sent to the server; the success branch of saveAcceptOffersEmail
     * copies this field, not its own parameter, into the cached customer.
     */
    var acceptOffersEmail = false

    /**
     * Arguments passed with the last bottom navigation change.
     */
    protected var bottomNavBundle : Bundle? = null

    /**
     * Returns the first widget action extra found in the intent, paired with its key.
     */
    private fun findActionExtra(intent: Intent): Pair<String?, String>? {
        // Keys are checked in list order, so if the second key holds "x" and the first is absent
        // the result is ("x", secondKey); null means no key carried an extra.
        return FlowbirdWidget.APP_ACTION_KEYS_FROM_WIDGET
            .map { key -> intent.getStringExtra(key) to key }
            .firstOrNull { (stringExtra, _) -> stringExtra != null }
    }

    /**
     * Cache filled on first read of bottomNavigationItemList.
     */
    private var bottomNavigationItems: List<BottomNavigationItem>? = null

    /**
     * Select correct page in bottom navigation view
     * @param itemId a navigable item id
     */
    private fun selectNavigationItem(itemId: Int) {
        binding.bottomNavigationView.selectItem(itemId)
    }

    /**
     * Called once per activity instance, because the bottomNavigationItemList getter caches the
     * first result.
     */
    protected abstract fun initBottomNavigationItemList(): List<BottomNavigationItem>

    /**
     * Set the bottom navigation bar datas and view
     */
    private fun setupBottomNavigation() {
        // Colours come from the branding parameters; the fines tab is visible only when
        // isFpsActive() is true, and the bookmarks tab only when the bookmark flag is on.
        with(binding.bottomNavigationView) {
            setBackgroundColor(uiParams.subViewBGColor)
            setSelectedColor(uiParams.themeColor)
            setUnselectedColor(uiParams.inputHintTextColor)
            bottomNavigationItemList.forEach { item ->
                addItem(item.itemId, item.drawableId, item.title, item.isSelectable)
            }
            setItemVisibilityWithId(R.id.fines, isFpsActive())
            setItemVisibilityWithId(R.id.bookmarks, uiParams.isBookmarkEnabled)
            setOnItemClickListener(navigationItemClickListener)
            // Measuring with UNSPECIFIED specs gives the bar's natural height at once, before any
            // layout pass, so bottomNavigationHeight is usable immediately.
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            bottomNavigationHeight = measuredHeight
        }
    }

    /**
     * Posts a notification whose number is shown as the app icon badge.
     */
    private fun showAppIconBadge(totalCount: Int) {
        // Posts only on a new, positive count: 2 then 2 posts once, 2 then 3 posts again, and a
        // drop to 0 posts nothing and leaves badgeCount at its old value.
        if (badgeCount != totalCount && totalCount > 0) {
            badgeCount = totalCount
            // Notification channels exist only from API 26; on older devices nothing is posted,
            // though badgeCount has already been updated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(this, SplashActivity::class.java).apply {
                    // Tapping the notification starts SplashActivity in a fresh task, clearing the
                    // current one.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                val mChannel = NotificationChannel("channel_active_session", getTranslatedString(R.string.channel_active_sessions ), NotificationManager.IMPORTANCE_DEFAULT)
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating a channel whose id already exists is allowed by NotificationManager, so
                // this can run on every post.
                notificationManager.createNotificationChannel(mChannel)
                val notification =
                    NotificationCompat.Builder(this, "channel_active_session")
                        .setContentText(String.format(getTranslatedString(R.string.android_app_icon_badge_description), badgeCount.toString()))
                        .setSmallIcon(R.drawable.ic_push_small)
                        .setNumber(badgeCount)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build()
                // The fixed id makes each new badge notification replace the previous one instead
                // of stacking.
                notificationManager.notify(99 /* ID of notification */, notification)
            }
        }
    }


    @SuppressLint("InflateParams")
    private fun showNewsletterOptInDialog() {
        // The dialog appears only when a customer is cached and the flag is explicitly false; a
        // null mpp or a null flag shows nothing.
        repository.accountRepository.currentCustomer?.let { customer ->
            if (customer.mpp?.isAcceptOffersEmailDefined == false) {
                val dialog: AlertDialog = AlertDialog.Builder(this).create()
                // Not cancelable, so the user has to pick one of the three buttons.
                dialog.setCancelable(false)
                val dialogLayout: View = LayoutInflater.from(this).inflate(R.layout.dialog_newsletter_opt_in_layout, null, false)
                dialog.setView(dialogLayout)
                val btnYes = dialogLayout.findViewById<Button>(R.id.btnYes)
                val btnNo = dialogLayout.findViewById<Button>(R.id.btnNo)
                val btnRemindMeLater = dialogLayout.findViewById<Button>(R.id.btnRemindMeLater)
                btnYes?.applyTextColor(uiParams.buttonsThemeColor)
                btnNo?.applyTextColor(uiParams.buttonsThemeColor)
                btnRemindMeLater?.applyTextColor(uiParams.buttonsThemeColor)
                btnYes.setOnClickListener { onNewsletterYesClicked(customer, dialog) }
                btnNo.setOnClickListener { onNewsletterNoClicked(customer, dialog) }
                // "Remind me later" only dismisses, so the flag stays undefined and the dialog can
                // show again the next time sessions are found.
                btnRemindMeLater.setOnClickListener { onRemindLaterClicked(dialog) }
                dialog.show()
            }
        }
    }

    private fun onNewsletterYesClicked(customer: CustomerModel, dialog: AlertDialog) {
        saveAcceptOffersEmail(customer, true)
        dialog.dismiss()
    }

    private fun onNewsletterNoClicked(customer: CustomerModel, dialog: AlertDialog) {
        saveAcceptOffersEmail(customer, false)
        dialog.dismiss()
    }

    private fun onRemindLaterClicked(dialog: AlertDialog) {
        dialog.dismiss()
    }

    /**
     * Sends a PATCH that repeats the customer's current reminder settings and replaces only the
     * accept-offers-email value.
     */
    private fun saveAcceptOffersEmail(customer: CustomerModel, isAcceptOffersEmail: Boolean) {
        acceptOffersEmail = isAcceptOffersEmail
        val reminderDelayLongTerm: DateHolder? = customer.reminderDelayLongTerm
        lifecycleScope.launch {
            val reminderDayDelay = reminderDelayLongTerm?.day ?: 0
            // Defaults: no delay at all gives 0 days and 1 hour; day 2 with no hour gives 2 days
            // and 0 hours; day 0 with hour 3 gives 3 hours. The hourly reminder minute defaults to
            // 5.
            val reminderHourDelay =
                    if ((reminderDelayLongTerm?.day ?: 0) > 0) {
                        reminderDelayLongTerm?.hour ?: 0
                    } else {
                        reminderDelayLongTerm?.hour ?: 1
                    }
            when (val response = BaseRepository.safeApiCall {
                Rest.patchCustomerReminders(
                    customer, customer.isSMSReminder, customer.isReminderPush, customer.isEmailReminder,
                    customer.isAcknowledgeSMS, customer.isConfirmationEmail, customer.reminderDelayHourly?.minute ?: 5,
                    reminderHourDelay, reminderDayDelay,
                    isAcceptOffersEmail, customer.isAcceptOffersPush, customer.defaultUserTypeCategory)
            }) {
                is HttpResult.Success -> {
                    // Updating the cached customer marks the choice as defined, which stops
                    // showNewsletterOptInDialog from asking again.
                    repository.accountRepository.currentCustomer?.let { customer ->
                        customer.mpp?.apply {
                            this.isAcceptOffersEmail = this@NoTitleActivity.acceptOffersEmail
                            this.isAcceptOffersEmailDefined = true
                        }
                    }
                }
                is HttpResult.Error -> {
                    // Failures go to the inherited error handling; the cached customer is left
                    // unchanged.
                    super.onUnSuccessResponse(response.parkeonApiError)
                }
            }
        }
    }

    /**
     * Clears the back stack first; forceMap skips the network call and opens the default tab
     * straight away.
     */
    fun applyInitialState(forceMap: Boolean = false) {
        clearStack()
        if (forceMap) {
            selectNavigationItem(defaultNavigationItemId)
        } else {
            displayProgressDialog()
            // launchWhenResumed suspends the block until the activity is resumed, so the dialogs
            // and tab changes it triggers happen while the screen is visible.
            lifecycleScope.launchWhenResumed {
                when (
                    val result = BaseRepository.safeApiCall {
                        // UNDETERMINED is used only when reservations are unavailable and the
                        // upcoming section is hidden; if either is on, ACTIVE is requested.
                        val parkingSessionMode = if (!isReservationAvailable && !uiParams.isUpcomingSectionVisibilityEnabled) {
                            ParkingSessionMode.UNDETERMINED
                        } else {
                            ParkingSessionMode.ACTIVE
                        }
                        Rest.getParkingSessionsSuspend(0, null, mode = parkingSessionMode)
                    }
                    ) {
                    is HttpResult.Success -> {
                        hideProgressDialog()
                        val parkingSessions = (result.data as ParkingSessions?)
                        // Sessions are stored and the ongoing tab is opened only when the list
                        // is non-empty and no deeplink position is pending. Otherwise, a null body
                        // included, the default tab is selected.
                        if (parkingSessions != null && parkingSessions.listOfResponses.isNotEmpty() && repository.accountRepository.deeplinkPosition == null) {
                            repository.accountRepository.parkingSessions = parkingSessions
                            // With no widget extra, both the value and the key become null.
                            val (actionValue, actionKey) = findActionExtra(intent) ?: (null to null)
                            // Selection goes through NotificationCenter so that onNotification
                            // stores the fragment arguments before the ongoing tab is selected.
                            NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV, BottomNavData(ongoingsNavigationItemId, BaseMySessionsFragment.createArguments(ActiveParkingsListFragment::class.java.canonicalName, actionValue, actionKey)))
                            showNewsletterOptInDialog()
                            if (uiParams.isAppIconBadgeEnabled){
                                showAppIconBadge(parkingSessions.getTotalCount())
                            }
                        } else {
                            selectNavigationItem(defaultNavigationItemId)
                        }
                        // The rate-the-app prompt is offered after every outcome, whether or not
                        // sessions were found.
                        showRateUsInApp()
                    }
                    is HttpResult.Error -> {
                        // On a failed request the progress dialog is hidden and the default tab is
                        // opened, as with an empty list.
                        hideProgressDialog()
                        selectNavigationItem(defaultNavigationItemId)
                        showRateUsInApp()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // A null or blank language tag leaves browserLanguage untouched; Locale lowercases the
        // language, so a tag of "EN" is stored as "en".
        repository.accountRepository.currentCustomer?.let { customer ->
            val languageTag = customer.getLanguage(this)
            if(languageTag != null) {
                if (languageTag.isNotBlank()) {
                    secureV2Params.browserLanguage = Locale(languageTag).language
                }
            }
        }
    }

    /**
     * Reached when an existing instance receives a new intent; widget extras always open the
     * sessions tab by resource id, not ongoingsNavigationItemId.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val data : Pair<String?, String>? = findActionExtra(intent)
            if (data != null) {
                NotificationCenter.notify(
                    NotificationCenter.ON_SELECT_BOTTOM_NAV,
                    BottomNavData(R.id.sessions, BaseMySessionsFragment.createArguments(ActiveParkingsListFragment::class.java.canonicalName, data.first, data.second))
                )
            } else {
                val path = getString(R.string.webSiteBaseUrl) + getString(R.string.deeplink_path_prefix_swish)
                if (intent.data.toString() == "https://$path") {
                    NotificationCenter.notify(NotificationCenter.ON_SWISH_CALLBACK, null)
                }
            }
        }
    }

    override fun onNotification(id: Int, payload: Any?) {
        super.onNotification(id, payload)
        when (id) {
            NotificationCenter.APPLY_INITIAL_STATE -> {
                applyInitialState()
            }
            NotificationCenter.ON_SELECT_BOTTOM_NAV -> {
                (payload as BottomNavData?)?.let {
                    bottomNavBundle = it.args
                    selectNavigationItem(it.bottomNavId)
                }
            }
            NotificationCenter.ON_CONFIRMATION_SCREEN_RESULT -> {
                val activityResult = payload as ActivityResult
                // The pending finish action runs once the activity is started, whatever the result
                // code.
                lifecycleScope.launchWhenStarted { ConfirmActionObject.finishAction?.invoke() }
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val customer: CustomerModel? = repository.accountRepository.currentCustomer
                    val isEmployee: Boolean = customer?.category === CustomerCategory.EMPLOYEE
                    // A method is kept for saving only for non-employees whose method suggests
                    // tokenization; otherwise null is passed on, and savePaymentMethod handles
                    // that case.
                    val payementMethodModel : PaymentMethodModel? = activityResult.data?.getSerializableExtra("confirmation_payment_method") as PaymentMethodModel?
                    val paymentMethodToSave: PaymentMethodModel? = if (isEmployee || payementMethodModel?.isSuggestTokenization != true) null else payementMethodModel

                    // A bank card uses the parking bank-card initializer; any other type,
                    // including whatever null maps to, uses the third-party PSP one.
                    when (PaymentMethodType.findForPaymentMethod(paymentMethodToSave)) {
                        PaymentMethodType.BANK_CARD -> savePaymentMethod(paymentMethodToSave, ParkingSaveBankCardInit)
                        else -> savePaymentMethod(paymentMethodToSave, ThirdPartyPspSaveInit)
                    }
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupBottomNavigation()
        // On a fresh start, a null default tab index means the tab is chosen from the sessions;
        // otherwise the item at that index is shown, falling back to the default id when no item
        // exists there.
        if (savedInstanceState == null) {
            val tabIndex = uiParams.defaultSelectedTabIndex
            if (tabIndex == null) {
                applyInitialState()
            } else {
                selectNavigationItem(binding.bottomNavigationView.getItemByIndex(tabIndex.toInt())?.id ?: defaultNavigationItemId)
                showRateUsInApp()
            }
        } else {
            // -1 marks "nothing saved", so a missing entry restores the default tab.
            selectNavigationItem(savedInstanceState.getInt("navigation_bar_index_instance_state", -1).takeIf { it != -1 } ?: defaultNavigationItemId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no item is selected, which makes onPostCreate fall back to the
        // default tab.
        binding.bottomNavigationView.selectedItemId?.let {
            outState.putInt("navigation_bar_index_instance_state", it)
        }
    }

    /**
     * Tab opened by applyInitialState when the customer has sessions.
     */
    abstract val ongoingsNavigationItemId: Int

    /**
     * Together with the upcoming-section flag, decides which session mode applyInitialState
     * requests.
     */
    abstract val isReservationAvailable: Boolean

    /**
     * Fallback tab for an empty or failed session request, an unmatched tab index, or a missing
     * saved state.
     */
    abstract val defaultNavigationItemId: Int

    /**
     * Receives every tab click after the back stack has been popped to its root.
     */
    abstract val onNavigationItemSelectedListener: CustomBottomNavigationView.OnItemClickListener

    override fun onSuccessResponse(call: retrofit2.Call<Any>, successResponse: Response<Any>) {
        // The helper returns true when it handled the response; only unhandled responses reach the
        // parent.
        if(!MapActivityHelper.onSuccessResponse(this, call, successResponse))
            super.onSuccessResponse(call, successResponse)
    }

    override fun onUnSuccessResponse(call: retrofit2.Call<Any>, unSuccessResponse: Response<Any>) {
        // The helper returns the response to forward, or null to drop it.
        MapActivityHelper.onUnSuccessResponse(this, call, unSuccessResponse)?.let {
            super.onUnSuccessResponse(call, it)
        }
    }

    /**
     * Payload of ON_SELECT_BOTTOM_NAV: the item to select and optional arguments for the screen it
     * opens.
     */
    data class BottomNavData(
        val bottomNavId: Int,
        val args: Bundle? = null
    )

    private val navigationItemClickListener = object : CustomBottomNavigationView.OnItemClickListener {
        override fun onItemClicked(item: CustomBottomNavigationView.Item): Boolean {
            // Popping first makes each tab switch start from that tab's root screen; the subclass
            // listener's return value is passed back to the view.
            popBackStackToRoot()
            return onNavigationItemSelectedListener.onItemClicked(item)
        }
    }

    protected val bottomNavigationItemList get(): List<BottomNavigationItem> {
        if (bottomNavigationItems == null) {
            bottomNavigationItems = initBottomNavigationItemList()
        }
        return bottomNavigationItems ?: emptyList()
    }

    open fun setTitleIcon(iconResId: Int) {
        // A resource id of 0 means "no icon", so the action bar icon is cleared.
        setTitleIcon(if (iconResId != 0) AppCompatResources.getDrawable(this, iconResId) else null)
    }

    open fun setTitleIcon(icon: Drawable?) {
        supportActionBar?.setIcon(icon)
    }

    companion object {
        @JvmStatic
        fun getImagePlaceholder(context: Context, @ColorInt color : Int? = null) : Drawable {
            val circularProgressDrawable : CircularProgressDrawable = CircularProgressDrawable(context)
            if(color != null)
                circularProgressDrawable.applyTintColorOnDrawable(color)
            // Started before it is returned, so the spinner animates as soon as it is shown; the
            // tint is applied only when a colour is given.
            circularProgressDrawable.start()
            return circularProgressDrawable
        }
        @JvmStatic
        fun getUserFavouriteCountry(repository: AccountRepository): DeploymentCountry? {
            // A customer with no favourite country code, or no cached customer, passes null to the
            // lookup.
            return TrademarkSingleton.getDeploymentCountry(repository.currentCustomer?.favouriteCountryCode)
        }
    }
}
