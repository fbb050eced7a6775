/*
 * A base fragment that fills shared repositories and helpers from the application's root
 * component, serves as a Retrofit callback for its own calls, and shows errors and alerts one
 * dialog at a time. A response arrives in onResponse, which passes it to onSuccessResponse or
 * onUnSuccessResponse. A network failure goes through onFailure to an alert built from
 * ParkeonApiError. Dialog text is resolved through the hosting AbstractActivity when there is one.
 * When there is no current customer, onResume sends the user to LoginActivity unless the host is a
 * pre-login screen, and NotificationCenter observation lasts from onActivityCreated to onDestroy.
 */
package group.flowbird.mpp.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.view.children
import com.github.paolorotolo.appintro.AppIntro
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.splitinstall.SplitInstallManager
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AbstractRegistrationActivity
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.ForgotPasswordActivity
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.activities.ManualRegistrationActivity
import group.flowbird.mpp.activities.MessageSentActivity
import group.flowbird.mpp.activities.NewPasswordActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.data.SharedPreferences
import group.flowbird.mpp.db.FlowbirdDBRepository
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.di.ViewModelFactory
import group.flowbird.mpp.helpers.ResourceHelper
import group.flowbird.mpp.psd2.models.SecureV2Params
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class AbstractFragment : ViewBindingFragment(), Callback<Any>, NotificationCenter.Observer {

    companion object {
        private val logTag = "fopen"

        /**
         * Returns the tag under which onResume logs the class name of each resumed fragment.
         */
        fun getFragmentResume(): String {
            return logTag
        }
    }

    /**
     * Holds only the last dialog shown through displayDialog, so that the next call can dismiss it
     * before showing another.
     */
    private var currentDialog: Dialog? = null

    @Inject
    lateinit var flowbirdDBRepository: FlowbirdDBRepository

    @Inject
    lateinit var flowbirdRepository: FlowbirdRepository

    /**
     * Set to true in onResume when there is no current customer. Nothing in this class sets it
     * back to false.
     */
    private var noCustomer = false

    open val screenTitle: String? = null

    @Inject
    lateinit var moduleManager: SplitInstallManager

    @Inject
    lateinit var resourceHelper: ResourceHelper

    @Inject
    lateinit var secureV2Params: SecureV2Params

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Injection runs in the constructor, so the lateinit fields are set before any lifecycle
     * callback. If rootComponent is null, nothing is injected and reading any of those fields
     * throws UninitializedPropertyAccessException.
     */
    init {
        ApplicationParkeon.rootComponent?.inject(this)
    }

    /**
     * Returns the ConnectionResult code for the host activity. With no activity attached it
     * returns 0, the same value GoogleApiAvailability uses for success.
     */
    fun checkPlayServices(): Int {
        return activity?.let { activity ->
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        } ?: 0
    }

    /**
     * Skips the dismiss while the activity is finishing.
     */
    fun dismissAlertDialog() {
        activity?.let { if (!it.isFinishing) currentDialog?.dismiss() }
    }

    protected open fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        displayUnSuccessResponseErrorMessage(unSuccessResponse)
    }

    protected open fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        // Success behavior by default is to do nothing
    }

    protected open fun dialogPositiveClick(){

    }

    /**
     * The previous dialog is dismissed first, even when the new one is null or cannot be shown.
     * The new dialog is recorded only after show() has run on a live activity.
     */
    open fun displayDialog(dialog: Dialog?) {
        dismissAlertDialog()
        dialog?.let {
            if (activity?.isFinishing == false) {
                it.show()
                currentDialog = it
            }
        }
    }

    fun displayMessage(message: String) {
        getActivity()?.let {activity->
            displayDialog(
                ParkeonUtils.createErrorDialog(
                    activity,
                    message,
                    uiParams.textActionColor,
                    uiParams.themeColor)
            )
        }
    }

    fun displayMessage(messageResId: Int) {
        // Runs only while the fragment is added, because resolving the string and building the
        // dialog both need the host activity.
        if (isAdded) {
            try {
                val resultString = this.getTranslatedString(messageResId)
                this.displayMessage(resultString)
            } catch (ex: Resources.NotFoundException) {
                // Missing string resource: nothing is displayed
            }
        }
    }

    /**
     * ParkeonApiError turns the throwable into a string id, which is shown under the general error
     * title with an OK button that dismisses the dialog.
     */
    protected fun displayFailResponseErrorMessage(t: Throwable) {
        t.printStackTrace()
        val parkeonApiError = ParkeonApiError(t)
        showAlertDialog(R.string.general_error_title,
            parkeonApiError.messageId,
            positiveOnClick = { dialog: DialogInterface, _: Int -> dialog.dismiss() })
    }

    protected fun displayFailResponseErrorMessage(@StringRes errorMessageResId: Int) {
        showAlertDialog(R.string.general_error_title,
            errorMessageResId,
            positiveOnClick = { dialog: DialogInterface, _: Int -> dialog.dismiss() })
    }

    /**
     * onResponse does not call this overload. It shows the message id already carried by a
     * ParkeonApiError.
     */
    protected open fun onUnSuccessResponse(error: ParkeonApiError) {
        displayMessage(error.messageId)
    }

    @Throws(Resources.NotFoundException::class)
    private fun resolveTranslatedText(@StringRes id: Int): CharSequence {
        val activity = activity
        return when {
            activity == null || activity.isFinishing -> ""
            activity is AbstractActivity -> activity.getTranslatedText(id)
            id != 0 -> getString(id)
            else -> ""
        }
    }

    open protected fun displayUnSuccessResponseErrorMessage(unSuccessResponse: Response<*>) {
        displayMessage(getApiErrorMessageResID(unSuccessResponse.code()))
    }

    /**
     * UserErrorProvider picks the string id for this response from the userErrorMessages table.
     * Nothing is shown when the fragment is detached.
     */
    fun displayUnSuccessResponseMessage(unSuccessResponse: Response<*>, userErrorMessages: Map<String, Int>) {
        activity?.let {
            val userErrorMessageResID = UserErrorProvider.getUserErrorMessageResID(unSuccessResponse, userErrorMessages)
            displayDialog(ParkeonUtils.createErrorDialog(it, userErrorMessageResID, uiParams.textActionColor,uiParams.themeColor))
        }
    }

    /**
     * isSuccessful covers 2xx codes. A 404, for example, goes to onUnSuccessResponse, which by
     * default shows getApiErrorMessageResID(404).
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            onSuccessResponse(call, response)
        } else {
            onUnSuccessResponse(call, response)
        }
    }

    /**
     * Lets a call of any result type report to this fragment's onResponse and onFailure.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> Call<T>.enqueue(callback: AbstractFragment) = enqueue(callback as Callback<T>)

    override fun onFailure(call: Call<Any>, t: Throwable) {
        t.printStackTrace()
        displayFailResponseErrorMessage(t)
    }

    protected fun getApiErrorMessageResID(code: Int): Int {
        return ParkeonUtils.getApiErrorMessageResID(code)
    }

    /**
     * Rebuilds the host's options menu so that the items this fragment enables through
     * setHasOptionsMenu in onCreate are included.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity)
            context.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        NotificationCenter.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.removeObserver(this)
    }

    override fun onNotification(id: Int, obj: Any?) {
    }

    fun getTranslatedString(@StringRes resId: Int): String {
        return resolveTranslatedText(resId).toString()
    }

    /**
     * With a context, getString is called on it directly and bypasses the AbstractActivity
     * translation. Only a null context takes the translated path.
     */
    fun getTranslatedString(context: Context?, resId: Int): String {
        return context?.getString(resId) ?: getTranslatedString(resId)
    }

    fun getTranslatedStringByName(stringName: String): String {
        // getIdentifier returns 0 when no string has this name. resolveTranslatedText turns 0 into
        // "" unless the host is an AbstractActivity.
        val resourceId = resources.getIdentifier(stringName, "string", activity?.packageName)

        return this.getTranslatedString(resourceId)
    }

    fun getDynamicTranslatedString(stringName: String, defVal: CharSequence): CharSequence? {
        // Returns null when the host is not an AbstractActivity.
        return (activity as? AbstractActivity)?.getTranslatedString(stringName, defVal)
    }

    fun hideSoftKeyboard() {
        activity?.let { activity -> (activity as? AuthenticatedActivity)?.hideSoftKeyboard() }
    }

    protected fun isFragmentVisible(): Boolean {
        // Compares the class name of the last fragment in the activity's fragment manager. Another
        // instance of the same class at the top therefore also counts as a match.
        val screen = activity?.supportFragmentManager?.fragments?.lastOrNull()?.javaClass?.canonicalName
        return screen == this.javaClass.canonicalName && isAdded && isVisible
    }

    /**
     * Reflects noCustomer at the time of the call, so it follows the value set in onResume.
     */
    protected val isUserAuthenticated get() = !noCustomer

    /**
     * Returns false when the fragment is detached or the host is not an AbstractActivity.
     */
    fun isFpsActive(): Boolean {
        return when {
            activity == null || activity !is AbstractActivity -> false
            else -> (activity as AbstractActivity).isFpsActive()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.v(getFragmentResume(), this.javaClass.simpleName)
        // repository returns the injected flowbirdRepository. A null account repository or a null
        // customer both count as having no customer.
        val customer = this.repository?.accountRepository?.currentCustomer
        if (customer == null) {
            this.noCustomer = true
            val activity = this.activity
            val isLogin = activity is LoginActivity
            val isRegister = activity is AbstractRegistrationActivity
            val isPassCreation = activity is NewPasswordActivity
            val isForgotPassword = activity is ForgotPasswordActivity
            val isIntro = activity is AppIntro
            val isManualRegistration = activity is ManualRegistrationActivity
            val isMessageSent = activity is MessageSentActivity
            val isAccountSetup = activity is AccountSetupActivity
            // These hosts are screens used before an account exists, so the fragment stays on them
            // without redirecting.
            if (isLogin || isRegister || isPassCreation || isForgotPassword
                || isIntro || isManualRegistration || isMessageSent || isAccountSetup
            ) {
                return
            }
            // CLEAR_TASK together with NEW_TASK replaces the whole back stack with LoginActivity,
            // so Back cannot return to this screen.
            startActivity(
                Intent(activity, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Each item that has an icon is tinted with navBarActionColor. Items without an icon are
        // left unchanged.
        for (menuItem in menu.children) {
            if (menuItem.icon != null) {
                val menuDrawable = menuItem.icon
                menuDrawable?.let {
                    it.applyTintColorOnDrawable(uiParams.navBarActionColor)
                }

            }
        }
    }

    protected val resHelper: ResourceHelper
        get() = resourceHelper

    val repository: FlowbirdRepository
        get() = flowbirdRepository

    fun showAlertDialog(
        titleId: Int? = null, // R-string-id
        messageId: Int? = null, // R-string-id
        cancelable: Boolean = true,
        positiveOnClick: DialogInterface.OnClickListener? = null,
        onCancelClick: DialogInterface.OnClickListener? = null
    ) {
        // A null id leaves the title or message null, which is passed on to the string overload.
        // For example, showAlertDialog(messageId = R.string.general_ok) shows a message with no
        // title.
        val titleString: String? = titleId?.let { getTranslatedString(it) }
        val messageString: String? = messageId?.let { getTranslatedString(it) }

        showAlertDialog(titleString, messageString, cancelable, positiveOnClick, onCancelClick)
    }

    fun showAlertDialog(
        title: String? = null,
        message: String? = null,
        cancelable: Boolean = true,
        positiveOnClick: DialogInterface.OnClickListener? = null,
        onCancelClick: DialogInterface.OnClickListener? = null
    ) {
        // Nothing is shown when the fragment has no context. A button is added only when its
        // listener is given, so with both listeners null the dialog has no buttons and can only be
        // cancelled when cancelable is true.
        context?.let { context ->
            displayDialog(
                Popup(context, uiParams).apply {
                    setCancelable(cancelable)
                    setTitle(title)
                    setMessage(message)

                    positiveOnClick?.let { setPositiveButton(R.string.general_ok, it) }

                    onCancelClick?.let { setNegativeButton(R.string.general_cancel, it) }
                })
        }
    }

    /**
     * ResultActivity decides whether download permissions are needed. The action runs at once when
     * they are not, waits for the grant when they are, and is dropped when the fragment is
     * detached.
     */
    protected fun runDownloadManagerWithStoragePermissionCheck(action: () -> Unit) {
        context?.let { context ->
            val permissionsNeeded = ResultActivity.areDownloadManagerPermissionsNeeded(context)
            if (permissionsNeeded) {
                doAfterStoragePermissionsGranted(action)
            } else {
                action.invoke()
            }
        }
    }

    fun showSoftKeyboard(focusedView: View) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard only when the host is an AuthenticatedActivity, because
        // hideSoftKeyboard does nothing for other hosts.
        this.hideSoftKeyboard()
    }

    protected fun doAfterStoragePermissionsGranted(action: () -> Unit) {
        // Casts the host to ResultActivity. Any other host or a null activity throws at the cast.
        val result = activity
        (result as ResultActivity).doAfterStoragePermissionsGranted(action)
    }
}
