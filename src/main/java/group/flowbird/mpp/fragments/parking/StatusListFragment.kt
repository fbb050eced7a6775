/*
 * Shows the user statuses available for the current parking order and moves the order toward a
 * payment summary once one is picked. The list comes either from fragment arguments when the view
 * is created or from a user-types request sent in onResume. Both paths end in
 * updateStatusListState, which auto-picks a lone entry and fills the adapter. Picking a status
 * updates the order and then shows a popup, a dialog, or calls selectUserType. That either creates
 * a start-stop order directly or fetches a catalog, whose response leads to loadCatalog and an
 * order confirmation request; responses are routed by comparing against the stored call fields.
 */
package group.flowbird.mpp.fragments.parking

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.SimpleWebViewActivity
import group.flowbird.mpp.databinding.ParkingStatusSelectionBinding
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.fragments.InvalidsCardFragment
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.helpers.MapActivityHelper
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkFacilityIdGrabber
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.utils.StartStopOrderUtils
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatusListFragment : AbstractRecyclerViewFragment(), DuplicateTicketDialog.OnSubmitDuplicateTicketListener {

    /**
     * The three calls are kept so the shared response callbacks can tell which request answered; a
     * call matching none of them goes to the superclass.
     */
    private var userTypesCall: Call<UserTypes>? = null
    private var catalogCall: Call<ProductList>? = null
    private var confirmationCall: Call<OrderConfirmationJson>? = null

    /**
     * Kept beside statusList because the CMI dialog, the invalids card arguments and loadCatalog
     * need the whole UserTypes object, not only its list.
     */
    private var userTypes: UserTypes? = null
    private var productList: ProductList? = null

    /**
     * Builds the resource name by concatenating prefix and suffix, so type "a.b" with key ".title"
     * looks up "a.b.title". A missing resource gives null instead of an exception, and callers
     * treat null as "this element is absent".
     */
    private fun translateKey(type: String, key: String): String? {
        var value: String? = null
        try {
            value = getTranslatedStringByName(type + key)
        } catch (ignore: Resources.NotFoundException) {
            // no translation for this key
        }
        return value
    }

    /**
     * Open web link
     * @param context context
     * @param link link to open
     */
    private fun openWebLink(context: Context, link: String) {
        context.startActivity(SimpleWebViewActivity.getIntent(context, link))
    }

    /**
     * Starts as an empty list, not null; onResume fetches statuses only while it is null, which
     * happens when a UserTypes carries a null statusList.
     */
    private var statusList: List<UserType>? = ArrayList()

    /**
     * Read once from the arguments; missing arguments or a missing key mean false, which sends
     * selection through the catalog instead of direct order creation.
     */
    private val startStopStatuses: Boolean by lazy {
        arguments?.getBoolean(START_STOP_STATUSES, false) ?: false
    }

    /**
     * Action to perform on item click.
     */
    override val onClickAction: (position: Int) -> Unit = { position ->
        val userType = statusList?.get(position)

        (repository.accountRepository.currentOrder as Order?)?.updateStatus(userType)
        if (userType != null) {
            // Statuses that forbid ordering only show an informational popup built from
            // translations under their wording prefix; without a ".message" translation nothing is
            // shown and no status is selected.
            if (userType.noOrderAllowed == true) {
                // The prefix is passed on as well, so the popup can look up its title, buttons and
                // link under the same prefix.
                userType.wordingKeyPrefix?.let { type ->
                    translateKey(type, ".message")?.let { showStatusPopup(it, type) }
                }
            } else if (NavigationUtils.isPmrType(userType)) {
                (activity as AbstractActivity?)?.let { activity: AbstractActivity ->
                    MapActivityHelper.showCmiDialog(activity, userType, userTypes!!,
                            { if (userType.isRequestDetails == true) {
                                // Statuses that need details open the invalids card screen with
                                // the chosen status and the full UserTypes as arguments; otherwise
                                // the status is selected at once. The dialog's other callback
                                // leaves the screen only when this was the sole status, because a
                                // sole status is picked automatically and the list would otherwise
                                // be shown again with nothing left to decide.
                                val requestInvalidFragment = InvalidsCardFragment::class.java.canonicalName
                                val arguments = Bundle()
                                arguments.putSerializable("com.parkeon-mpp.androidapp.user_type", userType)
                                arguments.putSerializable("com.parkeon-mpp.androidapp.user_types", userTypes)
                                activity.goToFragment(requestInvalidFragment, arguments, false)
                            } else {
                                selectUserType(userType)
                            }},
                            { statusList?.let { if (it.size == 1) activity.onBackPressed() } }
                    )
                }
            } else if (userType.wordingKeyPrefix == "stockholm.existing_permit.pop_up") {
                // For this one wording prefix a permit dialog decides: one action selects the
                // status, the other leaves the screen.
                MapActivityHelper.showPermitDialog(
                    requireContext(),
                    uiParams,
                    userType.isPermitExisting,
                    { selectUserType(userType) },
                    { requireActivity().onBackPressed() }
                )
            }
            else {
                // Any other status goes straight to selection.
                selectUserType(userType)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses a pending progress dialog so it does not stay up while the fragment is no
        // longer in front.
        hideProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        // Nothing is fetched for an unauthenticated user.
        if (!isUserAuthenticated) return
        // Each required piece (order, car, facility id parsed from the area URL) stops the request
        // quietly when missing. The fragment itself is the callback, and the call is stored so
        // onSuccessResponse and onUnSuccessResponse can recognize its response.
        if (statusList == null) {
            val order = repository.accountRepository.currentOrder as Order? ?: return
            val car = order.car ?: return
            val area = order.area
            val requestedFacilityId = ParkFacilityIdGrabber(area.pndUrl).grabParkFacilityIdNumber() ?: return
            val pndNumber = area.getmId()
            val call = Rest.getUserTypes(requestedFacilityId, pndNumber, order.language, car.plate, car.category)
            call.enqueue(this)
            displayProgressDialog()
            userTypesCall = call
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingStatusSelectionBinding {
        return ParkingStatusSelectionBinding.inflate(inflater, container, false)
    }

    override fun getItemDecoration(context: Context) =
        RecyclerItemDecoration(
            marginDp = getItemDecorationPadding(),
            dividerHeight = resources.getDimension(R.dimen.divider_height),
            dividerColor = uiParams.black20
        )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        StatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.status_element, parent, false))

    /**
     * There is one view type, so every row is a StatusViewHolder.
     */
    override fun getItemViewType(position: Int): Int = 0

    override val headerStringResId: Int = R.string.parkings_create_ticket_users_type_choice_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // When arguments exist, the UserTypes stored under STATUS_LIST_KEY replaces the list, so
        // the fetch in onResume is skipped unless that list is null.
        arguments?.let {
            (it.getSerializable(STATUS_LIST_KEY) as UserTypes).let { userTypes ->
                this.statusList = userTypes.statusList
                this.userTypes = userTypes
                updateStatusListState()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu removes items contributed by the host activity while this screen is
        // shown.
        menu.clear()
    }

    private fun isStartStopStatuses() = startStopStatuses

    private fun updateStatusListState() {
        hideProgressDialog()
        statusList?.let {
            // With exactly one status it is chosen as if tapped at position 0; with none, a
            // message is shown that leads back. The adapter receives the list in every case.
            if (it.size == 1) onClickAction(0)
            else if (it.isEmpty()) screenManager?.displayBackPressedMessage(R.string.parkings_create_ticket_no_freetime_available_error)
        }

        // Display adapter items
        adapter.setItems(statusList)
    }

    /**
     * Handle confirmation response.
     */
    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        // A confirmation is stored in the account repository before navigating, so the payment
        // summary can read it; a body of another type is ignored.
        if (call == confirmationCall) {
            hideProgressDialog()

            successResponse.body()?.let {
                if (it is OrderConfirmationJson) {
                    repository.accountRepository.setOrderConfirmation(it)
                    (activity as AbstractActivity?)?.let { activity ->
                        activity.goToFragment(PaymentSummaryFragment::class.java.canonicalName, null, false)
                    }
                }
            }
        } else if (call == userTypesCall) {
            hideProgressDialog()
            successResponse.body()?.let {
                if (it is UserTypes) {
                    // Both the list and the full object are replaced so later selections and
                    // dialogs use the fresh response.
                    statusList = it.statusList
                    userTypes = it

                    val orderConfirmation = repository.accountRepository.orderConfirmation

                    // The start time from the user-types response is copied onto an order
                    // confirmation only if one is already stored.
                    if(orderConfirmation  is OrderConfirmationJson){
                        orderConfirmation.setStartDate(it.startTime)
                    }

                    updateStatusListState()
                }
            }
        } else if (call == catalogCall) {
            // The progress dialog stays up here because loadCatalog normally sends the
            // confirmation request next, and that response hides it.
            successResponse.body()?.let {
                if (it is ProductList) {
                    productList = it
                    loadCatalog()
                }
            }
        } else {
            super.onSuccessResponse(call, successResponse)
        }
    }

    /**
     * Handle confirmation error.
     */
    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        // A duplicate-ticket error opens a dialog whose submit calls onSubmitDuplicateTicket and
        // reruns loadCatalog; any other error shows its mapped message.
        if (call === confirmationCall) {
            hideProgressDialog()
            val errorMessageId = UserErrorProvider.getUserErrorMessageResID(unSuccessResponse, Constants.ORDER_ERRORS)
            if (errorMessageId == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found) {
                context?.let { displayDialog(DuplicateTicketDialog(it, this, uiParams)) }
            } else {
                displayMessage(errorMessageId)
            }
        }
        // A failed catalog is reported as no free time being available.
        if (call == catalogCall) {
            hideProgressDialog()
            displayMessage(R.string.parkings_create_ticket_no_freetime_available_error)
        }
        // User-types errors fall back to the superclass handling after the progress dialog is
        // hidden.
        if (call == userTypesCall) {
            hideProgressDialog()
            super.onUnSuccessResponse(call, unSuccessResponse)
        }
    }

    override fun onNotification(id: Int, value: Any?) {
        super.onNotification(id, value)
        // Another screen reports chosen CMI details this way; the value is cast to the UserType to
        // select.
        if (id == NotificationCenter.ON_CMI_DETAILS_CHOSE) {
            selectUserType(value as UserType)
        }
    }

    private fun selectUserType(userType: UserType) {
        (activity as AbstractActivity?)?.let { activity ->

            (repository.accountRepository.currentOrder as Order?)?.let { order ->
                val application = activity.applicationContext as ApplicationParkeon?

                if (isStartStopStatuses()) {
                    // Start-stop path: the order gets the status, is prepared, and is created
                    // right away with its own anonymous callback, so this result never passes
                    // through onSuccessResponse.
                    displayProgressDialog()

                    order.updateStatus(userType)
                    StartStopOrderUtils.prepareStartStopOrder(order, userType)

                    Rest.orderCreate(order, false).enqueue(object : Callback<OrderConfirmationJson> {
                        override fun onFailure(call: Call<OrderConfirmationJson>, t: Throwable) {
                            onError(t)
                        }

                        override fun onResponse(call: Call<OrderConfirmationJson>, response: Response<OrderConfirmationJson>) {
                            hideProgressDialog()
                            if (response.isSuccessful) {
                                // Success stores the confirmation before opening the payment
                                // summary, as in the confirmation branch of onSuccessResponse.
                                repository.accountRepository.setOrderConfirmation(response.body())
                                activity.goToFragment(PaymentSummaryFragment::class.java.canonicalName, null, false)
                            } else {

                                val responseErrorMessageId = UserErrorProvider.getUserErrorMessageResID(response, Constants.PARTIALLY_COMPARABLE_ERRORS)

                                // An existing ticket gets a cancelable popup with only an OK
                                // button; every other error shows its mapped message.
                                if (responseErrorMessageId == R.string.parking_start_ticket_error_already_exists) {
                                    context?.let { context: Context ->
                                        Popup(context, uiParams).apply {
                                            setMessage(R.string.parking_start_ticket_error_already_exists)
                                            setNegativeButton(R.string.general_ok)
                                            setCancelable(true)
                                            displayDialog(this)
                                        }
                                    }
                                } else
                                    displayMessage(responseErrorMessageId)
                            }
                        }

                    })
                } else {
                    // Catalog path: both the facility id and the POS number must parse from the
                    // area URL, otherwise nothing happens. If getCatalog returns no call,
                    // loadCatalog runs at once with whatever productList is already held.
                    ParkFacilityIdGrabber(order.area.pndUrl).let { facilityIdGrabber ->
                        facilityIdGrabber.grabParkFacilityIdNumber()?.let { parkFacilityId ->
                            facilityIdGrabber.grabPosNumber()?.let { posNumber ->
                                catalogCall = Rest.getCatalog(parkFacilityId, posNumber, userType, application?.language, null, order.car?.plate)
                                catalogCall?.let {
                                    it.enqueue(this)
                                    displayProgressDialog()
                                } ?: run {
                                    loadCatalog()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * treatCatalog turns the catalog and statuses into a confirmation request; the call is stored
     * before enqueue so its response is routed, and when no call comes back the progress dialog is
     * hidden and the flow stops there.
     */
    private fun loadCatalog() {
        (activity as AbstractActivity?)?.let { activity: AbstractActivity ->
            NavigationUtils.treatCatalog(activity, productList, userTypes, repository.accountRepository).let {
                confirmationCall = it
                confirmationCall?.enqueue(this)
            } ?: run {
                hideProgressDialog()
            }
        }
    }

    /**
     * Confirming the duplicate-ticket dialog rebuilds and resends the confirmation from the same
     * catalog.
     */
    override fun onSubmitDuplicateTicket() {
        loadCatalog()
    }

    /**
     * Show status dialog if needed.
     *
     * @param message the message to display.
     * @param type    the type concerned prefix.
     */
    private fun showStatusPopup(message: String, type: String) {
        // The popup cannot be dismissed by cancel, so one of its buttons must be used. The link
        // button is added only when both ".link" and ".button_link" translations exist, and its
        // own click handler is empty.
        context?.let { context: Context ->
            Popup(context, uiParams).apply {
                setMessage(message)
                setCancelable(false)
                // get the title
                setTitle(translateKey(type, ".title"))
                // If a link should be present
                if (translateKey(type, ".link") != null) {
                    // Display button required to open the link
                    translateKey(type, ".button_link")?.let { setNegativeButton(it) { _, _ -> } }
                }
                // Display OK dialog. Get from translation file if given, otherwise from Android default translation.
                setPositiveButton(translateKey(type, ".button_ok") ?: getTranslatedString(R.string.general_ok)) { _, _ -> }
            }.also {
                // The link listener is set after displayDialog, on the button fetched from the
                // shown dialog, and replaces that button's click handling with opening the link.
                displayDialog(it)
            }.also { ad ->
                // Get link value
                translateKey(type, ".link")?.let { link ->
                    // Add event listener to basic button to open link
                    translateKey(type, ".button_link")?.let {
                        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { openWebLink(context, link) }
                    }
                }
            }
        }
    }

    private inner class StatusViewHolder(view: View) : ViewHolder(view) {
        private val statusLabelTextView: TextView = view.findViewById(R.id.statusLabelTextView)
        private val expirationDateTextView: TextView = view.findViewById(R.id.expirationDateTextView)
        private val leftImageView: ImageView = view.findViewById(R.id.leftImageView)

        /**
         * Update UI with the given position.
         * @param position position in list
         */
        @SuppressLint("SetTextI18n", "SimpleDateFormat", "UseCompatTextViewDrawableApis")
        override fun updateUI(position: Int) {
            // A null item leaves the row untouched.
            val userType = (adapter.getItem(position) as UserType?) ?: return
            statusLabelTextView.text = userType.name
            if (userType.usertypeExpirationDate != null) {
                expirationDateTextView.visibility = View.VISIBLE

                // On a parse failure the stack trace is printed and the date text and color are
                // not changed.
                val parsedDate = try {
                    // The trailing Z is matched as a literal letter. The time zone is set to UTC,
                    // so the time is read as UTC.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    sdf.parse(userType.usertypeExpirationDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }

                if (parsedDate != null) {
                    val expiryDateInMillis = parsedDate.time

                    // Example: an expiry about three months ahead is past the now-plus-two-months
                    // threshold and gets black50, while one six weeks ahead falls before it and
                    // gets error100.
                    val formattedDate: String? = DateUtils
                        .formatDateTime(context, expiryDateInMillis, DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE)
                    expirationDateTextView.text = getString(R.string.payment_details_banking_card_expiry_date_label) + " " + formattedDate
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.MONTH, 2)
                    val color = if ((expiryDateInMillis > calendar.timeInMillis)) uiParams.black50 else uiParams.error100
                    expirationDateTextView.setTextColor(color)
                }
            } else {
                expirationDateTextView.visibility = View.GONE
            }
            // The icon marks statuses that forbid ordering or are CMI types; other rows hide it.
            if (userType.noOrderAllowed) {
                leftImageView.setImageResource(R.drawable.ic_ev_vehicle)
                leftImageView.applyTintColorOnImageView(uiParams.successColor)
                leftImageView.visibility = View.VISIBLE
            } else if (NavigationUtils.isPmrType(userType)) {
                leftImageView.setImageResource(R.drawable.ic_category_cmi)
                leftImageView.applyTintColorOnImageView(uiParams.secondary100)
                leftImageView.visibility = View.VISIBLE
            } else {
                statusLabelTextView.applyTextColor(uiParams.black100)
                leftImageView.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Argument keys: one holds the start-stop flag, the other a serialized UserTypes.
         */
        const val START_STOP_STATUSES = "start_stop_statuses"

        const val STATUS_LIST_KEY = "status_list_key"
    }
}
