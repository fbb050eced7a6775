/*
 * Binds the auto-renew switch of a long-term order to the server. initActionsViews shows
 * data.autoRenewal and attaches a listener that calls update. update sends an Atom modification
 * order built by modificationOrder. On success it announces the new state through
 * NotificationCenter. On error it resets the switch by calling initActionsViews again.
 */
package group.flowbird.mpp.ticketActions.longTerm

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.data.Caller
import group.flowbird.mpp.fragments.TicketActionFragment
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.ticketActions.AbstractTicketActions
import group.flowbird.mpp.utils.NotificationCenter
import kotlinx.coroutines.launch

/**
 * The auto-renew switch of a renewable long-term ticket: a change is sent as a modification order
 * and, once the server has taken it, announced with notification 30; a refused change puts the
 * switch back.
 */
class AutoRenewSwitchTicketAction(
    private val activity: AbstractActivity,
    private val data: OrderAutoRenewUpdateData,
    private val actionView: SwitchCompat,
    actionsDataListener: TicketActionFragment
) : AbstractTicketActions(actionsDataListener) {

    override fun initActionsViews() {
        // The listener is removed before isChecked is set, so that setting the value here does not
        // call update and send another order.
        actionView.setOnCheckedChangeListener(null)
        actionView.isChecked = data.autoRenewal
        actionView.setOnCheckedChangeListener { _, isChecked -> update(isChecked) }
    }

    private fun update(autoRenewal: Boolean) {
        activity.lifecycleScope.launch {
            ticketActionFragment.displayProgressDialog()
            // safeApiCall wraps the call's outcome in HttpResult, so a refused call arrives as
            // HttpResult.Error and not as an exception.
            val result = BaseRepository.safeApiCall { Rest.updateAutoRenew(data.orderId, modificationOrder(autoRenewal)) }
            ticketActionFragment.hideProgressDialog()
            // On success the value the server returns wins, and the requested value is used only
            // when the response has no autoRenew. The data object passed in stays unchanged,
            // because copy makes a new one.
            when (result) {
                is HttpResult.Success -> NotificationCenter.notify(
                    NotificationCenter.ON_AUTO_RENEW_ACTION, data.copy(autoRenewal = result.data?.autoRenew ?: autoRenewal)
                )
                is HttpResult.Error -> {
                    // This puts the switch back to data.autoRenewal without calling update again.
                    initActionsViews()
                    ticketActionFragment.onTicketActionError(result.parkeonApiError)
                }
            }
        }
    }

    /**
     * The order is an Atom entry holding one span whose itemprop is Caller.AUTORENEWAL_KEY. Its
     * text is "yes" for true and "no" for false.
     */
    private fun modificationOrder(autoRenewal: Boolean) =
        "<entry xmlns=\"http://www.w3.org/2005/Atom\"><content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<span itemprop=\"${Caller.AUTORENEWAL_KEY}\">${if (autoRenewal) "yes" else "no"}</span></div></content></entry>"
}
