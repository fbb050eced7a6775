/*
 * Runs the login screen: it shows the login fragment, signs in with a password to get JWT tokens,
 * then loads the customer, refreshes the push token and fetches country data before moving on to
 * the main screen. Control goes from emailLogin to checkCustomerAfterLogin and
 * obtainLoggedCustomer, then through the Firebase instance id task and the optional push token
 * PATCH, then trackUserAndRequestCountry, requestCountryData and handleLoggedInCustomer.
 * handleLoggedInCustomer either offers fingerprint login or calls goToMainActivity. The steps
 * share credentialsKeeper, pushTokenCall and pushToken, and socialModel carries a social profile
 * into registration. The registration helpers map a LogInType and the chosen account kind to a
 * registration type.
 */
package group.flowbird.mpp.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.batch.android.Batch
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.dialogs.RegistrationTypeDialog
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.fingerprint.FingerprintAuthentic
import group.flowbird.mpp.fingerprint.OnFingerprintListener
import group.flowbird.mpp.fragments.EmailLoginFragment
import group.flowbird.mpp.fragments.LoginFragment
import group.flowbird.mpp.fragments.registration.AbstractRegistrationFragment
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.Version
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.customer.SocialModel
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.PushUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.widget.FlowbirdWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response

/**
 * The fingerprint helper reports back through onSuccessDecrypt, onSuccessEncrypt and
 * onCancelSuggestFingerprintUsage, which either log in again or leave for the main screen.
 */
class LoginActivity : ResultActivity(), OnFingerprintListener {

    /**
     * Created in onCreate and read later to get the saved login, password and JWT tokens, so it
     * must not be used before onCreate runs.
     */
    lateinit var credentialsKeeper: CredentialsKeeper

    /**
     * Set by showRegistrationConfirmDialog and forwarded by openRegistrationScreen only for social
     * registration types.
     */
    private var socialModel: SocialModel? = null
    /**
     * Replaced through setFingerprintAuthentic; every use goes through a safe call, so null turns
     * off fingerprint suggestion and the onStop forwarding.
     */
    var fingerprintAuthentic: FingerprintAuthentic? = null
        private set
    /**
     * The push token PATCH in flight. The response callbacks compare against it to tell this call
     * apart from other requests.
     */
    private var pushTokenCall: Call<Void>? = null
    /**
     * The token that was sent, stored here so it can be applied to the customer only once the
     * PATCH succeeds.
     */
    private var pushToken: String? = null
    private var firstLaunch = true

    /**
     * The type string is compared with the "login_type" preference in handleLoggedInCustomer.
     */
    enum class LogInType(val type: String) {
        EMAIL("EMAIL"),
        PHONE("PHONE"),
        GOOGLE("GOOGLE"),
        FACEBOOK("FACEBOOK")
    }

    /**
     * This is the common next step after the push token stage, whatever its outcome. It sets the
     * analytics user id only when setUserAnalyticsProperties returns one, then loads country data
     * for the current customer.
     */
    private fun trackUserAndRequestCountry() {
        setUserAnalyticsProperties()?.let { id ->
            setAnalyticsUserId(id)
        }
        requestCountryData(repository.accountRepository.getCurrentCustomer())
    }

    /**
     * Runs on every onResumeFragments, so coming back to this screen drops the stored customer and
     * the Caller state.
     */
    private fun resetSession() {
        repository.accountRepository.reset()
        Caller.reset(this, uiParams)
    }

    private fun goToMainActivity() {

        // when started for a result by another screen, go back to it unless it is a parking screen
        val isParkingFlutterApplication =
            callingActivity?.className?.lowercase(Locale.getDefault())?.contains("parking") == true
        if (callingActivity != null && !isParkingFlutterApplication) {
            finish()
            return
        }

        val mainActivityIntent = Intent(this, MainActivity::class.java)
        // Copies each widget action extra so MainActivity can act on it; the `!!` throws if the
        // key array holds a null entry.
        for (actionKey in FlowbirdWidget.APP_ACTION_KEYS_FROM_WIDGET) copyIntentExtra(
            this,
            mainActivityIntent,
            actionKey!!
        )
        // CLEAR_TOP closes any activities above an existing MainActivity in the task, so the user
        // does not land back on stale screens.
        startActivity(mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /**
     * Returns whether the key was present, but still writes the extra when the source has extras,
     * so a missing key is copied as a null string. If the source intent has no extras, nothing is
     * copied.
     */
    private fun copyIntentExtra(activity: LoginActivity, intent: Intent, key: String): Boolean {
        val extras = activity.intent?.extras ?: return false
        val isContained = extras.containsKey(key)
        intent.putExtra(key, activity.intent.getStringExtra(key))
        return isContained
    }

    /**
     * Takes the customer's favourite country code, or the stored favourite code when there is no
     * customer, then looks that code up on the trademark. A missing country, trademark or
     * deployment country gives true, so only an explicit false turns the check off.
     */
    private fun isOccupancyCheckEnabled(): Boolean {
        val country = TrademarkSingleton.getDeploymentCountry(
            repository.accountRepository.getCurrentCustomer()?.favouriteCountryCode
                ?: ParkeonUtils.getFavouriteCountryCode((this))
        )
        return country?.let {
            val deploymentCountry =
                TrademarkSingleton.trademark?.getDeploymentCountry(country.countryCode)
            deploymentCountry?.isOccupancyEnabled
        } ?: true
    }

    /**
     * A PATCH is sent only for a non-empty token when the customer is flagged for an update or
     * stores a different token. The early return leaves the next step to the PATCH callbacks. A
     * failed task, a null or empty token, or the same token with no flag goes straight on.
     * Example: stored "abc", new "abc", flag false leads to no PATCH.
     */
    private fun onPushTokenResult(
        activity: LoginActivity,
        customer: CustomerModel,
        task: Task<InstanceIdResult?>
    ) {
        if (task.isSuccessful) {
            task.result?.token?.takeIf { it.isNotEmpty() && (customer.isNeedsPushTokenUpdate || customer.pushToken != it) }
                ?.let {
                    PushUtils.savePushToken(activity, it)
                    activity.patchPushToken(
                        customer,
                        it
                    )
                    return
                }
        } else {
            task.exception?.printStackTrace()
        }
        activity.trackUserAndRequestCountry()
    }

    private fun onPushTokenCanceled(activity: LoginActivity) {
        activity.trackUserAndRequestCountry()
    }

    private fun openRegistrationScreen(registerType: AbstractRegistrationFragment.RegistrationType) {
        val intent = Intent(this, ManualRegistrationActivity::class.java)
        intent.putExtra(Constants.KEY_REGISTER_TYPE, registerType)
        if (registerType != AbstractRegistrationFragment.RegistrationType.PRIVATE_REGISTRATION && registerType != AbstractRegistrationFragment.RegistrationType.BUSINESS_REGISTRATION) {
            // Private and business email registrations carry no social profile; the three social
            // types do.
            intent.putExtra("com.parkeon-mpp.androidapp.registration_social_profile", socialModel)
        }
        startActivity(intent)
    }

    private fun onCountryLoaded(model: CustomerModel, activity: LoginActivity, country: Country?) {
        // A null country leaves any existing countryData in place.
        country?.let { model.countryData = it }
        activity.handleLoggedInCustomer(model)
    }

    /**
     * A failed country lookup still completes login, only without country data.
     */
    private fun onCountryLoadFailed(activity: LoginActivity, model: CustomerModel, e1: Throwable) {
        activity.handleLoggedInCustomer(model)
    }

    private fun initBaseUrlFromFavouriteCountry() {
        initBaseUrlForCountry(ParkeonUtils.getFavouriteCountryCode(this))
    }

    /**
     * When no deployment country is known for the code, Rest keeps its current base URL.
     */
    private fun initBaseUrlForCountry(isoLocale: String) {
        val dc = TrademarkSingleton.getDeploymentCountry(isoLocale)
        dc?.let {
            Rest.initLocalizedBaseUrl(it.platform)
        }
    }

    private fun initBaseUrlForCustomer(customer: CustomerModel?) {
        val platform = customer?.platform
        // A null or empty platform leaves the base URL unchanged.
        if (!platform.isNullOrEmpty()) Rest.initLocalizedBaseUrl(platform!!)
    }

    /**
     * Each button maps the login type to its private or business registration type; a null login
     * type makes both buttons do nothing.
     */
    private fun showRegistrationTypeDialog(b: LoginActivity, a: LogInType?) {
        b.supportFragmentManager
        val registrationTypeDialog = RegistrationTypeDialog(b, b.uiParams)
        registrationTypeDialog.setOnPrivateClickListener {
            when (a) {
                LogInType.EMAIL,
                LogInType.PHONE -> b.openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.PRIVATE_REGISTRATION)
                LogInType.FACEBOOK -> b.openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.FB_PRIVATE_REGISTRATION)
                LogInType.GOOGLE -> b.openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.GOOGLE_PRIVATE_REGISTRATION)
                else -> {}
            }
        }
        registrationTypeDialog.setOnBusinessClickListener {
            when (a) {
                LogInType.EMAIL,
                LogInType.PHONE -> b.openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.BUSINESS_REGISTRATION)
                LogInType.FACEBOOK -> b.openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.FB_BUSINESS_REGISTRATION)
                LogInType.GOOGLE -> b.openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.GOOGLE_BUSINESS_REGISTRATION)
                else -> {}
            }
        }
        registrationTypeDialog.show()
    }

    /**
     * Hides the progress dialog started in obtainLoggedCustomer and sets RESULT_OK on both paths,
     * so a calling screen always sees success.
     */
    private fun handleLoggedInCustomer(customer: CustomerModel) {
        hideProgressDialog()
        if (uiParams.isLanguageSelectionFeatureEnabled) {
            ApplicationParkeon.setLanguage(this, customer.person.language)
        }
        val passwordStatus = customer.person.passwordStatus
        // Only the exact status "user" counts, meaning a password account.
        val isUser = passwordStatus != null && passwordStatus == "user"
        setResult(RESULT_OK)
        if (isUser) {
            val sharedPreferences = getParkeonSharedPreference()
            val login = credentialsKeeper.login
            val password = credentialsKeeper.password
            // Fingerprint is offered only when the device supports it, both credentials are saved,
            // the helper says to suggest it for this login, and the stored login type is EMAIL.
            // The return leaves navigation to the fingerprint callbacks.
            if (fingerprintAuthentic?.isFingerprintAvailable == true &&
                login != null &&
                password != null &&
                fingerprintAuthentic?.isNeedSuggestFingerprintUsage(login) == true &&
                sharedPreferences.getString(
                    "login_type",
                    null
                ) == LogInType.EMAIL.type
            ) {
                fingerprintAuthentic?.showSuggestFingerprintUsageDialog(
                    login,
                    password
                )
                return
            }
        }
        goToMainActivity()
    }

    private fun showOnboardingOnFirstStart() {
        lifecycleScope.launch {
            // Show the onboarding tutorial on the first start
            val getPrefs = PreferenceManager.getDefaultSharedPreferences(baseContext)

            // The flag lives in the default shared preferences, not the app's own, and defaults to
            // true when it is absent.
            val isFirstStartTuto = getPrefs.getBoolean("firstStartTuto", true)

            if (isFirstStartTuto) {
                // the tuto is shown now and the flag set to false
                startActivity(Intent(this@LoginActivity, OnboardingActivity::class.java))
                // Cleared right after starting onboarding, so it shows once until the preferences
                // are wiped; apply writes in the background.
                val e = getPrefs.edit()
                e.putBoolean("firstStartTuto", false)
                e.apply()
            }
        }
    }

    /**
     * Passing this as the callback sends the response to onSuccessResponse or onUnSuccessResponse;
     * the cast lets those Call<Any> handlers take it.
     */
    private fun patchPushToken(customer: CustomerModel, pushToken: String) {
        this.pushToken = pushToken
        pushTokenCall = Rest.patchCustomerPushToken(customer.login, pushToken)
        (pushTokenCall as Call<Any>?)?.enqueue(this)
    }

    fun showRegistrationConfirmDialog(logInType: LogInType?, socialModel: SocialModel? = null) {
        // Overwritten on every call, so email and phone paths clear any earlier social profile.
        this.socialModel = socialModel
        when (logInType) {
            LogInType.PHONE, LogInType.EMAIL -> {
                //display the dialog to create a private or a business account
                if (uiParams.isBusinessRegistrationEnabled) {
                    showRegistrationTypeDialog(this, logInType)
                } else {
                    openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.PRIVATE_REGISTRATION)
                }
            }
            LogInType.GOOGLE, LogInType.FACEBOOK -> {
                // Social sign-ups offer a business account only when business registration is on
                // and the country is post-payment; otherwise they default to private.
                if (uiParams.isBusinessRegistrationEnabled && MigrationUtils.isPostPaymentCountry(this)) {
                    // display the dialog to create a private or a business account
                    showRegistrationTypeDialog(this, logInType)
                } else {
                    // by default, we create a private account
                    if (logInType == LogInType.FACEBOOK)
                        openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.FB_PRIVATE_REGISTRATION)
                    else openRegistrationScreen(AbstractRegistrationFragment.RegistrationType.GOOGLE_PRIVATE_REGISTRATION)
                }
            }
            null -> {}
        }
    }

    /**
     * Shows progress, then requests tokens with the password grant. On success with data the
     * tokens are saved and the customer is loaded. Success with null data only hides the dialog.
     * An error is passed to onUnSuccessResponse, and any other result is ignored.
     */
    fun emailLogin(login: String, password: String) {
        displayProgressDialog()

        lifecycleScope.launch {
            when (val result =
                BaseRepository.safeApiCall {
                    Rest.getJwt(
                        "password",
                        login,
                        password,
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET"
                    )
                }) {
                is HttpResult.Success -> {
                    hideProgressDialog()
                    result.data?.let {

                        with(credentialsKeeper) {
                            saveJwtAccessToken(it.accessToken)
                            saveJwtRefreshToken(it.refreshToken)

                            // Login and password are kept only when remember-me is on. They are
                            // what later drives auto-login in onCreate and fingerprint decryption.
                            if (uiParams.isRememberMeEnabled) {
                                saveLogin(login)
                                savePassword(password)

                                if (getParkeonSharedPreference().getBoolean(
                                        "group.flowbird.mpp.keep_me_logged_in",
                                        false
                                    )
                                ) {
                                    saveJwtAccessToken(it.accessToken)
                                    saveJwtRefreshToken(it.refreshToken)
                                }
                            }
                        }
                        checkCustomerAfterLogin(login)
                    }
                }
                is HttpResult.Error -> {
                    hideProgressDialog()
                    onUnSuccessResponse(result.parkeonApiError)
                }
                else -> {}
            }
        }
    }

    /**
     * Only a success with data goes on to obtainLoggedCustomer. A failure or null data ends
     * quietly and leaves the user on this screen.
     */
    private suspend fun checkCustomerAfterLogin(login: String) {
        val result = BaseRepository.safeApiCall {
            Rest.getCustomerAfterLogin(login)
        }
        if (result is HttpResult.Success) {
            result.data?.let {
                obtainLoggedCustomer(it)
            }
        }
    }

    override fun getAnalyticsScreenNameId() = R.string.firebase_analytics_screen_login

    override fun getTrackScreenNameResID() = R.string.stats_screen_login_form

    /**
     * The login is classified by checks in order, and the first match wins: email, then phone of
     * the favourite country, then alphanumeric username. For example, "john42" is not an email
     * and, if not a valid phone, counts as a username. With no match, no login-kind event is sent.
     */
    fun loginTracking(
        login: String,
        manualPasswordInput: Boolean
    ) {
        val parkeon = applicationContext as ApplicationParkeon
        val category = getString(R.string.stats_category_feature)
        val perform = getString(R.string.stats_action_perform)
        val pair: Pair<Int, Int>? =
            when {
                ParkeonUtils.isCorrectEmail(login) -> Pair(
                    R.string.stats_login_login_with_email,
                    R.string.firebase_analytics_action_login_via_email
                )
                ParkeonUtils.isCorrectPhoneOfFavouriteCountry(uiParams, login) -> Pair(
                    R.string.stats_login_login_with_phone_number,
                    R.string.firebase_analytics_action_login_via_phone_number
                )
                ParkeonUtils.isAlphaNum(login) -> Pair(
                    R.string.stats_login_login_with_username,
                    R.string.firebase_analytics_action_login_via_username
                )
                else -> null
            }

        pair?.let {
            parkeon.sendGAEvent(category, perform, getString(it.first))
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(it.second),
                null,
                null
            )
        }


        // false records a fingerprint login; onCreate also passes false for its auto-login path.
        if (manualPasswordInput) {
            parkeon.sendGAEvent(
                category,
                perform,
                getString(R.string.stats_login_login_with_password)
            )
        } else {
            parkeon.sendGAEvent(
                getString(R.string.stats_category_conditioned_feature),
                perform,
                getString(R.string.stats_login_login_with_fingerprint)
            )
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_login_via_fingerprint),
                null,
                null
            )
        }
    }

    /**
     * Stores the customer, points Rest at the customer's platform and shows progress until
     * handleLoggedInCustomer, onPause or a failed push PATCH hides it. When the app version is
     * missing, the push system defaults to BATCH.
     */
    fun obtainLoggedCustomer(customer: CustomerModel) {
        repository.accountRepository.setCurrentCustomer(customer)
        trackCampaignUserType(getString(R.string.stats_screen_login_form), customer.category)
        initBaseUrlForCustomer(customer)
        val version = (application as ApplicationParkeon).version
        val pushSystem = version?.pushSystem ?: Version.PushSystem.getByKey("BATCH")
        displayProgressDialog()
        when (pushSystem) {
            Version.PushSystem.BATCH -> {
                val userDataEditor = Batch.User.editor()
                    .setRegion(customer.favouriteCountryCode)
                    .setLanguage(customer.getLanguage(this))
                // The Batch identifier is set only when the hashed id is not empty.
                if (!TextUtils.isEmpty(customer.person.hashedId)) {
                    userDataEditor.setIdentifier(customer.person.hashedId)
                }
                userDataEditor.save()
                val instanceId = FirebaseInstanceId.getInstance().instanceId
                // Canceled tasks are skipped here because the cancel listener on the same task
                // handles them, so exactly one of the two continues the flow.
                instanceId.addOnCompleteListener { task ->
                    if (!task.isCanceled) onPushTokenResult(
                        this@LoginActivity,
                        customer,
                        task
                    )
                }
                instanceId.addOnCanceledListener { onPushTokenCanceled(this@LoginActivity) }
            }
            else -> trackUserAndRequestCountry()
        }
    }

    override fun onBackPressed() {
        // With one fragment or none left, the activity finishes instead of popping back to an
        // empty container.
        if (currentFragmentsInStack.size <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCancelSuggestFingerprintUsage() {
        goToMainActivity()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        credentialsKeeper = CredentialsKeeper(this)
        fingerprintAuthentic = FingerprintAuthentic(this, this)
        val frameLayout = FrameLayout(this)
        // -1 is MATCH_PARENT in both directions. The frame gets content_frame as its id so
        // goToFragment can place fragments in it.
        frameLayout.layoutParams = ViewGroup.LayoutParams(-1, -1)
        frameLayout.id = R.id.content_frame
        setContentView(frameLayout)

        if (uiParams.isShowDirectlyLoginScreenEnabled) {
            goToFragment(EmailLoginFragment::class.java.name)
        } else {
            goToFragment(LoginFragment::class.java.name)
        }

        val login = credentialsKeeper.login
        val cred = credentialsKeeper.password

        // Auto-login needs a saved login, a saved password and keep-me-logged-in. It loads the
        // customer directly without asking for a new JWT.
        if (!login.isNullOrEmpty() && !cred.isNullOrEmpty() &&
            getParkeonSharedPreference().getBoolean("group.flowbird.mpp.keep_me_logged_in", false)
        ) {
            loginTracking(login, false)
            lifecycleScope.launch {
                checkCustomerAfterLogin(login)
            }
        }

        // Onboarding needs both feature flags and the country-level occupancy check to be true.
        if (uiParams.isOnboardingEnabled &&
            uiParams.isOccupancyEnabled &&
            isOccupancyCheckEnabled()
        ) {
            showOnboardingOnFirstStart()
        }
    }

    override fun onNotification(id: Int, `object`: Any?) {
        super.onNotification(id, `object`)
        if (id == NotificationCenter.ON_REQUEST_COUNTRY_CODE) {
            // The payload must be a CustomerModel or null; anything else makes the cast throw.
            requestCountryData(`object` as CustomerModel?)
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps a progress dialog from staying up while the screen is paused.
        hideProgressDialog()
    }

    fun onRegisterButtonClicked() {
        trackEvent(getString(R.string.firebase_analytics_categpry_user),getString(R.string.firebase_analytics_action_open_register_screen), null, null)

        val parkeon = applicationContext as ApplicationParkeon
        parkeon.sendGAEvent(
            getString(R.string.stats_category_feature),
            getString(R.string.stats_action_request),
            getString(R.string.stats_label_ask_sign_up_form)
        )

        // The register button always follows the email registration path.
        showRegistrationConfirmDialog(LogInType.EMAIL)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        hideProgressDialog()
        // Each resume resets the session and the base URL to the favourite country.
        // obtainLoggedCustomer later switches the URL to the customer's platform.
        resetSession()
        initBaseUrlFromFavouriteCountry()
    }

    override fun onStop() {
        super.onStop()
        fingerprintAuthentic?.onStop()
    }

    /**
     * After decryption this runs a full password login with the saved login; with no saved login
     * it does nothing.
     */
    override fun onSuccessDecrypt(decryptedPassword: String) {
        val login = credentialsKeeper.login
        login?.let {
            loginTracking(it, false)
            emailLogin(it, decryptedPassword)
        }
    }

    /**
     * Once the password is stored for fingerprint use, login finishes by leaving for the main
     * screen.
     */
    override fun onSuccessEncrypt() {
        goToMainActivity()
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        super.onSuccessResponse(call, successResponse)
        // Only the push token PATCH is handled beyond super. With no current customer, the token
        // is not applied and the flow stops here.
        if (call == pushTokenCall) {
            repository.accountRepository.getCurrentCustomer()?.let {
                it.updateC2DMToken(pushToken)
                trackUserAndRequestCountry()
            }
        }
    }

    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        // A failed push PATCH does not block login; the flow carries on to the country request.
        // Other calls go to super.
        if (call === pushTokenCall) {
            hideProgressDialog()
            trackUserAndRequestCountry()
        } else {
            super.onUnSuccessResponse(call, unSuccessResponse)
        }
    }

    fun requestCountryData(customer: CustomerModel?) {
        // Without a customer, no request is made and handleLoggedInCustomer is not reached from
        // here. A missing favourite country code falls back to the default country.
        if (customer != null) {
            val customerFavouriteCountryCode =
                customer.favouriteCountryCode.takeUnless { it.isNullOrEmpty() } ?: uiParams.defaultFavouriteCountry
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // because handleLoggedInCustomer updates the UI.
            Rest.getCountry(customerFavouriteCountryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Country? ->
                        onCountryLoaded(
                            customer,
                            this@LoginActivity,
                            response
                        )
                    },
                    { error: Throwable ->
                        onCountryLoadFailed(
                            this@LoginActivity,
                            customer,
                            error
                        )
                    }
                )
        }
    }

    fun setFingerprintAuthentic(fingerprintAuthentic: FingerprintAuthentic?) {
        this.fingerprintAuthentic = fingerprintAuthentic
    }
}
