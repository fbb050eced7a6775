/*
 * Base class for vehicle list screens: it shows vehicles from a subclass-supplied view model in a
 * RecyclerView fed by a PagedListAdapter, with endless loading driven by the Paginate library.
 * Paginate queries isLoading and hasLoadedAllItems and calls onLoadMore, which asks the view model
 * for the next page number. Results return through two LiveData: the paged list replaces the
 * adapter's contents, and hasLoadedAllItems ends the loading state. Swipe to refresh starts again
 * from page 1. Subclasses supply pagedListAdapter and viewModel.
 */
package group.flowbird.mpp.fragments.vehicles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.paginate.Paginate
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.VehicleListBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.vehicle.LocalVehicle
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.viewModel.vehicle.VehicleListViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnSwipeToRefreshLayout
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setBackgroundColorForView

abstract class VehicleListFragment : HeaderAbstractFragment<ScreenManager>(), Paginate.Callbacks {

    /**
     * Set by onLoadMore and cleared only when hasLoadedAllItems emits, so at most one load is in
     * flight at a time.
     */
    private var loading: Boolean = false
    private var allItemsLoaded: Boolean = false
    /**
     * Next page number to request; it starts at 1, and refresh resets it to 1.
     */
    private var page: Int = 1

    private var paginate: Paginate? = null

    override val headerStringResId: Int? = R.string.my_account_vehicles_title

    abstract val pagedListAdapter: PagedListAdapter<LocalVehicle, out RecyclerView.ViewHolder>

    protected val vehicleBinding: VehicleListBinding
        get() = binding as VehicleListBinding

    protected abstract val viewModel: VehicleListViewModel

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): VehicleListBinding {
        return VehicleListBinding.inflate(inflater, container, false)
    }

    private fun setupSwipeRefresh() {
        vehicleBinding.swipeRefresh.setOnRefreshListener(::onSwipeRefresh)
    }

    private fun onSwipeRefresh() {
        refresh()
        pagedListAdapter.notifyItemChanged(-1)
    }

    private val itemDecoration: RecyclerItemDecoration
        get() {
            // Dividers begin after the icon column: icon size plus the icon's end padding plus the
            // list's start padding. For example, 40 + 16 + 16 gives a 72 px inset.
            val leftMargin =
                resources.getDimension(R.dimen.list_element_icon_size) + resources.getDimension(R.dimen.list_icon_padding_end) + resources.getDimension(
                    R.dimen.list_padding_start
                )
            return RecyclerItemDecoration(
                leftMargin,
                0f,
                resources.getDimension(R.dimen.divider_height_small),
                uiParams.black20
            )
        }

    private fun initViewModel() {
        // Both observers are tied to the view lifecycle and stop when the view is destroyed.
        viewModel.pagedListLiveData.observe(viewLifecycleOwner) { onPagedListChanged(it) }
        viewModel.hasLoadedAllItems.observe(viewLifecycleOwner) { onLoadedAllChanged(it) }
    }

    private fun setupViews() {
        vehicleBinding.apply {
            (requireActivity() as AbstractActivity).setDefaultToolbar(toolbar.root)
            setBackgroundColorForView(noVehiclesContainer.root, uiParams.mainBGColor)
            swipeRefresh.applyColorOnSwipeToRefreshLayout(uiParams.themeColor)
            rvVehicles.setBackgroundColor(uiParams.subViewBGColor)
            rvVehicles.addItemDecoration(itemDecoration)
            rvVehicles.adapter = pagedListAdapter
        }
        // Paginate wraps the adapter already set on the RecyclerView, so it is built only after
        // rvVehicles.adapter is assigned.
        paginate = Paginate.with(vehicleBinding.rvVehicles, this)
            .build()
    }

    private fun onPagedListChanged(it: PagedList<LocalVehicle>) {
        // The empty-state container is visible only when the submitted list has no items.
        vehicleBinding.noVehiclesContainer.root.visibility = if (it.size == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        pagedListAdapter.submitList(it)
    }

    private fun onLoadedAllChanged(it: Boolean) {
        // Any emission ends the current load and stops the refresh spinner; true also tells
        // Paginate, through hasLoadedAllItems, that no more pages remain.
        loading = false
        allItemsLoaded = it
        vehicleBinding.swipeRefresh.isRefreshing = false
        pagedListAdapter.notifyItemChanged(-1)
    }

    override fun hasLoadedAllItems(): Boolean = allItemsLoaded

    override fun isLoading(): Boolean = loading

    override fun onLoadMore() {
        if (!loading) {
            loading = true
            // Post-increment: the first call requests page 1 and leaves page at 2, and the next
            // call requests page 2. A call made while a load is running is ignored.
            viewModel.loadVehicles(page++)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViewModel()
        setupSwipeRefresh()
    }

    override fun onDestroyView() {
        paginate?.unbind()
        paginate = null
        // unbind puts the adapter back on this RecyclerView; detached so the long-lived adapter
        // does not keep the old view.
        vehicleBinding.rvVehicles.adapter = null
        // super runs last so that the binding is still reachable for the adapter reset above.
        super.onDestroyView()
    }

    protected fun refresh() {
        // If a load is still running, the onLoadMore below does nothing, so a refresh then only
        // resets the counters and waits for that load's result.
        page = 1
        allItemsLoaded = false
        onLoadMore()
    }
}
