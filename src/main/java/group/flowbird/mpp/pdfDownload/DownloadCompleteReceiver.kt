package group.flowbird.mpp.pdfDownload

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity

/**
 * Waits for the download [downloadId] to end, then opens the file, or tells the user when it
 * failed or no app can show it. It unregisters itself once its download has ended.
 */
class DownloadCompleteReceiver(private val downloadId: Long, private val activity: AbstractActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
        activity.unregisterReceiver(this)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = manager.getUriForDownloadedFile(downloadId)
        if (uri == null) {
            activity.displayAlertDialog(R.string.general_api_error_message_text, null, null, null, null)
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, manager.getMimeTypeForDownloadedFile(downloadId) ?: "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            activity.displayAlertDialog(R.string.no_installed_app_message, null, null, null, null)
        }
    }
}
