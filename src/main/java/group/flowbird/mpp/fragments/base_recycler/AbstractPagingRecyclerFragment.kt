/*
 * Base for paged recycler screens. onViewCreated sets up the recycler, builds a Listing from the
 * subclass's config, and observes three of its live values. Pages go to the adapter, the page-load
 * state drives the extra status row, and the refresh state drives the swipe spinner. The adapter
 * asks the subclass for view types and holders, and hands each holder its item along with the
 * previous one.
 */
package group.flowbird.mpp.fragments.base_recycler

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.TicketActionFragment
import group.flowbird.mpp.utils.RecyclerItemDecoration

/**
 * A paged list in R.id.recycler_view: the subclass builds the [Listing]; while a page loads or
 * fails an extra network-state row (R.layout.network_state_item) closes the list, and a pull on
 * R.id.swipeRefresh reloads from the first page.
 */
abstract class AbstractPagingRecyclerFragment<T : Any> : TicketActionFragment() {

    /**
     * Created on first use, so getDiffUtilCallback runs then rather than while this fragment is
     * being constructed.
     */
    val pagingAdapter by lazy { PagingAdapter() }

    lateinit var recyclerView: RecyclerView

    var swipeRefresh: SwipeRefreshLayout? = null

    private var listing: Listing<T>? = null

    /**
     * Before the view is created, or if the Listing has no refresh action, this does nothing.
     */
    val refreshData: () -> Unit = { listing?.refresh?.invoke() }

    open val recyclerBGColor: Int? = null

    abstract fun initPagedListConfig(): PagedList.Config

    abstract fun initPagedListBuilder(config: PagedList.Config): Listing<T>

    abstract fun getDiffUtilCallback(): DiffUtil.ItemCallback<T>

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

    open fun getItemViewType(position: Int): Int = 0

    open fun getItemDecoration(context: Context): RecyclerItemDecoration? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerBGColor?.let { recyclerView.setBackgroundColor(it) }
        getItemDecoration(view.context)?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = pagingAdapter
        // A new Listing is built each time the view is created. It replaces the previous one for
        // refreshData and retry.
        val listing = initPagedListBuilder(initPagedListConfig())
        this.listing = listing
        listing.pagedList.observe(viewLifecycleOwner) { pagingAdapter.submitList(it) }
        listing.networkState.observe(viewLifecycleOwner) { pagingAdapter.setNetworkState(it) }
        listing.refreshState.observe(viewLifecycleOwner) {
            // Only LOADING shows the spinner; any other state, null included, hides it.
            swipeRefresh?.isRefreshing = it == NetworkState.LOADING
        }
        swipeRefresh?.setOnRefreshListener { refreshData() }
    }

    inner class PagingAdapter : PagedListAdapter<T, ViewHolder>(getDiffUtilCallback()) {
        private var networkState: NetworkState? = null

        /**
         * Any non-null state other than LOADED adds one row after the items.
         */
        fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED

        /**
         * Bounds use the count without the status row, so that row's position and -1 both yield
         * null.
         */
        fun getItemByPosition(position: Int): T? =
            if (position in 0 until super.getItemCount()) getItem(position) else null

        /**
         * Example with 10 items: LOADED to LOADING inserts row 10, LOADING to a failed state
         * changes row 10, and failed back to LOADED removes row 10.
         */
        fun setNetworkState(newState: NetworkState?) {
            val hadExtraRow = hasExtraRow()
            val previousState = networkState
            networkState = newState
            val extraRow = hasExtraRow()
            when {
                hadExtraRow && !extraRow -> notifyItemRemoved(super.getItemCount())
                !hadExtraRow && extraRow -> notifyItemInserted(super.getItemCount())
                // Setting the same state again notifies nothing.
                extraRow && previousState != newState -> notifyItemChanged(itemCount - 1)
            }
        }

        override fun getItemCount() = super.getItemCount() + if (hasExtraRow()) 1 else 0

        /**
         * The layout id doubles as the view type, so a subclass's own types must differ from
         * R.layout.network_state_item.
         */
        override fun getItemViewType(position: Int) =
            if (hasExtraRow() && position == itemCount - 1) R.layout.network_state_item
            else this@AbstractPagingRecyclerFragment.getItemViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType == R.layout.network_state_item)
                NetworkStateViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else this@AbstractPagingRecyclerFragment.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The status row binds only the state and gets no click listener.
            if (holder is AbstractPagingRecyclerFragment<*>.NetworkStateViewHolder) {
                holder.bind(networkState)
                return
            }
            val item = getItemByPosition(position)
            // A null item, such as a placeholder not yet loaded, makes the click a no-op.
            holder.onClickAction?.let { action ->
                holder.itemView.setOnClickListener { item?.let(action) }
            }
            // Position 0 gets null as the previous item.
            holder.updateUI(getItemByPosition(position - 1), item)
        }
    }

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open val onClickAction: ((T) -> Unit)? = null

        abstract fun updateUI(prevItem: T?, item: T?)
    }

    inner class NetworkStateViewHolder(itemView: View) : ViewHolder(itemView) {
        private val progressBar: ProgressBar? = itemView.findViewById(R.id.progressBar)
        private val retryButton: Button? = itemView.findViewById(R.id.retryButton)

        init {
            retryButton?.setOnClickListener { listing?.retry?.invoke() }
        }

        fun bind(state: NetworkState?) {
            progressBar?.visibility = if (state == NetworkState.LOADING) View.VISIBLE else View.GONE
            // The bar shows only while LOADING and the retry button only on FAILED status, so any
            // other state hides both.
            retryButton?.visibility = if (state?.status == State.FAILED) View.VISIBLE else View.GONE
        }

        override fun updateUI(prevItem: T?, item: T?) {}
    }
}
