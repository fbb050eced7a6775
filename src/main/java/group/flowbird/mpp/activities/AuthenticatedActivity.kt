/*
 * Base activity for screens that need a logged-in customer. On creation it inflates a content
 * frame and initialises the park facility provider behind a progress dialog, then picks a default
 * park facility. It also syncs vehicles and bookmarks from the backend into the local database,
 * and shows a pending Batch in-app message on a fresh start. Each resume of fragments checks for a
 * current customer; without one it starts LoginActivity with request code 823, whose result
 * returns through onActivityResult. onStop stores a background timestamp shared through the
 * companion, and onStart compares it with the configured duration to call logOut, which clears
 * credentials, widgets, fragments and the local vehicle and bookmark tables before restarting the
 * login task.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.batch.android.Batch
import com.batch.android.BatchMessage
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.R
import group.flowbird.mpp.analytics.CrashlyticsManager
import group.flowbird.mpp.databinding.ActivityContentFrameBinding
import group.flowbird.mpp.db.BookmarksRepository
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import group.flowbird.mpp.model.pojo.bookmarks.toLocalBookmark
import group.flowbird.mpp.model.pojo.vehicle.toLocalVehicle
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.BaseParkFacilityProvider
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.activity.AuthenticatedActivitySetter
import group.flowbird.mpp.widget.FlowbirdWidget
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AuthenticatedActivity : ResultActivity() {
    internal val bookmarksRepository: BookmarksRepository = flowbirdDBRepository.bookmarksRepo

    companion object {
        private val logTag = AuthenticatedActivity::class.java.toString()
        /**
         * Held in the companion so every instance reads and writes the same timestamp; null means
         * no background period is pending.
         */
        private var backgroundTime: Date? = null
    }

    // For Log out after certain period of time on background
    private val isFirstActivity: Boolean = appActivityCounter == 2

    /**
     * Worked example: if the log_out_duration integer were 5, logoutLength is 5 * 60 * 1000 =
     * 300000 ms, so a background gap of 300000 ms or more logs out.
     */
    private fun checkAutoLogout() {
        if (backgroundTime != null) {
            val now = Date()

            val logoutLength = resources.getInteger(R.integer.log_out_duration) * 60 * 1000
            // backgroundTime is a mutable companion var and cannot be smart-cast after the null
            // check above, so the elvis operator is needed to read it.
            val diff = now.time - (backgroundTime?.time ?: 0)
            Log.d("AutoLogout", "Background time $diff")
            if (diff >= logoutLength) {
                Log.d("AutoLogout", "Reset")
                logOut()
            }
        }
    }

    private var trackScreenNameResId: Int? = null
    private var analyticsScreenNameId: Int? = null

    override fun getAnalyticsScreenNameId(): Int? {
        return analyticsScreenNameId
    }

    /**
     * Shows a Messaging center [BatchMessage], if any pendings.
     * To be shown when on Authenticated activity.
     */
    private fun showPendingBatchMessage() {
        // Do-not-disturb is switched off before popping, so Batch displays messages right away
        // from this point on; at most one pending message is shown per call.
        Batch.Messaging.setDoNotDisturbEnabled(false)
        val inAppMessage = Batch.Messaging.popPendingMessage()
        if (inAppMessage != null) {
            Batch.Messaging.show(this, inAppMessage)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun resetBackgroundTime() {
        backgroundTime = null
        Log.d("AutoLogout", "resetBackgroundTime")
    }

    private fun recordBackgroundTime() {
        backgroundTime = Date()
        Log.d("AutoLogout", "Go to Background")
    }

    /**
     * The Up target comes from the class name in the sender extra; a missing or unknown name falls
     * back to this activity's own class.
     */
    override fun getSupportParentActivityIntent(): Intent? {
        var intent: Intent
        val senderClassName = this.intent.getStringExtra("com.parkeon-mpp.androidapp.sender_activity_class_key")
        if (senderClassName != null) {
            try {
                val senderClass = Class.forName(senderClassName)
                intent = Intent(this, senderClass)
            } catch (ex: ClassNotFoundException) {
                BkLog.e(logTag, "Don't know this class", ex)
                CrashlyticsManager.report("Unknown sender")
                CrashlyticsManager.report(ex)
                // An unknown class is logged and reported twice to Crashlytics (a message and the
                // exception) before the fallback is used.
                intent = Intent(this, this.javaClass)
            }
        } else {
            intent = Intent(this, this.javaClass)
        }
        // SINGLE_TOP makes Up reuse an instance already at the top of the stack instead of
        // creating a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    override fun getTrackScreenNameResID(): Int? {
        return trackScreenNameResId
    }

    private lateinit var binding: ActivityContentFrameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContentFrameBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // The dialog stays up until the provider calls back with either success or failure; both
        // callbacks hide it.
        displayProgressDialog()
        parkFacilityProvider.init(
            object : BaseParkFacilityProvider.ParkFacilityCallback {
                override fun onInitialized() {
                    hideProgressDialog()
                    selectDefaultParkFacility()
                }

                override fun onInitializationFailed() {
                    hideProgressDialog()
                }
            },
            null
        )

        syncVehiclesAndFavorites()
        // To be sure to update Bookmark DB
        updateBookmarkDB()

        // Only on a fresh creation, so recreating the activity from saved state does not pop
        // another message.
        if (savedInstanceState == null) {
            showPendingBatchMessage()
        }
    }

    // Sets the person's default park facility: the hardcoded one if present,
    // otherwise the first one in the customer's country
    private fun selectDefaultParkFacility() {
        val p = parkFacilityProvider.readParkFacilityList().firstOrNull {
            ParkFacilityIdGrabber(it.id).grabParkFacilityIdNumber() == BuildConfig.HARDCODED_PARK_FACILITY?.toString()
        }
        val currentPF = repository.accountRepository.currentCustomer?.countryData?.iso?.let { isoCountry ->
            parkFacilityProvider.readParkFacilityList().firstOrNull {
                isoCountry == it.country
            }
        }
        // Priority is the hardcoded match, then the first facility in the customer's country; with
        // neither, the person is left unchanged.
        val defaultParkFacility = p ?: currentPF ?: return
        repository.accountRepository.currentCustomer?.person?.apply {
            defaultParkFacilityId = defaultParkFacility.id
            // For example, a facility named "Central" in country "FR" is stored as "Central FR".
            defaultParkFacilityName = "${defaultParkFacility.name} ${defaultParkFacility.country}"
            this.defaultParkFacility = defaultParkFacility
        }
    }

    private fun syncVehiclesAndFavorites() {
        // Fetches the vehicles from the backend when the local DB has none
        lifecycleScope.launch(Dispatchers.IO) {
            // The backend is queried only when the local vehicle table is empty, so existing local
            // rows are never overwritten here; a failed response inserts nothing.
            if (flowbirdDBRepository.vehicleDao.getCount() == 0) {
                repository.accountRepository.currentCustomer?.login?.let {
                    val response = Rest.getVehicles(it, 1)
                    if (response.isSuccessful) {
                        response
                            .body()
                            ?.map { vehicle -> vehicle.toLocalVehicle() }
                            ?.let { localVehicle ->
                                flowbirdDBRepository
                                    .vehicleDao
                                    .insertAll(localVehicle)
                            }
                    }
                }
            }
            // Runs on every call, whether or not vehicles were fetched or the fetch succeeded.
            flowbirdDBRepository.vehicleDao.initFavorite()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 823 is the request code onAuthFailed uses to start LoginActivity. A cancelled login does
        // nothing here, so the next onResumeFragments finds no customer and starts login again; an
        // OK result without a customer finishes this activity.
        if (requestCode == 823) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                }
                else ->
                    if (resultCode == Activity.RESULT_OK && repository.accountRepository.currentCustomer != null) {
                        onAuthSuccess()
                    } else {
                        onAuthFailed(true)
                    }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    open fun onAuthSuccess() {}

    /**
     * With afterLogin false it sends the logout analytics events and opens the login screen; with
     * true it only finishes this activity.
     */
    fun onAuthFailed(afterLogin: Boolean) {
        if (!afterLogin) {
            val appInstance = applicationContext as ApplicationParkeon
            appInstance.sendGAEvent(
                getString(R.string.stats_category_feature),
                getString(R.string.stats_action_automatic),
                getString(R.string.stats_label_automatic_logout)
            )
            trackEvent(
                getString(R.string.firebase_analytics_categpry_app),
                getString(R.string.firebase_analytics_action_manual_logout),
                null,
                null
            )
            val intent = Intent(this, LoginActivity::class.java)
            startActivityForResult(intent, 823)
        } else {
            finish()
        }
    }

    override fun onNotification(notificationID: Int, message: Any?) {
        super.onNotification(notificationID, message)
        when (notificationID) {
            NotificationCenter.ON_CURRENT_CUSTOMER_UPDATED ->
                selectDefaultParkFacility()
        }
    }

    /**
     * Runs on every resume; super.onResumeFragments is called only when a customer is present.
     */
    override fun onResumeFragments() {
        if (repository.accountRepository.currentCustomer == null) {
            onAuthFailed(false)
        } else {
            onAuthSuccess()
            super.onResumeFragments()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val setter = AuthenticatedActivitySetter()
        setter.setParams(this, uiParams)
    }

    open fun goToFragment(classCanonicalName: String?, arguments: Bundle?) {
        goToFragment(classCanonicalName, arguments, false)
    }

    /**
     * Credentials, widgets, fragments and the current customer are cleared synchronously. The
     * database deletes run in a lifecycle coroutine, and navigation waits for that job to
     * complete.
     */
    fun logOut() {
        val credentials = CredentialsKeeper(this)
        credentials.removeUserData()
        credentials.saveAuthStr(null)
        FlowbirdWidget.resetWidgets(this)
        clearStackFragment()
        repository.accountRepository.currentCustomer = null
        // Clear vehicles and bookmarks data
        lifecycleScope.launch {
            flowbirdDBRepository.vehicleDao.deleteAll()
            // Now bookmarks
            flowbirdDBRepository.bookmarkDao.deleteAll()
        }.invokeOnCompletion {
            val loginIntent = Intent(this, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the existing activities of the task, so
            // Back cannot return to authenticated screens.
            loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(loginIntent)
            val appInstance = applicationContext as ApplicationParkeon
            appInstance.sendGAEvent(
                getString(R.string.stats_category_feature),
                getString(R.string.stats_action_perform),
                getString(R.string.stats_label_manual_logout)
            )
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d("AutoLogout", "onStart $this appActivityCounter $appActivityCounter")
        // isFirstActivity was fixed at construction from appActivityCounter == 2. Otherwise the
        // timeout check runs only when no password is stored, whether it is null or empty.
        if (isFirstActivity) {
            resetBackgroundTime()
        } else if (CredentialsKeeper(this).password.isNullOrEmpty()) {
            checkAutoLogout()
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("AutoLogout", "onStop $this appActivityCounter $appActivityCounter")
        // The time is recorded only once appActivityCounter has dropped to zero.
        if (appActivityCounter == 0) {
            recordBackgroundTime()
        }
    }

    /**
     * Places fetched bookmarks with backend into local DB then notify UI
     */
    fun updateBookmarkDB() {
        // hideProgressDialog sits in finally, so the dialog closes even when the fetch throws. Any
        // Throwable is only logged and not rethrown, including coroutine cancellation.
        lifecycleScope.launch {
            try {
                displayProgressDialog()
                // Without a customer or login, nothing is fetched and no notification is sent, but
                // the dialog is still shown and hidden.
                repository.accountRepository.currentCustomer?.login?.let { login ->
                    val bookmarks = Rest.getBookmarks(login)
                    // Mapping and the database refresh run on the IO dispatcher; the notification
                    // below is sent only after the refresh has finished.
                    withContext(Dispatchers.IO) {
                        bookmarks
                            .map { it.toLocalBookmark(login) }
                            .let { bookmarksRepository.refreshBookmarks(it) }
                    }
                    NotificationCenter.notify(NotificationCenter.ON_BOOKMARKS_UPDATED, null)
                }
            } catch (exception: Throwable) {
                Log.e(this@AuthenticatedActivity.javaClass.name, exception.message, exception)
            } finally {
                hideProgressDialog()
            }
        }
    }
}
