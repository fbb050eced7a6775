/*
 * Shows a user's parking sessions as a paged list. Each row is either a booking card
 * (ArriveViewHolder) or an ongoing-ticket card (ParkingViewHolder). initPagedListBuilder wires
 * SessionsSourceFactory into a LivePagedListBuilder and wraps the result in a Listing, whose
 * refresh and retry lambdas act on whichever data source is current. A boundary callback switches
 * the empty-state placeholder that onViewCreated fills from the subclass's abstract ids. The view
 * holders share the fragment's uiParams, pagingAdapter, screenManager and repository, and call
 * back into it for analytics, navigation, dialogs and ticket actions. Subclasses supply the
 * session mode, the empty-state ids, and optionally a different details screen and a hook that
 * runs after the first item loads.
 */
package group.flowbird.mpp.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.Glide

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.ParkingsFragmentBinding
import group.flowbird.mpp.enumeration.OriginScreen
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.base_recycler.AbstractPagingRecyclerFragment
import group.flowbird.mpp.fragments.base_recycler.Listing
import group.flowbird.mpp.fragments.tickets.arrive.ArriveDetailsViewPager
import group.flowbird.mpp.fragments.tickets.history.ticketDetails.TicketDetailsFragment
import group.flowbird.mpp.fragments.tickets.paging.active_upcoming.SessionsSourceFactory
import group.flowbird.mpp.fragments.vehicles.UpdatePlateVehicleListFragment
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.offstreet.models.BookingModel
import group.flowbird.mpp.model.offstreet.models.OngoingParkingViewModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessionRespModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.model.order.OrderDetails
import group.flowbird.mpp.model.pojo.bookmarks.CreateBookmarkRequest
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.ticketActions.hourly.ExtendTicketAction
import group.flowbird.mpp.ticketActions.hourly.ExtendTicketActionsData
import group.flowbird.mpp.ticketActions.hourly.OrderExtendData
import group.flowbird.mpp.ticketActions.hourly.OrderStopData
import group.flowbird.mpp.ticketActions.hourly.StopTicketAction
import group.flowbird.mpp.ticketActions.hourly.StopTicketActionsData
import group.flowbird.mpp.ticketActions.longTerm.AutoRenewSwitchTicketAction
import group.flowbird.mpp.ticketActions.longTerm.OrderAutoRenewUpdateData
import group.flowbird.mpp.translation.model.MButton
import group.flowbird.mpp.utils.ApplicationUtils
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.utils.getCustomDateTypeFive
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.utils.getShortTime
import group.flowbird.mpp.utils.toUTC
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.UiParamsSetter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwitch
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.widget.FlowbirdWidget

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Currency
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import android.content.Intent
import android.net.Uri
import android.util.Log
import group.flowbird.mpp.model.GPassData
import group.flowbird.mpp.rest.UserErrorProvider

abstract class AbstractParkingsFragment : AbstractPagingRecyclerFragment<ParkingSessionRespModel>() {

    /**
     * The Google Pay package name has two uses: goToGPass checks whether it is installed, and it
     * also restricts the save-pass intent to that app.
     */
    companion object {
        const val GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.walletnfcrel"
    }

    /**
     * Casts the base class's binding to this screen's binding type. It yields null whenever the
     * base binding is null, so every use goes through a safe call.
     */
    private val parkingsBinding: ParkingsFragmentBinding?
        get() = binding as ParkingsFragmentBinding?

    private val detailsClassName: String? = TicketDetailsFragment::class.java.canonicalName

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingsFragmentBinding {
        return ParkingsFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * The returned value is a layout resource id, which onCreateViewHolder inflates directly, so
     * the view type and the layout are the same number. An item whose parkingTicketOrder has an
     * eventName gets the event booking layout. Any other item, including a null one at a
     * not-yet-loaded position, gets the plain booking layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = pagingAdapter.getItemByPosition(position)
        return if (item?.parkingTicketOrder?.eventName != null)
            R.layout.booking_session_with_event_item
        else
            R.layout.booking_session_item
    }

    /**
     * openDetails passes this name to screenManager, so a subclass can override it to send ticket
     * details to a different fragment.
     */
    protected open fun getDetailsFragmentClassName(): String? = detailsClassName

    /**
     * Builds the paged listing. An ACTIVE request keeps its mode only if the host MainActivity
     * reports reservations as available or uiParams enables the upcoming section; otherwise it
     * drops to UNDETERMINED. Example: mode ACTIVE, isReservationAvailable false and the upcoming
     * section disabled gives UNDETERMINED. Any non-ACTIVE mode, such as UPCOMING, passes through
     * unchanged.
     */
    override fun initPagedListBuilder(config: PagedList.Config): Listing<ParkingSessionRespModel> {
        val repository = repository.accountRepository
        val mode = if (mode == ParkingSessionMode.ACTIVE) {
            val activity = getActivity() as MainActivity?
            if ((activity != null && activity.isReservationAvailable)
                            || this.uiParams.isUpcomingSectionVisibilityEnabled
            ) {
                mode
            } else {
                ParkingSessionMode.UNDETERMINED
            }
        } else {
            mode
        }
        // The factory loads on an IO coroutine scope. Each ParkingSessions result it gets is
        // handed to updateWidgetData, so home-screen widgets follow what this list loads.
        val dataSource = SessionsSourceFactory(repository, mode, CoroutineScope(Dispatchers.IO), this::updateWidgetData)
        val pagedList = LivePagedListBuilder(dataSource, config).setBoundaryCallback(
            object : PagedList.BoundaryCallback<ParkingSessionRespModel>() {
                // Runs only while the fragment is attached: it hides the placeholder, calls
                // refresh (which here only logs an analytics event) and then the subclass hook, in
                // that order.
                override fun onItemAtFrontLoaded(itemAtFront: ParkingSessionRespModel) {
                    if (isAdded) {
                        parkingsBinding?.llPlaceholder?.visibility = View.GONE
                        super.onItemAtFrontLoaded(itemAtFront)
                        refresh()
                        afterFirstItemLoaded()
                    }
                }

                // The placeholder is shown only when the adapter reports no extra row, so an extra
                // row shown by the adapter keeps the empty-state view hidden.
                override fun onZeroItemsLoaded() {
                    if (isAdded && !pagingAdapter.hasExtraRow()) {
                        parkingsBinding?.llPlaceholder?.visibility = View.VISIBLE
                    }
                    super.onZeroItemsLoaded()
                }
            }).build()
        // switchMap follows the data source currently held in bookingLiveDataSource. After an
        // invalidate creates a new source, the network and initial-load states track the new one
        // instead of the stale one.
        val refreshState = Transformations.switchMap(dataSource.bookingLiveDataSource) { it.networkState }
        val initialLoad = Transformations.switchMap(dataSource.bookingLiveDataSource) { it.initialLoad }
        // The first lambda logs the refresh event and then invalidates the current source, which
        // makes the paging library reload from scratch. The second re-runs failed loads. Both do
        // nothing when no source has been created yet, because value is null.
        return Listing(pagedList,
                refreshState,
                initialLoad,
                { refresh(); dataSource.bookingLiveDataSource.value?.invalidate() },
                { dataSource.bookingLiveDataSource.value?.retryAllFailed() },
        )
    }

    /**
     * Skipped when the fragment has no activity, since the widget update needs one.
     */
    private fun updateWidgetData(session: ParkingSessions) {
        activity?.let { FlowbirdWidget.updateWidgetsFromSessionsTab(it, session) }
    }

    /**
     * Empty by default; subclasses override it to react once the list has data, after the
     * placeholder is hidden and refresh has run.
     */
    protected open fun afterFirstItemLoaded() {

    }

    override fun getDiffUtilCallback(): DiffUtil.ItemCallback<ParkingSessionRespModel> =
            ParkingSessionRespModel.diffUtilCallback

    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        return null
    }

    /**
     * Placeholders are off, so the list only contains loaded items. Pages and the first load both
     * ask for 5 sessions; for example, 12 sessions arrive as loads of 5, 5 and 2.
     */
    override fun initPagedListConfig(): PagedList.Config {
        return PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(5)
                .setInitialLoadSizeHint(5)
                .build()
    }

    /**
     * viewType is a layout id from getItemViewType. Only R.layout.parking_ticket produces a
     * ParkingViewHolder; every other id, including both booking layouts, produces an
     * ArriveViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.parking_ticket -> ParkingViewHolder(view)
            else -> ArriveViewHolder(view)
        }
    }

    /**
     * Canceling a reservation elsewhere changes this list's contents, so the data is reloaded.
     */
    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        if (id == NotificationCenter.ON_RESERVATION_CANCELED) {
            refreshData()
        }
    }

    /**
     * Fills the empty-state block. The icon is always made visible, and its drawable is null when
     * getNoResultIconId returns null. The text and reserve button are set and shown only when
     * their ids are non-null; otherwise they keep the layout's own visibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parkingsBinding?.run {
            iconNoResults.visibility = View.VISIBLE
            iconNoResults.setImageDrawable(getNoResultIconId()?.let { stringId ->
                iconNoResults.context?.let { context ->
                    AppCompatResources.getDrawable(context, stringId)
                }
            })
            getNoResultTextId()?.let { textId ->
                tvNoBookings.visibility = View.VISIBLE
                tvNoBookings.text = getTranslatedString(textId)
                tvNoBookings.applyTextColor(uiParams.listItemMainTextColor)
            }
            getButtonTextId()?.let { textId ->
                btnReserve.visibility = View.VISIBLE
                btnReserve.text = getTranslatedString(textId)
                btnReserve.applyMainThemeButtonBackground(uiParams)
                btnReserve.applyTextColor(uiParams.primaryButtonTextColor)
                btnReserve.setOnClickListener {
                    // The reserve button does not navigate itself. It posts a notification asking
                    // the host to select the parking tab in the bottom navigation.
                    NotificationCenter.notify(NotificationCenter.ON_SELECT_BOTTOM_NAV, NoTitleActivity.BottomNavData(R.id.parking))
                }
            }
        }
    }

    /**
     * The three ids let subclasses choose the empty-state content; returning null skips that
     * element in onViewCreated.
     */
    abstract fun getButtonTextId(): Int?

    abstract fun getNoResultTextId(): Int?

    abstract fun getNoResultIconId(): Int?

    override val recyclerBGColor: Int? get() {
        // Null leaves the recycler background to the base class's handling.
        return null
    }

    /**
     * Shows a dialog with the booking's QR code, parking name and pass number. The QR image is
     * loaded through Glide only when qrCodeLink is non-null; otherwise the image view stays as
     * inflated. The OK button dismisses the dialog.
     */
    protected fun showQRCode(bookingModel: BookingModel, context: Context) {
        val dialogView = View.inflate(context, R.layout.image_dialog, null)
        val builder = AlertDialog.Builder(context).setView(dialogView).create()

        //QRCode
        val image = dialogView.findViewById<AppCompatImageView>(R.id.image)
        bookingModel.qrCodeLink?.let {
            Glide.with(context)
                    .load(it)
                    .placeholder(NoTitleActivity.getImagePlaceholder(context, uiParams.themeColor))
                    .fitCenter()
                    .into(image)
        }

        //Title
        dialogView.findViewById<TextView>(R.id.title)?.apply {
            applyTextColor(uiParams.mainTextColor)
            text = bookingModel.parkingName
        }

        //PassNumber
        dialogView.findViewById<TextView>(R.id.passNumberText)?.apply {
            applyTextColor(uiParams.inputHintTextColor)
            // Renders the translated label, a space and the pass number, e.g. label "Pass" with
            // passNo 42 gives "Pass 42".
            text = String.format("%s %s", getTranslatedString(R.string.reservation_pass_number_label), bookingModel.passNo)
        }

        //Button
        dialogView.findViewById<MButton>(R.id.button)?.apply {
            text = getTranslatedString(R.string.general_ok)
            applyMainThemeButtonBackground(uiParams)
            setOnClickListener { builder.dismiss() }
        }

        builder.show()
    }

    protected open fun refresh() {
        // getString needs an attached context, so the analytics event is skipped when the fragment
        // is detached.
        if (context == null) {
            return
        }
        val category = getString(R.string.firebase_analytics_categpry_user)
        val action = getString(R.string.firebase_analytics_action_update_parking_session)
        trackEvent(category, action)
    }

    /**
     * Supplied by each subclass. It picks which sessions the data source loads and is read again
     * by the view holders for navigation.
     */
    protected abstract val mode: ParkingSessionMode

    /**
     * Binds booking items (reservations). A BookingModel is built from the response item, and it
     * drives the QR, route, photo, Google Pay, event and ticket sections.
     */
    inner class ArriveViewHolder(view: View) : ViewHolder(view) {
        private val photoImage = itemView.findViewById<ImageView>(R.id.ivPhoto)
        private val qrImage = itemView.findViewById<ImageView>(R.id.qrImage)
        private val photoBlur = itemView.findViewById<View>(R.id.photoBlur)
        private val nameText = itemView.findViewById<TextView>(R.id.tvName)
        private val addressText = itemView.findViewById<TextView>(R.id.tvAddress)
        private val titleFromText = itemView.findViewById<TextView>(R.id.tvTitleFrom)
        private val dateFromText = itemView.findViewById<TextView>(R.id.tvDateFrom)
        private val titleToText = itemView.findViewById<TextView>(R.id.tvTitleTo)
        private val dateToText = itemView.findViewById<TextView>(R.id.tvDateTo)
        private val passNumberText = itemView.findViewById<TextView>(R.id.passNumber)
        private val eventTitleText = itemView.findViewById<TextView>(R.id.eventTitle)
        private val eventSubtitleText = itemView.findViewById<TextView>(R.id.eventSubTitle)
        private val eventStartDateText = itemView.findViewById<TextView>(R.id.eventStartDate)
        private val qrText = itemView.findViewById<TextView>(R.id.qrText)
        private val qrRootLayout = itemView.findViewById<LinearLayout>(R.id.showQrRoot)
        private val routeButton = itemView.findViewById<ImageButton>(R.id.makeRoute)
        private val detailButton = itemView.findViewById<ImageButton>(R.id.showDetail)
        private val gPassButton = itemView.findViewById<MButton>(R.id.gPassButton)

        /**
         * Null means the row itself has no click action; interaction goes through the row's
         * buttons.
         */
        override val onClickAction: ((ParkingSessionRespModel) -> Unit)? get() {
            return null
        }

        override fun updateUI(prevItem: ParkingSessionRespModel?, item: ParkingSessionRespModel?) {
            // Binding stops early when there is no AbstractActivity or the item yields no
            // BookingModel. In that case the recycled views keep their earlier content.
            val activity: AbstractActivity = getActivity() as AbstractActivity? ?: return
            val bookingModel = item?.getBookingModel(activity) ?: return

            //QR code
            qrImage?.applyTintColorOnImageView(uiParams.themeColor)
            qrText?.applyTextColor(uiParams.themeColor)
            // Listeners are reassigned on every bind because the holder is recycled across
            // different bookings.
            qrRootLayout?.setOnClickListener {
                showQRCode(bookingModel, activity)
            }
            detailButton?.setOnClickListener {
                // Opens the arrival details pager for this order, passing the fragment's mode
                // along.
                screenManager?.goToFragment(ArriveDetailsViewPager::class.java.canonicalName, ArriveDetailsViewPager.createArguments(bookingModel.orderId, mode))
            }
            detailButton?.applyTintColorOnImageView(uiParams.inputHintTextColor)

            // The route button is visible only when the booking has a posLocation and either the
            // mode is UPCOMING or pedestrian navigation is both active on the booking and enabled
            // in uiParams. UPCOMING uses driving directions and the direction icon; otherwise
            // walking and the go-to-car icon. Example: mode ACTIVE, posLocation set,
            // pedestrianNavigationActive true but the feature disabled gives GONE, though the
            // click listener is still set.
            if (routeButton != null) {
                val arriveRouteVisibility = if (bookingModel.posLocation != null) {
                    routeButton.setOnClickListener {
                        NavigationUtils.showGoogleMapsWithRouteTo(activity,
                                bookingModel.posLocation.latitude,
                                bookingModel.posLocation.longitude,
                                if (mode == ParkingSessionMode.UPCOMING)
                                    NavigationUtils.NavigationMode.DRIVING
                                else
                                    NavigationUtils.NavigationMode.WALKING)
                    }
                    routeButton.applyTintColorOnImageView(uiParams.inputHintTextColor)
                    if (mode == ParkingSessionMode.UPCOMING) {
                        routeButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_direction))
                        View.VISIBLE
                    } else if (bookingModel.pedestrianNavigationActive && uiParams.isPedestrianNavigationEnabled){
                        routeButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_ongoing_go_to_car_cover))
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.GONE
                }

                routeButton.visibility = arriveRouteVisibility
            }

            //Photo
            bookingModel.photoLink?.let { url ->
                itemView.context?.let { context ->
                    Glide.with(context)
                            .load(url)
                            .placeholder(NoTitleActivity.getImagePlaceholder(context))
                            .into(photoImage)
                }
            }
            // The photo overlay uses the same two gradient colors as the navigation bar.
            photoBlur.background = UiParamsSetter.getLinearGradientDrawable(
                    uiParams.navBarGradientFirstColor,
                    uiParams.navBarGradientSecondColor
            )

            // The Google Pay button is shown only when the feature is enabled; it then starts the
            // pass flow for this booking's order.
            if (uiParams.isGooglePayCardsEnabled) {
                gPassButton.visibility = View.VISIBLE
                gPassButton.setOnClickListener {
                    goToGPass(activity, bookingModel.orderId)
                }
            } else {
                gPassButton.visibility = View.GONE
            }

            //Event part
            bindEventDetails(bookingModel)
            //Ticket part
            bindTicketDetails(bookingModel)
        }

        /**
         * Adds the booking as a Google Pay pass. If the app is missing, it shows an alert and
         * makes no request. Otherwise it shows progress, fetches the pass data asynchronously, and
         * hides progress on both the response and the failure paths before reacting.
         */
        private fun goToGPass(context: Context, orderId: String) {
            val isGooglePayInstalled = ApplicationUtils.isPackageInstalled(GOOGLE_PAY_PACKAGE_NAME, context.packageManager)
            if (isGooglePayInstalled) {
                displayProgressDialog()
                Rest.getGPassData(orderId).enqueue(object : Callback<GPassData> {
                    override fun onResponse(call: Call<GPassData>, response: Response<GPassData>) {
                        hideProgressDialog()
                        if (response.isSuccessful) {
                            // A successful response with no body does nothing beyond hiding the
                            // progress dialog.
                            response.body()?.also { gpassData ->
                                val intent = Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://pay.google.com/gp/v/save/${gpassData.jwt}"))
                                    .setPackage(GOOGLE_PAY_PACKAGE_NAME)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                context.startActivity(intent)
                            }
                        } else {
                            // For an HTTP error, the message resource comes from UserErrorProvider
                            // based on the response.
                            showAlertDialog(messageId = UserErrorProvider.getUserErrorMessageResID(response, null), positiveOnClick = { di, _ ->
                                di.dismiss()
                            })
                        }
                    }

                    override fun onFailure(call: Call<GPassData>, t: Throwable) {
                        hideProgressDialog()
                        // Network or parsing failures are logged with the fragment's class name as
                        // the tag, and the throwable's localized message is shown.
                        Log.e(this@AbstractParkingsFragment.javaClass.name, t.message, t)
                        showAlertDialog(message = t.localizedMessage, positiveOnClick = { di, _ ->
                            di.dismiss()
                        })
                    }
                })
            } else {
                showAlertDialog(
                        messageId = R.string.my_sessions_reservation_add_to_passbook_not_installed_message,
                        positiveOnClick = { di, _ -> di.dismiss() }
                )
            }
        }

        /**
         * Fills pass number, parking name, address and from/to dates. Dates come already formatted
         * as strings from the BookingModel.
         */
        private fun bindTicketDetails(bookingModel: BookingModel) {
            passNumberText?.applyTextColor(uiParams.inputHintTextColor)
            passNumberText?.text = String.format("%s %s", getTranslatedString(R.string.reservation_pass_number_label), bookingModel.passNo)
            nameText.applyTextColor(uiParams.navigationBarTextColor)
            nameText.text = bookingModel.parkingName
            addressText.applyTextColor(uiParams.navigationBarTextColor)
            addressText.text = bookingModel.parkingAddress
            titleFromText.applyTextColor(uiParams.inputHintTextColor)
            dateFromText?.applyTextColor(uiParams.listItemMainTextColor)
            dateFromText.text = bookingModel.dateFrom
            titleToText.applyTextColor(uiParams.inputHintTextColor)
            dateToText?.applyTextColor(uiParams.listItemMainTextColor)
            dateToText.text = bookingModel.dateTo
        }

        /**
         * The event section is bound only when the booking has an eventLocationName. The title
         * text changes only when eventName is non-null, and the start time is formatted with the
         * activity as context.
         */
        private fun bindEventDetails(bookingModel: BookingModel) {
            if (bookingModel.eventLocationName != null) {
                val activity = getActivity() ?: return
                eventTitleText?.run {
                    bookingModel.eventName?.let { text = it }
                    applyTextColor(uiParams.mainTextColor)
                }
                eventSubtitleText?.run {
                    text = bookingModel.eventLocationName
                    applyTextColor(uiParams.inputHintTextColor)
                }
                eventStartDateText?.run {
                    text = bookingModel.eventStartTime?.getCustomDateTypeFive(context = activity)
                    applyTextColor(uiParams.inputHintTextColor)
                }
            }
        }
    }

    /**
     * Shared binding for ongoing-ticket rows, driven by item.ongoingModel. Subclasses extend
     * updateUI and reach the extend button, facility name and paid icon through the protected
     * getters.
     */
    abstract inner class AbstractParkingViewHolder(view: View) : ViewHolder(view) {
        private val timeLeftText = itemView.findViewById<TextView>(R.id.timeLeftTextView)
        private val locationText = itemView.findViewById<TextView>(R.id.locationTextView)
        private val parkFacilityNameText = itemView.findViewById<TextView>(R.id.parkFacilityNameTextView)
        private val detailsButton = itemView.findViewById<ImageButton>(R.id.detailsView)
        private val bookmarkButton = itemView.findViewById<ImageButton>(R.id.bookmarkStar)
        private val goBackButton = itemView.findViewById<ImageButton>(R.id.goBackToCar)
        private val extendButton = itemView.findViewById<Button>(R.id.extendButton)
        private val paidText = itemView.findViewById<TextView>(R.id.paidTextView)
        private val paidIcon = itemView.findViewById<AppCompatImageView>(R.id.paidIcon)
        private val categoryNoteText = itemView.findViewById<TextView>(R.id.categoryNoteText)
        private val noteCategoryIcon = itemView.findViewById<AppCompatImageView>(R.id.noteCategoryIcon)
        private val endTimeText = itemView.findViewById<TextView>(R.id.endTimeTextView)
        private val brandLogoView = itemView.findViewById<ImageView>(R.id.brandLogoView)

        override val onClickAction: ((ParkingSessionRespModel) -> Unit)? get() {
            return null
        }

        /**
         * START_STOP tickets show time already consumed, through bindTimeLeft; every other type
         * shows remaining time in short form. The call returns without changes when the fragment
         * has no context.
         */
        protected open fun initTimeLeftTextView(order: OngoingParkingViewModel) {
            val context = context ?: return
            timeLeftText?.setTextColor(uiParams.secondaryThemeColor)
            if (order.type == ProductType.START_STOP) {
                bindTimeLeft(order, context)
            } else {
                timeLeftText?.text = order.remainingTime?.getShortMode(context, false, false)
            }
        }

        private fun formatShortDuration(context: Context,
                                        duration: DateHolder
        ): String? = duration.getShortMode(context, false, false)

        /**
         * Falls back to "0" plus the short minute label when the short form is null or empty, so a
         * zero duration still shows a value.
         */
        private fun formatDuration(duration: DateHolder,
                                   context: Context
        ): String = formatShortDuration(context, duration)
                .let {
                    if (it.isNullOrEmpty()) {
                        "0" + DateHolder.DurationShortLongWrapper.getMinuteShort(context)
                    } else {
                        it
                    }
                }

        /**
         * Returns without binding when the item has no ongoingModel. Otherwise each section is
         * bound in turn; the extend button is bound here, before a subclass's updateUI counts the
         * visible action buttons.
         */
        override fun updateUI(prevItem: ParkingSessionRespModel?, item: ParkingSessionRespModel?) {
            val order = item?.ongoingModel ?: return
            setDetailsTextViewClickListener(order, item)
            if (uiParams.isBookmarkEnabled) {
                bindBookmark(order)
            } else {
                bookmarkButton.visibility = View.GONE
            }
            bindLocation(order)
            bindParkFacility(order.parkFacility)
            bindEndTime(order)
            initTimeLeftTextView(order)
            bindPaidAmount(order)
            bindNoteCategory(order)
            bindExtendButton(order, this@AbstractParkingsFragment)
            bindBrandLogo()
        }

        private fun bindBrandLogo() {
            // The brand logo is shown only when uiParams enables it for ongoing tickets.
            brandLogoView?.visibility = if (uiParams.isBrandLogoOngoingTicketEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * The note category text and icon are shown together or hidden together, based only on the
         * uiParams flag. The icon is tinted with the secondary theme color.
         */
        private fun bindNoteCategory(order: OngoingParkingViewModel) {
            val visible = uiParams.isAddNoteCategoryEnabled
            categoryNoteText.visibility = if (visible) View.VISIBLE else View.GONE
            noteCategoryIcon.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                categoryNoteText.text = getTranslatedString(order.noteCategory.titleId)
                categoryNoteText.applyTextColor(uiParams.mainTextColor)
                noteCategoryIcon.setImageDrawable(
                        resourceHelper.getNoteCategoryIcon(order.noteCategory,
                                uiParams.secondaryThemeColor)
                )
            }
        }

        /**
         * START_STOP tickets hide the paid amount, because the total is not fixed while the
         * session runs. For other types, Currency.getInstance throws IllegalArgumentException if
         * currencyCode is not a valid ISO 4217 code.
         */
        private fun bindPaidAmount(order: OngoingParkingViewModel) {
            val hidePaidAmountTextAndIcon = order.type == ProductType.START_STOP
            paidText.visibility = if (hidePaidAmountTextAndIcon) View.GONE else View.VISIBLE
            paidIcon.visibility = if (hidePaidAmountTextAndIcon) View.GONE else View.VISIBLE
            if (!hidePaidAmountTextAndIcon) {
                val currency = Currency.getInstance(order.currencyCode)
                paidText.text = ParkeonUtils.getFreeOrAmountLabel(itemView.context, order.totalAmount, currency)
                paidText.applyTextColor(uiParams.mainTextColor)
                paidIcon.applyTintColorOnImageView(uiParams.secondaryThemeColor)
            }
        }

        private fun bindEndTime(order: OngoingParkingViewModel) {
            // Needs the activity for time formatting. If the end time cannot be parsed, the
            // previous text is left in place.
            val activity = activity ?: return
            DateUtils.getDateFromString(order.endTime, order.timezone)?.also {
                endTimeText.text = it.getShortTime(context = activity)
            }
        }

        /**
         * Example: consumedTime null gives "0" followed by the general_minute string, which is a
         * different label from the short minute label used by formatDuration.
         */
        private fun bindTimeLeft(order: OngoingParkingViewModel, context: Context) {
            timeLeftText?.text = order.consumedTime?.let {
                formatDuration(duration = it, context = context)
            } ?: ("0" + context.getString(R.string.general_minute))
        }

        /**
         * Chooses the location line. A non-empty space wins, e.g. "<space label>: 12". Otherwise,
         * if POS numbers are enabled, it shows "pndLabel (posNumber)", or an empty string when
         * either part is empty. Otherwise it shows pndLabel alone.
         */
        @SuppressLint("SetTextI18n")
        private fun bindLocation(order: OngoingParkingViewModel) {
            locationText?.text = when {
                // PRIORITY 1
                order.space.isNullOrEmpty().not() ->
                    "${getTranslatedString(R.string.parking_create_ticket_space)}: ${order.space}"

                // PRIORITY 2
                uiParams.isShowPosNumberEnabled -> {
                    // posAlternateName takes precedence over pndNumber when both exist.
                    val posNumber = order.posAlternateName ?: order.pndNumber
                    if (order.pndLabel.isNotEmpty() && posNumber.isNotEmpty()) {
                        // Example: PND label (POS number)
                        "${order.pndLabel} ($posNumber)"
                    } else {
                        ""
                    }
                }

                // PRIORITY 3
                else ->
                    order.pndLabel
            }
        }

        private fun bindParkFacility(parkFacility: String) {
            parkFacilityNameText?.text = parkFacility
        }

        /**
         * The extend button is visible only when isExtendable is true; its color follows the
         * ticket type, long-term or hourly. ExtendTicketAction then takes over the button, with
         * the fragment as its host and the order's remaining time.
         */
        private fun bindExtendButton(order: OngoingParkingViewModel, ticketActionFragment: TicketActionFragment) {
            extendButton?.run {
                visibility = if (order.isExtendable == true) {
                    applyColorOnButton(
                            color = when (order.type) {
                                ProductType.LONG_TERM -> uiParams.longTermTicketColor
                                else -> uiParams.hourlyTicketColor
                            })
                    val orderExtendData = OrderExtendData(
                            orderId = order.orderId,
                            pos = order.pos,
                            userType = order.userType,
                            vehiclePlate = order.vehicle.plate,
                            paidEndTime = DateUtils.getDateFromString(order.endTime, null) ?: Date().toUTC(),
                            startTime = order.startTime,
                            duration = order.duration,
                            parkingAmount = order.parkingAmount,
                            freeDuration = order.freeDuration
                    )
                    ExtendTicketAction(ticketActionFragment, ExtendTicketActionsData(
                            extendable = order.isExtendable == true,
                            orderExtendData = orderExtendData,
                            interParkingTheme = order.interParkingTheme
                    ), this, order.remainingTime
                    ).initActionsViews()
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        /**
         * A null isBookmarked hides the star entirely. Otherwise the star reflects the current
         * state, and a click sends a bookmark request for this order.
         */
        private fun bindBookmark(order: OngoingParkingViewModel) {
            if (order.isBookmarked == null) {
                bookmarkButton.visibility = View.GONE
            } else {
                updateBookmark(order, order.isBookmarked)
                bookmarkButton.setOnClickListener {
                    // Disabling before the request prevents a second tap from sending a duplicate
                    // while the first is in flight.
                    bookmarkButton.isEnabled = false
                    // The position is captured at click time, and the success handler updates that
                    // slot in the adapter.
                    val position = adapterPosition
                    // Nothing is sent when there is no logged-in customer with a login.
                    repository.accountRepository.currentCustomer?.login?.let { login ->
                        Rest.putBookmark(login, CreateBookmarkRequest(Integer.valueOf(order.orderId)))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    (activity as AuthenticatedActivity?)?.updateBookmarkDB()
                                    // Marking the cached item and calling notifyItemChanged
                                    // rebinds the row, so updateBookmark then shows the solid star
                                    // and keeps the button disabled.
                                    pagingAdapter.getItemByPosition(position)?.parkingTicket?.isBookmarked = true
                                    pagingAdapter.notifyItemChanged(position)
                                    Toast.makeText(context,
                                            getTranslatedString(R.string.bookmark_add_to_bookmark_success_message),
                                            Toast.LENGTH_SHORT).show()
                                }, { throwable ->
                                    Toast.makeText(context,
                                            getTranslatedString(ParkeonApiError(throwable).messageId),
                                            Toast.LENGTH_SHORT).show()
                                })
                    }
                }
            }
        }

        /**
         * A bookmarked order gets the solid star, tinted by ticket type, and a disabled button, so
         * it cannot be bookmarked twice. Both false and null show the outline star with the button
         * enabled.
         */
        private fun updateBookmark(order: OngoingParkingViewModel, isBookmarked: Boolean?) {
            if (isBookmarked == true) {
                itemView.context?.let {
                    bookmarkButton.setImageDrawable(
                            AppCompatResources.getDrawable(it, R.drawable.ic_star_solid_pink_cover)
                                    ?.applyTintColorOnDrawable(
                                        color = when (order.type) {
                                            ProductType.LONG_TERM -> uiParams.longTermTicketColor
                                            else -> uiParams.hourlyTicketColor
                                        }
                                    )
                    )
                }
                bookmarkButton.isEnabled = false
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_ongoing_bookmark_star_cover)
                bookmarkButton.isEnabled = true
            }
        }

        /**
         * Used by ParkingViewHolder.bindActions to decide the spacer layout.
         */
        protected fun getExtendButton() = extendButton

        protected fun getParkFacilityNameTextView() = parkFacilityNameText

        protected fun getPaidIcon() = paidIcon

        /**
         * The details button always opens this order's details and logs an event. The
         * go-back-to-car button is shown only when pedestrian navigation is enabled, active on the
         * order, and both target coordinates are present.
         */
        private fun setDetailsTextViewClickListener(order: OngoingParkingViewModel,
                                                    item: ParkingSessionRespModel
        ) {
            detailsButton.setOnClickListener {
                trackEvent(
                        getString(R.string.firebase_analytics_categpry_user),
                        getString(R.string.firebase_analytics_action_open_parking_session_detail)
                )
                openDetails(item.orderDetails)
            }

            if (uiParams.isPedestrianNavigationEnabled && order.pedestrianNavigationActive && order.targetLatitude != null && order.targetLongitude != null) {
                goBackButton.setOnClickListener {
                    // A click made while the fragment has no AbstractActivity does nothing.
                    val activity = activity as AbstractActivity? ?: return@setOnClickListener
                    NavigationUtils.showGoogleMapsWithRouteTo(
                            activity,
                            latitude = order.targetLatitude,
                            longitude = order.targetLongitude
                    )
                }
                goBackButton.visibility = View.VISIBLE
            } else {
                goBackButton.visibility = View.GONE
            }
        }
    }

    /**
     * Runs only when the host is an AbstractActivity. It logs a stats event and an analytics
     * event, then opens the details fragment with the order details and the CURRENT_PARKINGS
     * origin ordinal under the keys that screen reads.
     */
    private fun openDetails(details: OrderDetails) {
        if (getActivity() as AbstractActivity? != null) {
            val category = getString(R.string.stats_category_feature)
            val action = getString(R.string.stats_action_request)
            trackEvent(category, action, getString(R.string.stats_label_ticket_details))

            val trackCategory = getString(R.string.firebase_analytics_categpry_user)
            val trackAction = getString(R.string.firebase_analytics_action_open_parking_session_detail)
            trackEvent(trackCategory, trackAction)
            screenManager?.goToFragment(getDetailsFragmentClassName(), bundleOf("com.parkeon-mpp.androidapp.order_details" to details, "com.parkeon-mpp.androidapp.origin" to OriginScreen.CURRENT_PARKINGS.ordinal), false)
        }
    }

    /**
     * Adds vehicle, note, start and end dates and the action row (stop, update plate, auto-renew)
     * on top of the shared ongoing-ticket binding.
     */
    inner class ParkingViewHolder(view: View) : AbstractParkingViewHolder(view) {
        private val buttonsLayout = itemView.findViewById<LinearLayout>(R.id.buttonsActionLl)
        private val stopButton = buttonsLayout.findViewById<Button>(R.id.stopButton)
        private val autoRenewSwitch = itemView.findViewById<SwitchCompat>(R.id.autoRenewSwitch)
        private val autoRenewDivider = itemView.findViewById<View>(R.id.autoRenewDivider)
        private val updatePlateButton = buttonsLayout.findViewById<Button>(R.id.updatePlateButton)
        private val firstSpace = buttonsLayout.findViewById<View>(R.id.firstSpace)
        private val secondSpace = buttonsLayout.findViewById<View>(R.id.secondSpace)
        private val vehicleLabelView = itemView.findViewById<TextView>(R.id.vehicleLabelTextView)
        private val vehicleIconView = itemView.findViewById<AppCompatImageView>(R.id.vehicleIcon)
        private val startTimeView = itemView.findViewById<TextView>(R.id.startTimeTextView)
        private val startDateView = itemView.findViewById<TextView>(R.id.startDateTextView)
        private val endDateView = itemView.findViewById<TextView>(R.id.endDateTextView)
        private val noteIconView = itemView.findViewById<AppCompatImageView>(R.id.noteIcon)
        private val noteTextView = itemView.findViewById<TextView>(R.id.tvNote)

        override val onClickAction: ((ParkingSessionRespModel) -> Unit)? get() {
            return null
        }

        override fun updateUI(prevItem: ParkingSessionRespModel?, item: ParkingSessionRespModel?) {
            // The superclass binds first, so the extend button's visibility is settled before
            // bindActions counts visible actions.
            super.updateUI(prevItem, item)
            val order = item?.ongoingModel ?: return
            bindVehicleInfo(order)
            bindNote(order.note)
            // Dates and actions need the activity; without it, the shared sections, vehicle and
            // note are still bound.
            val activity = activity ?: return
            bindStartDate(order, activity)
            bindEndDate(order, activity)
            bindActions(order, this@AbstractParkingsFragment)
        }

        /**
         * For METER orders, only the layout visibility is set from isExtendable. For all other
         * channels, stop, update-plate and auto-renew are configured. The count of visible
         * children then decides the layout visibility and spacers for every order. Example: two
         * visible actions with the extend button visible shows firstSpace; two without it shows
         * secondSpace.
         */
        private fun bindActions(order: OngoingParkingViewModel, ticketActionFragment: TicketActionFragment) {
            if (order.channel == Constants.OrderChannels.METER) {
                buttonsLayout.visibility = if (order.isExtendable == false) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                bindStop(order, ticketActionFragment)
                initUpdatePlateAction(order)
                bindAutoRenew(order)
            }
            val actionsCount = getVisibleActionCount()
            if (actionsCount > 0) {
                buttonsLayout.visibility = View.VISIBLE
                if (actionsCount > 1) {
                    if (getExtendButton().visibility == View.VISIBLE) {
                        firstSpace.visibility = View.VISIBLE
                        secondSpace.visibility = View.GONE
                    } else {
                        // Mean that we don't have extend button, so stop and update should be at the edges
                        firstSpace.visibility = View.GONE
                        secondSpace.visibility = View.VISIBLE
                    }
                } else {
                    firstSpace.visibility = View.GONE
                    secondSpace.visibility = View.GONE
                }
            } else {
                buttonsLayout.visibility = View.GONE
            }
        }

        /**
         * Counts direct children of buttonsLayout that are VISIBLE, whatever their type; it
         * returns 0 for an empty layout.
         */
        private fun getVisibleActionCount(): Int {
            var count = 0
            val buttonCount = buttonsLayout.childCount
            if (buttonCount > 0) {
                for (i in 0 until buttonCount) {
                    val button = buttonsLayout.getChildAt(i)
                    if (button.visibility == View.VISIBLE) {
                        count++
                    }
                }
            }
            return count
        }

        /**
         * The switch and divider appear only when isRenewable is true. They are colored by ticket
         * type and handed to AutoRenewSwitchTicketAction, with the fragment as listener for action
         * results.
         */
        private fun bindAutoRenew(order: OngoingParkingViewModel) {
            val autoRenewEnabled = order.isRenewable == true
            autoRenewSwitch.visibility = if (autoRenewEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
            autoRenewDivider.visibility = if (autoRenewEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (autoRenewEnabled) {
                autoRenewSwitch?.applyColorOnSwitch(
                        textBackgroundColor = uiParams.black100,
                        isCheckedColor = when (order.type) {
                            ProductType.LONG_TERM -> uiParams.longTermTicketColor
                            else -> uiParams.hourlyTicketColor
                        },
                        isNotCheckedColor = uiParams.inputHintTextColor
                )
                val orderData = OrderAutoRenewUpdateData(
                        orderId = order.orderId,
                        renewable = order.isRenewable!!,
                        autoRenewal = order.isAutoRenewal ?: false
                )
                (getActivity() as AbstractActivity?)?.also { activity ->
                    AutoRenewSwitchTicketAction(
                            activity = activity,
                            data = orderData,
                            actionView = autoRenewSwitch,
                            actionsDataListener = this@AbstractParkingsFragment
                    ).initActionsViews()
                }
            }
        }

        /**
         * Editing the plate requires both an editable vehicle on the order and vehicle visibility
         * enabled in uiParams. A click opens the vehicle picker with the order id and the current
         * category and plate.
         */
        private fun initUpdatePlateAction(order: OngoingParkingViewModel) {
            updatePlateButton.run {
                visibility = if (order.isVehicleEditable == true && uiParams.isVehicleVisibilityEnabled) {
                    applyColorOnButton(
                            color = when (order.type) {
                                ProductType.LONG_TERM -> uiParams.longTermTicketColor
                                else -> uiParams.hourlyTicketColor
                            }
                    )
                    setOnClickListener { view: View ->
                        screenManager?.goToFragment(
                                canonicalName = UpdatePlateVehicleListFragment::class.java.canonicalName,
                                args = UpdatePlateVehicleListFragment.createArguments(
                                        orderId = order.orderId,
                                        currentVehicleCategory = order.vehicle.category,
                                        currentVehiclePlate = order.vehicle.plate
                                )
                        )
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        /**
         * The stop button is visible only when isStoppable is true. StopTicketAction then wires
         * the button, using the fragment for confirmation and results.
         */
        private fun bindStop(order: OngoingParkingViewModel,
                             ticketActionFragment: TicketActionFragment
        ) {
            stopButton?.run {
                visibility = if (order.isStoppable == true) View.VISIBLE else View.GONE
                if (order.isStoppable == true) {
                    applyColorOnButton(
                            color = when (order.type) {
                                ProductType.LONG_TERM -> uiParams.longTermTicketColor
                                else -> uiParams.hourlyTicketColor
                            }
                    )
                    val orderStopData = OrderStopData(orderId = order.orderId, parkingTicketTypeName = order.type.type)
                    StopTicketAction(
                            ticketActionFragment = ticketActionFragment,
                            stopTicketActionsData = StopTicketActionsData(order.isStoppable, orderStopData),
                            actionView = this).initActionsViews()
                }
            }
        }

        /**
         * A null or empty note hides both the text and the icon; a non-empty one is shown in the
         * secondary theme color.
         */
        private fun bindNote(note: String?) {
            val hasNote = note != null && note.isNotEmpty()
            if (hasNote) {
                noteTextView?.applyTextColor(uiParams.secondaryThemeColor)
                noteIconView?.applyTintColorOnImageView(uiParams.secondaryThemeColor)
                noteTextView?.text = note
            }
            noteTextView?.visibility = if (hasNote) View.VISIBLE else View.GONE
            noteIconView?.visibility = if (hasNote) View.VISIBLE else View.GONE
        }

        /**
         * Time and medium date come from the same parsed start instant in the order's timezone. A
         * parse failure leaves both views unchanged.
         */
        private fun bindStartDate(order: OngoingParkingViewModel, activity: FragmentActivity) {
            DateUtils.getDateFromString(order.startTime, order.timezone)?.also {
                startTimeView.text = it.getShortTime(context = activity)
                startDateView.text = it.getMediumDate(context = activity)
            }
        }

        private fun bindEndDate(order: OngoingParkingViewModel, activity: FragmentActivity) {
            DateUtils.getDateFromString(order.endTime, order.timezone)?.also {
                endDateView.text = it.getMediumDate(context = activity)
            }
        }

        /**
         * Builds "label - plate" when the label is not blank, otherwise the plate alone. Example:
         * label "Work" and plate "AB123" give "Work - AB123". The text and icon are hidden only
         * when the result is empty.
         */
        private fun bindVehicleInfo(order: OngoingParkingViewModel) {
            val sb = StringBuilder()
            if (!order.vehicle.label.isNullOrBlank()) {
                sb.append(order.vehicle.label + " - ")
            }
            sb.append(order.vehicle.plate)
            val text = sb.toString()
            val hasVehicle = text.isNotEmpty()
            vehicleLabelView.visibility = if (hasVehicle) View.VISIBLE else View.GONE
            vehicleIconView.visibility = if (hasVehicle) View.VISIBLE else View.GONE
            if (hasVehicle) {
                vehicleIconView.setImageDrawable(
                        resourceHelper.getVehicleIcon(order.vehicle.category)
                )
                vehicleIconView.applyTintColorOnImageView(uiParams.secondaryThemeColor)
                vehicleLabelView.text = sb.toString()
                vehicleLabelView?.applyTextColor(uiParams.mainTextColor)
            }
        }
    }
}
