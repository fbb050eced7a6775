/*
 * Base fragment that takes its screen and network managers from the host context on attach, runs
 * API requests behind a shared progress dialog, and lets location updates start only once
 * permissions are granted. processResponse launches a coroutine in lifecycleScope, shows progress,
 * then passes the response to onSuccess, onFailure or a default message. Exceptions go to onError,
 * and progress is always hidden at the end. locationHelper stays null until
 * checkLocationPermissions finds both location permissions granted, so startLocationUpdates does
 * nothing before then.
 */
package group.flowbird.mpp.views

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.Constants
import group.flowbird.mpp.fragments.AbstractFragment
import group.flowbird.mpp.helpers.LocationHelper
import group.flowbird.mpp.listeners.NetworkManager
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.BkLog
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Response

abstract class ManagedAbstractFragment<ScrMngT : ScreenManager?> : AbstractFragment() {

    /**
     * Set only in onAttach when the host context implements ScreenManager; while null, the
     * progress dialog methods below do nothing.
     */
    var screenManager: ScrMngT? = null
        private set

    var locationHelper: LocationHelper? = null
        private set

    private var networkManager: NetworkManager? = null


    /**
     * Creates the helper at most once, and does nothing while the fragment has no context.
     */
    private fun initLocationHelper() {
        this.context?.let {
            if (locationHelper == null) {
                val locationHelper = LocationHelper(it)
                this.locationHelper = locationHelper
            }
        }
    }

    /**
     * Both fine and coarse must be granted; the side effect of creating locationHelper is what
     * lets startLocationUpdates work.
     */
    fun checkLocationPermissions(ctx: Activity): Boolean {
        val isGranted =
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        ctx,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) ==
                    PackageManager.PERMISSION_GRANTED
        if (isGranted) {
            initLocationHelper()
        }
        return isGranted
    }


    /**
     * Hides progress before showing the message, so a failed request never leaves the spinner
     * above the error text.
     */
    open fun onError(t: Throwable) {
        hideProgressDialog()
        Log.e(javaClass.name, t.message, t)
        displayMessage(getTranslatedString(ParkeonApiError(t).messageId))
    }

    /**
     * Hides progress after the dialog is shown so the spinner does not stay over it.
     */
    override fun displayDialog(dialog: Dialog?) {
        super.displayDialog(dialog)
        hideProgressDialog()
    }

    @CallSuper
    open fun displayProgressDialog(@StringRes specificMessageId: Int? = null) {
        screenManager?.displayProgressDialog(specificMessageId = specificMessageId)
    }

    @CallSuper
    open fun hideProgressDialog() {
        screenManager?.hideProgressDialog()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScreenManager)
            // The cast to ScrMngT is unchecked because of type erasure, so only the ScreenManager
            // interface is verified at runtime.
            screenManager = context as ScrMngT
        if (context is NetworkManager)
            networkManager = context
    }

    override fun onUnSuccessResponse(error: ParkeonApiError) {
        super.onUnSuccessResponse(error)
        hideProgressDialog()
    }

    protected override fun onUnSuccessResponse(
        call: Call<Any>,
        unSuccessResponse: Response<Any>
    ) {
        super.onUnSuccessResponse(call, unSuccessResponse)
        hideProgressDialog()
    }


    /**
     * Runs the request in the lifecycle scope while the progress dialog is shown; without
     * [onFailure] an unsuccessful response shows the API error message for its code.
     */
    protected open fun <R : Any?> processResponse(
        request: suspend () -> Response<R>,
        onSuccess: (R?) -> Unit,
        onFailure: ((Response<R>) -> Unit)? = null
    ) {
        lifecycleScope.launch {
            try {
                displayProgressDialog()
                val response = request()
                if (response.isSuccessful) {
                    onSuccess.invoke(response.body())
                } else {
                    // The fallback runs only when onFailure is null, because invoking a non-null
                    // lambda yields Unit, not null; for example, a 404 with no onFailure shows the
                    // message for code 404.
                    onFailure?.invoke(response) ?: displayMessage(getApiErrorMessageResID(response.code()))
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation (for example when the lifecycle is destroyed)
                // propagates instead of being reported through onError.
                throw e
            } catch (e: Exception) {
                BkLog.e(this@ManagedAbstractFragment.javaClass.canonicalName, "Request failed", e)
                onError(e)
            } finally {
                // Runs on success, failure, exception and cancellation alike; on the exception
                // path onError has already hidden it, and hiding twice is harmless here.
                hideProgressDialog()
            }
        }
    }

    /**
     * The result arrives in the fragment's onRequestPermissionsResult, tagged with this request
     * code.
     */
    fun requestLocationPermissions() {
        val permissionList = mutableListOf<String>()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        // request code of the location permission request
        requestPermissions(
            permissionList.toTypedArray(),
            Constants.RequestCode.LOCATION_REQUEST_CODE
        )
    }

    protected fun startLocationUpdates(locationCallback: LocationHelper.LocationCallback) {
        activity?.let {
            // This check is also what creates locationHelper, so without granted permissions no
            // updates start and no request is made.
            if (checkLocationPermissions(it)) {
                locationHelper?.startLocationUpdates(locationCallback)
            }
        }
    }

    protected fun stopLocationUpdates(locationCallback: LocationHelper.LocationCallback) {
        // Does nothing if the helper was never created.
        locationHelper?.stopLocationUpdates(locationCallback)
    }

}
