package group.flowbird.mpp.pdfDownload

import android.content.Context
import android.view.View
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * The statement of an e-wallet: [params] holds its "uid" and the operation "type" shown, if any.
 */
class EPurseOperationPDFDownloader(
    context: Context,
    uiParams: UiParams,
    fragmentView: View?,
    customer: CustomerModel,
    token: String,
    params: Map<String, String>
) : AbstractTicketPdfDownloader(context, uiParams, customer, fragmentView, token, params)
