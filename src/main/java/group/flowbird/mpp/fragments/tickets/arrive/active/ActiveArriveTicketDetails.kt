/*
 * Shows the details of an active arrive ticket, lists its extensions and lets the user extend it.
 * The base class calls initUI with the model. initUI shows the extend button only when the ticket
 * is extendable, then rebuilds one row per extension. Pressing the button opens a date-time picker
 * that starts at the current end time. A later pick goes to requestExtension, which posts an
 * extension order; on success it stores the confirmation and opens the ExtendArriveTicket payment
 * screen, and on failure it shows an error alert.
 */
package group.flowbird.mpp.fragments.tickets.arrive.active

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.ActiveArriveDetailsFragmentBinding
import group.flowbird.mpp.databinding.BookingDetailsBinding
import group.flowbird.mpp.dialogs.DateTimePickerDialog
import group.flowbird.mpp.fragments.BaseArriveDataFragment
import group.flowbird.mpp.fragments.payment.arrive.BaseArrivePayFragment
import group.flowbird.mpp.fragments.payment.arrive.ExtendArriveTicket
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.arrive.ArriveBaseInfoModel
import group.flowbird.mpp.model.pojo.arrive.ArriveExtension
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.getCustomDateTypeOne
import group.flowbird.mpp.utils.getShortTime
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class ActiveArriveTicketDetails : BaseArriveDataFragment() {

    /**
     * Fixed to ACTIVE, because this fragment is only created for tickets that are not upcoming.
     */
    override val mode: ParkingSessionMode
        get() = ParkingSessionMode.ACTIVE

    /**
     * The cast holds because initViewBinding below always inflates this binding type.
     */
    private val activeBinding get() = binding as ActiveArriveDetailsFragmentBinding
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ActiveArriveDetailsFragmentBinding {
        return ActiveArriveDetailsFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Clears the container first, so calling initUI again replaces the rows instead of adding
     * duplicates. Nothing is added when the fragment has no activity or the list is empty.
     */
    @SuppressLint("SetTextI18n")
    private fun addExtensionRows(
        context: Context,
        extensions: ArrayList<ArriveExtension>,
        mainEndTime: Date?
    ) {
        val extensionsContainer = activeBinding.extensionsContainer
        extensionsContainer.removeAllViews()
        activity?.let { activity ->
            if (extensions.size > 0) {
                for (i in 0 until extensions.size) {
                    val extensionTable =
                        View.inflate(
                            activity,
                            R.layout.ticket_details_expansion,
                            null
                        )

                    val fromStaticTextView =
                        extensionTable.findViewById<TextView>(R.id.ticket_details_from_label)
                    val toStaticTextView = extensionTable.findViewById<TextView>(R.id.ticket_details_to_label)
                    val durationStaticTextView =
                        extensionTable.findViewById<TextView>(R.id.ticket_details_duration_label)
                    val faresStaticTextView =
                        extensionTable.findViewById<TextView>(R.id.ticket_details_fares_label)

                    var fromDateTextView = extensionTable.findViewById<TextView>(R.id.from_date)
                    var toDateTextView = extensionTable.findViewById<TextView>(R.id.to_date)
                    var fromHourTextView = extensionTable.findViewById<TextView>(R.id.from_time)
                    var toHourTextView = extensionTable.findViewById<TextView>(R.id.to_time)
                    var ticketDurationTextView =
                        extensionTable.findViewById<TextView>(R.id.ticketDurationTextView)
                    var priceTextView = extensionTable.findViewById<TextView>(R.id.priceTextView)

                    var fromImageView = extensionTable.findViewById<AppCompatImageView>(R.id.from_icon)
                    var toImageView = extensionTable.findViewById<AppCompatImageView>(R.id.to_icon)
                    var durationImageView =
                        extensionTable.findViewById<AppCompatImageView>(R.id.duration_icon)
                    var faresImageView =
                        extensionTable.findViewById<AppCompatImageView>(R.id.fares_icon)

                    // Indexes 0 to 3 are read, so the returned list must hold at least four icon
                    // ids, in the order from, to, duration, fares.
                    val icons = resHelper.getIconIdsForTable(null)
                    setIconTinted(context, fromImageView, icons[0])
                    setIconTinted(context, toImageView, icons[1])
                    setIconTinted(context, durationImageView, icons[2])
                    setIconTinted(context, faresImageView, icons[3])

                    val mainValues = arrayListOf(fromDateTextView, toDateTextView, ticketDurationTextView, priceTextView)
                    val staticTexts = arrayListOf(fromStaticTextView, toStaticTextView, durationStaticTextView, faresStaticTextView)

                    mainValues.forEach {
                        it.applyTextColor(uiParams.mainTextColor)
                    }
                    staticTexts.forEach {
                        it.applyTextColor(uiParams.inputHintTextColor)
                    }

                    // For example, a main end of 10:00 and extensions ending at 11:00 and 12:30
                    // give the rows 10:00–11:00 and 11:00–12:30.
                    val extension = extensions[i]
                    // An extension starts where the previous one (or the main ticket) ended
                    val fromDate = if (i == 0) mainEndTime else extensions[i - 1].endTime
                    // A null date leaves the text null, so that field shows empty.
                    fromDateTextView.text = fromDate?.getCustomDateTypeOne(context = activity)
                    toDateTextView.text = extension.endTime?.getCustomDateTypeOne(context = activity)
                    fromHourTextView.text = fromDate?.getShortTime(context = activity)
                    toHourTextView.text = extension.endTime?.getShortTime(context = activity)

                    extensionTable.findViewById<TextView>(R.id.ticket_details_extension_number).apply {
                        setTextColor(uiParams.mainTextColor)
                        // Rows are numbered from 1, so the first extension is labelled with the
                        // extension label followed by 1.
                        text =
                            "${getString(R.string.parkings_history_details_extension_label)} ${i + 1}"
                    }

                    // When the duration is null the duration text is not set and keeps what the
                    // layout supplies.
                    extension.duration?.let {
                        ticketDurationTextView.text = it.getShortMode(context)
                    }
                    priceTextView.text = extension.totalPriceData

                    extensionsContainer.addView(extensionTable)
                }
            }
        }
    }

    /**
     * extendTime and endTime are epoch milliseconds, and the extension length is their difference
     * in seconds. For example, an end of 10:00 and a pick of 11:30 give 5400 seconds, which
     * DateUtils turns into a duration string. If the order JSON cannot be built, the method
     * returns before the progress dialog appears.
     */
    private fun requestExtension(b: ArriveBaseInfoModel, activity: MainActivity, extendTime: Long) {
        val extendDurationSeconds = (extendTime - b.endTime.time) / 1000
        val orderExtendJson: String =
            InitUtils.initReservationExtendOrder(
                activity,
                DateUtils.iso860DurationStringFromSeconds(extendDurationSeconds)
            )
                ?: return
        // Both callbacks hide this dialog, so it never stays on screen after the request finishes.
        displayProgressDialog()
        Rest.initExtendReservation(
            orderId,
            orderExtendJson,
            b.platform
        ).enqueue(object : Callback<OrderConfirmationJson?> {
            override fun onResponse(
                call: Call<OrderConfirmationJson?>,
                response: Response<OrderConfirmationJson?>
            ) {
                hideProgressDialog()
                // A successful response with a null body does nothing: there is no navigation and
                // no error.
                if (response.isSuccessful) {
                    response.body()?.apply {
                        // The confirmation is stored before navigating. The payment screen gets
                        // the event data and the same duration in seconds that was sent in the
                        // order.
                        repository.accountRepository.setOrderConfirmation(this)
                        screenManager?.goToFragment(
                            ExtendArriveTicket::class.java.canonicalName,
                            BaseArrivePayFragment.createArguments(
                                b.eventName,
                                b.eventLocationName,
                                b.eventStartTime,
                                extendDurationSeconds
                            )
                        )
                    }
                } else {
                    // Any non-successful HTTP status shows the same generic extend error.
                    showExtendError()
                }
            }

            // A network or conversion failure is logged with its throwable and then shown with the
            // same alert as an HTTP error.
            override fun onFailure(call: Call<OrderConfirmationJson?>, t: Throwable) {
                hideProgressDialog()
                Log.e("ActiveArriveTicket", t.message, t)
                showExtendError()
            }
        })
    }

    /**
     * Only a picked timestamp strictly later than the current end starts a request. A null,
     * earlier or equal pick is ignored without any message.
     */
    private fun showExtendPicker(
        fragment: ActiveArriveTicketDetails,
        activity: MainActivity,
        model: ArriveBaseInfoModel, view: View
    ) {
        val callback: DateTimePickerDialog.DateTimePickerCallback =
            object : DateTimePickerDialog.DateTimePickerCallback {
                override fun onDateTimePicked(timestamp: Long?) {
                    timestamp?.let {
                        if (it > model.endTime.time) {
                            fragment.requestExtension(model, activity, it)
                        }
                    }
                }
            }
        fragment.showDateTimePicker(activity, callback, model.endTime.time)
    }

    /**
     * SRC_ATOP paints the theme colour over the drawable's opaque pixels. If the drawable cannot
     * be loaded, the image is set to null.
     */
    private fun setIconTinted(
        context: Context,
        icon: AppCompatImageView,
        resourceId: Int
    ) {
        val newIcon = AppCompatResources.getDrawable(context, resourceId)?.apply {
            setColorFilter(uiParams.secondaryThemeColor, PorterDuff.Mode.SRC_ATOP)
        }
        icon.setImageDrawable(newIcon)
    }

    @SuppressLint("InflateParams")
    private fun showDateTimePicker(
        activity: AbstractActivity,
        callback: DateTimePickerDialog.DateTimePickerCallback,
        currentTime: Long
    ) {
        // The picker is shown through the activity's fragment manager and tagged with its class
        // name.
        DateTimePickerDialog(callback = callback, currentTimeStamp = currentTime).show(
            activity.supportFragmentManager,
            DateTimePickerDialog::class.java.name
        )
    }

    private fun showExtendError() {
        showAlertDialog(
            R.string.general_error_title,
            R.string.parkings_currents_extend_ticket_duration_choice_empty_message_text,
            positiveOnClick = { di, i -> dismissDialog(di, i) }
        )
    }
    /**
     * The button index is ignored; any positive press just closes the alert.
     */
    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * Gives the base class the included booking-details layout from this screen's binding.
     */
    override fun getBookingDetailsBinding(): BookingDetailsBinding {
        return activeBinding.bookingDetails
    }

    /**
     * The host must be a MainActivity; when the fragment is detached nothing is done. The button's
     * text and listener are set only in the extendable branch, and that if-expression also yields
     * the visibility. Extension rows start from the main end time recorded before any extension,
     * falling back to endTime when it is null.
     */
    override fun initUI(arriveModel: ArriveBaseInfoModel) {
        (activity as MainActivity?)?.let { activity ->
            with(activeBinding.buttonWithBackground) {
                buttonBackground.visibility = if(arriveModel.isExtendable) {
                    button.text = getTranslatedString(R.string.parking_extend_button_label)
                    button.setOnClickListener {
                        showExtendPicker(
                            this@ActiveArriveTicketDetails,
                            activity,
                            arriveModel,
                            it
                        )
                    }
                    View.VISIBLE
                } else View.GONE
            }

            addExtensionRows(
                activity,
                arriveModel.extensionList,
                arriveModel.mainEndTimeBeforeExtension ?: arriveModel.endTime
            )
        }
    }

    /**
     * The button is themed here but kept hidden until initUI decides whether the ticket can be
     * extended.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(activeBinding.buttonWithBackground) {
            button.applyMainThemeButtonBackground(uiParams)
            buttonBackground.visibility = View.GONE
        }
    }

    companion object
}
