/*
 * Sets up a ticket-list PDF download by passing context, UI params, customer, view and token to
 * AbstractTicketPdfDownloader, along with search parameters that gain "start" and "rows" paging
 * values.
 */
package group.flowbird.mpp.pdfDownload

import android.content.Context
import android.view.View
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class TicketsListPDFDownloader(
    context: Context,
    uiParams: UiParams,
    fragmentView: View? = null,
    customer: CustomerModel,
    webAuthToken: String,
    start: Int,
    rows: Int,
    searchParams: Map<String, String>
) :AbstractTicketPdfDownloader(context, uiParams, customer, fragmentView, webAuthToken,
    buildSearchParams(start, rows, searchParams)
) {

    /**
     * The helper sits in the companion so it can run in the superclass constructor call, before
     * any instance exists.
     */
    companion object {
        // Copies the search parameters and adds the paging values
        private fun buildSearchParams(start: Int, rows: Int, searchParams: Map<String, String>): Map<String, String> {
            val params = searchParams.toMutableMap()
            // Overwrites any caller-supplied "start" or "rows"; start=20, rows=10 yields "20" and
            // "10".
            params.putAll(mapOf(
                "start" to start.toString(),
                "rows" to rows.toString()
            ))
            return params
        }
    }
}
