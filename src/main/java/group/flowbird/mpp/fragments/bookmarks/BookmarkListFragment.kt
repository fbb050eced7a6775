/*
 * Shows the bookmarks from BookmarkListViewModel, switching between the list and an empty
 * placeholder, and turns adapter taps into order creation, editing or deletion. User actions call
 * the view model, and its LiveData results come back through the observers set up in
 * initViewModel, which drive progress dialogs, navigation and error popups. onViewCreated wires
 * the views and observers before asking for the first load. pendingBookmark remembers the tapped
 * bookmark, so the order can be sent again with the duplicate flag once the duplicate-ticket
 * dialog is confirmed.
 */
package group.flowbird.mpp.fragments.bookmarks

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.adapters.bookmarks.adapters.BookmarkAdapter
import group.flowbird.mpp.databinding.BookmarkListFragmentBinding
import group.flowbird.mpp.dialogs.DuplicateTicketDialog
import group.flowbird.mpp.fragments.PaymentSummaryFragment
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.bookmarks.Bookmark
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.utils.analytics.PaymentTimeTracker
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.viewModel.bookmark.BookmarkListViewModel
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.BookmarkListFragmentSetter

/**
 * Lists the user's bookmarks and lets them start an order from, edit or delete one.
 */
class BookmarkListFragment : HeaderAbstractFragment<ScreenManager>() {

    /**
     * The three lambdas are the adapter's callbacks: a tap starts an order, edit opens the edit
     * screen, and delete asks for confirmation first.
     */
    private val bookmarkAdapter : BookmarkAdapter = BookmarkAdapter({ openBookmark(it)}, { openEditBookmark(it)}, { showDeleteConfirmation(it)})

    override val headerStringResId: Int? = R.string.bookmarks_screen_title

    override val trackScreenNameResId: Int = R.string.firebase_analytics_screen_user_profile_bookmark_screen

    /**
     * Scoped to this fragment and built by the base class's viewModelFactory.
     */
    private val vm by viewModels<BookmarkListViewModel> { viewModelFactory }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BookmarkListFragmentBinding {
        return BookmarkListFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items added by the activity or the superclass, so this screen shows an empty
        // options menu.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needed so onCreateOptionsMenu is called for this fragment and can clear the menu.
        setHasOptionsMenu(true)
        setupViews()
        initViewModel()
        vm.updateBookmarks()
    }

    private fun setupViews() {
        // Applies the white-brand UI params to the binding before listeners and the adapter are
        // attached.
        BookmarkListFragmentSetter().setParams(binding, uiParams)

        requireBinding().apply {
            (activity as NoTitleActivity?)?.setDefaultToolbar(toolbar.root)

            rvBookmarks.adapter = bookmarkAdapter
            // The divider is inset on the left by obtainParkingIdMargin and not on the right,
            // drawn in the brand's black20 colour.
            rvBookmarks.addItemDecoration(
                RecyclerItemDecoration(
                    obtainParkingIdMargin(),
                    0.0f,
                    resources.getDimension(R.dimen.divider_height_small),
                    uiParams.black20
                )
            )
            bookmarksPlaceholder.newSession.setOnClickListener { onNewSessionClick(it) }
        }
    }

    /**
     * The inset is default margin + icon size + small margin, in pixels, so the divider starts at
     * the text column after the row icon; for example 16 + 24 + 8 gives 48.
     */
    private fun obtainParkingIdMargin(): Float {
        return resources.getDimension(R.dimen.default_margin) +
                resources.getDimension(R.dimen.list_element_icon_size) +
                resources.getDimension(R.dimen.default_margin_small)
    }

    private fun onNewSessionClick(view: View) {
        // The safe cast means the button does nothing if the host is not a NoTitleActivity.
        val activity = activity as? NoTitleActivity

        activity?.applyInitialState(true)
    }

    private fun initViewModel() {
        // Every emission rebinds the whole list and the empty-state visibility.
        vm.bookmarks.observe(viewLifecycleOwner) {
            bindBookmarks(it)
        }

        vm.bookmarksForOrderCreation.observe(viewLifecycleOwner) {
            onBookmarkOrderRequested(it)
        }
        // Order failures arrive here instead of through bookmarksForOrderCreation.
        vm.errorBodyCreationOrder.observe(viewLifecycleOwner) { onOrderCreationError(it) }

        vm.resultDeleteBookmark.observe(viewLifecycleOwner) {
            onDeleteBookmarkResult(it)
        }
    }

    private fun bindBookmarks(bookmarks: List<Bookmark>) {
        val isEmpty = bookmarks.isEmpty()

        requireBinding().apply {
            // An empty list hides the header and the list and shows the placeholder; a non-empty
            // list does the reverse.
            headerTextView.root.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            rvBookmarks.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            bookmarksPlaceholder.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }

        // An empty list is still submitted, so rows from an earlier list are cleared.
        bookmarkAdapter.submitList(bookmarks)
    }

    private var pendingBookmark: Bookmark? = null

    private fun openBookmark(bookmark : Bookmark) {
        // The progress dialog stays up until onBookmarkOrderRequested or onOrderCreationError
        // hides it.
        displayProgressDialog()
        // Stored before the request so the duplicate-ticket retry can resend the same bookmark.
        pendingBookmark = bookmark
        vm.createOrder(bookmark)
    }

    private fun onBookmarkOrderRequested(bookmark : Bookmark) {
        hideProgressDialog()
        context?.let {
            // The timer starts when the order is ready and is kept on the view model so the
            // elapsed time can be read later.
            val timeTracker = PaymentTimeTracker(it)
            timeTracker.startTime = System.currentTimeMillis()
            vm.orderTimeTracker = timeTracker
            (activity as AbstractActivity?)?.goToFragment(
                PaymentSummaryFragment::class.java.canonicalName,
                bundleOf(
                    "_arg_bookmark" to bookmark,
                    "com.parkeon-mpp.androidapp.force_antiduplicate" to true
                ),
                false
            )
        }
    }

    private fun onOrderCreationError(error: ParkeonApiError) {
        hideProgressDialog()
        // Maps the API error to a string resource through the order error table; only the
        // duplicate-ticket result gets its own dialog.
        val errorMessage = UserErrorProvider.getUserErrorMessageResID(
            error, Constants.ORDER_ERRORS)
        when (errorMessage) {
            R.string.parkings_create_ticket_confirmation_duplicate_tickets_found -> {
                context?.let {
                    displayDialog(
                        DuplicateTicketDialog(
                            it,
                            object : DuplicateTicketDialog.OnSubmitDuplicateTicketListener {
                                override fun onSubmitDuplicateTicket() {
                                    displayProgressDialog()
                                    pendingBookmark?.let {
                                        // Sends the order again with the second argument set to
                                        // true; if pendingBookmark is null, no request is sent.
                                        vm.createOrder(it, true)
                                    }
                                }
                            },
                            uiParams
                        )
                    )
                }
            }
            else -> {
                // Shows the error's own message id, not the mapped errorMessage.
                displayMessage(error.messageId)
            }
        }
    }

    private fun openEditBookmark(bookmark : Bookmark) {
        // Editing goes through screenManager, so nothing happens while it is null.
        screenManager?.goToFragment(BookmarkEditFragment::class.java.canonicalName, bundleOf("bookmark" to bookmark), false)
    }

    private fun onDeleteBookmarkResult(result : HttpResult<*>) {
        // Success only hides the progress dialog; an Error shows the API error's message.
        when (result) {
            is HttpResult.Success -> { hideProgressDialog() }
            is HttpResult.Error -> displayFailResponseErrorMessage(
                result.parkeonApiError.messageId
            )
        }
    }


    private fun showDeleteConfirmation(bookmark : Bookmark) {
        // Builds the confirmation popup with the app icon and the brand's error colour; only the
        // OK button starts the deletion.
        val actionPopup = Popup(
            requireContext(),
            R.mipmap.ic_launcher,
            uiParams.error100,
            uiParams.inputHintTextColor,
            0,
            R.string.bookmark_delete_popup_title
        )
        actionPopup.setMessage(actionPopup.getTranslatedString(R.string.bookmark_delete_confirmation))
        actionPopup.setPositiveButton(
            actionPopup.getTranslatedString(R.string.general_ok))
        { dialog, which ->
            confirmDelete(bookmark, dialog, which)
        }
        // Cancel is given no handler, so it never sends a delete request.
        actionPopup.setNegativeButton(
            actionPopup.getTranslatedString(R.string.general_cancel)
        )
        actionPopup.show()
    }

    /**
     * Logs the delete analytics event and then asks the view model to delete; the outcome comes
     * back through onDeleteBookmarkResult.
     */
    private fun confirmDelete(bookmark: Bookmark, dialog: DialogInterface, which : Int) {
        displayProgressDialog()
        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_delete_bookmark),
            null,
            null
        )
        vm.removeBookmark(bookmark)
    }

    private fun requireBinding(): BookmarkListFragmentBinding {
        // Casts the base binding to this screen's type; it throws if binding is null or of another
        // type, so call it only while the view exists.
        return binding as BookmarkListFragmentBinding
    }
}
