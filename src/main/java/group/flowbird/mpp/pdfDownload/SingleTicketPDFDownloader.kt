package group.flowbird.mpp.pdfDownload

import android.content.Context
import android.view.View
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * The PDF receipt of one parking session or reservation.
 */
class SingleTicketPDFDownloader(
    context: Context,
    uiParams: UiParams,
    rootView: View?,
    customer: CustomerModel,
    token: String,
    arriveOrderID: String
) : AbstractTicketPdfDownloader(context, uiParams, customer, rootView, token, mapOf("id" to arriveOrderID))
