/*
 * Shows the signed-in user's ongoing parking sessions (ACTIVE mode) on top of the shared parkings
 * list, and keeps them current. A single one-shot coroutine reloads the list one interval after
 * each resume or refresh. The job is cancelled on pause and destroy. Actions forwarded from the
 * home-screen widget arrive as fragment arguments and are handled once the view exists and again
 * after the first item loads. Cancelling a session connection goes from a confirmation popup to a
 * REST call that is enqueued with this fragment as callback. The stored call lets the response
 * overrides tell that request apart from other calls.
 */
package group.flowbird.mpp.fragments.parking

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.AbstractParkingsFragment
import group.flowbird.mpp.fragments.CircularPaymentFragment
import group.flowbird.mpp.model.offstreet.models.ParkingSessionRespModel
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.ticketActions.hourly.OrderExtendData
import group.flowbird.mpp.ticketActions.longTerm.OrderAutoRenewUpdateData
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.widget.FlowbirdWidget

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Response

/**
 * Active tickets list
 */
abstract class BaseParkingCurrentsFragment : AbstractParkingsFragment() {
    // region internal values
    private val parkingSessionMode: ParkingSessionMode = ParkingSessionMode.ACTIVE

    /**
     * Screen name resource used for tracking
     */
    override val trackScreenNameResId: Int =
        R.string.firebase_analytics_screen_user_profile_ongoing_parking_session_screen

    /**
     * Read once when the fragment is constructed; it supplies the current customer and the loaded
     * parking sessions, and receives the new order built for an extension.
     */
    private val accountRepository = repository.accountRepository

    // cancellation
    private var activeCancelCall: Call<Void>? = null

    // auto refresh of active tickets
    private var refreshJob: Job? = null
    // endregion

    // region abstract fun
    override fun getButtonTextId(): Int? {
        return R.string.parkings_currents_new_ticket_label
    }

    override val mode: ParkingSessionMode get() {
        return this.parkingSessionMode
    }

    override fun getNoResultTextId(): Int? {
        return R.string.my_sessions_ongoing_empty_list_content_title
    }

    override fun getNoResultIconId(): Int? {
        return R.drawable.ic_no_sessions
    }
    // endregion

    // region internal fun
    private fun updateAutoRenew(orderAutoRenewUpdateData: OrderAutoRenewUpdateData) {
        // Matching is by order id, and both the ticket and the order details carry the flag, so
        // both copies are set. The items are changed in place rather than replaced, so every row
        // is rebound afterwards.
        pagingAdapter.currentList?.forEach {
            if (it.id == orderAutoRenewUpdateData.orderId) {
                it.parkingTicket.autoRenewal = orderAutoRenewUpdateData.autoRenewal
                it.orderDetails.autoRenewal = orderAutoRenewUpdateData.autoRenewal
            }
        }
        pagingAdapter.notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, an item of another class or a ticket with no type all compare unequal to
        // ARRIVE and get the parking_ticket layout; only ARRIVE tickets keep the base class
        // layout.
        val itemAtPos = (pagingAdapter.getItemByPosition(position) as? ParkingSessionRespModel)?.parkingTicket?.type
        return if (itemAtPos == ProductType.ARRIVE)
            super.getItemViewType(position)
        else R.layout.parking_ticket
    }

    /**
     * Cancelling first means each call leaves at most one pending job, which fires once after
     * 60,000 ms and then invokes refreshData on an IO dispatcher thread. Nothing is scheduled if
     * the fragment is not attached.
     */
    private fun scheduleAutoRefresh() {
        // reset first
        this.refreshJob?.cancel()

        // then delay if fragment alive
        if (isAdded) this.refreshJob = CoroutineScope(Dispatchers.IO).launch {
            delay(ACTIVE_TICKETS_AUTO_UPDATE_INTERVAL_IN_MILLIS)
            this@BaseParkingCurrentsFragment.refreshData.invoke()
        }
    }

    private fun dismissPopup(popup: Popup, dialogInterface: DialogInterface, buttonCode: Int) {
        popup.dismiss()
    }

    /**
     * The call is kept in activeCancelCall before enqueueing, so onSuccessResponse and
     * onUnSuccessResponse can recognise its response by identity.
     */
    private fun confirmCancelConnection(popup: Popup, fragment: BaseParkingCurrentsFragment, parkingOrderId: String, dialogInterface: DialogInterface, buttonCode: Int) {
        popup.dismiss()
        fragment.displayProgressDialog()
        fragment.activeCancelCall = Rest.cancelConnectionOngoingSession(parkingOrderId)
        fragment.activeCancelCall?.enqueue(fragment)
    }

    /**
     * Builds a fresh current order whose start time is the ticket's start. It packs the ticket's
     * place, plate, user type, times and amounts into OrderExtendData, then opens the payment
     * screen with that data and the ticket theme as arguments.
     */
    private fun extendParkingSession(parkingOrder: ParkingSessionRespModel) {
        trackEvent(getString(R.string.firebase_analytics_categpry_user), getString(R.string.firebase_analytics_action_extend_parking_session))
        val parkingTicket = parkingOrder.parkingTicket
        // init order
        val order = InitUtils.initNewOrder(context, accountRepository.currentCustomer, null)
        order.updateStartTime(parkingTicket.startTime)
        accountRepository.currentOrder = order
        // extend information
        val productUid = parkingOrder.id
        val pos = parkingTicket.pos
        val licensePlate = parkingTicket.vehiclePlate

        // initialize durations and amounts
        val startTimeUtc = parkingTicket.startTime
        val durationUtc = parkingTicket.duration
        val parkingAmount = parkingTicket.parkingAmount
        val fines = parkingTicket.freeDuration
        val userType = parkingTicket.userType

        // initialize dates
        val endTimeDate = DateUtils.getDateFromString(parkingTicket.endTime, null) ?: Date().toUTC()
        val extendData = OrderExtendData(productUid, pos, userType, licensePlate,
            endTimeDate, startTimeUtc, durationUtc, parkingAmount, fines)
        // go to order summary
        val theme = parkingTicket.theme
        (activity as MainActivity?)?.goToFragment(CircularPaymentFragment::class.java.canonicalName, bundleOf(
            "com.parkeon-mpp.androidapp.sis_theme" to theme,
            "com.parkeon-mpp.androidapp.ticket_to_extend" to extendData), false)
    }
    // endregion

    // region widget
    private fun handleWidgetActions() {
        // a hosting activity is required
        val activity = (activity as AbstractActivity?) ?: return
        val args = arguments ?: return
        FlowbirdWidget.APP_ACTION_KEYS_FROM_WIDGET.forEach {
            // Check if there is an action for us
            val pndNumber = args.getString(it, null) ?: return@forEach
            // Get the linked session
            val parkingSessionResp = (accountRepository.parkingSessions?.listOfResponses ?: return@forEach).find { parkingSession -> parkingSession.parkingTicket.pndNumber == pndNumber }
                ?: return@forEach
            // Handle the action requested by the widget
            when (it) {
                "qrButtonClickFromWidget" ->
                    parkingSessionResp.getBookingModel(activity)?.let { bookingModel -> showQRCode(bookingModel, activity) }

                "goButtonClickFromWidget" -> {
                    val orderDetails = parkingSessionResp.orderDetails
                    // try to navigate if allowed
                    val area = orderDetails.area
                    // Route guidance opens only when both coordinates are non-zero and pedestrian
                    // navigation is enabled for the order and in the UI parameters.
                    if (area!!.latitude != 0F && area.longitude != 0F && orderDetails.pedestrianNavigationActive && uiParams.isPedestrianNavigationEnabled) {
                        val latitude = area.latitude!!.toDouble()
                        val longitude = area.longitude!!.toDouble()
                        NavigationUtils.showGoogleMapsWithRouteTo(activity, latitude, longitude)
                    }
                }
                // extend mode
                "extendButtonClickFromWidget" -> extendParkingSession(parkingSessionResp)
            }
            args.remove(it)
        }

    }
    // endregion

    // region override fun
    override fun afterFirstItemLoaded() {
        // handle events
        handleWidgetActions()
    }

    override fun onResume() {
        super.onResume()

        // track event
        if (isUserAuthenticated) {
            // The metric is the number of loaded session responses, or 0 when none are loaded yet.
            val countValue = (accountRepository.parkingSessions?.listOfResponses?.size ?: 0).toFloat()
            trackScreenWithMetric(
                getString(R.string.stats_screen_my_tickets),
                15,
                countValue
            )
        }

        // schedule auto refresh
        scheduleAutoRefresh()
    }

    /**
     * Stops the pending reload while the screen is not in the foreground; onResume schedules a new
     * one.
     */
    override fun onPause() {
        super.onPause()
        this.refreshJob?.cancel()
    }

    override fun onNotification(notificationCode: Int, data: Any?) {
        super.onNotification(notificationCode, data)
        when (notificationCode) {
            // These ticket-changing notifications reload the whole list. launchWhenResumed defers
            // the reload until the fragment is resumed, so notifications received while paused run
            // when it comes back.
            NotificationCenter.ON_NOTE_UPDATED, NotificationCenter.ON_TICKET_EXTENDED, NotificationCenter.ON_TICKET_STOPPED, NotificationCenter.ON_NOTE_CATEGORY_UPDATED, NotificationCenter.ON_VEHICLE_PLATE_UPDATED -> lifecycleScope.launchWhenResumed {
                refreshData.invoke()
            }

            // An auto-renew change is applied locally without a reload; the payload must be an
            // OrderAutoRenewUpdateData.
            NotificationCenter.ON_AUTO_RENEW_ACTION -> updateAutoRenew(data as OrderAutoRenewUpdateData)
        }
    }

    private fun initViews() {
        handleWidgetActions()
    }

    override fun refresh() {
        super.refresh()
        scheduleAutoRefresh()
    }

    /**
     * The progress dialog opened for the cancel request is hidden on any successful response. Only
     * the cancel call switches the bottom navigation to the parking tab.
     */
    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        super.onSuccessResponse(call, successResponse)
        hideProgressDialog()
        if (call == activeCancelCall) {
            NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV,
                NoTitleActivity.BottomNavData(R.id.parking))
        }
    }

    /**
     * Only a 406 answer to the cancel call goes to the ParkeonApiError handler; every other
     * failure, including other codes on the cancel call, goes to the base handler.
     */
    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        when {
            call != activeCancelCall || unSuccessResponse.code() != 406 -> super.onUnSuccessResponse(call, unSuccessResponse)
            else -> onUnSuccessResponse(ParkeonApiError(unSuccessResponse))
        }
    }

    /**
     * Nothing is shown if the fragment has no activity or the dialog could not be created. The
     * negative button only closes the popup, and the positive button starts the cancel request.
     */
    protected fun onCancelConnectionOngoingSession(parkingOrderId: String) {
        // show danger pop up
        val activity = activity ?: return
        val popup = ParkeonUtils.createErrorDialog(
            activity, R.string.my_sessions_ongoing_ticket_cancel_connection_confirmation_popup_message_label,
            uiParams.themeColor, uiParams.themeColor
        ) ?: return
        popup.setNegativeButton(popup.getTranslatedString(R.string.my_sessions_ongoing_ticket_cancel_connection_confirmation_popup_keep_connection_button_label)) { dialogInterface: DialogInterface, buttonCode: Int ->
            // close popup
            this@BaseParkingCurrentsFragment.dismissPopup(popup, dialogInterface, buttonCode)
        }
        popup.setPositiveButton(popup.getTranslatedString(R.string.general_ok)) { dialogInterface: DialogInterface, buttonCode: Int ->
            // close popup and cancel the connection
            this@BaseParkingCurrentsFragment.confirmCancelConnection(popup, this@BaseParkingCurrentsFragment, parkingOrderId, dialogInterface, buttonCode)
        }
        popup.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.refreshJob?.cancel()
    }
    // endregion

    // region internal val
    companion object {
        const val TAG = "ParkingCurrentsFragment"
        // active tickets will auto refresh every minute
        const val ACTIVE_TICKETS_AUTO_UPDATE_INTERVAL_IN_MILLIS = 60L * 1000L
    }
    // endregion
}
