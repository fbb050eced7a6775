/*
 * Turns server responses about user statuses and product catalogs into the next step: a REST call,
 * or navigation to a status, product or payment fragment through AbstractActivity.goToFragment.
 * treatStatus and treatStartStopStatusList both filter out resident statuses first, then act
 * directly when exactly one non-PMR status remains, and otherwise show the status list.
 * treatCatalog either orders a single long-term product at once or routes to the product or
 * circular payment screen, passing data in a Bundle. It also wraps the Android DownloadManager to
 * save a PDF into public Downloads and register a completion receiver, and it offers a helper that
 * opens the navigation-apps dialog.
 */
package group.flowbird.mpp.utils

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.account.AccountRepository
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.dialogs.NavigationAppsDialog
import group.flowbird.mpp.fragments.CircularPaymentFragment
import group.flowbird.mpp.fragments.ProductFragment
import group.flowbird.mpp.fragments.parking.StatusListFragment
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.customer.UserTypeCategory
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.pdfDownload.DownloadCompleteReceiver
import group.flowbird.mpp.rest.Rest
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import retrofit2.Call

/**
 * Navigation and download helpers.
 */
@Suppress("DEPRECATION", "WeakerAccess")
object NavigationUtils
{
    // Each mode carries a one-letter key that toString returns, so string formatting of a mode
    // yields the key instead of the enum name.
    enum class NavigationMode(private val key: String)
    {
        DRIVING("d"),
        BICYCLING("b"),
        TWO_WHEELER("l"),
        WALKING("w");

        override fun toString(): String
        {
            return key
        }
    }

    /**
     * Displays a dialog with the available navigation apps.
     *
     * @param context the context.
     * @param latitude the latitude.
     * @param longitude the longitude.
     * @param navigationMode the navigation mode.
     */
    fun showGoogleMapsWithRouteTo(
        context: FragmentActivity,
        latitude: Double,
        longitude: Double,
        navigationMode: NavigationMode = NavigationMode.WALKING
    )
    {
        // The dialog's class name is the fragment tag, so repeated calls share one tag.
        NavigationAppsDialog(latitude, longitude, navigationMode).show(
            context.supportFragmentManager,
            NavigationAppsDialog::class.java.name
        )
    }

    /**
     * Indicates if the UserType is PMR or not.
     *
     * @param userType UserType containing all details about status chosen
     * @return if it's PMR (TRUE) or not (FALSE)
     */
    @JvmStatic
    fun isPmrType(userType: UserType): Boolean
    {
        // The identifier is mapped to a category enum first, so an unknown identifier simply
        // compares unequal to PMR.
        return Car.VehicleCategory.getByIdentifier(userType.vehicleCategory) == Car.VehicleCategory.PMR
    }

    fun treatStatus(context: AbstractActivity, userTypesResponse: UserTypes, startDate: String?, order: Order): Call<ProductList>?
    {
        var callProduct: Call<ProductList>? = null

        // The start time is copied onto the order even when no statuses come back.
        order.updateStartTime(userTypesResponse.startTime)

        val hasStatuses = userTypesResponse.statusList.isNotEmpty()

        if (hasStatuses)
        {
            // Filtering runs after the emptiness check, so a list holding only resident statuses
            // can become empty here; it then fails the size test and the status list screen opens
            // with no entries.
            filterResidentStatuses(context, userTypesResponse)

            val statusList = userTypesResponse.statusList

            // If there is only one Status => redirect to Products
            if (statusList.size == 1 && !isPmrType(statusList[0]))
            {
                val status = statusList[0]
                order.updateStatus(status)

                // The point-of-sale and facility ids for the catalog request are parsed from the
                // area's pndUrl; without it no request is possible, so an error dialog is shown
                // and null is returned.
                if (!TextUtils.isEmpty(order.area.pndUrl))
                {
                    val idGrabber = ParkFacilityIdGrabber(order.area.pndUrl)
                    val hpId = idGrabber.grabPosNumber()
                    val posId = idGrabber.grabParkFacilityIdNumber()
                    // The catalog call is only built and returned here; this method does not
                    // enqueue it.
                    callProduct = Rest.getCatalog(posId, hpId, status, order.language, startDate, order.car?.plate)
                }
                else
                {
                    context.displayAlertDialog(R.string.general_api_error_message_text, null)
                }
            }
            else
            {
                val canonicalName = StatusListFragment::class.java.canonicalName
                val data = Bundle()
                data.putSerializable("status_list_key", userTypesResponse)
                // With several statuses, or a single PMR status, the user chooses on the status
                // list screen, and the method returns null.
                context.goToFragment(canonicalName, data, false)
            }
        }
        return callProduct
    }

    private fun filterResidentStatuses(context: AbstractActivity, userTypes: UserTypes?)
    {
        // Only when parking preferences are enabled and the current customer has no default
        // category; a missing customer also counts, because the safe call yields null and
        // isNullOrEmpty accepts it.
        if (context.uiParams.isParkingPreferencesEnabled && context.repository.accountRepository.currentCustomer?.defaultUserTypeCategory.isNullOrEmpty())
        {
            if (userTypes != null)
            {
                // Resident statuses are dropped, and a null list becomes an empty list.
                userTypes.statusList = userTypes.statusList?.filter {
                    it.userCategory!=(UserTypeCategory.RESIDENT.category)
                } ?: listOf()
            }
        }
    }

    // Orders a single long-term product directly, otherwise opens the product or payment screen
    @JvmOverloads
    fun treatCatalog(
        activity: AbstractActivity,
        productList: ProductList? = null,
        userTypes: UserTypes?,
        repository: AccountRepository,
        preselectedTime: String? = null,
        force: Boolean = false
    ): Call<OrderConfirmationJson>?
    {
        // Direct ordering needs all of these: a catalog, no hourly option, exactly one product and
        // no pay-by-advance; for example one monthly product with hourlyAvailable false is ordered
        // without any screen.
        if (productList != null && !productList.hourlyAvailable && productList.productList?.size == 1 && !productList.payByAdvanceActive)
        {
            // The cast requires repository.currentOrder to be an Order; any other value makes it
            // throw.
            val order = repository.currentOrder as Order
            val ltt = InitUtils.initLTTOrderFromOrder(activity, order, repository.currentCustomer)
            productList.productList?.first()?.let { ltt.updateProduct(it) }
            ltt.updateStartTime(userTypes?.startTime)
            // The long-term order replaces the current order before the create call is returned,
            // so later steps work with it.
            repository.currentOrder = ltt
            return Rest.orderCreate(ltt, force)
        }
        else
        {
            filterResidentStatuses(activity, userTypes)
            val bundle = Bundle()
            bundle.putSerializable("com.parkeon-mpp.androidapp.product_list_key", productList)
            // The theme is resolved from the current order's area and is null outside an
            // AuthenticatedActivity.
            bundle.putString("com.parkeon-mpp.androidapp.sis_theme", getOrderTheme(activity, repository.currentOrder as Order))
            bundle.putSerializable("status_list_key", userTypes)
            // The preselected time is stored under the payment_means key.
            bundle.putString("com.parkeon-mpp.androidapp.payment_means", preselectedTime)
            bundle.putBoolean("ltt_max_time_exceeded", productList?.isPayByAdvanceMaxTimeExceeded ?: false)
            if (productList != null)
            {
                if (!productList.hourlyAvailable)
                {
                    activity.goToFragment(ProductFragment::class.java.canonicalName, bundle, false)
                    return null
                }
                else if (productList.productList?.isEmpty() != true)
                {
                    activity.goToFragment(ProductFragment::class.java.canonicalName, bundle, false)
                    return null
                }
            }
            // Reached when there is no catalog, or hourly is available with an empty product list;
            // an analytics event is sent before the payment screen opens.
            val canonicalName = CircularPaymentFragment::class.java.canonicalName
            (activity.applicationContext as ApplicationParkeon).sendGAEvent(
                activity.getString(R.string.stats_category_conditioned_feature),
                activity.getString(R.string.stats_action_request),
                activity.getString(R.string.stats_label_hourly_ticket)
            )
            activity.goToFragment(canonicalName, bundle, false)
            return null
        }
    }

    private fun getParkFacilityTheme(context: Context, area: Area?): String?
    {
        if (context is AuthenticatedActivity)
        {
            // A null area gives no theme instead of a lookup.
            area ?: return null
            return context.parkFacilityProvider.getParkFacilityByArea(area)?.theme
        }
        return null
    }

    /**
     * Starts downloading the PDF file at the given url.
     *
     * @param url pdfUrl in String Format
     */
    fun startDownloadPdfByUrl(context: AbstractActivity, url: String?)
    {
        if (url != null)
        {
            // The name is the app name, an underscore and the last path segment; for example a url
            // ending in tickets/42.pdf gives appName_42.pdf; a null url downloads nothing.
            val filename = context.getString(R.string.appName) + "_" + getRemoteFileName(url)
            NavigationUtils.downloadFile(
                context,
                url,
                filename,
                String.format(
                    "%s %s",
                    filename,
                    context.getTranslatedString(R.string.parkings_tickets_pdf_loading_started)
                )
            )
        }
    }

    /**
     * @param url the url.
     * @param fileName the file name.
     * @param loadingMsg the loading message.
     */
    fun downloadFile(
        appContext: Context,
        url: String,
        fileName: String,
        loadingMsg: String
    )
    {
        val downloadUri = Uri.parse(url).normalizeScheme()
        val manager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(downloadUri)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setTitle(fileName)
        val downloadID = manager.enqueue(request)

        // The context must be an AbstractActivity or this cast throws; the receiver gets the
        // download id to tell this download apart from others when completion broadcasts arrive.
        val receiver = DownloadCompleteReceiver(downloadID, appContext as AbstractActivity)
        appContext.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // The toast only reports that the download was queued; completion is handled by the
        // receiver.
        Toast.makeText(appContext, loadingMsg, Toast.LENGTH_SHORT).show()
    }

    private fun getOrderTheme(context: Context, order: Order?): String?
    {
        var theme: String? = null
        if (order != null)
        {
            theme = getParkFacilityTheme(context, order.area)
        }
        return theme
    }

    /**
     * Returns the remote file.
     *
     * @param path the path.
     * @return the remote file name.
     */
    fun getRemoteFileName(path: String): String
    {
        // Everything after the last slash is kept, query string included; a path ending in a slash
        // gives an empty name.
        val pathParts = path.split("/")
        return pathParts.last()
    }

    fun treatStartStopStatusList(
        abstractActivity: AbstractActivity,
        userTypesResponse: UserTypes,
        order: Order?
    ): Call<OrderConfirmationJson>?
    {
        // An empty status list leads to no navigation and a null result.
        if (userTypesResponse.statusList.isNotEmpty())
        {
            filterResidentStatuses(abstractActivity, userTypesResponse)
            val statusList = userTypesResponse.statusList

            // If there is only one Status => redirect to Products
            if (statusList.size == 1 && !NavigationUtils.isPmrType(statusList[0]))
            {
                // A single non-PMR status is ordered at once instead of being shown for selection.
                return submitStartStopOrder(abstractActivity, statusList[0], order)
            }
            else
            {
                val canonicalName = StatusListFragment::class.java.canonicalName
                val data = Bundle()
                data.putSerializable("status_list_key", userTypesResponse)
                // The flag tells the status list screen that the chosen status is for a start-stop
                // order.
                data.putBoolean("start_stop_statuses", true)
                abstractActivity.goToFragment(canonicalName, data, false)
            }
        }
        return null
    }

    private fun submitStartStopOrder(
        activity: AbstractActivity,
        userType: UserType?,
        order: Order?
    ): Call<OrderConfirmationJson>?
    {
        // Without an order nothing is sent and null is returned.
        if (order != null)
        {
            order.updateStatus(userType)
            StartStopOrderUtils.prepareStartStopOrder(order, userType)
            val call = Rest.orderCreate(order)
            (call as Call<Any>).enqueue(activity)
            return call
        }

        return null
    }

    private fun getFileExtension(path: String): String
    {
        val pathParts = path.split(".")
        // split always returns at least one element, so the last part is taken; a name without a
        // dot returns itself whole.
        return if (!pathParts.isNullOrEmpty()) pathParts.last() else ""
    }

    fun isPdfUrl(url: String): Boolean
    {
        // The comparison ignores case, so ticket.PDF matches; a url whose last dot is followed by
        // a query, such as file.pdf?x=1, yields pdf?x=1 and does not match.
        return if (!TextUtils.isEmpty(url) && "PDF".equals(
                NavigationUtils.getFileExtension(url),
                ignoreCase = true
            )
        )
        {
            true
        }
        else false
    }
}
