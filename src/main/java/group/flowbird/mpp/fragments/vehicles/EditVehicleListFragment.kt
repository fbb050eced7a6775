/*
 * Shows the user's vehicles with two modes: in normal mode the button adds a vehicle and tapping a
 * row opens it for editing. In edit mode, an ActionMode lets the user drag rows to reorder them
 * and select rows to delete. The non-null actionMode field marks edit mode, and setEditMode
 * switches between the modes. Reorder and delete requests go through the view model, whose
 * LiveData results are handled in onReorderedResult and onDeleteResult. An adapter data observer,
 * registered in onViewCreated and unregistered in onDestroyView, keeps the edit menu item in step
 * with whether the list is empty and ends edit mode when it empties.
 */
package group.flowbird.mpp.fragments.vehicles

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.adapters.vehicle.adapter.EditVehicleAdapter
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment
import group.flowbird.mpp.fragments.account.vehicle.EditVehicleFragment
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.viewModel.vehicle.EditVehicleListViewModel
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnFloatingActionButton

class EditVehicleListFragment : VehicleListFragment() {

    /**
     * Each change in row selection rewrites the action mode title, which shows the size of
     * deleteSet.
     */
    override val pagedListAdapter: EditVehicleAdapter = EditVehicleAdapter(
        callback = { itemClick(it.toIdentifiedVehicle()) },
        onSelectionChanged = { updateActionModeTitle() },
        uiParams = this.uiParams
    )

    /**
     * Non-null only while edit mode is active; onFabClicked uses it to decide between adding a
     * vehicle and submitting the new order.
     */
    private var actionMode: ActionMode? = null
    /**
     * Holds the wanted visibility of the edit menu item, so onCreateOptionsMenu can apply it again
     * each time the menu is inflated.
     */
    private var menuEditVisible = false

    override val viewModel by viewModels<EditVehicleListViewModel> { viewModelFactory }

    override val trackScreenNameResId: Int
        get() = R.string.firebase_analytics_screen_user_profile_vehicle_screen

    /**
     * Built once on first use; setEditMode attaches it only in edit mode. It allows up and down
     * drags, and the swipe flags are 0, so rows cannot be swiped.
     */
    private val itemTouchHelper by lazy {
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

            var from = 0
            var to = 0

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // onMove runs once per row crossed, so a drag from 0 to 2 arrives as the swaps 0→1
                // and then 1→2.
                from = viewHolder.adapterPosition
                to = target.adapterPosition
                pagedListAdapter.UIswap(from, to)
                pagedListAdapter.sourceSwap(from, to)
                return true
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // setEditMode disables the button when edit mode starts, so the confirm button
                // becomes usable only after at least one drag has finished.
                vehicleBinding.fabVehicleAction.isEnabled = true
                // Each drag step swaps both the displayed rows and the source list as it happens.
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // NOTHING TO DO
            }
        }
        ItemTouchHelper(simpleItemTouchCallback)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items added by the superclass so only the edit menu remains.
        menu.clear()
        inflater.inflate(R.menu.edit_vehicle_menu, menu)
        menu.findItem(R.id.menuEdit)?.isVisible = menuEditVisible
    }

    override fun onDestroyView() {
        pagedListAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menuEdit -> {
                // Edit mode is entered only when the list has rows; the item is consumed either
                // way.
                if (pagedListAdapter.currentList?.isNotEmpty() == true) {
                    setEditMode(false)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onStop() {
        super.onStop()
        // Finishing the action mode calls onDestroyActionMode, which puts the screen back in
        // normal mode.
        actionMode?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViewModel()
        setupFabClick()
        pagedListAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    private fun setupFabClick() {
        vehicleBinding.fabVehicleAction.setOnClickListener(::onFabClicked)
    }

    // REGION ======================================= ADAPTER CALL BACKS =======================================
    private fun itemClick(vehicle: IdentifiedVehicle) {
        // The current row count is passed along with the chosen vehicle.
        screenManager?.goToFragment(EditVehicleFragment::class.java.canonicalName, EditVehicleFragment.createArgument(vehicle, pagedListAdapter.itemCount), false)
    }

    // REGION ======================================= MODE SWITCHING =======================================
    private fun onFabClicked(view: View) {
        if (actionMode == null) {
            screenManager?.goToFragment(AddVehicleFragment::class.java.canonicalName, AddVehicleFragment.createArgument(pagedListAdapter.itemCount), false)
        } else {
            displayProgressDialog()
            // Ids are sent in the order now shown, which the drag swaps have already changed; a
            // null row maps to id 0 and a null list to an empty list.
            viewModel.reorderVehicles(pagedListAdapter.currentList?.map { it?.id ?: 0 } ?: listOf())
        }
    }

    // REGION ======================================= LOGIC =======================================
    private fun onDataChanged() {
        val noData = pagedListAdapter.itemCount == 0
        // The menu is updated only when its visibility disagrees with the data: with
        // menuEditVisible false and three rows, noData is false, so the condition holds and the
        // item becomes visible.
        if (menuEditVisible == noData) {
            menuEditVisible = !noData
            vehicleBinding.toolbar.root.menu?.findItem(R.id.menuEdit)?.isVisible = menuEditVisible
        }
        if (noData) {
            // An empty list cannot stay in edit mode, so the action mode is closed.
            actionMode?.finish()
        }
    }

    /**
     * The argument is true to return to normal mode and false to enter edit mode.
     */
    private fun setEditMode(isNormalMode: Boolean) {
        if (isNormalMode) {
            // Only the reference is dropped, because this branch runs from onDestroyActionMode
            // while the mode is already ending.
            actionMode = null
        } else {
            actionMode = (activity as MainActivity).startSupportActionMode(actionModeCallback)
            vehicleBinding.swipeRefresh.isEnabled = false
            updateActionModeTitle()
        }
        vehicleBinding.fabVehicleAction.isEnabled = isNormalMode
        // Passing null detaches the helper, so rows can be dragged only in edit mode.
        itemTouchHelper.attachToRecyclerView(if (isNormalMode) null else vehicleBinding.rvVehicles)
        pagedListAdapter.normalMode = isNormalMode
        vehicleBinding.fabVehicleAction.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                if (isNormalMode)
                    R.drawable.ic_add_vehicle
                else R.drawable.ic_check_floating
            )
        )
        vehicleBinding.swipeRefresh.isEnabled = isNormalMode
    }

    private fun updateActionModeTitle() {
        actionMode?.let {
            // With three rows selected, the title is the translated label followed by " 3".
            it.title = getTranslatedString(R.string.vehicles_edit_mode_selected_label) + " " + pagedListAdapter.deleteSet.size
            val fontFamily = uiParams.fontFamily
            // For "systemDefault" the plain title is kept and no font is loaded.
            if (fontFamily != "systemDefault")
                fontManager.getFont(
                    fontFamily,
                    null
                ) { typeface ->
                    // Show the title in the branded font once it is loaded
                    it.title = SpannableString(it.title).apply {
                        // The span covers the whole title string.
                        setSpan(TypefaceSpan(typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
        }
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        displayProgressDialog()
        // The selection is cleared only after a successful result, in onDeleteResult.
        viewModel.deleteVehicles(pagedListAdapter.deleteSet)
    }

    private fun showDeleteConfirmation() {
        Popup(
            requireContext(),
            R.mipmap.ic_launcher,
            uiParams.error100,
            uiParams.inputHintTextColor,
            0,
            R.string.my_account_cars_confirm_remove_car_title
        ).apply {
            setMessage(R.string.my_account_cars_confirm_remove_car_message)
            setPositiveButton(R.string.general_confirm, ::onDeleteConfirmed)
            setNegativeButton(R.string.general_cancel)
        }.show()
    }

    // REGION ======================================= OBSERVERS =======================================
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            onDataChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onDataChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onDataChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onDataChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onDataChanged()
        }
    }
    private val actionModeCallback = object : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.action_edit_menu, menu)
            return true
        }

        // Returning false reports that the menu needs no update.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode) {
            setEditMode(true)
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.action_trash -> {
                    // The confirmation appears only when at least one row is selected; the click
                    // is consumed either way.
                    if (pagedListAdapter.deleteSet.isNotEmpty()) showDeleteConfirmation()
                    true
                }
                else -> false
            }
    }

    // REGION ======================================= VIEW MODEL OBSERVERS =======================================

    private fun onReorderedResult(result: HttpResult<*>) {
        // Stops any pull-to-refresh spinner as well as the progress dialog.
        vehicleBinding.swipeRefresh.isRefreshing = false
        hideProgressDialog()
        when (result) {
            is HttpResult.Success -> {
                // Leaving edit mode before refreshing makes the reloaded list show in normal mode.
                actionMode?.finish()
                refresh()
            }
            is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
        }
    }

    private fun onDeleteResult(result: HttpResult<*>) {
        hideProgressDialog()
        when (result) {
            is HttpResult.Success -> {
                // Empties the selection so the title now shows a count of 0.
                pagedListAdapter.deleteSet.clear()
                updateActionModeTitle()
                trackEvent(
                    getString(R.string.stats_category_general_modification),
                    getString(R.string.stats_action_perform),
                    getString(R.string.stats_label_delete_vehicle)
                )
            }
            is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
        }
    }

    private fun initViewModel() {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.reorderedResult.observe(viewLifecycleOwner, ::onReorderedResult)
        viewModel.deleteResult.observe(viewLifecycleOwner, ::onDeleteResult)
    }

    private fun setupViews() {
        setHasOptionsMenu(true)
        // Colours the button with the branding theme and background colours.
        vehicleBinding.fabVehicleAction.applyColorOnFloatingActionButton(uiParams.themeColor, uiParams.mainBGColor)
    }
}
