/*
 * Links or unlinks the user's Facebook account on their customer profile. Linking starts a
 * Facebook login. The result reaches FacebookLoginCallback through onActivityResult and
 * callbackManager. It then fetches the Graph profile, sets the Facebook id and fills blank names,
 * and sends the update through the view model. Unlinking asks for confirmation and then clears the
 * id. Both paths end in the updatedCustomer observer. On success it saves the customer and
 * refreshes the labels. On error it shows a message and restores the Facebook data that was
 * snapshotted into fb before the change.
 */
package group.flowbird.mpp.fragments.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.databinding.FacebookAccountFragmentBinding
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.backup.FacebookConnectData
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.viewModel.account.AccountInformationViewModel
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AccountFacebookFragmentSetter
import org.json.JSONException
import org.json.JSONObject

class AccountFacebookFragment : ScreenTrackAbstractFragment<ScreenManager>() {

    private lateinit var callbackManager: CallbackManager
    /**
     * Set from a successful login and sent with every later update, including a disconnect.
     */
    private var fbAccessToken: String? = null
    /**
     * Snapshot of the Facebook id and names taken just before each change; while it is still null,
     * restoring does nothing.
     */
    private var fb: FacebookConnectData? = null

    private val viewModel by viewModels<AccountInformationViewModel> { viewModelFactory }

    /**
     * Changes the repository's current customer in place and returns that same object, so the
     * nullable return is never null here; with no current customer, obtainCurrentCustomer throws
     * first.
     */
    private fun setCustomerFbId(fbId: String?): CustomerModel? {
        val customer = obtainCurrentCustomer().also { it.person.facebookId = fbId }
        return customer
    }

    private fun initFbCallback() {
        // Must exist before onActivityResult runs, because that method uses this lateinit field;
        // creating it in onCreate ensures that.
        callbackManager = CallbackManager.Factory.create()
        val fbCallback = FacebookLoginCallback()

        LoginManager.getInstance().registerCallback(callbackManager, fbCallback)
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FacebookAccountFragmentBinding =
        FacebookAccountFragmentBinding.inflate(inflater, container, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFbCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().let {
            if (it is NoTitleActivity) {
                (it as AbstractActivity).setDefaultToolbar(fbBinding.toolbar.root)
            }
        }

        AccountFacebookFragmentSetter().setParams(
            binding = binding,
            ui = uiParams
        )

        displaySocialNetworkMessage()
        initViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the login activity result to the Facebook SDK, which then calls the registered
        // FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateCustomer(cloneCustomer: CustomerModel) {
        viewModel.updateFacebookCustomer(cloneCustomer, fbAccessToken)
    }

    private fun displaySocialNetworkMessage() {
        val currentCustomer = obtainCurrentCustomer()
        val fbId = currentCustomer.person.facebookId
        val binding = fbBinding

        // A non-empty id counts as linked: the disconnect texts are shown and the button opens the
        // confirmation. Otherwise the connect texts are shown and the button starts a login. The
        // method runs again after each successful update, replacing the click listener.
        if (fbId.isNullOrEmpty().not()) {
            binding.statusTextView.setText(
                getTranslatedString(
                    R.string.my_account_social_networks_facebook_disconnect_facebook_submessage
                )
            )
            binding.facebookButton.facebookText.setText(
                getTranslatedString(
                    R.string.my_account_social_networks_facebook_disconnect_facebook_title
                )
            )
            binding.facebookButton.root.setOnClickListener {
                popupSocialDisconnection()
            }
        } else {
            binding.statusTextView.setText(
                getTranslatedString(
                    R.string.my_account_social_networks_facebook_connect_facebook_submessage
                )
            )
            binding.facebookButton.facebookText.setText(
                getTranslatedString(
                    R.string.my_account_social_networks_facebook_connect_facebook_title
                )
            )
            binding.facebookButton.root.setOnClickListener {
                loginToFacebook()
            }
        }
    }

    /**
     * Handles the response of the customer update request (Success or Error)
     */
    private fun initViewModel() {
        // The progress dialog is hidden for any result; results that are neither Success nor Error
        // only hide it.
        viewModel.updatedCustomer.observe(viewLifecycleOwner) { result: HttpResult<*> ->
            hideProgressDialog()

            if (result is HttpResult.Success) {
                displaySocialNetworkMessage()
                // With no customer data, only the labels are refreshed and nothing is saved or
                // tracked.
                val customerData = result.data as CustomerModel?
                if (customerData != null) {
                    saveCustomer(customerData)
                    // Runs after both connect and disconnect, whenever Caller.fbAuthString is
                    // non-empty.
                    logoutIfSessionByLoggedUsingFb()
                    val category = getString(R.string.firebase_analytics_categpry_user)
                    // The event is chosen from the returned customer: an empty or null id records
                    // a disconnect, anything else a connect.
                    val action = if (customerData.person.facebookId.isNullOrEmpty()) {
                        getString(R.string.firebase_analytics_action_disconect_from_facebook)
                    } else {
                        getString(R.string.firebase_analytics_action_connect_to_facebook)
                    }
                    trackEvent(category, action)
                }
            } else if (result is HttpResult.Error) {
                displayMessage(
                    UserErrorProvider.getUserErrorMessageResID(
                        result.parkeonApiError,
                        Constants.USER_UPDATING_ERRORS
                    )
                )

                // Puts the snapshot back onto the current customer locally; no new request is
                // sent.
                retryFacebookConnection()
            }
        }
    }

    private fun loginToFacebook() {
        displayProgressDialog()
        // Only the basic profile is requested; the id and names are read afterwards through the
        // Graph request.
        val readPermissions = listOf(
            "public_profile"
        )

        LoginManager.getInstance().logInWithReadPermissions(this, readPermissions)
    }

    private fun disconnectSocialNetwork() {
        displayProgressDialog()
        // The snapshot must be taken before the id is cleared, so a failed update can restore the
        // old id and names.
        fetchFacebookInfo()
        setCustomerFbId(null)?.let {
            updateCustomer(it)
            val category = getString(R.string.stats_category_general_modification)
            val action = getString(R.string.stats_action_perform)
            val label = getString(R.string.stats_label_disconnect_facebook)
            trackEvent(category, action, label)
        }
    }

    private val fbBinding: FacebookAccountFragmentBinding
        get() = binding as FacebookAccountFragmentBinding

    /**
     * get the current customer
     *
     * @return CustomerModel
     */
    private fun obtainCurrentCustomer(): CustomerModel {
        val currentCustomer = repository.accountRepository.currentCustomer
        // Throws a NullPointerException when the repository holds no current customer.
        return currentCustomer!!
    }

    /**
     * Keeps a copy of the current Facebook data of the customer, so it can be restored if the update fails
     */
    private fun fetchFacebookInfo() {
        val person = obtainCurrentCustomer().person
        fb = FacebookConnectData(
            person.facebookId,
            person.givenName,
            person.familyName
        )
    }


    /**
     * Restores the Facebook data kept before the update on the current customer
     */
    private fun retryFacebookConnection() {
        obtainCreatedFacebookCustomer(fb)
    }

    /**
     * Returns null and restores nothing when no snapshot has been taken yet.
     */
    private fun obtainCreatedFacebookCustomer(facebookConnectData: FacebookConnectData?): CustomerModel? {
        if (facebookConnectData == null) {
            return null
        }
        return applyFacebookData(
            facebookConnectData.facebookUserId,
            facebookConnectData.firstName,
            facebookConnectData.lastName
        )
    }

    /**
     * Unlike the Graph path, this overwrites the first and last names even when the customer
     * already has them.
     */
    private fun applyFacebookData(facebookId: String?, firstName: String?, lastName: String?): CustomerModel? {
        val customer: CustomerModel? = setCustomerFbId(facebookId)
        customer?.updateFirstName(firstName)
        customer?.updateLastName(lastName)
        return customer
    }

    private fun popupSocialDisconnection() {
        // Shows no popup when the fragment has no context.
        Popup(context ?: return, uiParams).apply {
            setTitle(R.string.my_account_social_networks_facebook_disconnect_facebook_confirmation_alert_title)
            setMessage(R.string.my_account_social_networks_facebook_disconnect_facebook_confirmation_alert_message)
            setPositiveButton(
                textId = R.string.general_social_network_disconnect,
                listener = { _: DialogInterface, _: Int ->
                    disconnectSocialNetwork()
                }
            )
            setNegativeButton(textId = R.string.general_cancel)
        }.also {
            displayDialog(dialog = it)
        }
    }

    private fun saveCustomer(value: CustomerModel?) {
        // Replaces the repository's current customer with the customer returned by the update.
        repository.accountRepository.currentCustomer = value
    }

    /**
     * Logs out when the current session was opened through Facebook
     */
    private fun logoutIfSessionByLoggedUsingFb() {
        val fbAuth = Caller.fbAuthString

        if (fbAuth.isNullOrEmpty().not()) {
            val activity = this.activity as? AuthenticatedActivity
            if (activity != null) {
                activity.logOut()
            }
        }
    }

    private inner class FacebookLoginCallback : FacebookCallback<LoginResult> {
        private val TAG = "FacebookLoginCallback"

        private fun retrieveFacebookProfileInfo(accessToken: AccessToken) {
            val callback = FacebookGraphCallback()

            val request =
                GraphRequest.newMeRequest(accessToken, callback).apply {
                    // Limits the Graph response to the id and the two name fields read in
                    // onCompleted.
                    parameters = bundleOf(
                        "fields" to "id, first_name,last_name"
                    )
                }
            // Runs off the calling thread; the response arrives in
            // FacebookGraphCallback.onCompleted.
            request.executeAsync()
        }

        override fun onSuccess(loginResult: LoginResult) {
            Log.d(TAG, "onFacebookDataObtain")
            // Only when the result has a token is it stored and the profile request started.
            loginResult.accessToken?.let {
                fbAccessToken = it.token
                retrieveFacebookProfileInfo(it)
            }
        }


        override fun onCancel() {
            Log.d(TAG, "Login Cancel")
            // Clears the SDK login state after a cancel.
            LoginManager.getInstance().logOut()
            hideProgressDialog()
        }

        override fun onError(exception: FacebookException) {
            Log.d(TAG, "onFacebookDataObtainFail " + exception.message)

            // The SDK is logged out only for authorization errors while a token exists; every
            // error shows the same message.
            if (exception is FacebookAuthorizationException) {
                val currentAccessToken = AccessToken.getCurrentAccessToken()
                if (currentAccessToken != null) {
                    LoginManager.getInstance().logOut()
                }
            }
            val errorMessage = getString(R.string.authen_facebook_login_error_message)

            hideProgressDialog()
            displayMessage(errorMessage)
        }

        private inner class FacebookGraphCallback :
            GraphRequest.GraphJSONObjectCallback {

            private val TAG = "FacebookGraphCallback"

            /**
             * Sets the Facebook id and fills the names only where the customer has none
             */
            private fun updateFacebookProfileDetails(
                facebookId: String,
                firstName: String,
                lastName: String
            ): CustomerModel? {
                // Names are filled only where they are null or blank, e.g. a customer with first
                // name "Anna" and a blank last name, given "Ann" and "Lee", keeps "Anna" and gets
                // "Lee".
                val updateCustomer: CustomerModel? = setCustomerFbId(facebookId)
                if (updateCustomer != null) {
                    val firstname = updateCustomer.firstName
                    if (firstname == null || firstname.isBlank()) {
                        updateCustomer.updateFirstName(firstName)
                    }
                    val lastname = updateCustomer.lastName
                    if (lastname == null || lastname.isBlank()) {
                        updateCustomer.updateLastName(lastName)
                    }
                }
                return updateCustomer
            }

            override fun onCompleted(dataJasonObject: JSONObject?, graphResponse: GraphResponse?) {


                // Counts as success only when there is no Graph error and the JSON object is
                // present.
                if (graphResponse?.error == null && dataJasonObject != null) {
                    Log.d(TAG, "Success")
                    try {
                        val jsonResult: String = dataJasonObject.toString()
                        Log.d(TAG, "Result $jsonResult")

                        // A missing id throws JSONException, so then no update is sent and an
                        // error message is shown. A missing name reads as empty.
                        val fb_Id = dataJasonObject.getString("id")
                        val fb_Fname = dataJasonObject.optString("first_name")
                        val fb_lastname = dataJasonObject.optString("last_name")
                        // Taken before the id and names are changed, so an error result restores
                        // the customer's previous Facebook data.
                        fetchFacebookInfo()
                        val formattedDataRequest =
                            updateFacebookProfileDetails(fb_Id, fb_Fname, fb_lastname)
                        if (formattedDataRequest != null) {
                            updateCustomer(cloneCustomer = formattedDataRequest)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        hideProgressDialog()
                        displayMessage(getString(R.string.authen_facebook_login_error_message))
                    }
                } else {
                    // On a Graph error no update is sent and an error message is shown.
                    Log.d(TAG, "Error")
                    hideProgressDialog()
                    displayMessage(getString(R.string.authen_facebook_login_error_message))
                }
            }
        }
    }
}
