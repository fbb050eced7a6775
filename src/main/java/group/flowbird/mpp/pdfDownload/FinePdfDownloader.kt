package group.flowbird.mpp.pdfDownload

import android.content.Context
import android.view.View
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * The PDF of a paid fine.
 */
class FinePdfDownloader(
    context: Context,
    uiParams: UiParams,
    fragmentView: View?,
    customer: CustomerModel,
    webToken: String,
    orderId: String
) : AbstractTicketPdfDownloader(context, uiParams, customer, fragmentView, webToken, mapOf("id" to orderId))
