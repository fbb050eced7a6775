/*
 * A function object used as an order-confirmation callback that sends a confirmation, with the
 * stored activity, parking object, event and duration, to ParkingMapFragment.goToOffStreetPayment.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.rest.ParkingObject

private class OrderConfirmationHandler(
        private val activity: MainActivity,
        private val parkingObject: ParkingObject,
        private val event: Event,
        private val duration: Long
) : (OrderConfirmationJson?) -> Unit {
    override fun invoke(response: OrderConfirmationJson?) {
        // A null confirmation is ignored, so no payment screen opens.
        if (response != null) {
            ParkingMapFragment.goToOffStreetPayment(
                activity,
                response,
                parkingObject,
                event,
                duration
            )
        }
    }

}
