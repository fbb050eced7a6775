/*
 * Drives the extend button of an hourly ticket. The button is shown only when the ticket is
 * extendable. A click sends a tracking event, stores a start time, sets a fresh current order in
 * the repository, and then opens CircularPaymentFragment with the theme, the remaining time and
 * the ticket to extend.
 */
package group.flowbird.mpp.ticketActions.hourly

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.fragments.CircularPaymentFragment
import group.flowbird.mpp.fragments.TicketActionFragment
import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.ticketActions.AbstractTicketActions
import group.flowbird.mpp.utils.InitUtils

/**
 * When remainingTime is omitted, the remaining time extra is put as null.
 */
class ExtendTicketAction(ticketActionFragment :  TicketActionFragment, private val extendTicketActionsData : ExtendTicketActionsData, private val extendButton : Button, private val remainingTime: DateHolder? = null) : AbstractTicketActions(ticketActionFragment) {

    override fun initActionsViews() {
        // The click uses the view's context both as a Context and as a MainActivity; a null
        // context makes the click do nothing.
        initTicketActionView(extendButton, extendTicketActionsData.extendable, View.OnClickListener { v ->
            v?.context?.let { openExtendFragment(it, extendTicketActionsData.orderExtendData, extendTicketActionsData.interParkingTheme) }
        })
    }

    private fun openExtendFragment(context: Context, orderExtendData: OrderExtendData, interparkingTheme: String?) {
        trackExtendRequest(context)
        // Only an explicit false hides vehicles; a null presenter or null params take the else
        // branch. With vehicles hidden, the order comes from the neworder.xml template, with the
        // default user type and no car.
        var currentOrder = if (uiParamsPresenter?.uiParams?.isVehicleVisibilityEnabled == false) {
            InitUtils.initNewOrder(context, repository.accountRepository.currentCustomer, null, "neworder.xml")
                    .apply {
                        updateStatus(UserType.getDefault())
                        updateCar(null)
                    }
        } else {
            InitUtils.initNewOrder(context, repository.accountRepository.currentCustomer, null)
        }
        // Set before navigating, so the new order is already current when the payment fragment
        // opens.
        repository.accountRepository.setCurrentOrder(currentOrder)
        (context as MainActivity?)?.goToFragment(CircularPaymentFragment::class.java.canonicalName, bundleOf("com.parkeon-mpp.androidapp.sis_theme" to interparkingTheme).apply { putString("com.parkeon-mpp.androidapp.remaining_time", remainingTime?.getShortMode(context, false, true)) }.apply { putSerializable("com.parkeon-mpp.androidapp.ticket_to_extend", orderExtendData) }, false)
    }

    /**
     * The event is sent only when analytics are enabled, but the start time is stored on every
     * request; the cast assumes the application is ApplicationParkeon.
     */
    private fun trackExtendRequest(context: Context) {
        getGAManager()?.trackEvent(context.getString(R.string.stats_category_feature), context.getString(R.string.stats_action_request), context.getString(R.string.stats_label_ticket_extension))
        (context.applicationContext as ApplicationParkeon).rememberExtendTicketStartTime = System.currentTimeMillis()
    }

}
