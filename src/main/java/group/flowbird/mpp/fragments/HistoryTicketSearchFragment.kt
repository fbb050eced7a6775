/*
 * Lets the user narrow the ticket history by park facility, payment account and order kind. Each
 * choice is stored in the shared HistoryTicketSearchObject, so it outlives this screen.
 * onViewCreated styles the screen, wires each field to a picker dialog, shows the stored
 * selections, then loads the choice lists if they are still empty. Picking updates the shared
 * selection and redraws all three fields. The search button posts ON_TICKET_STOPPED and goes back.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.FragmentHistoryTicketSearchBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.fragments.tickets.history.HistoryTicketSearchObject
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.ticketSearch.OrderKind
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.HistoryTicketSearchFragmentSetter
import kotlinx.coroutines.launch

/**
 * Filters of the ticket history: city (park facility), payment card and kind of order, picked from
 * the customer's own search fields; searching reloads the history (notification 25).
 */
class HistoryTicketSearchFragment : HeaderAbstractFragment<ScreenManager>() {

    /**
     * The cast is unchecked, so reading this before the view exists, or with another binding type,
     * throws.
     */
    private val searchBinding: FragmentHistoryTicketSearchBinding
        get() = binding as FragmentHistoryTicketSearchBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHistoryTicketSearchBinding =
        FragmentHistoryTicketSearchBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AbstractActivity)?.setDefaultToolbar(searchBinding.toolbar.root, true)
        HistoryTicketSearchFragmentSetter().setParams(binding, uiParams)
        with(searchBinding) {
            cityPickField.setText(getTranslatedString(R.string.parkings_history_search_city_label))
            cardPickField.setText(getTranslatedString(R.string.general_bank_card_label))
            kindPickField.setText(getTranslatedString(R.string.parkings_history_search_kind_label))
            cityPickField.setOnClickListener {
                // Titles are built from the list at click time. A tap before loading finishes
                // shows only the all entry, and the picked index maps back into that same list.
                pick(HistoryTicketSearchObject.parkFacilities.map { it.name }) {
                    HistoryTicketSearchObject.selectedParkFacility = it?.let { i -> HistoryTicketSearchObject.parkFacilities[i] }
                }
            }
            cardPickField.setOnClickListener {
                // An account with no label is shown by its masked number, the same rule
                // showSelection uses.
                pick(HistoryTicketSearchObject.paymentAccounts.map { it.label ?: it.maskedPANNumber }) {
                    HistoryTicketSearchObject.selectedPaymentAccount = it?.let { i -> HistoryTicketSearchObject.paymentAccounts[i] }
                }
            }
            kindPickField.setOnClickListener {
                // Titles and values both come from OrderKind.values() in declaration order, so
                // index i always names the same kind.
                pick(OrderKind.values().map { kindLabel(it) }) {
                    HistoryTicketSearchObject.selectedOrderKind = it?.let { i -> OrderKind.values()[i] }
                }
            }
            searchButton.text = getTranslatedString(R.string.general_search)
            searchButton.setOnClickListener {
                // Posts with no payload. The filters are already stored in
                // HistoryTicketSearchObject when this runs.
                NotificationCenter.notify(NotificationCenter.ON_TICKET_STOPPED, null)
                activity?.onBackPressed()
            }
        }
        // Runs before the load, so the fields show the stored selections, or all, straight away.
        showSelection()
        loadSearchFields()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes whatever items the parent added, so this screen shows no menu actions.
        menu.clear()
    }

    private fun kindLabel(kind: OrderKind) = getTranslatedString(
        if (kind == OrderKind.FINE) R.string.parkings_history_search_kind_fine else R.string.parkings_history_search_kind_ticket
    )

    /**
     * A list with "all" first; choosing it (index null) clears the filter.
     */
    private fun pick(titles: List<String>, onPicked: (Int?) -> Unit) {
        // A detached fragment has no context, so the tap is ignored.
        val context = context ?: return
        val all = getTranslatedString(R.string.general_all)
        // Example: with titles [A, B] the dialog shows [all, A, B]. Tapping B gives which 2,
        // passed on as index 1; tapping all passes null.
        AlertDialog.Builder(context).setItems((listOf(all) + titles).toTypedArray()) { dialog, which ->
            onPicked(if (which == 0) null else which - 1)
            dialog.dismiss()
            showSelection()
        }.show()
    }

    private fun showSelection() {
        val all = getTranslatedString(R.string.general_all)
        with(HistoryTicketSearchObject) {
            searchBinding.cityPickField.setSecondLineText(selectedParkFacility?.name ?: all)
            searchBinding.cardPickField.setSecondLineText(selectedPaymentAccount?.let { it.label ?: it.maskedPANNumber } ?: all)
            searchBinding.kindPickField.setSecondLineText(selectedOrderKind?.let { kindLabel(it) } ?: all)
        }
    }

    private fun loadSearchFields() {
        // Without a logged-in customer there is no login to query, so nothing loads.
        val login = repository.accountRepository.currentCustomer?.login ?: return
        // The lists are loaded once and cached in HistoryTicketSearchObject. If a response held no
        // facilities, the request runs again on the next visit.
        if (HistoryTicketSearchObject.parkFacilities.isNotEmpty()) return
        lifecycleScope.launch {
            displayProgressDialog()
            // A success with no data body adds nothing. An error goes to onUnSuccessResponse, and
            // the dialog is hidden after either outcome.
            when (val result = BaseRepository.safeApiCall { Rest.getTicketSearchFields(login) }) {
                is HttpResult.Success -> result.data?.data?.let { data ->
                    with(HistoryTicketSearchObject) {
                        parkFacilities.addAll(data.parkFacility)
                        cars.addAll(data.car)
                        paymentAccounts.addAll(data.paymentAccount.orEmpty())
                    }
                }
                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
            hideProgressDialog()
        }
    }
}
