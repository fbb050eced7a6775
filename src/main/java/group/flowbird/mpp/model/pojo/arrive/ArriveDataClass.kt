/*
 * Maps a Gson-read arrive booking, its orders and its parking ticket into a parcelable
 * ArriveBaseInfoModel for display. The first order supplies location, event, vehicle and ticket
 * id. Later confirmed orders become ArriveExtension entries. The last confirmed order's first
 * transaction supplies payment date and card details. The parking ticket supplies times, price and
 * the cancel, extend and stop flags, with dates parsed in its time zone through DateUtils.
 */
package group.flowbird.mpp.model.pojo.arrive

import android.content.Context
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.XhtmlUtils
import group.flowbird.mpp.utils.getCustomDateTypeOne
import group.flowbird.mpp.utils.paymentAccount.PaymentAccountLogoProvider

import java.util.Currency

import kotlinx.parcelize.Parcelize

@Parcelize
data class ArriveDataClass(
    @SerializedName("id") val id: String,
    @SerializedName("customer") val customer: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("orders") val orders: List<Orders>,
    @SerializedName("parkingTicket") val parkingTicket: ParkingTicket,
): Parcelable {
    /**
     * Returns null when the ticket start or end time cannot be parsed; orders must be non-empty,
     * since first() throws on an empty list.
     */
    fun createBaseInfoModel(context: Context): ArriveBaseInfoModel? {
        val firstOrder = orders.first()

        val extensionList: ArrayList<ArriveExtension> = arrayListOf()

        // Payment transaction of the last confirmed order.
        val parkingTicketStatusInfoResponse = firstOrder.parkingTicketResponse
        // lastOrNull searches from the end, so for orders confirmed, confirmed, pending the second
        // order's first transaction is used; with no confirmed order or no transactions this is
        // null and null goes to the payment date, card logo and masked number.
        val confirmation = orders.lastOrNull { it.status == "confirmed" }?.transactions?.firstOrNull()
        // Filter the Extensions from the list of Orders. Every valid extension have a confirmed order.
        if (orders.size > 1) {
            // Index 0 is the initial booking, so only later orders count; for orders initial,
            // confirmed, pending, one extension is built from index 1.
            for (orderIndex in 1..<orders.size) {
                val parkingTicketResponse = orders[orderIndex].parkingTicketResponse

                // Make sure this extension is confirmed, if yes, add it to the extension list
                if ("confirmed" == orders[orderIndex].status) {
                    // Each extension uses its own response's time zone and currency code, and
                    // Currency.getInstance rejects a code that is not valid ISO 4217.
                    val extensionModel = ArriveExtension(
                        endTime = parkingTicketResponse.endTime?.let { endTime ->
                            DateUtils.getDateFromString(endTime, parkingTicketResponse.timezone)
                        },
                        duration = parkingTicketResponse.paidAndFreeDuration?.let {
                            XhtmlUtils.getDuration(it)
                        },
                        totalPriceData = ParkeonUtils.getFormattedOrFreeAmount(context, parkingTicketResponse.totalAmount, Currency.getInstance(parkingTicketResponse.currency))
                    )

                    extensionList.add(extensionModel)

                }
            }
        }

        // Location, event and vehicle come only from the first order; its posLocation becomes a
        // LatLng only when it splits into exactly two parts, so 48.85,2.35 gives LatLng(48.85,
        // 2.35) and a lone 48.85 gives null.
        val parkingTicketOrder = firstOrder.parkingTicketOrder

        // Create the Model
        val model = ArriveBaseInfoModel(
            locationDetail = parkingTicketOrder.posDetails,
            ticketId = orders.first().parkingTicketResponse.externalId.toString(),
            locationName = parkingTicketOrder.posLabel,
            locationAddress = parkingTicketOrder.posAddress,
            eventName = parkingTicketOrder.eventName,
            eventPlace = parkingTicketOrder.eventLocationName,
            eventStartDate = parkingTicketOrder.eventStartTime?.let {
                DateUtils.getDateFromString(it, parkingTicket.timezone)
            },
            startDate = DateUtils.getDateFromString(parkingTicket.startTime, parkingTicket.timezone) ?: return null,
            endDate = DateUtils.getDateFromString(parkingTicket.endTime, parkingTicket.timezone) ?:return null,
            licensePlate = parkingTicketOrder.vehicle?.plate,
            vehicleName = parkingTicketOrder.vehicle?.label,
            additionalTickets = parkingTicket.additionsNames,
            totalPriceCurrency = parkingTicket.currency,
            paymentDate = confirmation?.let { transactions ->
                DateUtils.getDateFromString(transactions.timestamp, parkingTicket.timezone)
            }?.let { fullPaymentDate ->
                fullPaymentDate.getCustomDateTypeOne(
                    context = context

                )
            },
            totalPriceData = ParkeonUtils.getFormattedOrFreeAmount(context, parkingTicket.totalAmount, Currency.getInstance(parkingTicket.currency)),
            cardImage = PaymentAccountLogoProvider.getEnablePSPLogoRes(confirmation?.cardType),
            cardNumber = DynamicViewUtils.getMaskedPan(confirmation?.maskedPANNumber),
            deviceLocale = null,
            isCancellable = parkingTicket.isCancellable,
            isExtendable = parkingTicket.isExtendable,
            isStoppable = parkingTicket.isStoppable,
            posLocationData = parkingTicketOrder.posLocation?.split(",")?.takeIf { it.size == 2 }
                ?.let { parts ->
                    LatLng(parts[0].toDouble(), parts[1].toDouble())
                },
            isShowPedestrian = parkingTicketStatusInfoResponse.pedestrianNavigationActive ?: false,
            note = parkingTicket.note,
            timeZone = parkingTicket.timezone,
            platform = parkingTicket.platform,
            extensionList = extensionList,
            extendEndDate = parkingTicketStatusInfoResponse.endTime?.let {
                // extendEndDate takes the first order's response end time, while endDate above
                // takes the parking ticket's end time.
                DateUtils.getDateFromString(it, parkingTicket.timezone)
            }
        )
        return model
    }
}
