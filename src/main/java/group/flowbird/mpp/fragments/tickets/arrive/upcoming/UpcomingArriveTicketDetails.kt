/*
 * Shows an upcoming arrive booking's details: inflates its own layout, hands that layout's
 * booking-details section to the base fragment, and reports UPCOMING mode, adding no extra UI
 * setup.
 */
package group.flowbird.mpp.fragments.tickets.arrive.upcoming

import android.view.LayoutInflater
import android.view.ViewGroup

import group.flowbird.mpp.databinding.BookingDetailsBinding
import group.flowbird.mpp.databinding.UpcomingArriveDetailsFragmentBinding
import group.flowbird.mpp.fragments.BaseArriveDataFragment
import group.flowbird.mpp.model.pojo.arrive.ArriveBaseInfoModel
import group.flowbird.mpp.rest.ParkingSessionMode

class UpcomingArriveTicketDetails : BaseArriveDataFragment() {

    /**
     * The cast succeeds only while binding holds the object built in initViewBinding.
     */
    override fun getBookingDetailsBinding(): BookingDetailsBinding =
        (binding as UpcomingArriveDetailsFragmentBinding).bookingDetails

    override val mode: ParkingSessionMode
        get() = ParkingSessionMode.UPCOMING

    /**
     * Passing false leaves attaching the root view to the container to the caller.
     */
    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): UpcomingArriveDetailsFragmentBinding = UpcomingArriveDetailsFragmentBinding.inflate(inflater, container, false)

    override fun initUI(arriveModel: ArriveBaseInfoModel) {}

}
