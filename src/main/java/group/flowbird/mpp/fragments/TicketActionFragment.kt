package group.flowbird.mpp.fragments

import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError

/**
 * A screen that shows tickets with their actions (extend, stop, auto-renew); the actions report
 * their errors through it.
 */
abstract class TicketActionFragment : HeaderAbstractFragment<ScreenManager>() {

    fun onTicketActionError(error: ParkeonApiError) {
        onUnSuccessResponse(error)
    }
}
