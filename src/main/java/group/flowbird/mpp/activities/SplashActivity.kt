/*
 * Runs the launch screen. onCreate starts three jobs in parallel: a translation sync through a
 * service, a version fetch and a trademark fetch. Each job sets one of three volatile flags.
 * proceedIfReady moves on only when all three are set. It first offers an optional update if one
 * was found, then continueToNextScreen settles the favourite country. routeDeepLink then picks a
 * password, email-verification or login screen from the deep link stored in onCreate.
 * Exception-based errors and mandatory updates end in dialogs that finish the activity.
 */
package group.flowbird.mpp.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.SplashBinding
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.Version
import group.flowbird.mpp.model.map.data.PositionLatLonZoom
import group.flowbird.mpp.model.pojo.trademark.Trademark
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.translation.TranslationService
import group.flowbird.mpp.translation.TranslationsResultReceiver
import group.flowbird.mpp.utils.AccountSetupUtil
import group.flowbird.mpp.utils.ApplicationUtils
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.version.VersionManager
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.SplashActivitySetter
import kotlinx.coroutines.launch

/**
 * Implements the translation receiver callback so the sync service can report back through
 * onReceiveResult.
 */
class SplashActivity : ResultActivity(), TranslationsResultReceiver.Receiver {
    private val tag = SplashActivity::class.java.canonicalName

    private lateinit var binding: SplashBinding

    /**
     * Set from onReceiveResult when the translation service reports code 1 or 2. It is one of the
     * three gates checked by proceedIfReady, and Volatile makes writes visible to whichever thread
     * reads next.
     */
    @Volatile
    private var tradeMarkLoaded = false

    /**
     * Set only when checkAppVersion returns true, so a mandatory update keeps it false and the
     * activity never proceeds.
     */
    @Volatile
    private var versionChecked = false

    /**
     * Set when the trademark fetch succeeds with a body, after TrademarkSingleton has been
     * initialised.
     */
    @Volatile
    private var translationsLoaded = false
    private val analyticsScreenNameId = R.string.firebase_analytics_screen_splash
    private var trackScreenNameResId: Int? = null
    /**
     * Taken in onCreate. Both the startup log in proceedIfReady and the one-time user timing in
     * onResume measure from it.
     */
    private var startTime = -1L
    /**
     * The last version reply or fallback, kept so onResume can re-show the optional update dialog
     * with its URL.
     */
    private var version: Version? = null
    /**
     * Set by checkAppVersion when an update exists but is not mandatory; read only once all flags
     * are set.
     */
    private var updateAvailable = false
    /**
     * Guards the user timing in onResume so it is sent on the first resume only.
     */
    private var screenTracked = false
    /**
     * The whole intent data URI. Its path decides the destination in routeDeepLink, and a null
     * value leads to login.
     */
    private var deepLinkUri: Uri? = null
    /**
     * True while the optional update dialog is still owed to the user. The update button leaves it
     * set, so returning from the store shows the dialog again.
     */
    private var optionalUpdatePending = false

    override fun getAnalyticsScreenNameId(): Int {
        return analyticsScreenNameId
    }

    override fun getTrackScreenNameResID(): Int? {
        return trackScreenNameResId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SplashBinding.inflate(LayoutInflater.from(this))
        startTime = System.currentTimeMillis()
        setContentView(binding.root)
        ApplicationUtils.checkFirstLaunch(this)
        val packageInfo = ApplicationUtils.getPackageInfo(applicationContext)

        if (packageInfo != null) {
            val versionName = packageInfo.versionName

            if (versionName != null) {
                setAnalyticsUserProperty(
                    getString(R.string.firebase_analytics_user_property_version), versionName
                )
            }
        }

        // Coordinates are parsed leniently: missing or unparsable values become null. For
        // ?lat=48.8&lon=2.3&zoom=12 the account repository gets (48.8, 2.3, 12f). For ?zoom=12
        // alone it gets (NaN, NaN, 12f). Without a valid zoom nothing is stored, even if lat and
        // lon parse.
        val data = intent.data

        if (data != null) {
            val platform = data.getQueryParameter("platform")
            val lat = data.getQueryParameter("lat")
            val lon = data.getQueryParameter("lon")
            val zoom = data.getQueryParameter("zoom")

            println("Deep link ------------------------------------ " + platform + " " + data.path)

            val latValue = lat?.toDoubleOrNull()
            val lonValue = lon?.toDoubleOrNull()
            val zoomValue = zoom?.toFloatOrNull()

            if (zoomValue != null && latValue != null && lonValue != null) {
                repository.getAccountRepository().deeplinkPosition = PositionLatLonZoom(
                    latValue, lonValue, zoomValue
                )
            } else if (zoomValue != null) {
                repository.getAccountRepository().deeplinkPosition = PositionLatLonZoom(
                    Double.NaN, Double.NaN, zoomValue
                )
            }

            // Stored even when no coordinates were present, so a link path alone still drives
            // routing.
            deepLinkUri = data
        }

        // The three jobs start together and may finish in any order. Each calls proceedIfReady,
        // which acts only once the last flag is set.
        startTranslationSync()
        fetchVersion()
        fetchTrademark()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which re-shows the optional update dialog if it was still pending.
        dismissAlertDialog()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        SplashActivitySetter().setParams(this, uiParams)
    }

    private var receiver: TranslationsResultReceiver? = null

    /**
     * Codes 1 and 2 both set tradeMarkLoaded; only code 1 also refreshes the splash texts. Any
     * other code leaves the flag unset, so the screen keeps waiting.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            1 -> {
                updateTranslatedTexts()
                tradeMarkLoaded = true
                proceedIfReady()
            }
            2 -> {
                tradeMarkLoaded = true
                proceedIfReady()
            }
        }
    }

    private fun startTranslationSync() {
        // Handler() binds to the looper of the creating thread, the main thread here, so results
        // arrive where views can be touched. The receiver is held in a field.
        receiver = TranslationsResultReceiver(Handler())
        receiver?.setReceiver(this)
        val intent = Intent(Intent.ACTION_SYNC, null, this, TranslationService::class.java)
        // putExtra returns the same intent, so the apply block starts the service with the
        // receiver already attached. From API 26 a foreground service start is used.
        intent.putExtra("receiver", receiver).apply {
            if (Build.VERSION.SDK_INT < 26) {
                startService(intent)
            } else {
                startForegroundService(intent)
            }
        }
    }

    /**
     * Returns silently until all three flags are true. For example, if version and trademark
     * finish first, only the translation callback's call gets through.
     */
    private fun proceedIfReady() {
        if (tradeMarkLoaded && versionChecked && translationsLoaded) {
            BkLog.d(
                "LOADING", "App started for " + (System.currentTimeMillis() - startTime) + " ms"
            )
            val updateUrl = version?.updateUrl

            // A null or empty URL skips the optional prompt even when updateAvailable is set.
            if (updateAvailable && updateUrl != null && updateUrl.isNotEmpty()) {
                showOptionalUpdateDialog(updateUrl)
            } else {
                continueToNextScreen(0)
            }
        }
    }

    private fun fetchTrademark() {
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall { Rest.getTrademark() }

            when (result) {
                is HttpResult.Success -> {
                    // A successful reply with no body sets no flag, and the screen keeps waiting.
                    // With no configured deployment countries the full trademark is used.
                    // Otherwise a new one keeps only the matching entries: map keys FR, BE, NL
                    // filtered by [FR, NL] keep FR and NL, in map key order.
                    result.data?.let { trademark ->
                        //Configuration
                        if (uiParams.deploymentCountries.isEmpty()) {
                            TrademarkSingleton.initTrademark(trademark)
                        } else {
                            val newTrademark = Trademark()

                            for (id in trademark.deploymentCountryMap.keys) {
                                for (country in uiParams.deploymentCountries) {
                                    if (id == country) {
                                        val deploymentCountry = trademark.deploymentCountryMap[id]

                                        if (deploymentCountry != null) {
                                            newTrademark.addDeploymentCountry(deploymentCountry)
                                        }
                                    }
                                }
                            }

                            TrademarkSingleton.initTrademark(newTrademark)
                        }

                        translationsLoaded = true
                        proceedIfReady()
                    }
                }

                is HttpResult.Error -> {
                    // An exception-based error ends the app through a dialog. Any other API error
                    // goes straight to continueToNextScreen with its message, without waiting for
                    // the version or translation flags.
                    if (result.parkeonApiError.isFromException) {
                        showFinishErrorDialog(result.parkeonApiError.messageId)
                    } else {
                        continueToNextScreen(result.parkeonApiError.messageId)
                    }
                }
            }
        }
    }

    private fun fetchVersion() {
        lifecycleScope.launch {
            val result = BaseRepository.safeApiCall { Rest.getVersion() }

            when (result) {
                is HttpResult.Success -> {
                    // A null body sets no flag.
                    result.data?.let { version ->
                        if (checkAppVersion(version)) {
                            versionChecked = true
                            proceedIfReady()
                        }
                    }
                }

                is HttpResult.Error -> {
                    if (result.parkeonApiError.isFromException) {
                        showFinishErrorDialog(result.parkeonApiError.messageId)
                    } else {
                        // On an API error the check still runs, against a fallback whose min and
                        // last are equal; the flag is set only when no update is mandatory.
                        if (checkAppVersion(createFallbackVersion())) {
                            versionChecked = true
                            proceedIfReady()
                        }
                    }
                }
            }
        }
    }

    /**
     * Min and last hold the same value and push is set to BATCH; checkAppVersion passes min and
     * last to VersionManager.
     */
    private fun createFallbackVersion(): Version {
        return Version().apply {
            min = "4.2.4"
            last = "4.2.4"
            pushSystem = Version.PushSystem.BATCH
        }
    }

    /**
     * Stores the version on the activity and the application before deciding. Returns false only
     * for a mandatory update, after showing the store-link dialog or, when the URL is empty, a
     * finishing error dialog. Otherwise it returns true and records whether an optional update
     * exists.
     */
    private fun checkAppVersion(version: Version): Boolean {
        BkLog.d(tag, "version reply")
        this.version = version
        (application as ApplicationParkeon).version = version
        val versionManager = VersionManager(this, version.min, version.last)

        if (versionManager.isUpdateMandatory) {
            BkLog.d(tag, "App version is too low, update is mandatory")
            val updateUrl = version.updateUrl

            if (!updateUrl.isEmpty()) {
                showMandatoryUpdateDialog(updateUrl)
            } else {
                showFinishErrorDialog(R.string.general_must_update_message_text)
            }

            return false
        } else {
            if (versionManager.isUpdateAvailable) {
                BkLog.d(tag, "App update is available, but not mandatory")
                updateAvailable = true
            } else {
                BkLog.d(tag, "App is up to date, no update needed")
            }
        }

        return true
    }

    /**
     * errMsgId is shown only when favourite-country selection is on and no country is saved; in
     * every other branch it is ignored and routing continues. An id of zero means no error and
     * leads to the country picker.
     */
    private fun continueToNextScreen(errMsgId: Int) {
        if (uiParams.isFavouriteCountrySelection) {
            // Null here means no favourite country has been saved yet.
            val countryIso = getParkeonSharedPreference().getString("com.parkeon-mpp.androidapp.favourite_country", null)

            if (countryIso == null) {
                if (errMsgId != 0) {
                    showFinishErrorDialog(errMsgId)
                } else {
                    openCountryPicker()
                }
            } else {
                // The language and country properties both get the same saved ISO value.
                setAnalyticsUserProperty(
                    getString(R.string.firebase_analytics_user_property_language), countryIso
                )

                setAnalyticsUserProperty(
                    getString(R.string.firebase_analytics_user_property_country), countryIso
                )

                routeDeepLink()
            }
        } else {
            //No pop up. Set country iso to default. This will allow other activities to check if it's already set
            saveFavouriteCountry(uiParams.defaultFavouriteCountry)

            setAnalyticsUserProperty(
                getString(R.string.firebase_analytics_user_property_country),
                uiParams.defaultFavouriteCountry
            )

            routeDeepLink()
        }
    }

    /**
     * A null URI or any other path falls through to login.
     */
    private fun routeDeepLink() {
        when (deepLinkUri?.path) {
            "/newPassword" -> openNewPasswordPage()
            "/verification" -> verifyEmailToken()
            else -> goToLogin()
        }
    }

    private fun openNewPasswordPage() {
        // Token and platform are read from the launching intent's data, the same URI as
        // deepLinkUri. Missing parameters are passed as null extras.
        val intent = Intent(this, NewPasswordActivity::class.java).apply {
            putExtra(
                "SET_DEEP_LINK_TOKEN", this@SplashActivity.intent?.data?.getQueryParameter(
                    "token"
                )
            )

            putExtra(
                "SET_LINK_PLATFORM", this@SplashActivity.intent?.data?.getQueryParameter(
                    "platform"
                )
            )
        }

        startActivity(intent)
        finish()
    }

    private fun verifyEmailToken() {
        // With no URI or no token query parameter nothing is launched, and the activity stays on
        // the splash.
        deepLinkUri?.let { uri ->
            uri.getQueryParameter("token")?.let { token ->
                lifecycleScope.launch {
                    val result = BaseRepository.safeApiCall { Rest.verifyEmail(token) }

                    when (result) {
                        is HttpResult.Success -> {
                            // After a successful verification, a signed-in customer sees the
                            // congratulations page and anyone else goes to login.
                            if (repository.accountRepository.currentCustomer != null) {
                                openCongratulationsPage()
                            } else {
                                goToLogin()
                            }
                        }

                        is HttpResult.Error -> {
                            //This means the token has expired
                            if (result.parkeonApiError.responseErrorCode == 404) {
                                openExpiredVerificationPage()
                            } else if (!result.parkeonApiError.isFromException) {
                                onUnSuccessResponse(result.parkeonApiError)
                            } else {
                                showFinishErrorDialog(result.parkeonApiError.messageId)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun openExpiredVerificationPage() {
        // Reuses NewPasswordActivity with expired_email_verification set, carrying the same token
        // and platform extras as openNewPasswordPage.
        val intent = Intent(this, NewPasswordActivity::class.java).apply {
            putExtra("expired_email_verification", true)

            putExtra(
                "SET_DEEP_LINK_TOKEN", this@SplashActivity.intent?.data?.getQueryParameter(
                    "token"
                )
            )

            putExtra(
                "SET_LINK_PLATFORM", this@SplashActivity.intent?.data?.getQueryParameter(
                    "platform"
                )
            )
        }

        startActivity(intent)
        finish()
    }

    private fun openCongratulationsPage() {
        val intent = Intent(this, CongratulationsActivity::class.java)

        // The fragment id passed depends only on whether account setup is finished.
        if (AccountSetupUtil.isAccountSetupFinished(this)) {
            intent.putExtra(
                "fragment_registration_id_bundle",
                202
            )
        } else {
            intent.putExtra(
                "fragment_registration_id_bundle",
                201
            )
        }

        startActivity(intent)
        finish()
    }

    private fun showOptionalUpdateDialog(updateUrl: String?) {
        // Set before display so onResume can show the dialog again after a pause.
        optionalUpdatePending = true
        val popup = Popup(
            this,
            R.drawable.ic_google_play_50dp,
            uiParams.themeColor,
            uiParams.inputHintTextColor,
            0,
            null
        )

        popup.setMessage(popup.getTranslatedString(R.string.general_should_update_message_text))
        popup.setCancelable(false)

        // Opening the store leaves optionalUpdatePending true, so coming back prompts again
        // instead of continuing.
        popup.setPositiveButton(popup.getTranslatedString(R.string.version_upgrade_dialog_button_title)) { dialog, _ ->
            dialog.dismiss()
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
            startActivity(webIntent)
        }

        // Cancel is the only path that clears the flag and leaves the splash.
        popup.setNegativeButton(popup.getTranslatedString(R.string.general_cancel)) { dialog, _ ->
            dialog.dismiss()
            optionalUpdatePending = false
            continueToNextScreen(0)
        }

        displayDialog(popup)
    }

    private fun showMandatoryUpdateDialog(updateUrl: String?) {
        val popup = Popup(
            this,
            R.drawable.ic_google_play_50dp,
            uiParams.themeColor,
            uiParams.inputHintTextColor,
            0,
            null
        )

        popup.setMessage(popup.getTranslatedString(R.string.general_must_update_message_text))
        popup.setCancelable(false)

        // The single button sits in the negative slot. Dismissing the dialog triggers the listener
        // below, so the activity finishes after the store is opened.
        popup.setNegativeButton(popup.getTranslatedString(R.string.version_upgrade_dialog_button_title)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
            startActivity(webIntent)
        }

        // Any dismissal finishes the activity, so the app cannot go further while the update is
        // mandatory.
        popup.setOnDismissListener { _: DialogInterface? -> finish() }
        displayDialog(popup)
    }

    /**
     * apply writes asynchronously, and the language property is set from the same ISO value.
     */
    private fun saveFavouriteCountry(isoLocale: String) {
        val settings = getParkeonSharedPreference()
        val editor = settings.edit()
        editor.putString("com.parkeon-mpp.androidapp.favourite_country", isoLocale)
        editor.apply()

        setAnalyticsUserProperty(
            getString(R.string.firebase_analytics_user_property_language), isoLocale
        )
    }

    private fun openCountryPicker() {
        // If no trademark has been initialised, nothing happens and the splash remains.
        val trademark = TrademarkSingleton.trademark

        if (trademark != null) {
            val intent = Intent(this, PrivateLocalizationPickerActivity::class.java)

            // The list holds the trademark's deployment country codes, already filtered in
            // fetchTrademark when countries are configured.
            intent.putStringArrayListExtra(
                "group.flowbird.mpp.country_picker_key",
                trademark.deploymentCountriesCodesList as ArrayList<String>
            )

            intent.putExtra(
                "group.flowbird.mpp.country_picker_phone_prefixes_key", false
            )

            intent.putExtra(
                "show_default_favorite_country_popup",
                true
            )

            trackScreen(this, getString(R.string.firebase_analytics_screen_favourite_country))
            startActivity(intent)
            finish()
        }
    }

    /**
     * Hides any progress dialog first. If ParkeonUtils returns no popup, nothing is shown and the
     * activity stays open; otherwise OK finishes it.
     */
    protected fun showFinishErrorDialog(errorMessageResId: Int) {
        hideProgressDialog()
        val popup = ParkeonUtils.createErrorDialog(this, errorMessageResId, uiParams)

        if (popup != null) {
            popup.setNegativeButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                finish()
            }

            displayDialog(popup)
        }
    }

    private fun updateTranslatedTexts() {
        // Called only for translation result code 1.
        binding.splashScreenSelectCountryText.setText(getTranslatedText(R.string.favourite_country_title))
        binding.splashCountryTextView.setText(getTranslatedText(R.string.favourite_country_placeholder))
        binding.splashButton.setText(getTranslatedText(R.string.general_ok))
    }

    override fun onResume() {
        super.onResume()
        trackScreen(getString(R.string.stats_screen_splash))

        if (optionalUpdatePending) {
            showOptionalUpdateDialog(version?.updateUrl)
        }

        // The timing runs from onCreate to the first resume only.
        if (!screenTracked) {
            screenTracked = true

            trackUserTimings(
                getString(R.string.stats_screen_splash),
                (System.currentTimeMillis() - startTime),
                null,
                null
            )
        }
    }
}
