/*
 * Builds the confirmation screen that follows an order and launches it from a ResultActivity.
 * showActivity drives the flow: for an OrderConfirmationJson it fetches the customer, checks
 * whether the order is bookmarked, and then fills every field the subclass's getDataClass left
 * null using the title, subtitle and tracking helpers here. The finished data object is stored in
 * ConfirmActionObject.confirmationData before the ConfirmationActivity intent is launched, because
 * the intent itself carries only the ticket mode and payment method. Fine confirmations skip the
 * fetch and the bookmark check.
 */
package group.flowbird.mpp.activities.confirm_initializers

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.ConfirmationActivity
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.enumeration.InterParkingOperator
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.models.PaymentMethodModel
import group.flowbird.mpp.model.order.ConfirmationModel
import group.flowbird.mpp.model.order.json.FineOrderConfirmation
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.DateUtils
import kotlin.Pair
import kotlinx.coroutines.launch

/**
 * Subclasses supply only getDataClass; every other step of the confirmation flow is shared through
 * this base class.
 */
abstract class ConfirmInitializer {
    /**
     * Both extension modes share one title. Any mode other than STOP, EXTEND, OFFSTREET_EXTEND and
     * PLATE_UPDATE, for example CREATE, falls through to the generic transaction title.
     */
    internal fun getConfirmationTitle(context: AbstractActivity, confirmationModel: ConfirmationModel): String {
        return when (confirmationModel.ticketMode) {
            TicketMode.STOP -> context.getTranslatedString(R.string.parking_popup_confirmation_stop_title)
            TicketMode.OFFSTREET_EXTEND,
            TicketMode.EXTEND -> context.getTranslatedString(R.string.parking_popup_confirmation_extension_title)

            TicketMode.PLATE_UPDATE -> context.getTranslatedString(R.string.parking_epermit_confirmation_alert_title)
            else -> context.getTranslatedString(R.string.parking_popup_confirmation_transaction_title)
        }
    }

    internal fun createConfirmationIntent(
            context: Context,
            ticketMode: TicketMode,
            paymentMethodModel: PaymentMethodModel?,
            confirmationModel: ConfirmationModel
    ): Intent {
        val intent = Intent(context, ConfirmationActivity::class.java)
        // The order id is copied onto the payment method before it is packed into the extras. When
        // the payment method is null, nothing is copied.
        paymentMethodModel?.orderId = confirmationModel.orderId
        intent.putExtras(ConfirmationActivity.getExtras(ticketMode, paymentMethodModel))
        return intent
    }

    @StringRes
    internal fun getTrackScreenStringId(confirmationModel: ConfirmationModel): Int? {
        return when (confirmationModel.ticketMode) {
            TicketMode.STOP -> R.string.stats_screen_ticket_stop_confirmation
            TicketMode.OFFSTREET_EXTEND,
            TicketMode.EXTEND -> R.string.stats_screen_ticket_extension_payment_confirmation

            TicketMode.PLATE_UPDATE -> null //Hide the track screen
            else -> R.string.stats_screen_ticket_creation_confirmation
        }
    }

    /**
     * If there is no current customer or it has no login, no coroutine starts and doAfterAsync is
     * never called, so nothing the caller put in the callback runs.
     */
    internal fun checkBookmarkAsync(context: AbstractActivity, confirmationModel: ConfirmationModel, doAfterAsync: ((Pair<Boolean, Bookmark>?) -> Unit)) {
        val flowbirdRepository = context.flowbirdRepository
        val bookmarkRepo = context.flowbirdDBRepository
        flowbirdRepository.accountRepository.getCurrentCustomer()?.let {
            it.login?.also { login ->
                context.lifecycleScope.launch {
                    // The Pair's first value is the bookmarked flag and its second is the stored
                    // Bookmark, whose reminderDelay showActivity compares against the customer
                    // default. The whole result may be null.
                    val isBookmarkResult = bookmarkRepo.bookmarksRepo.isOrderBookmarked(login, confirmationModel)
                    doAfterAsync(isBookmarkResult)
                }
            }
        }
    }

    fun getConfirmationSecondaryTitleString(context: AbstractActivity, confirmationModel: ConfirmationModel): String? {
        return when (confirmationModel.ticketMode) {
            // In STOP mode, a true isPRDBFailure flag on the parking ticket selects the
            // price-unknown warning. A false or missing flag gives the normal stopped subtitle.
            TicketMode.STOP -> {
                val orderConfirmationJson = confirmationModel as OrderConfirmationJson
                if (orderConfirmationJson.parkingTicket?.isPRDBFailure == true)
                    context.getTranslatedString(R.string.parking_stop_session_prdb_down_price_unknown_warning_message)
                else
                    context.getTranslatedString(R.string.parking_session_parking_stopped_popup_subtittle_text)
            }
            TicketMode.OFFSTREET_EXTEND,
            TicketMode.EXTEND -> context.getTranslatedString(R.string.parking_popup_confirmation_extension_message)

            TicketMode.PLATE_UPDATE -> null //Display null
            else -> {
                if (confirmationModel is OrderConfirmationJson) {
                    val theme = confirmationModel.lastOrder?.parkingTicketResponse?.confirmationTheme
                    // The confirmation theme of the last order picks the operator. Only THINPARK
                    // gets a custom message; any other operator gets the generic transaction
                    // message.
                    val interParkingOperator = InterParkingOperator.getByName(theme)
                    when (interParkingOperator) {
                        InterParkingOperator.THINPARK -> {
                            val orderConfirmationJson = confirmationModel as OrderConfirmationJson
                            val result = orderConfirmationJson.orders?.firstOrNull()?.parkingTicketResponse
                            if (result != null) {
                                DateUtils.getDateFromString(result.endTime, result.timezone)
                            }
                            // The text is the start message, then a space and the until-date
                            // formatted from confirmationModel.endDate, then a newline and the
                            // label.
                            context.getTranslatedString(R.string.parking_start_ticket_time_confirmation_message) +
                                    " ${DateUtils.getUntilDateStr(context, confirmationModel.endDate)}\n"+
                                    context.getTranslatedString(R.string.parking_start_stop_think_pink_label)
                        }
                        else -> {
                            context.getTranslatedString(R.string.parking_popup_confirmation_transaction_message)
                        }
                    }
                }else{
                    context.getTranslatedString(R.string.parking_popup_confirmation_transaction_message)
                }
            }
        }
    }

    /**
     * The card type takes priority over the method. The result is null when there is no last
     * confirmed transaction.
     */
    protected fun getPaymentKind(confirmationModel: ConfirmationModel): String? {
        return confirmationModel.lastConfirmedTransaction?.let {
            return it.cardType ?: it.method
        }
    }

    /**
     * The OrderConfirmationJson branch waits for a customer fetch and the bookmark callback before
     * launching, while the FineOrderConfirmation branch launches right away.
     */
    fun showActivity(context: ResultActivity, confirmationModel: ConfirmationModel, paymentMethod: PaymentMethodModel?) {
        when (confirmationModel) {
            is OrderConfirmationJson -> {
                // The progress dialog is hidden in the Error branch or at the end of the bookmark
                // callback. A result that is neither Success nor Error leaves it shown.
                context.displayProgressDialog()
                context.lifecycleScope.launch {
                    val flowbirdRepository = context.flowbirdRepository
                    val customerId = flowbirdRepository.accountRepository.getCurrentCustomer()?.login ?: ""
                    val responseCustomerAfterLogin = BaseRepository.safeApiCall { Rest.getCustomerAfterLogin(customerId) }
                    if (responseCustomerAfterLogin is HttpResult.Success) {
                        // getDataClass runs once, before the bookmark check, so the callback only
                        // fills in the gaps the subclass left.
                        val confirmationDataClass = getDataClass(context, confirmationModel, paymentMethod)

                        checkBookmarkAsync(context, confirmationModel) {
                            // Values already set by the data class are kept; only missing ones are filled in
                            if (confirmationDataClass.confirmationTitleString == null)
                                confirmationDataClass.confirmationTitleString = getConfirmationTitle(context, confirmationModel)
                            if (confirmationDataClass.confirmationSecondaryTitleString == null)
                                confirmationDataClass.confirmationSecondaryTitleString = getConfirmationSecondaryTitleString(context, confirmationModel)
                            if (confirmationDataClass.trackScreenStringId == null)
                                confirmationDataClass.trackScreenStringId = getTrackScreenStringId(confirmationModel)
                            if (confirmationDataClass.country == null)
                                confirmationDataClass.country = confirmationModel.orders?.firstOrNull()?.parkingTicketOrder?.country
                            if (confirmationDataClass.city == null)
                                confirmationDataClass.city = confirmationModel.city
                            if (confirmationDataClass.posLabel == null)
                                confirmationDataClass.posLabel = confirmationModel.orders?.firstOrNull()?.parkingTicketOrder?.posLabel

                            val customer = (responseCustomerAfterLogin.data as CustomerModel?)
                            // A missing customer or reminder delay gives 0 seconds. With a delay
                            // of 3600 seconds, the string built from 3600 must equal the
                            // bookmark's reminderDelay for the order to count as bookmarked.
                            val defaultTrackingIntervalISOString = DateUtils.iso860DurationStringFromSeconds(customer?.reminderDelayHourly?.durationInSeconds ?: 0L)
                            val orderTrackingReminderDelayDuration = it?.second?.reminderDelay
                            // Both extension modes always count as bookmarked, whatever the lookup
                            // returned.
                            val isBookMarkedWithSameInterval =
                                if (confirmationModel.ticketMode == TicketMode.EXTEND || confirmationModel.ticketMode == TicketMode.OFFSTREET_EXTEND)
                                    true
                                else
                                    it?.first ?: false && defaultTrackingIntervalISOString == orderTrackingReminderDelayDuration

                            confirmationDataClass.isBookmarked = isBookMarkedWithSameInterval
                            if (confirmationDataClass.productType == null)
                                confirmationDataClass.productType = confirmationModel.productType

                            context.hideProgressDialog()
                            // This must be set before launch, because the intent extras carry only
                            // the ticket mode and payment method, not this data.
                            ConfirmActionObject.confirmationData = confirmationDataClass
                            context.getConfirmationActivityResult.launch(createConfirmationIntent(context, confirmationModel.ticketMode, paymentMethod, confirmationModel))
                        }
                    } else if (responseCustomerAfterLogin is HttpResult.Error) {
                        context.hideProgressDialog()
                        // The raw API message goes to the log, and the user sees the alert for the
                        // error's messageId.
                        Log.e(this@ConfirmInitializer.javaClass.name, responseCustomerAfterLogin.parkeonApiError.rawMessage)
                        context.displayAlertDialog(responseCustomerAfterLogin.parkeonApiError.messageId)
                    }
                }
            }
            is FineOrderConfirmation -> {
                // Fines bypass the customer fetch, bookmark check and field filling, and always
                // launch with TicketMode.CREATE whatever mode the model holds.
                ConfirmActionObject.confirmationData = getDataClass(context, confirmation = confirmationModel, paymentMethod)
                context.getConfirmationActivityResult.launch(createConfirmationIntent(context, TicketMode.CREATE, paymentMethod, confirmationModel))
            }
        }
    }

    /**
     * Must return the data object that showActivity completes and stores. Fields left null here
     * are filled from the model in the OrderConfirmationJson path only.
     */
    abstract fun getDataClass(context: ResultActivity, confirmation: ConfirmationModel, paymentMethod: PaymentMethodModel?): ConfirmationActivity.ConfirmationDataClass
}
