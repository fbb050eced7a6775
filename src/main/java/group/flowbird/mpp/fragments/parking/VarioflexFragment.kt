/*
 * Asks for an off-street ticket number, checks it and sends an order-creation request for the
 * current order. When the view is created, the fragment records a start time, loads the area and
 * wires up the input field and the next button. The button, the keyboard submit action and the
 * duplicate-ticket dialog all lead to submitForm. That method builds a new order, stores it in the
 * repository and enqueues a request with this fragment as the callback. Responses are matched to
 * that request by reference; a success stores the confirmation and opens the payment summary, and
 * a failure shows a message or the duplicate dialog.
 */
package group.flowbird.mpp.fragments.parking

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.activities.SubmitFormInterface
import group.flowbird.mpp.databinding.ParkingSpaceSelectionBinding
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.listeners.SubmitKeyListener
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.order.Order
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import retrofit2.Call
import retrofit2.Response

class VarioflexFragment : HeaderAbstractFragment<ScreenManager>(),SubmitFormInterface,DuplicateTicketDialog.OnSubmitDuplicateTicketListener{

    override val headerStringResId: Int = R.string.parking_offstreet_ticket_tip

    private var area:Area? = null
    /**
     * Set once the screen timing has been sent, so it is sent at most once per fragment instance.
     */
    private var timingSent: Boolean = false
    /**
     * Stays -1 until onViewCreated records the moment the view was built.
     */
    private var startTime = -1L

    private fun isTicketIdValid(ticketID: String?): Boolean {
        // Leading zeros are removed before the range check, so "000123" is checked as 123. "000"
        // becomes an empty string, which fails to parse and is rejected.
        return ticketID != null && ticketID.isNotEmpty() && isTicketNumberValid(stripLeadingZeros(ticketID))
    }

    private fun isTicketNumberValid(ticketID: String?): Boolean {
        // A value beyond Int range, such as "9999999999", throws NumberFormatException and is
        // rejected in the catch block.
        return try {
            val ticketNum = ticketID?.toInt()
            if (ticketNum != null) {
                // Two ranges are accepted: 999999 passes, 1000000 through 101000000 fail, and
                // 101000001 passes. Negative numbers fall outside both ranges.
                ticketNum in 1..999999 || ticketNum in 101000001..999999999
            } else {
                false
            }
        }catch (e: NumberFormatException) {
            e.printStackTrace()
            false
        }
    }

    private fun trackTicketIdTyping() {
        val ticketID = spaceBinding.spaceNumberTextInputField.editText?.text.toString()
        if (ticketID.isNotEmpty()) {
            val category = getString(R.string.stats_category_conditioned_feature)
            val action = getString(R.string.stats_action_typing)
            val label = getString(R.string.stats_label_ticket_id)
            // The typed value is sent as a number; text that does not parse as a Long sends null.
            trackEvent(category, action, label, ticketID.toLongOrNull())
        }
    }

    private fun stripLeadingZeros(ticketID: String): String {
        // Only zeros at the very start are removed, so "0102" becomes "102" and "-05" is
        // unchanged.
        return ticketID.replaceFirst(Regex("^0*"), "")
    }

    /**
     * Kept so that the response callbacks can tell this request apart from other calls delivered
     * to the same fragment.
     */
    private var orderCall: Call<OrderConfirmationJson>? = null

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingSpaceSelectionBinding {
        return ParkingSpaceSelectionBinding.inflate(inflater,container,false)
    }

    private val spaceBinding get() = binding as ParkingSpaceSelectionBinding

    private fun loadArea() {
        // Uses the area of the order already in the repository first, and falls back to the Area
        // serialized into the fragment arguments.
        area = (repository.accountRepository.currentOrder as Order?)?.area ?: arguments?.getSerializable("com.parkeon-mpp.androidapp.pbs_letter") as Area
    }

    private fun initUI() {
        (activity as? MainActivity)?.let {
            with(spaceBinding){
                it.setDefaultToolbar(toolbar.root)
                spaceNumberTextInputField.apply {
                    hint = getTranslatedString(R.string.parking_offstreet_ticket_id_label)
                    setEndIconOnClickListener(this@VarioflexFragment::showTicketTip)
                    editText?.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(s: Editable?) {
                            // The next button stays enabled only while the field holds text; it
                            // starts disabled below.
                            floatingBottomButton.root.isEnabled = !s.isNullOrEmpty()
                        }
                    })
                    // The keyboard's editor action reaches submitForm through this fragment's
                    // SubmitFormInterface.
                    editText?.setOnEditorActionListener(SubmitKeyListener(this@VarioflexFragment))
                }

                floatingBottomButton.root.apply {
                    applyColorOnButton(this, uiParams.themeColor)
                    setOnClickListener(this@VarioflexFragment::submitOnClick)
                    isEnabled = false
                    text = getTranslatedString(R.string.general_pagination_next_text)
                }
            }
        }
    }

    private fun showTicketTip(v: View) {
        displayMessage(getString(R.string.parking_offstreet_ticket_tip))
    }

    private fun submitOnClick(v: View) {
        submitForm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreen(getString(R.string.stats_screen_ticket_creation_varioflex))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items added by the base class, so this screen shows no options menu.
        menu.clear()
    }

    override fun onResume() {
        super.onResume()
        if(isUserAuthenticated) {
            trackScreen(getString(R.string.stats_screen_ticket_creation_zone_selection))
            activity?.let {
                // The value sent is the time from onViewCreated to the first resume while the user
                // is authenticated.
                if (!timingSent) {
                    val res = getString(R.string.stats_screen_ticket_creation_zone_selection)
                    (it.applicationContext as ApplicationParkeon).sendUserTimings(
                        res,
                        System.currentTimeMillis() - startTime
                    )
                    timingSent = true
                }
            }
        }
    }

    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        super.onSuccessResponse(call, successResponse)
        // The check is by reference, so only the order request made in submitForm is handled here.
        if (call === orderCall) {
            // If the fragment is no longer attached, it returns before hiding the progress dialog
            // or navigating.
            val activity = activity as AbstractActivity? ?: return
            hideProgressDialog()
            val result = successResponse.body()
            when(result) {
                is OrderConfirmationJson -> {
                    repository.accountRepository.orderConfirmation = result
                    val args = Bundle().apply {
                        // Passes the ticket id exactly as typed, leading zeros included.
                        putString("ticketId", spaceBinding.spaceNumberTextInputField.editText?.text.toString())
                    }
                    activity.goToFragment(PaymentSummaryFragment::class.java.canonicalName,args,false)
                }
            }
        }
    }

    override fun onUnSuccessResponse(call: Call<Any>, unSuccessResponse: Response<Any>) {
        if (call === orderCall) {
            hideProgressDialog()
            val m = UserErrorProvider.getUserErrorMessageResID(unSuccessResponse, Constants.ORDER_ERRORS)
            // Only the duplicate-tickets error opens the dialog; confirming it calls
            // onSubmitDuplicateTicket, which submits again. Any other error becomes a message.
            if (m == R.string.parkings_create_ticket_confirmation_duplicate_tickets_found) {
                activity?.let {
                    displayDialog(DuplicateTicketDialog(it, this,uiParams))
                }
            } else {
                displayMessage(m)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recorded before onResume runs, so the timing in onResume measures from here.
        startTime = System.currentTimeMillis()
        loadArea()
        initUI()
    }

    override fun submitForm() {
        trackTicketIdTyping()
        val ticketId = spaceBinding.spaceNumberTextInputField.editText?.text.toString()
        when {
            // An empty field gets its own message. A malformed id and a missing current order both
            // fall to the wrong-format message.
            ticketId.isEmpty() -> displayMessage(getString(R.string.parking_offstreet_error_missing_ticket_id))
            isTicketIdValid(ticketId) && repository.accountRepository.currentOrder != null -> {
                // Builds a new order from the current one and replaces its area and ticket id; the
                // id sent keeps any leading zeros. It is stored as the current order before the
                // request goes out.
                val order = InitUtils.initEmptyOrderVarioflex(activity,repository.accountRepository.currentOrder as Order).also {
                    it.updateArea(area)
                    it.updateTicketId(ticketId)
                }
                repository.accountRepository.currentOrder = order
                orderCall = Rest.orderCreate(order)
                // This fragment is the callback, so the result arrives in onSuccessResponse or
                // onUnSuccessResponse.
                orderCall?.enqueue(this)
                displayProgressDialog()

            }
            else -> displayMessage(getString(R.string.parking_offstreet_error_ticket_id_wrong_format))
        }
    }

    override fun onSubmitDuplicateTicket() {
        // Repeats the whole validation on the field's current text and starts a new order request.
        submitForm()
    }

}
