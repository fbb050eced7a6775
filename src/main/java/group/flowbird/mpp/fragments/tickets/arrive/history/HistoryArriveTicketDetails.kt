/*
 * Shows details of a past arrive session on top of BaseArriveDataFragment, adding a cancellation
 * banner and a PDF download menu action. Arguments built by createArguments carry a terminated
 * flag and an update time, and initUI reads them to show or hide cancelRoot. Choosing the download
 * item passes launchPdfDownload to a storage permission wrapper. launchPdfDownload fetches a web
 * authorization token behind a progress dialog. downloadTicketPdf then records two analytics
 * events and hands the token, the current customer and the order id to SingleTicketPDFDownloader.
 */
package group.flowbird.mpp.fragments.tickets.arrive.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.HistoryArriveDetailsFragmentBinding
import group.flowbird.mpp.fragments.BaseArriveDataFragment
import group.flowbird.mpp.model.pojo.arrive.ArriveBaseInfoModel
import group.flowbird.mpp.pdfDownload.SingleTicketPDFDownloader
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.ParkingSessionMode
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.getCustomDateTypeOne
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

import kotlinx.coroutines.launch

import java.util.Date

class HistoryArriveTicketDetails : BaseArriveDataFragment() {
    /**
     * The cast holds because initViewBinding always inflates this binding type.
     */
    private val detailsBinding: HistoryArriveDetailsFragmentBinding
        get() = binding as HistoryArriveDetailsFragmentBinding

    override fun initViewBinding(
        inflater: LayoutInflater, container: ViewGroup?,
    ): HistoryArriveDetailsFragmentBinding {
        return HistoryArriveDetailsFragmentBinding.inflate(inflater, container, false)
    }

    override val mode get() = ParkingSessionMode.ACTIVE

    override fun getBookingDetailsBinding() = detailsBinding.bookingDetails

    override fun initUI(arriveModel: ArriveBaseInfoModel) {
        val binding = detailsBinding
        val cancelRov = binding.cancelRoot
        // Comparing with true treats missing arguments the same as a session that is not
        // terminated.
        if (arguments?.getBoolean("arriveIsTerminated") == true) {
            // If the fragment is detached, the method returns before setting visibility, so
            // cancelRoot keeps its layout default.
            val activity = activity ?: return

            binding.cancelTitle.applyTextColor(uiParams.mainTextColor)
            binding.cancelDate.applyTextColor(uiParams.mainTextColor)

            // A missing key yields 0. Any value of 0 or below leaves cancelDate with its layout
            // text, so a caller passing 0 shows the banner without a date.
            val updateTime = arguments?.getLong("lastUpdateTime") ?: 0L
            if (updateTime > 0) {
                binding.cancelDate.text = Date(updateTime).getCustomDateTypeOne(context = activity)
            }

            cancelRov.visibility = View.VISIBLE
        } else {
            cancelRov.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items added by the superclass or host, leaving only the
        // download item.
        menu.clear()
        inflater.inflate(R.menu.download, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_download -> {
                // launchPdfDownload is handed over as a function reference for the wrapper to
                // invoke. Returning true marks the click as handled.
                runDownloadManagerWithStoragePermissionCheck(::launchPdfDownload)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // This runs each time the menu is prepared, so the item's visibility follows the current
        // isPDFExportEnabled value.
        updatePdfMenuItem(menu)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NoTitleActivity?)?.setDefaultToolbar(detailsBinding.toolbar.root)
    }

    private fun updatePdfMenuItem(menu: Menu) {
        val downloadButton = menu.findItem(R.id.action_download)
        if (uiParams.isPDFExportEnabled) {
            downloadButton?.isVisible = true
        } else {
            downloadButton?.isVisible = false
        }
    }

    private fun launchPdfDownload() {
        // The context is captured before the coroutine starts, so the authorization call gets a
        // non-null value.
        val c = context ?: return

        lifecycleScope.launch {
            displayProgressDialog()
            val response = BaseRepository.safeApiCall { Rest.getWebAuthorization(c) }
            // The dialog is hidden before the result is examined, so it closes on both success and
            // error.
            hideProgressDialog()
            when (response) {
                is HttpResult.Success -> {
                    // A success with no data or no token ends silently, with no download started.
                    response.data?.token?.let { downloadTicketPdf(it) }
                }
                is HttpResult.Error -> onUnSuccessResponse(response.parkeonApiError)
            }
        }
    }

    private fun downloadTicketPdf(token: String) {
        // Without a current customer, neither the analytics events nor the download happen.
        repository.accountRepository.getCurrentCustomer()?.let { customer ->
            trackEvent(
                getString(R.string.stats_category_conditioned_feature),
                getString(R.string.stats_action_perform),
                getString(R.string.stats_label_download_ticket_details_pdf),
            )
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_download_parking_session_pdf),
            )

            // The context is checked again because the fragment may have detached while the token
            // request ran.
            context?.let {
                SingleTicketPDFDownloader(
                    context = it,
                    uiParams = uiParams,
                    rootView = view,
                    customer = customer,
                    token = token,
                    arriveOrderID = orderId,
                ).downloadPDF()
            }
        }
    }

    companion object {
        fun createArguments(
            orderId: String,
            isCanceled: Boolean,
            lastUpdateInMillis: Long,
        ): Bundle {
            // The base bundle carries the order id. These two keys must match the ones read in
            // initUI.
            return BaseArriveDataFragment.createArguments(orderId).apply {
                putBoolean("arriveIsTerminated", isCanceled)
                putLong("lastUpdateTime", lastUpdateInMillis)
            }
        }
    }
}
