/*
 * Click listener that starts a PDF download of a fixed URL through NavigationUtils; url must be
 * non-null by click time, because it is force-unwrapped.
 */
package group.flowbird.mpp.fragments.more

import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.holders.ClickableListItem
import group.flowbird.mpp.utils.NavigationUtils

class PdfDownloadListener(
    private val activity: AbstractActivity,
    private val url: String?
) : ClickableListItem.OnItemClickListener {
    override fun onClick() {
        NavigationUtils.startDownloadPdfByUrl(activity, url!!)
    }
}
