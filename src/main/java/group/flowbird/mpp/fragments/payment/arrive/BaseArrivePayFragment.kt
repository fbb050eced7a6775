/*
 * Base screen for paying a reservation. It reads the event name, venue, start date and duration
 * from arguments built by createArguments, and shows them alongside the dates of the current order
 * confirmation. onViewCreated looks up its views before calling super, then colours them and fills
 * them only when a confirmation exists and the host is a MainActivity. Subclasses extend updateUI
 * and initUIColors. Each run of updateUI recomputes totalAmount from the confirmation.
 */
package group.flowbird.mpp.fragments.payment.arrive

import android.os.Bundle
import android.view.View
import android.widget.TextView
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.fragments.BasePayForParkingFragment
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.utils.getCustomDateTypeFive
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import java.util.Date

/**
 * Paying for a reservation: the event and venue it is for, its start and end, and the amount of
 * the current order confirmation.
 */
abstract class BaseArrivePayFragment : BasePayForParkingFragment() {

    /**
     * This is filled from the arguments in onCreate and is 0 when none were given.
     */
    var chosenParkingDurationInSeconds: Long = 0

    protected var address: TextView? = null
    protected var start_time: TextView? = null
    protected var end_time: TextView? = null
    private var eventName: TextView? = null
    private var venueName: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 for a missing key, so a missing key and an explicit duration of 0 look
        // the same here.
        chosenParkingDurationInSeconds = arguments?.getLong(DURATION_KEY) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The views are assigned before super.onViewCreated, so they are already set when the base
        // class's onViewCreated runs.
        address = view.findViewById(R.id.address)
        start_time = view.findViewById(R.id.start_time)
        end_time = view.findViewById(R.id.end_time)
        eventName = view.findViewById(R.id.event_name)
        venueName = view.findViewById(R.id.venue_name)
        super.onViewCreated(view, savedInstanceState)
        initUIColors()
        val activity = activity as? MainActivity ?: return
        if (orderConfirmation != null) updateUI(activity)
    }

    override fun initTotalAmount() {
        // An absent or non-numeric amount gives 0. For example, "12.50" becomes 12.5f.
        totalAmount = orderConfirmation?.amount?.toFloatOrNull() ?: 0f
    }

    open fun updateUI(activity: MainActivity) {
        initTotalAmount()
        eventName?.apply {
            // The key is checked first because getLong would otherwise return 0 and the epoch date
            // would be shown. The start is formatted only when createArguments received one.
            val start = arguments?.takeIf { it.containsKey(START_DATE_KEY) }?.let { Date(it.getLong(START_DATE_KEY)).getCustomDateTypeFive(context = activity) }
            // An event "Concert" with a start gives "Concert, " followed by the formatted start.
            // With neither value the text is empty and the row is hidden.
            text = listOfNotNull(arguments?.getString(EVENT_NAME_KEY), start).joinToString(", ")
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        venueName?.apply {
            text = arguments?.getString(VENUE_NAME_KEY)
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The dates and the button label need the concrete OrderConfirmationJson. Any other
        // confirmation type leaves them untouched.
        val confirmation = orderConfirmation as? OrderConfirmationJson ?: return
        start_time?.text = confirmation.startDate?.getCustomDateTypeFive(context = activity)
        end_time?.text = confirmation.endDate?.getCustomDateTypeFive(context = activity)
        buttonPurchase?.text = buttonLabel
    }

    open fun initUIColors() {
        // Views that were not found in the layout are skipped.
        listOfNotNull(address, start_time, end_time, eventName, venueName).forEach { it.applyTextColor(uiParams.mainTextColor) }
    }

    companion object {
        private const val EVENT_NAME_KEY = "group.flowbird.reservation_event_name"
        private const val VENUE_NAME_KEY = "group.flowbird.reservation_venue_name"
        private const val START_DATE_KEY = "group.flowbird.reservation_event_start"
        private const val DURATION_KEY = "group.flowbird.reservation_duration"

        /**
         * Every value may be null. A start date is stored as epoch milliseconds and left out
         * entirely when null, so that updateUI can tell it is absent.
         */
        fun createArguments(eventName: String?, venueName: String?, startDate: Date?, duration: Long): Bundle =
            Bundle().apply {
                putString(EVENT_NAME_KEY, eventName)
                putString(VENUE_NAME_KEY, venueName)
                startDate?.let { putLong(START_DATE_KEY, it.time) }
                putLong(DURATION_KEY, duration)
            }
    }
}
