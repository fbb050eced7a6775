/*
 * Shows the ticket history list on top of the shared history list fragment. Each row layout is
 * inflated using viewType as the layout resource id, no extra item decoration is supplied, and
 * ticket details open in TicketDetailsFragment.
 */
package group.flowbird.mpp.fragments.tickets.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import group.flowbird.mpp.fragments.base_recycler.AbstractPagingRecyclerFragment
import group.flowbird.mpp.fragments.tickets.history.ticketDetails.TicketDetailsFragment
import group.flowbird.mpp.model.history.model.History
import group.flowbird.mpp.utils.RecyclerItemDecoration

class HistoryListFragment : BaseHistoryListFragment() {

    override val detailsFragmentClassName: String = TicketDetailsFragment::class.java.canonicalName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractPagingRecyclerFragment<History>.ViewHolder {
        // Inflation uses viewType as the layout resource, so the adapter has to report layout ids
        // as view types.
        return HistoryElementViewHolder(
            LayoutInflater.from(parent.context).inflate(
                viewType,
                parent,
                false
            )
        )
    }

    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        // Returning null means this list gets no item decoration from this subclass.
        return null
    }

    inner class HistoryElementViewHolder(view: View) : BaseHistoryElementViewHolder(view)
}
