package group.flowbird.mpp.pdfDownload

import android.content.Context
import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import java.net.URLEncoder

/**
 * Downloads a PDF of the web site, order/pdf/, with the web log-in token and [params] in its query
 * (e.g. id=<order>; or start, rows and the history filters). The file is named after the app and
 * the "id" (or "uid") asked for, else the customer.
 */
abstract class AbstractTicketPdfDownloader(
    protected val context: Context,
    protected val uiParams: UiParams,
    protected val customer: CustomerModel,
    protected val fragmentView: View?,
    private val webAuthToken: String,
    private val params: Map<String, String>
) {

    private fun encode(text: String) = URLEncoder.encode(text, Charsets.UTF_8.name())

    fun downloadPDF() {
        val query = (params + ("token" to webAuthToken)).entries.joinToString("&") { "${encode(it.key)}=${encode(it.value)}" }
        val fileName = "${context.getString(R.string.appName)}_${params["id"] ?: params["uid"] ?: customer.login}.pdf"
        val loading = (context as? AbstractActivity)?.getTranslatedString(R.string.parkings_tickets_pdf_loading_started)
            ?: context.getString(R.string.parkings_tickets_pdf_loading_started)
        NavigationUtils.downloadFile(context, "${Rest.webSiteUrl}order/pdf/?$query", fileName, "$fileName $loading")
    }
}
