/*
 * Provides a base activity that app screens extend to get injected repositories and trackers,
 * translated strings, analytics gated by a white-branding flag, alert and progress dialogs,
 * fragment navigation, Retrofit callback handling and toolbar styling. Dependencies are injected
 * from the root component in the instance initializer, before any lifecycle callback runs.
 * Retrofit responses go from onResponse through a chain of onUnSuccessResponse overloads down to a
 * translated alert, while onFailure shows a failure alert. One alert dialog and one progress
 * dialog are tracked at a time: displayDialog hides the progress dialog and dismisses the previous
 * alert before showing a new one. The companion object holds toolbar and search view helpers that
 * take any AppCompatActivity.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.app.Dialog
import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.core.provider.FontsContractCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.analytics.AnalyticsInterface
import group.flowbird.mpp.analytics.FATrackManager
import group.flowbird.mpp.analytics.GATrackManager
import group.flowbird.mpp.data.SharedPreferences
import group.flowbird.mpp.db.FlowbirdDBRepository
import group.flowbird.mpp.di.FlowbirdComponent
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.dialogs.DotProgressDialog
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.helpers.ResourceHelper
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.psd2.models.SecureV2Params
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.translation.SharedPreferencesManager
import group.flowbird.mpp.utils.ApplicationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityProvider
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.FontManager
import group.flowbird.mpp.whitebranding.WhitebrandingTypefaceSpan
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

import javax.inject.Inject

import kotlinx.coroutines.flow.first

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own Retrofit Callback<Any>, screen manager, analytics sink and NotificationCenter
 * observer; subclasses override the onSuccessResponse and onUnSuccessResponse hooks rather than
 * onResponse.
 */
@Suppress("TooManyFunctions")
abstract class AbstractActivity : OnBackFragmentPressedActivity(), Callback<Any>, ScreenManager, AnalyticsInterface,
    NotificationCenter.Observer {
    /**
     * Cleared by hideProgressDialog; displayProgressDialog sets it before show() and reads it
     * afterwards to notice a hide that was requested in between.
     */
    @Volatile
    private var progressDialogShowing: Boolean = false
    @Inject
    lateinit var flowbirdRepository: FlowbirdRepository

    /**
     * Read-only alias of flowbirdRepository, used by setUserAnalyticsProperties and isFpsActive;
     * reading it before injection throws because the backing field is lateinit.
     */
    @get:Suppress("unused")
    val repository: FlowbirdRepository get() = flowbirdRepository
    @Inject
    lateinit var flowbirdDBRepository: FlowbirdDBRepository

    @Inject
    lateinit var parkFacilityProvider: ParkFacilityProvider

    @Inject
    lateinit var gaTrackManager: GATrackManager

    @Inject
    lateinit var faTrackManager: FATrackManager

    @Inject
    lateinit var secureV2Params: SecureV2Params

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var flowbirdComponent: FlowbirdComponent

    @Inject
    lateinit var resourceHelper: ResourceHelper

    /**
     * Incremented in onStart and decremented in onStop, so for this instance it is 1 while started
     * and 0 otherwise.
     */
    protected var appActivityCounter = 0
    /**
     * Starts true so isStopped reports stopped until the first onStart.
     */
    private var stopped = true
    /**
     * Last dialog shown through displayDialog; dismissAlertDialog closes it before the next one is
     * shown.
     */
    private var alertDialog: Dialog? = null
    /**
     * Set in displayProgressDialog and reset to null in hideProgressDialog; a null value lets the
     * next displayProgressDialog create a fresh dialog.
     */
    private var progressDialog: Dialog? = null
    /**
     * Resolved on first use, so the singleton lookup waits until a translation is actually
     * requested.
     */
    private val sharedPreferencesManagerLazy: Lazy<SharedPreferencesManager> =
        lazy { SharedPreferencesManager.getInstance() }

    init {
        // Injection runs in the initializer, before onCreate, so the lateinit fields are ready in
        // every lifecycle callback; when rootComponent is null nothing is injected and the fields
        // stay uninitialized.
        ApplicationParkeon.rootComponent?.inject(this)
    }

    /**
     * @see [AlertDialog.setMessage].
     */
    override fun displayAlertDialog(@StringRes messageResId: Int, @StringRes titleResId: Int?, positiveBtnTitleId: Int?,
                                    negativeBtnTitleId: Int?, clickListener: DialogInterface.OnClickListener?) {
        // Translates the message resource first, then the CharSequence overload decides between a
        // titled Popup and the simple error dialog based on titleResId.
        displayAlertDialog(getTranslatedString(messageResId), titleResId, positiveBtnTitleId, negativeBtnTitleId, clickListener)
    }

    private fun getSharedPreferencesManager() = sharedPreferencesManagerLazy.value

    fun getTranslatedString(stringName: String, defVal: CharSequence): CharSequence? {
        // Looks a translation up by key, passing defVal to the manager as fallback; the result may
        // still be null.
        return getSharedPreferencesManager().getTranslateString(stringName, defVal)
    }

    fun getTranslatedString(id: Int): String {
        // Converting to String drops any spans carried by the translated text.
        return getTranslatedText(id).toString()
    }

    @Throws(Resources.NotFoundException::class)
    fun getTranslatedText(id: Int): CharSequence {
        // An id with no translation yields an empty string, so callers never receive null.
        return getSharedPreferencesManager().getTranslateString(id) ?: ""
    }

    override fun setAnalyticsUserId(userId: String) {
        // Sent to both trackers; each call is skipped when analytics are disabled in uiParams.
        gaTrackManagerIfEnabled()?.setAnalyticsUserId(userId)
        faTrackManagerIfEnabled()?.setAnalyticsUserId(userId)
    }

    fun setAnalyticsUserProperty(propName: String, propValue: String) {
        faTrackManagerIfEnabled()?.setUserProperty(propName, propValue)
    }

    override fun trackScreen(screenNameId: Int) {
        // Zero is treated as no screen, so getString is never called with an invalid resource id.
        if (screenNameId != 0)
            trackScreen(getString(screenNameId))
    }

    override fun trackScreen(screenName: String?) {
        // Null names are ignored; otherwise the screen goes to both trackers, the second also
        // receiving this activity.
        if (screenName != null) {
            gaTrackManagerIfEnabled()?.trackScreen(screenName)
            faTrackManagerIfEnabled()?.trackScreen(this, screenName)
        }
    }

    override fun trackCampaignUserType(screenName: String, category: CustomerCategory) {
        gaTrackManagerIfEnabled()?.trackCampaignUserType(screenName, category)
    }

    /**
     * Category/action events go only to gaTrackManager, while the name/Bundle overload below goes
     * only to faTrackManager.
     */
    override fun trackEvent(category: String, action: String, label: String?, value: Long?) {
        gaTrackManagerIfEnabled()?.trackEvent(category, action, label, value)
    }

    override fun trackEvent(eventName: String, params: Bundle?) {
        faTrackManagerIfEnabled()?.trackEvent(eventName, params)
    }

    override fun trackUserTimings(screenName: String, timingIntervalMilliseconds: Long, timingName: String?, timingLabel: String?) {
        gaTrackManagerIfEnabled()?.trackUserTimings(screenName, timingIntervalMilliseconds, timingName, timingLabel)
    }

    fun trackScreenWithMetric(screenName: String, index: Int, metric: Float) {
        gaTrackManagerIfEnabled()?.trackScreenWithMetric(screenName, index, metric)
    }

    fun trackUserTimings(screenName: String, timingIntervalMilliseconds: Long) {
        // Convenience overload with no timing name or label.
        trackUserTimings(screenName, timingIntervalMilliseconds, null, null)
    }

    fun trackCustomMetricsAndDimensions(screenName: String?, metricsToSend: HashMap<Int, Float>?,
                                        dimensionsToSend: HashMap<Int, String>?) {
        gaTrackManagerIfEnabled()?.trackCustomMetricsAndDimensions(screenName, metricsToSend, dimensionsToSend)
    }

    fun trackScreen(activity: Activity, screenName: String) {
        // Reports a screen for another activity, to faTrackManager only.
        faTrackManagerIfEnabled()?.trackScreen(activity, screenName)
    }

    /**
     * Both gate functions read uiParams.isAppAnalyticsEnabled on each call, so a change of the
     * flag applies to the next tracking call, and callers use ?. to skip tracking when null comes
     * back.
     */
    private fun gaTrackManagerIfEnabled() = if (uiParams.isAppAnalyticsEnabled) {
        gaTrackManager
    } else {
        null
    }

    private fun faTrackManagerIfEnabled() = if (uiParams.isAppAnalyticsEnabled) {
        faTrackManager
    } else {
        null
    }

    /**
     * Empty default; the activity is registered in onCreate and removed in onDestroy, and
     * subclasses override this to react to posts.
     */
    override fun onNotification(id: Int, arg: Any?) {}

    /**
     * Returns false when the app is installed so the caller can go on and launch it; otherwise it
     * asks the user first when a message is given, or opens the store directly, and returns true.
     */
    override fun openStoreIfAppNotInstalled(appPackage: String, notInstalledMessage: CharSequence?): Boolean {
        return if (checkThirdPartyAppInstalled(appPackage)) {
            false
        } else {
            // let returns Unit when a message exists, so the elvis branch runs only for a null
            // message.
            notInstalledMessage?.let { showInstallPromptDialog(appPackage, it) } ?: goToPlayMarket(appPackage)

            true
        }
    }

    override fun checkThirdPartyAppInstalled(appPackage: String): Boolean {
        val packageManager = packageManager
        // An app counts as installed only when the package manager has a launch intent for it, so
        // an installed package without a launcher activity reports false.
        val launchIntent = packageManager.getLaunchIntentForPackage(appPackage)

        return launchIntent != null
    }

    private fun showInstallPromptDialog(appPackage: String, message: CharSequence) {
        // One listener serves both buttons: only the positive button opens the store, and either
        // button dismisses the dialog.
        val listener = DialogInterface.OnClickListener { dialogInterface, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                goToPlayMarket(appPackage)
            }

            dialogInterface.dismiss()
        }
        val popup = Popup(this, uiParams.textActionColor, 0)
        popup.setMessage(message)
        popup.setNegativeButton(R.string.general_cancel, listener)
        popup.setPositiveButton(R.string.version_upgrade_dialog_button_title, listener)
        // displayDialog replaces any current alert and hides the progress dialog first.
        displayDialog(popup)
    }

    override fun goToPlayMarket(appPackage: String) {
        try {
            // The market: scheme is tried first; when no activity can handle it the catch opens
            // the store web page instead. Both use RC_ANOTHER_APP, so the result reaches
            // onActivityResult and is forwarded to the fragments.
            val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage"))
            startActivityForResult(openIntent, Constants.RequestCode.RC_ANOTHER_APP)
        } catch (e: ActivityNotFoundException) {
            // no store app available, fall back to the store web page
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackage"))
            startActivityForResult(webIntent, Constants.RequestCode.RC_ANOTHER_APP)
        }
    }

    /**
     * @see [AbstractActivity.displayAlertDialog]
     */
    override fun displayAlertDialog(
        message: CharSequence, title: CharSequence?,
        @ColorInt titleColor: Int?, positiveBtnTitleId: Int?,
        negativeBtnTitleId: Int?,
        clickListener: DialogInterface.OnClickListener?
    ) {
        // With a title the dialog text becomes bold title, blank line, message and trailing
        // newline: title "Error" and message "Try again" give "Error\n\nTry again\n" with only the
        // first line bold and coloured.
        val msg = if (title != null) {
            SpannableStringBuilder().apply {
                val ssbTitle = SpannableString(ApplicationUtils.formatHtmlString("<b>$title</b>"))
                ssbTitle.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, ssbTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // titleColor overrides the theme colour; when the chosen colour is 0 no
                // ForegroundColorSpan is added to the title.
                val color = titleColor ?: uiParams.themeColor
                if (color != 0) {
                    ssbTitle.setSpan(ForegroundColorSpan(color), 0, ssbTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                append(ssbTitle)
                append('\n').append('\n')
                append(message)
                append('\n')
            }
        } else message
        val dialog = ParkeonUtils.createErrorDialog(this, msg, clickListener, uiParams)
        displayDialog(dialog)
    }

    override fun displayAlertDialog(message: CharSequence, @StringRes titleResId: Int?,
                                    positiveBtnTitleId: Int?, negativeBtnTitleId: Int?,
                                    clickListener: DialogInterface.OnClickListener?) {
        // A title resource selects the Popup with confirm and cancel buttons; clickListener is
        // attached only to confirm, and cancel has no listener.
        if (titleResId != null) {
            val popup = Popup(this, uiParams, titleResId)
            popup.setMessage(message)
            popup.setPositiveButton(R.string.general_confirm, clickListener)
            popup.setNegativeButton(R.string.general_cancel)
            // Button colours are applied once the dialog is shown, since AlertDialog.getButton
            // returns null before show.
            popup.setOnShowListener { applyDialogButtonColors(popup, this, it) }
            displayDialog(popup)
        } else {
            //use the simplified setup
            displayAlertDialog(message, null, null, positiveBtnTitleId, negativeBtnTitleId, clickListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the superclass handles the result, each fragment in currentFragmentsInStack
        // receives it too, so fragments see results of activities started by this activity.
        currentFragmentsInStack.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Hides any progress dialog and dismisses the previous alert first, so only one tracked dialog
     * is visible; while the activity is finishing the new dialog is neither shown nor remembered.
     */
    fun displayDialog(dialog: AlertDialog) {
        hideProgressDialog()
        dismissAlertDialog()
        if (!isFinishing) {
            dialog.show()
            alertDialog = dialog
        }
    }

    private fun applyDialogButtonColors(dialog: Popup, activity: AbstractActivity, dialogInterface: DialogInterface) {
        // Negative button takes the input hint colour and positive the theme colour.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(activity.uiParams.inputHintTextColor)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(activity.uiParams.themeColor)
    }

    override fun displayBackPressedMessage(message: String, beforeBack: Runnable?) {
        val backPressedMessage = Runnable { showMessageWithOk(this, message, beforeBack) }
        // Runs directly on the main thread and otherwise posts to it, since dialogs must be
        // created and shown on the UI thread.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            backPressedMessage.run()
        } else {
            runOnUiThread(backPressedMessage)
        }
    }

    override fun displayBackPressedMessage(msgResId: Int, beforeBack: Runnable?) {
        // Zero is treated as no message and nothing is shown.
        if (msgResId != 0) displayBackPressedMessage(getTranslatedString(msgResId), beforeBack)
    }

    @CallSuper
    override fun displayProgressDialog(isShadowed: Boolean, @StringRes specificMessageId: Int?) {
        // A new dialog is made when none is tracked and the activity is alive, or when the tracked
        // one is not showing; a dialog already showing is kept and only its title is updated
        // below.
        if ((!isFinishing && progressDialog == null) || (progressDialog?.isShowing == false)) {
            // Set before show so a hideProgressDialog call in the meantime clears it, which the
            // finally block checks.
            progressDialogShowing = true
            val newDialog = ParkeonUtils.getProgressDialog(this, isShadowed)
            try {
                progressDialog = newDialog
                // getProgressDialog may return null, in which case nothing is shown; an exception
                // thrown by show() is swallowed.
                newDialog?.show()
            } catch (e: Exception) {
                // a failed show is cleaned up below when a hide was requested meanwhile
            } finally {
                // When a hide has cleared the flag meanwhile, hideProgressDialog runs once more so
                // no dialog stays tracked.
                if (!progressDialogShowing) hideProgressDialog()
            }
        }
        (progressDialog as? DotProgressDialog)?.setTitle(
            if (specificMessageId != null && specificMessageId != 0) {
                // Only a DotProgressDialog gets a title; a null or 0 id sets a null title,
                // clearing text from an earlier call.
                getTranslatedString(specificMessageId)
            } else {
                null
            })
    }

    @CallSuper
    override fun hideProgressDialog() {
        // Does nothing when no dialog is tracked; otherwise dismisses it only if it is showing and
        // the activity is not finishing, then forgets it so the next displayProgressDialog builds
        // a new one.
        progressDialog?.let {
            progressDialogShowing = false
            if (!isFinishing && it.isShowing) {
                it.dismiss()
            }
            progressDialog = null
        }
    }

    protected fun dismissAlertDialog() {
        // Dismisses only a showing alert while the activity is not finishing; alertDialog keeps
        // its reference afterwards.
        if (alertDialog != null && alertDialog?.isShowing == true && !isFinishing) {
            alertDialog?.dismiss()
        }
    }

    override fun goToFragment(canonicalName: String?) {
        // Passes a null replace flag, so the fragment is added on top of the back stack.
        goToFragment(canonicalName, null, null)
    }

    override fun goToFragment(canonicalName: String?, args: Bundle?, replace: Boolean?) {
        goToFragment(supportFragmentManager, canonicalName, args, replace)
    }

    override fun goToFragment(fragMan: FragmentManager, canonicalName: String?, args: Bundle?, replace: Boolean?) {
        // The keyboard is hidden even when the navigation below is then skipped.
        hideSoftKeyboard()

        // Skips blank names, a destroyed or finishing activity, and a name already used as a tag
        // in fragMan, so repeating a call does not stack duplicates.
        if (!canonicalName.isNullOrEmpty() && !isUnavailable && fragMan.findFragmentByTag(canonicalName) == null) {
            // Reuse looks the tag up in supportFragmentManager; args are applied only when a new
            // instance is created.
            val fragment = findOrInstantiateFragment(canonicalName, args, true)

            // The transaction always runs on supportFragmentManager; fragMan only takes part in
            // the duplicate check above.
            val fragmentTransaction = this.supportFragmentManager.beginTransaction()
            // replace == true fades the new fragment in place of the current content without a
            // back stack entry; false or null slides it in over the current one and records it
            // under its name so back pops it.
            if (replace == true) {
                fragmentTransaction
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(CONTENT_FRAGMENT_CONTAINER, fragment, canonicalName)
            } else {
                fragmentTransaction
                    .setCustomAnimations(
                        R.anim.slide_in_right, android.R.anim.slide_out_right,
                        R.anim.slide_in_right, android.R.anim.slide_out_right
                    )
                    .add(CONTENT_FRAGMENT_CONTAINER, fragment, canonicalName)
                    .addToBackStack(canonicalName)
            }
            // commitAllowingStateLoss lets the transaction run even after onSaveInstanceState, at
            // the risk of it being lost on state restore.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun findOrInstantiateFragment(canonicalName: String, bundle: Bundle?, mustReuse: Boolean?): Fragment {
        // With mustReuse true an existing fragment tagged canonicalName is returned unchanged;
        // otherwise, or when none exists, a new one is created.
        return if (mustReuse == true)
            supportFragmentManager.findFragmentByTag(canonicalName)
            ?: instantiateFragment(canonicalName, bundle)
        else instantiateFragment(canonicalName, bundle)
    }

    private fun instantiateFragment(canonicalName: String, bundle: Bundle?): Fragment {
        // The fragment factory builds the class by name through this activity's classLoader and
        // throws for a name it cannot instantiate.
        return supportFragmentManager.fragmentFactory.instantiate(classLoader, canonicalName).apply {
            bundle?.let { arguments = it }
        }
    }

    protected fun goToFragment(canonicalName: String, bundle: Bundle?, mustReuse: Boolean, addToBackStack: Boolean): Fragment? {
        // Returns null without touching fragments when the activity is destroyed or finishing;
        // otherwise returns the fragment placed in the content container.
        if (isUnavailable) return null
        val fragment = findOrInstantiateFragment(canonicalName, bundle, mustReuse)
        replaceContentFragment(canonicalName, addToBackStack, fragment)
        return fragment
    }

    /** Retrieves the current fragment, if there is one, contained by this view, or `null` otherwise. */
    protected fun getContentFragment(): Fragment? = supportFragmentManager.findFragmentById(CONTENT_FRAGMENT_CONTAINER)

    protected fun removeContentFragment() {
        // Removes the content fragment only if it is added; the removal is pushed on the back
        // stack under the fragment's class name, so pressing back restores it.
        getContentFragment()?.let { contentFragment ->
            if (contentFragment.isAdded) {
                removeFragmentFromBackStack(contentFragment)
            }
        }
    }

    protected open fun clearStackFragment() {
        // Pops once per entry counted at the start; with a null name and POP_BACK_STACK_INCLUSIVE
        // each call pops every entry, and a count of 0 pops nothing.
        var stackLoop = supportFragmentManager.backStackEntryCount
        if (stackLoop > 0) {
            do {
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                stackLoop -= 1
            } while (stackLoop > 0)
        }
    }

    protected fun replaceContentFragment(canonicalName: String, addToBackStack: Boolean, fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // Tags the fragment with canonicalName so later findFragmentByTag calls can find and
            // reuse it.
            replace(CONTENT_FRAGMENT_CONTAINER, fragment, canonicalName)
            if (addToBackStack) addToBackStack(canonicalName)
        }.commitAllowingStateLoss()
    }

    private fun removeFragmentFromBackStack(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            remove(fragment)
            addToBackStack(fragment.javaClass.canonicalName)
        }.commitAllowingStateLoss()
    }

    /**
     * True once destroyed or finishing; fragment navigation is skipped in that state.
     */
    private val isUnavailable: Boolean get() = isDestroyed || isFinishing

    override fun onStart() {
        super.onStart()
        stopped = false
        appActivityCounter++
    }

    override fun onStop() {
        // Updated before super.onStop so isStopped is already true while the superclass stop
        // handling runs.
        stopped = true
        appActivityCounter--
        super.onStop()
    }

    val isStopped: Boolean get() = stopped

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts for the activity's whole life; posts arrive in onNotification and the
        // observer is removed in onDestroy.
        NotificationCenter.addObserver(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // A still-tracked progress dialog is dismissed so it does not outlive the activity's
        // window.
        progressDialog?.let { it.dismiss() }
        NotificationCenter.removeObserver(this)
    }

    override fun goToLogin() {
        val gotoSignIn = Intent(this, LoginActivity::class.java)
        // CLEAR_TOP with NEW_TASK clears activities above an existing LoginActivity in the task,
        // and finish() removes this activity as well.
        gotoSignIn.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(gotoSignIn)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item is handled, and it returns true even without a parent intent; every
        // other item returns false so other handlers can take it.
        if (item.itemId == android.R.id.home) {
            val upIntent = supportParentActivityIntent
            if (upIntent != null) {
                // When the parent must be recreated in a new task, a fresh task stack with the
                // parent is started and this activity finishes; otherwise navigation goes up to
                // the existing parent.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    val taskStackBuilder = TaskStackBuilder.create(this)
                    taskStackBuilder.addNextIntent(upIntent)
                    taskStackBuilder.startActivities()
                    finish()
                } else {
                    NavUtils.navigateUpTo(this, upIntent)
                }
            }
            return true
        }
        return false
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Retrofit's isSuccessful covers 2xx codes, which go to onSuccessResponse; every other
        // status enters the onUnSuccessResponse chain.
        if (response.isSuccessful) onSuccessResponse(call, response)
        else onUnSuccessResponse(call, response)
    }

    open fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        // Wraps the raw response in a ParkeonApiError; subclasses can override at any of the three
        // levels of this chain.
        onUnSuccessResponse(call, ParkeonApiError(unSuccessResponse))
    }

    /**
     * This method must be overridden if there's a need to handle a non successful response.
     *
     *  @param [call]
     *
     *  @param [apiError] The error already parsed from the call response, with
     * some extra info, if parsing from the response body was possible.
     */
    open fun onUnSuccessResponse(call: Call<Any>, apiError: ParkeonApiError) {
        onUnSuccessResponse(apiError)
    }

    /**
     * This method must be overridden if there's a need to handle a non successful response.
     * It is called by [onUnSuccessResponse] with the error parsed from the response.
     */
    open fun onUnSuccessResponse(apiError: ParkeonApiError) {
        // Code 406 whose raw message has no "http" substring (case-insensitive) takes its text
        // from the order error table, e.g. 406 with "Plate invalid"; 406 with "HTTPS failure" or
        // any other code uses the error's own messageId.
        var errorMessage = if (apiError.errorCode == 406 && !apiError.rawMessage.contains("http(s)?".toRegex(RegexOption.IGNORE_CASE))) {
            getTranslatedString(UserErrorProvider.getUserErrorMessageResID(apiError, Constants.ORDER_ERRORS))
        } else {
            getTranslatedString(apiError.messageId)
        }
        // A null titleResId selects the simple error dialog path.
        displayAlertDialog(errorMessage, titleResId = null, null, null, null)
    }

    /**
     * This method must be overridden if there's a need to handle a successful response
     * @param call the call already done
     * @param successResponse a 2xx return. see [onUnSuccessResponse]
     */
    open fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {}

    override fun onFailure(call: Call<Any>, t: Throwable) {
        //any exception or error such as parsing, serialization, connectivity loss etc.
        hideProgressDialog()
        // Transport failures hide the progress dialog first, then show a message UserErrorProvider
        // chooses from the throwable.
        displayAlertDialog(UserErrorProvider.getFailResponseErrorMessageResId(t), null,
            null, null, null)
    }

    override fun showCriticalErrorDialog() {
        val popup = Popup(this, uiParams)
        popup.setMessage(R.string.general_api_error_message_text)
        popup.setNegativeButton(
            R.string.general_ok
        ) { dialog: DialogInterface, which: Int -> onCriticalErrorOk(this@AbstractActivity, dialog, which) }
        displayDialog(popup)
    }

    protected fun setUserAnalyticsProperties(): String? {
        // Returns null and sets nothing when there is no current customer or no hashed id;
        // otherwise sets the id, a country property (favourite country, else the uiParams default)
        // and a category property, then returns the id.
        val currentCustomer = repository.accountRepository.currentCustomer ?: return null
        val hashedId = currentCustomer.person.hashedId ?: return null
        setAnalyticsUserId(hashedId)
        setAnalyticsUserProperty(getString(R.string.firebase_analytics_user_property_country),
            currentCustomer.person.favouriteCountry
                ?: uiParams.defaultFavouriteCountry)
        setAnalyticsUserProperty(getString(R.string.firebase_analytics_user_property_category),
            currentCustomer.category.toString())
        return hashedId
    }

    /** Hides the soft keyboard.*/
    fun hideSoftKeyboard() {
        val focusedView = this.currentFocus
        //only try to hide the keyboard in case there's a view focused
        focusedView?.let {
            it.clearFocus()
            // The soft input is hidden for the focused view's window token after its focus is
            // cleared.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // On API 25 and lower the override is skipped when the activity's uiMode equals the
        // application's; every other case goes to the superclass.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && (resources.configuration.uiMode
                == applicationContext.resources.configuration.uiMode)) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    open fun setDefaultToolbar(toolbar: Toolbar?, isBackButtonNeeded: Boolean = false) {
        // A null toolbar is ignored; otherwise styling is done by the static setToolbar with this
        // activity's uiParams and fontManager.
        toolbar?.let {
            setToolbar(this, it, uiParams, fontManager, isBackButtonNeeded)
        }
    }

    fun showRateUsInApp(incrementFacilityRaterBookTicket: Boolean = false) {
        // The coroutine waits until the activity is started, reads the rater state once,
        // optionally counts a bought ticket, lets it show the review, then saves it back.
        lifecycleScope.launchWhenStarted {
            val appRater = sharedPreferences.appRaterFlow.first()
            if (incrementFacilityRaterBookTicket) appRater.boughtTicketsCount++
            appRater.showInAppReview(this@AbstractActivity)
            sharedPreferences.updateAppRaterValues(appRater)
        }
    }

    fun isFpsActive(): Boolean {
        // False without a current customer; otherwise both the uiParams flag and fpsActive of the
        // deployment country for the customer's favourite country code are needed, and an unknown
        // country gives false.
        val currentCustomer = repository.accountRepository.currentCustomer ?: return false
        return uiParams.isFPSEnabled &&
                TrademarkSingleton.getDeploymentCountry(currentCustomer.favouriteCountryCode)?.fpsActive == true
    }

    companion object {
        @JvmStatic
        fun setToolbar(activity: AppCompatActivity, tb: Toolbar, uiParams: UiParams,
                       fontManager: FontManager, isBackButtonNeeded: Boolean) {
            activity.setSupportActionBar(tb)
            // The back arrow appears when fragments are on the back stack or the caller asks for
            // it; clicks go to onBackPressed through onToolbarBackClicked.
            if (activity.supportFragmentManager.backStackEntryCount > 0 || isBackButtonNeeded) {
                activity.supportActionBar?.let {
                    it.setDisplayHomeAsUpEnabled(true)
                    it.setDisplayShowHomeEnabled(true)
                    tb.navigationIcon?.let { icon ->
                        applyTintColorOnDrawable(icon, uiParams.navigationBarTextColor)
                    }
                    tb.setNavigationOnClickListener { view -> onToolbarBackClicked(activity, view) }
                }
            }
            //Change toolbar background color taking in account deployment param navBarGradientEnabled
            if (uiParams.navBarGradientEnabled) {
                // A left-to-right gradient between the two configured colours is used when
                // enabled; otherwise the toolbar gets the flat tint colour.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(uiParams.navBarGradientFirstColor, uiParams.navBarGradientSecondColor)
                )
                gradientDrawable.cornerRadius = 0f
                tb.background = gradientDrawable
            } else {
                tb.setBackgroundColor(uiParams.navigationBarTintColor)
            }

            //show text title
            activity.title = ""
            // Without a logo the app name is the title; a custom font re-sets it through the font
            // request callback.
            if (!(uiParams.isNavBarLogoEnabled)) {
                activity.title = activity.getString(R.string.general_app_name)
                tb.setTitleTextColor(uiParams.navigationBarTextColor)
                // The "systemDefault" value keeps the platform font, so no font request is made.
                if (uiParams.fontFamily != "systemDefault") {
                    fontManager.getFont(uiParams.fontFamily, null, null,
                        object : FontsContractCompat.FontRequestCallback() {
                            override fun onTypefaceRetrieved(typeface: Typeface?) {
                                // The span covers the whole title; a null typeface still re-sets
                                // the title, as a plain SpannableString.
                                val uiTitle = SpannableString(activity.title)
                                typeface?.let {
                                    uiTitle.setSpan(
                                        WhitebrandingTypefaceSpan(uiParams.fontFamily, typeface),
                                        0,
                                        uiTitle.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                activity.title = uiTitle
                            }
                        })
                }
                // tb.title takes the title as it stands now; the typeface callback updates
                // activity.title only.
                tb.title = activity.title
            } else {
                // With the logo enabled the imageToolbar view is made visible and the title stays
                // empty.
                val toolbarImage =
                    tb.findViewById<ImageView>(R.id.imageToolbar)
                toolbarImage?.visibility = View.VISIBLE
                tb.title = activity.title
            }
        }

        fun setupSearchView(uiParams: UiParams, menu: Menu?,
                            queryListener: SearchView.OnQueryTextListener? = null) {
            // A missing menu, search item or SearchView makes the call do nothing; the icon and
            // query text take navBarActionColor.
            val searchView = menu?.findItem(R.id.search)?.actionView as SearchView?
            searchView?.let {
                it.findViewById<ImageView>(R.id.search_button)?.let { searchImageView ->
                    applyTintColorOnImageView(searchImageView, uiParams.navBarActionColor)
                }
                it.findViewById<EditText>(R.id.search_src_text)?.setTextColor(uiParams.navBarActionColor)
                // A null listener leaves the SearchView without a query listener.
                it.setOnQueryTextListener(queryListener)
            }
        }

        /**  Id of the container that holds the content fragment.  */
        const val CONTENT_FRAGMENT_CONTAINER = R.id.content_frame

        private fun onToolbarBackClicked(activity: AppCompatActivity, view: View) {
            activity.onBackPressed()
        }

        private fun runThenGoBack(runnable: Runnable?, activity: AbstractActivity, dialog: DialogInterface, which: Int) {
            // Dismisses first, then runs the optional action, then navigates back, so the action
            // runs before back navigation.
            dialog.dismiss()
            runnable?.run()
            activity.onBackPressed()
        }

        /**
         * It shows a dialog message and an ok button that closes the dialog and goes back.
         *
         * @param message the dialog message
         *
         * @param runnable optional [Runnable] to be executed on the OK button click.
         */
        private fun showMessageWithOk(activity: AbstractActivity, message: String, runnable: Runnable?) {
            val popup = Popup(activity, activity.uiParams)
            // Not cancelable, so the only way out is OK, which always navigates back.
            popup.setCancelable(false)
            popup.setMessage(message)
            popup.setPositiveButton(R.string.general_ok)
            { dialog: DialogInterface, which: Int -> runThenGoBack(runnable, activity, dialog, which) }
            activity.displayDialog(popup)
        }

        private fun onCriticalErrorOk(activity: AbstractActivity, dialog: DialogInterface,
                                      which: Int) {
            dialog.dismiss()
            ParkeonUtils.abortLaunchAndRestart(activity)
        }
    }
}
