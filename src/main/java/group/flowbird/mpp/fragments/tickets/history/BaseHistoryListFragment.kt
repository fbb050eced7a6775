/*
 * Shows a paged list of the customer's past parking tickets and fines, grouped under date headers,
 * with toolbar actions to search the history and export it as a PDF. A LivePagedListBuilder over
 * HistorySourceFactory feeds the paging adapter, and its boundary callback toggles the empty-state
 * placeholder and refreshes the toolbar items. Tapping a row either opens a ticket details screen
 * or starts a fine-order request, whose response reaches onSuccessResponse; that method tells the
 * stored Call fields apart by identity. Note notifications refetch one order and patch its note in
 * place, filter notifications reload the whole list, and onStop cancels any pending calls.
 */
package group.flowbird.mpp.fragments.tickets.history

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.databinding.ParkingsFragmentBinding
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.OriginScreen
import group.flowbird.mpp.enumeration.ProductType
import group.flowbird.mpp.fragments.HistoryTicketSearchFragment
import group.flowbird.mpp.fragments.base_recycler.AbstractPagingRecyclerFragment
import group.flowbird.mpp.fragments.base_recycler.Listing
import group.flowbird.mpp.fragments.tickets.arrive.history.HistoryArriveTicketDetails
import group.flowbird.mpp.fragments.tickets.history.ticketDetails.TicketDetailsFragment
import group.flowbird.mpp.fragments.tickets.paging.history.HistorySourceFactory
import group.flowbird.mpp.model.history.model.History
import group.flowbird.mpp.model.pojo.arrive.ArriveDataClass
import group.flowbird.mpp.model.pojo.fine.FineOrderDetails
import group.flowbird.mpp.pdfDownload.TicketsListPDFDownloader
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.utils.getMediumDate
import group.flowbird.mpp.views.util.FineLegalIdFormatter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Response

// _____________________ABSTRACT CLASS___________________________________________________________________________________________________________________________________________________________________________________

abstract class BaseHistoryListFragment : AbstractPagingRecyclerFragment<History>() {

    // <editor-fold desc="Variable Section">
// <editor-fold desc="Class variables">

    internal var fineOrderCall: Call<FineOrderDetails>? = null
    /**
     * Cancelled in onStop together with fineOrderCall and pendingFineCall.
     */
    private var arriveCall: Call<ArriveDataClass>? = null
    /**
     * Holds the fine request started by refreshOrder. onSuccessResponse compares the finished call
     * with this field, and with fineOrderCall, to decide whether the body only updates a note or
     * opens the fine details screen.
     */
    private var pendingFineCall: Call<FineOrderDetails>? = null
    /**
     * Stays -1 until onCreate stores the creation time. onResume reports the time from creation to
     * the first resume.
     */
    private var startTimeMillis: Long = -1
    /**
     * Set after the first timing report so that later onResume calls do not send it again.
     */
    private var statsTracked: Boolean = false
    // </editor-fold desc="Class variables">
    // <editor-fold desc="Class Access variables">
    protected open val detailsFragmentClassName: String = TicketDetailsFragment::class.java.canonicalName
    // </editor-fold desc="Class Access variables">

    // </editor-fold desc="Variable Section">
    // <editor-fold desc="Override Function Section">

    private fun updateToolbarMenu() {
        // Reads the host activity's toolbar menu and returns early when there is no toolbar or no
        // menu yet, so it can safely run from the paging callbacks before the menu exists.
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        val menu: Menu = toolbar?.menu ?: return
        val item = menu.findItem(R.id.sessions_search)
        if (null != item) {
            // With a non-default search the item stays enabled even when the results are empty, so
            // the user can change the filter again. With the default search it needs at least one
            // loaded item.
            item.isEnabled = if (HistoryTicketSearchObject.isDefault)
                !pagingAdapter.currentList.isNullOrEmpty()
            else
                true
        }
        activity?.let { context ->
            if (null != item) {
                // The icon switches to the checked variant while a filter is applied. It is tinted
                // with the navigation bar action colour, and SRC_ATOP keeps the drawable's own
                // alpha shape.
                item.icon = AppCompatResources.getDrawable(
                    context,
                    if (HistoryTicketSearchObject.isDefault) R.drawable.ic_history_search
                    else R.drawable.ic_search_checked
                ).also {
                    it?.setColorFilter(
                        uiParams.navBarActionColor,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }
        val downloadItem = menu.findItem(R.id.sessions_download)
        if (downloadItem != null) {
            val mainTextColor = uiParams.listItemMainTextColor
            // Export is enabled only when the adapter holds items. The title colour follows the
            // same flag through a span: main text colour when enabled, gray when disabled.
            val isEnabled = !pagingAdapter.currentList.isNullOrEmpty()
            downloadItem.isEnabled = isEnabled
            val iconColor = if (isEnabled)
                mainTextColor
            else
                Color.GRAY
            // The span covers the whole title, from 0 to its length, and is skipped for an empty
            // title.
            if (!TextUtils.isEmpty(downloadItem.title)) {
                val s = SpannableStringBuilder(downloadItem.title)
                s.setSpan(
                    ForegroundColorSpan(iconColor),
                    0,
                    downloadItem.title.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                downloadItem.title = s
            }
        }
    }

    /**
     * Called with the web authorization token. It does nothing without a context, without a
     * current customer, or with a null or empty token. The current search's request params and the
     * range 0 to totalSizeOfHistoryList are passed, so the PDF covers every result of the active
     * filter and not only the loaded pages.
     */
    private fun downloadPdf(token: String?) {
        val context = this.context ?: return
        val totalSizeOfHistoryList = HistoryTicketSearchObject.totalSizeOfHistoryList
        repository.accountRepository.currentCustomer?.run {
            if (token != null && token.isNotEmpty()) {
                val requestParams: HashMap<String, String> =
                    HistoryTicketSearchObject.requestParams as HashMap<String, String>
                TicketsListPDFDownloader(
                    context,
                    uiParams,
                    view,
                    this,
                    token,
                    0,
                    totalSizeOfHistoryList,
                    requestParams
                ).downloadPDF()
                hideProgressDialog()

                (activity?.applicationContext as ApplicationParkeon?)?.sendGAEvent(
                    getString(R.string.stats_category_conditioned_feature),
                    getString(R.string.stats_action_perform),
                    getString(R.string.stats_label_export_tickets_in_pdf)
                )
            }
        }
    }

    /**
     * Searches only the pages already loaded into the adapter, so it returns null for an order
     * that has not been paged in yet.
     */
    private fun findHistoryById(orderId: String): History? =
        pagingAdapter.currentList?.firstOrNull { it.id == orderId }

    /**
     * The binding is created by initViewBinding as ParkingsFragmentBinding, so this cast matches
     * it; it is null while no view exists.
     */
    private val parkingsBinding: ParkingsFragmentBinding?
        get() = binding as ParkingsFragmentBinding?

    private val emptyLabelResId: Int
        get() = if (HistoryTicketSearchObject.isDefault)
            /**
             * The default search gets a "no history" text; an applied filter gets a "no search
             * results" text.
             */
            R.string.parkings_history_empty_label
        else
            R.string.my_sessions_history_search_result_empty_text

    /**
     * Posts a bottom-navigation selection request for the parking tab; the host that listens to
     * ON_SELECT_BOTTOM_NAV performs the switch. It is wired to the button only when
     * getButtonTextId returns a text.
     */
    private fun openParkingScreen(@Suppress("UNUSED_PARAMETER") view: View) {
        NotificationCenter.notify(
            NotificationCenter.ON_SELECT_BOTTOM_NAV,
            NoTitleActivity.BottomNavData(R.id.parking)
        )
    }

    /**
     * Refreshes a ticket's note. It runs in lifecycleScope, so it is cancelled with the fragment's
     * lifecycle. On success the returned note is written into the loaded History; on error the
     * dialog is simply hidden.
     */
    private fun fetchOrderDetails(orderId: String) {
        lifecycleScope.launch {
            displayProgressDialog()
            val result = BaseRepository.safeApiCall { Rest.getOrderDetails(orderId) }
            if (result is HttpResult.Success) {
                result.data?.run {
                    applyOrderNote(this.orderId!!, note)
                }
            }
            hideProgressDialog()
        }
    }

    /**
     * Mutates the loaded History object instead of replacing it, so the adapter is told to redraw
     * all rows. An order that is not in the loaded pages is ignored.
     */
    private fun applyOrderNote(orderId: String, note: String?) {
        val history = findHistoryById(orderId) ?: return
        history.note = note
        pagingAdapter.notifyDataSetChanged()
    }

    @DrawableRes
    private fun getEmptyIconResId(): Int {
        // The same empty-state icon is used for the default search and for a filtered search.
        return R.drawable.ic_no_sessions
    }

    @StringRes
    private fun getButtonTextId(): Int? {
        // Returning null leaves the reservation button as the layout defines it, because
        // onViewCreated only configures it for a non-null text id.
        return null
    }

    /**
     * Shows the empty-state label chosen by emptyLabelResId; nothing happens when the view binding
     * is gone.
     */
    private fun showEmptyState() {
        @StringRes val labelResId = emptyLabelResId
        parkingsBinding?.run {
            tvNoBookings?.let {
                it.isVisible = true
                it.text = getTranslatedString(labelResId)
            }
        }
    }

    /**
     * Reloads one order after its note changed. Empty ids, ids outside the loaded pages and a
     * missing current customer are ignored. A fine goes through a Retrofit Call whose response
     * reaches onSuccessResponse via pendingFineCall. A ticket goes through the coroutine in
     * fetchOrderDetails. Both paths end in applyOrderNote.
     */
    private fun refreshOrder(id: String?) {
        if (TextUtils.isEmpty(id)) return

        pagingAdapter.currentList?.firstOrNull { id == it?.id }?.let {
            repository.accountRepository.currentCustomer?.let {
                val item = findHistoryById(id ?: return) ?: return
                when (item.kind) {
                    History.HistoryTicketKind.FINE -> {
                        pendingFineCall = Rest.getFineOrderDetails(id)?.apply {
                            enqueue(this@BaseHistoryListFragment)
                        }
                    }
                    History.HistoryTicketKind.TICKET -> {
                        fetchOrderDetails(id)
                    }
                }
            }
        }
    }

    /**
     * Row identity and content comparison come from History, which lets the paging adapter animate
     * changes between pages.
     */
    override fun getDiffUtilCallback(): DiffUtil.ItemCallback<History> = History.diffUtilCallback

    /**
     * Business customers are tracked under the company session screen name; other customers and a
     * missing customer use the personal history screen name.
     */
    override val trackScreenNameResId: Int get() {
        val currentCustomer = repository.accountRepository.currentCustomer
        return if (currentCustomer != null && currentCustomer.category == CustomerCategory.BUSINESS)
            R.string.firebase_analytics_screen_company_parking_session_screen
        else
            R.string.firebase_analytics_screen_user_profile_history_parking_session_screen
    }

    /**
     * No placeholders, pages of 10 items, and a first load of 10 rather than PagedList's default
     * hint of three pages. Example: the first request fetches items 0–9, and scrolling near the
     * end loads 10–19.
     */
    override fun initPagedListConfig(): PagedList.Config {
        return PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(10).setInitialLoadSizeHint(10).build()
    }

    /**
     * The source factory loads on Dispatchers.IO. The returned Listing bundles the paged list, two
     * state streams and the refresh and retry actions that the base fragment uses.
     */
    override fun initPagedListBuilder(config: PagedList.Config): Listing<History> {
        val sourceFactory =
            HistorySourceFactory(
                repository.accountRepository, CoroutineScope(Dispatchers.IO)
            )

        val pagedList = LivePagedListBuilder(sourceFactory, config)
            .setBoundaryCallback(object : PagedList.BoundaryCallback<History>() {
                // Called when the first load returns no items. The isAdded check avoids touching
                // views or resources after the fragment is detached. The placeholder is shown only
                // when the adapter has no extra row, that is, no network-state row is being
                // displayed.
                override fun onZeroItemsLoaded() {
                    if (isAdded) {
                        if (!pagingAdapter.hasExtraRow()) {
                            parkingsBinding?.llPlaceholder?.isVisible = true
                        }
                        showEmptyState()
                        updateToolbarMenu()
                    }
                    super.onZeroItemsLoaded()
                }

                // Any loaded first item hides the placeholder and re-evaluates the toolbar, which
                // enables search and export.
                override fun onItemAtFrontLoaded(itemAtFront: History) {
                    if (isAdded) {
                        parkingsBinding?.llPlaceholder?.isVisible = false
                        updateToolbarMenu()
                    }
                    super.onItemAtFrontLoaded(itemAtFront)
                }
            }).build()

        // switchMap follows the factory's current data source, so after invalidate creates a new
        // source the observers switch to the new source's state automatically.
        val refreshState =
            Transformations.switchMap(sourceFactory.historyLiveData) { it.networkState }

        val networkStates =
            Transformations.switchMap(sourceFactory.historyLiveData) { it.initialLoad }

        // Pull-to-refresh logs an event and invalidates the current source; the factory then
        // builds a new one and the list restarts from the first page.
        val refresh: () -> Unit = {
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_update_parking_session)
            )
            sourceFactory.historyLiveData.value?.invalidate()
        }

        // Asks the current data source to retry every load that failed; nothing happens if no
        // source exists yet.
        val retry: () -> Unit = {
            sourceFactory.historyLiveData.value?.retryAllFailed()
        }

        return Listing(
            pagedList,
            refreshState,
            networkStates,
            refresh,
            retry
        )
    }

    /**
     * Null leaves the recycler background to whatever the layout or base class sets.
     */
    @get:ColorInt
    override val recyclerBGColor: Int?
        get() = null

    // </editor-fold desc="Override Function Section">
    // <editor-fold desc="EndPoint Calling Function Section">

    private fun fetchWebAuthAndDownload() {
        // Returns early without a context. The progress dialog is hidden before the result is
        // checked. A success without a token does nothing, a success with a token continues to
        // downloadPdf, and an error is handed to onUnSuccessResponse.
        val c = context ?:return
        lifecycleScope.launch {
            displayProgressDialog()
            val result = BaseRepository.safeApiCall {
                Rest.getWebAuthorization(c)
            }
            hideProgressDialog()
            when (result) {
                is HttpResult.Success -> {
                    result.data?.token?.let { downloadPdf(it) }
                }
                is HttpResult.Error -> {
                    onUnSuccessResponse(result.parkeonApiError)
                }
            }
        }
    }
    // </editor-fold desc="EndPoint Calling Function Section">

    // <editor-fold desc="Inner Class Section">
    // _____________________INNER CLASS___________________________________________________________________________________________________________________________________________________________________

    private var sessionCallBack = object : HistoryItemDecoration.SectionCallback {

        // Decides whether a date header is drawn above a row. Network-state rows never get one and
        // position 0 always does. Other rows get one when the previous item is not loaded or
        // starts on a different medium-format date. Example: positions 3 and 4 on the same day
        // give false for 4; if 4 starts the next day, the result is true.
        override fun isSection(position: Int): Boolean {
            val context = activity ?: return false
            return when {
                isNeworkSection(position) -> {
                    false
                }
                position == 0 -> {
                    true
                }
                position >= pagingAdapter.itemCount || position <= 0 -> false
                else -> {
                    val history1 = pagingAdapter.getItemByPosition(position - 1) as History?
                    val history2 = pagingAdapter.getItemByPosition(position) as History?
                    val date2 = history2?.startTime?.getMediumDate(context = context)
                    val date1 = history1?.startTime?.getMediumDate(context = context)
                    history1 == null || date2 != date1
                }
            }
        }

        // Header text is the medium-format start date. It is empty for positions outside the
        // adapter, for network-state rows, or for an item without a start time.
        override fun getSectionHeader(position: Int): String {
            val context = activity ?: return ""
            return when {
                position >= pagingAdapter.itemCount || position < 0 -> ""
                pagingAdapter.getItemViewType(position) == R.layout.network_state_item -> ""
                else -> {
                    val historyElement = pagingAdapter.getItemByPosition(position) as History?
                    historyElement?.startTime?.getMediumDate(context = context) ?: ""
                }
            }
        }

        // The network-state row is recognised by its layout id, which the adapter uses as the view
        // type.
        override fun isNeworkSection(position: Int): Boolean {
            return pagingAdapter.getItemViewType(position) == R.layout.network_state_item
        }
    }

    /**
     * All views are looked up as nullable, so subclasses inflating another layout can leave some
     * of them out and the bind code skips them.
     */
    open inner class BaseHistoryElementViewHolder(itemView: View) : ViewHolder(itemView) {
        protected val ticketCarIcon: ImageView?
        protected val textViewCar: TextView?
        protected val ticketCityIcon: ImageView?
        protected val textViewCity: TextView?
        private val fineIcon: ImageView?
        private val noteCategoryIcon: ImageView?
        protected val textViewFares: TextView?
        private val noteIcon: ImageView?
        protected val textViewNote: TextView?
        private val rootCard: CardView?

        init {
            // Removes any click listener from the row itself; clicks are taken on rootCard in
            // updateUI instead.
            itemView.setOnClickListener(null)
            ticketCarIcon = itemView.findViewById(R.id.history_element_car_icon)
            textViewCar = itemView.findViewById(R.id.history_element_car_label)
            ticketCityIcon = itemView.findViewById(R.id.history_element_city_icon)
            textViewCity = itemView.findViewById(R.id.history_element_city)
            fineIcon = itemView.findViewById(R.id.history_element_fine_icon)
            noteCategoryIcon = itemView.findViewById(R.id.history_note_category)
            textViewFares = itemView.findViewById(R.id.history_element_fares)
            noteIcon = itemView.findViewById(R.id.history_element_note_icon)
            textViewNote = itemView.findViewById(R.id.history_element_note_text)
            rootCard = itemView.findViewById(R.id.historyRoot)
        }

        /**
         * Does nothing when the item has no id. ARRIVE tickets open their own details screen.
         * Other tickets send analytics events and open detailsFragmentClassName, which subclasses
         * may override. Fines only start a request, and the navigation happens later in
         * onSuccessResponse.
         */
        override val onClickAction: ((History) -> Unit)?
            get() = { history ->
                history?.id?.let { id ->
                    when (history.kind) {
                        History.HistoryTicketKind.TICKET -> {
                            if (history.productType == ProductType.ARRIVE) {
                                screenManager?.goToFragment(
                                    HistoryArriveTicketDetails::class.java.canonicalName,
                                    HistoryArriveTicketDetails.createArguments(id, history.isCanceled, history.lastUpdate)
                                )
                            } else {
                                (activity as AbstractActivity?)?.let { abstractActivity ->
                                    val application =
                                        abstractActivity.applicationContext as ApplicationParkeon?
                                    application?.sendGAEvent(
                                        getString(R.string.stats_category_feature),
                                        getString(R.string.stats_action_request),
                                        getString(R.string.stats_label_ticket_details)
                                    )
                                    trackEvent(
                                        getString(R.string.firebase_analytics_categpry_user),
                                        getString(R.string.firebase_analytics_action_open_parking_session_detail),
                                        null,
                                        null
                                    )
                                    screenManager?.goToFragment(
                                        detailsFragmentClassName, TicketDetailsFragment.createArguments(
                                            id,
                                            OriginScreen.HISTORY
                                        ), false
                                    )
                                }
                            }
                        }
                        History.HistoryTicketKind.FINE -> {
                            displayProgressDialog()
                            // Stored in the fragment so that onSuccessResponse can recognise this
                            // response by identity and so that onStop can cancel it.
                            fineOrderCall = Rest.getFineOrderDetails(id)
                            fineOrderCall?.enqueue(this@BaseHistoryListFragment)
                        }
                    }
                }
            }

        /**
         * Shows the fine's legal id in the city slot, formatted with a newline separator; a null
         * id leaves the slot's text as it was.
         */
        private fun showFineLegalId(fineLegalID: String?) {
            fineLegalID?.let {
                val formattedLegalID = FineLegalIdFormatter("\n").format(fineLegalID)
                textViewCity?.text = formattedLegalID
            }
        }

        /**
         * The PND label is shown only when a label exists and hidePos is not true. Example:
         * hidePos null or false with a label gives visible; hidePos true or no label hides the
         * view.
         */
        private fun showPndLabel(history: History) {
            val label = history.pndLabel
            val hidePos = history.hidePos
            val visibility = (hidePos == null || hidePos == false) && label != null
            if (visibility) {
                textViewCity?.text = label
            }
            textViewCity?.isVisible = visibility
        }

        private fun onItemClick(holder: ViewHolder, item: History, v: View) {
            holder.onClickAction?.invoke(item)
        }

        /**
         * Binds one row. It returns without binding when the fragment has no activity or the item
         * is null. Colours and tints are applied on every bind because the views are recycled
         * between rows.
         */
        override fun updateUI(prevItem: History?, item: History?) {
            val context = activity ?: return
            item?.let { historyElement ->
                rootCard?.setOnClickListener { view ->
                    onItemClick(
                        holder = this,
                        item = historyElement,
                        v = view
                    )
                }
                textViewFares?.applyTextColor(uiParams.textBlackColor)
                ticketCarIcon?.applyTintColorOnImageView(uiParams.secondaryIcon100)
                textViewCar?.applyTextColor(uiParams.textBlackColor)
                ticketCityIcon?.applyTintColorOnImageView(uiParams.secondaryIcon100)
                textViewCity?.applyTextColor(uiParams.textBlackColor)
                noteIcon?.applyTintColorOnImageView(uiParams.secondaryIcon100)
                textViewNote?.applyTextColor(uiParams.textBlackColor)
                fineIcon?.applyTintColorOnImageView(uiParams.warning100)
                noteCategoryIcon?.applyTintColorOnImageView(uiParams.secondaryIcon100)
                //Display note category
                noteCategoryIcon?.isVisible = uiParams.isCategoryForAddNoteEnabled
                // The category icon is visible only when the feature flag is on, and it is
                // replaced only when the item has a note category.
                if (noteCategoryIcon?.isVisible == true) {
                    val noteCategory = item.noteCategory
                    if (noteCategory != null) {
                        noteCategoryIcon?.setImageDrawable(
                                resourceHelper.getNoteCategoryIcon(noteCategory)
                        )
                    }
                }

                // <editor-fold desc="Vehicle Section">
                val car = item.carList.firstOrNull()

                // With vehicles enabled, the text is the plate alone or "plate-label". Example:
                // plate AB123 and label Work give "AB123-Work". The icon comes from the car's
                // category even when there is no car. INVISIBLE rather than GONE keeps the row
                // layout the same size either way.
                uiParams.isVehicleVisibilityEnabled.also { isVisible ->
                    if (isVisible) {
                        car?.let { car ->
                            textViewCar?.let { tv ->
                                tv.text = if (car.label.isNullOrEmpty())
                                    car.plate
                                else
                                    car.plate + "-" + car.label
                            }
                        }
                        ticketCarIcon?.setImageDrawable(
                            AppCompatResources.getDrawable(
                                context,
                                resHelper.getVehicleIconId(car?.category)
                            )
                        )
                    }

                    textViewCar?.visibility = if (!isVisible) View.INVISIBLE else View.VISIBLE
                    ticketCarIcon?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
                }
                // </editor-fold desc="Vehicle Section">

                // <editor-fold desc="Amount Section">
                if (item.isPRDBFailure && !item.isPRDBRetrySuccess) {
                    // A failed and not recovered PRDB item shows a failure text instead of an
                    // amount. A non-empty currency symbol is prefixed with a trailing space, for
                    // example "€ " followed by the text; an empty or missing symbol adds nothing.
                    val currencySymbol = item.currency?.symbol?.let { s -> if (s.isEmpty()) "" else "$s " } ?: ""
                    textViewFares?.text =
                        currencySymbol + getTranslatedString(R.string.prdbfailure_amount)
                } else {
                    // When amount is null the fares text is not set and keeps whatever it showed
                    // before.
                    item.amount?.let { amount ->
                        textViewFares?.text = ParkeonUtils.getFreeOrAmountLabel(
                            context,
                            amount,
                            item.currency
                        )
                    }
                }
                // </editor-fold desc="Amount Section">
                when (item.kind) {
                    // A fine puts its legal id and fine-number icon in the city slot and shows the
                    // warning-tinted fine icon.
                    History.HistoryTicketKind.FINE -> {
                        showFineLegalId(item.fineLegalId)
                        fineIcon?.setImageDrawable(
                            AppCompatResources.getDrawable(
                                context,
                                R.drawable.ic_fines_inactive_cover
                            )
                        )
                        ticketCityIcon?.setImageDrawable(
                            AppCompatResources.getDrawable(
                                context,
                                R.drawable.ic_fines_number_cover
                            )
                        )
                        fineIcon?.isVisible = true
                    }
                    // A ticket shows its PND label, a garage icon for ARRIVE products or a
                    // location icon otherwise, and hides the fine icon.
                    History.HistoryTicketKind.TICKET -> {

                        showPndLabel(item)

                        @DrawableRes
                        val currency_cover = if (item.productType == ProductType.ARRIVE)
                            R.drawable.offstreet_garage_icon_cover
                        else
                            R.drawable.ic_location_pink_cover

                        ticketCityIcon?.setImageDrawable(
                            AppCompatResources.getDrawable(
                                context,
                                currency_cover
                            )
                        )

                        fineIcon?.isVisible = false
                    }
                }

                // <editor-fold desc="Note Section">
                val noteVisibility = uiParams.isTransactionNotesEnabled
                        && !item.note.isNullOrEmpty()
                // The note is shown only when transaction notes are enabled and the item has a
                // non-empty note; the icon and the text share this visibility.
                if (noteVisibility) {
                    noteIcon?.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.ic_note_new_cover
                        )
                    )
                    textViewNote?.text = item.note
                }
                textViewNote?.isVisible = noteVisibility
                noteIcon?.isVisible = noteVisibility
                // </editor-fold desc="Note Section">

            }
        }

    }
    // </editor-fold desc="Inner Class Section">

    override fun onResume() {
        // Screen tracking runs only for an authenticated user. The timing report measures from
        // onCreate to the first resume of this instance.
        super.onResume()
        if (isUserAuthenticated) {
            trackScreen(getString(R.string.stats_screen_history))
        }
        if (!statsTracked) {
            (activity?.applicationContext as ApplicationParkeon?)?.sendUserTimings(
                getString(R.string.stats_screen_history),
                System.currentTimeMillis() - startTimeMillis
            )
            statsTracked = true
        }
    }

    override fun onStop() {
        // Cancels every stored Retrofit call so that no callback arrives for a stopped fragment.
        arriveCall?.cancel()
        fineOrderCall?.cancel()
        pendingFineCall?.cancel()
        super.onStop()
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingsFragmentBinding =
        ParkingsFragmentBinding.inflate(inflater, container, false)

    /**
     * Always hides the progress dialog first and then ignores an empty body. The response is
     * routed by comparing call identity: pendingFineCall only patches the note, and fineOrderCall
     * opens the fine details screen with the returned order.
     */
    override fun onSuccessResponse(call: Call<Any>, successResponse: Response<Any>) {
        hideProgressDialog()
        val feedbackResponse = successResponse.body() ?: return
        if (call == pendingFineCall) {
            (feedbackResponse as? FineOrderDetails)?.apply {
                applyOrderNote(orderId, note)
            }
        } else if (call == fineOrderCall) {
            (feedbackResponse as? FineOrderDetails)?.let { order ->
                screenManager?.goToFragment(
                    FineOrderDetailsFragment::class.java.canonicalName,
                    FineOrderDetailsFragment.createArguments(order)
                )
            }
        }
    }

    /**
     * Search opens as a child fragment. Export first goes through the storage permission check and
     * only then requests the web authorization used for the download.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sessions_search -> {
                screenManager?.goToFragment(
                    childFragmentManager,
                    HistoryTicketSearchFragment::class.java.canonicalName,
                    null,
                    false
                )
                true
            }
            R.id.sessions_download -> {
                runDownloadManagerWithStoragePermissionCheck {
                    fetchWebAuthAndDownload()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Updates the enabled state and icons every time the menu is prepared, so they reflect the
        // current list and filter.
        updateToolbarMenu()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start point for the timing that onResume reports once.
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Every row inflates history_element, and onCreateViewHolder uses this value directly as the
     * layout to inflate.
     */
    override fun getItemViewType(position: Int): Int = R.layout.history_element

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractPagingRecyclerFragment<History>.ViewHolder {
        return BaseHistoryElementViewHolder(
            LayoutInflater.from(parent.context).inflate(
                viewType,
                parent,
                false
            )
        )
    }

    /**
     * Sets up the empty-state icon and text colour, configures the reservation button only when
     * getButtonTextId returns a text, and attaches the date-header decoration driven by
     * sessionCallBack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parkingsBinding?.run {
            iconNoResults.run {
                visibility = View.VISIBLE
                setImageDrawable(getEmptyIconResId().let { icon ->
                    context?.let { c ->
                        AppCompatResources.getDrawable(
                            c,
                            icon
                        )
                    }
                })
            }
            tvNoBookings.applyTextColor(uiParams.listItemMainTextColor)
            getButtonTextId()?.let { textId ->
                btnReserve.run {
                    visibility = View.VISIBLE
                    text = getTranslatedString(textId)
                    applyMainThemeButtonBackground(uiParams)
                    setOnClickListener {
                        openParkingScreen(it)
                    }
                }
            }
            activity?.let { context ->
                val itemDecoration = HistoryItemDecoration(
                    uiParams,
                    context.resources.getDimensionPixelSize(R.dimen.recycler_section_header_height),
                    true,
                    sessionCallBack ,
                    resources.getDimension(R.dimen.default_margin_smallest).roundToInt()
                )
                recyclerView.addItemDecoration(
                    itemDecoration
                )
            }
        }
    }

    /**
     * The literal ids 17 and 25 are handled like the named constants that share their branches. A
     * note update with an order id refreshes only that order, while a filter change or a note
     * category change reloads the whole list.
     */
    override fun onNotification(id: Int, obj: Any?) {
        super.onNotification(id, obj)
        when (id) {
            17,
            NotificationCenter.ON_NOTE_UPDATED ->
                (obj as String?)?.let { orderId ->
                    refreshOrder(id = orderId)
                }
            NotificationCenter.ON_APPLY_HISTORY_FILTER_PARAMS -> refreshData()
            25,
            NotificationCenter.ON_NOTE_CATEGORY_UPDATED -> refreshData()
        }
    }

    /**
     * No decoration is returned from this hook; the date-header decoration is added in
     * onViewCreated instead.
     */
    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        return null
    }

    companion object

}
