/*
 * Lets the user pick a replacement vehicle for an existing order's plate, reusing the paged
 * vehicle list of VehicleListFragment. A list tap, or a vehicle that arrives through
 * onNotification, opens a popup that shows the old and new plates side by side. Confirming builds
 * an order through InitUtils and sends it, with the order id, to the view model's updatePlate
 * while a progress dialog shows. The result comes back through updatePlateResult, and
 * handleUpdateResult routes it either to the confirmation activity or to error dialogs; after a
 * 422 answer the same vehicle can be resent as a forced update. Plate, category and order id come
 * from the bundle built by createArguments and are read in onViewCreated.
 */
package group.flowbird.mpp.fragments.vehicles

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.confirm_initializers.PlateUpdateConfirmationInit
import group.flowbird.mpp.adapters.vehicle.adapter.AddPickVehicleAdapter
import group.flowbird.mpp.enumeration.TicketMode
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment
import group.flowbird.mpp.model.order.json.OrderConfirmationJson
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.InitUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.viewModel.vehicle.UpdatePlateVehicleListViewModel
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnFloatingActionButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

class UpdatePlateVehicleListFragment : VehicleListFragment() {

    /**
     * Order returned by the last successful update, kept so that a later ON_NOTE_UPDATED
     * notification can write its note onto it; it is null before that, and again after a success
     * whose body is null.
     */
    private var pendingOrder: OrderConfirmationJson? = null
    private var currentVehicleCategory: String? = null
    /**
     * Set from the arguments in onViewCreated; onVehicleSelected reads it, so a selection made
     * before then would throw UninitializedPropertyAccessException.
     */
    private lateinit var currentVehiclePlate: String
    private lateinit var orderId: String
    /**
     * Computed in setupViews from the current customer; while false, the add-vehicle button stays
     * hidden and gets no click listener.
     */
    private var canEditVehicles = false
    /**
     * Last vehicle passed to requestPlateUpdate, so that the permit-not-found dialog can resend
     * that same vehicle with force set.
     */
    private lateinit var selectedVehicle: IdentifiedVehicle

    /**
     * Each item click converts the adapter's item to an IdentifiedVehicle and opens the
     * replacement confirmation for it.
     */
    private val vehicleAdapter = AddPickVehicleAdapter(uiParams) {
        onVehicleSelected(it.toIdentifiedVehicle())
    }

    override val pagedListAdapter: AddPickVehicleAdapter
        get() = vehicleAdapter

    override val viewModel: UpdatePlateVehicleListViewModel by viewModels<UpdatePlateVehicleListViewModel> { viewModelFactory }

    private fun setupSwipeRefresh() {
        // Wires the add-vehicle button only when editing is allowed, so it relies on setupViews
        // having set canEditVehicles first.
        if (canEditVehicles) {
            vehicleBinding.fabVehicleAction.setOnClickListener(::onAddVehicleClicked)
        }
    }

    private fun onAddVehicleClicked(v: View) {
        // The adapter's current item count is handed to the add screen through
        // AddVehicleFragment.createArgument.
        screenManager?.goToFragment(
            AddVehicleFragment::class.java.canonicalName,
            AddVehicleFragment.createArgument(pagedListAdapter.itemCount),
            false
        )
    }

    private fun onPlateUpdated(order: OrderConfirmationJson?) {
        // Stored even when null, which clears any earlier pending order. Only a non-null order
        // opens the confirmation screen, but the screen and event tracking below run in both
        // cases.
        pendingOrder = order
        if (order != null) {
            openConfirmationScreen(order)
        }

        trackScreen(getString(R.string.stats_screen_epermit_update_plate_confirmation))
        trackEvent(
            getString(R.string.stats_category_feature),
            getString(R.string.stats_action_request),
            getString(R.string.stats_label_update_plate),
            null
        )
    }

    private fun showConfirmDialog(
        currentVehiclePlate: String,
        vehicleCategory: String?,
        vehicle: IdentifiedVehicle,
        context: Activity
    ) {
        val popup = Popup(context, uiParams)

        popup.setIcon(R.mipmap.ic_launcher)
        popup.setView(buildReplaceDialogView(context, currentVehiclePlate, vehicleCategory, vehicle))
        // Confirming dismisses the popup and starts the update; cancel only closes the popup.
        popup.setPositiveButton(R.string.general_confirm) { dialog, which -> onConfirmClicked(vehicle, dialog, which) }
        popup.setNegativeButton(R.string.general_cancel)

        displayDialog(popup)
    }

    private fun buildReplaceDialogView(
        context: Activity,
        currentVehiclePlate: String,
        vehicleCategory: String?,
        vehicle: IdentifiedVehicle
    ): View {
        // The fragment's root is passed only to supply layout parameters; attachToRoot false
        // leaves the attaching to the popup.
        val dialogView = context.layoutInflater.inflate(R.layout.car_replace_dialog, view as? ViewGroup, false)

        val oldCarIcon = dialogView.findViewById<ImageView>(R.id.car_replace_old_car_icon)
        val newCarIcon = dialogView.findViewById<ImageView>(R.id.car_replace_new_car_icon)
        val oldCarPlate = dialogView.findViewById<TextView>(R.id.car_replace_old_car_plate)
        val newCarPlate = dialogView.findViewById<TextView>(R.id.car_replace_new_car_plate)

        // The old side shows the plate and category from the arguments, the new side shows the
        // chosen vehicle. Every view lookup is null-checked, so a layout that lacks one of these
        // views simply skips it.
        oldCarIcon?.setImageDrawable(loadVehicleIcon(dialogView, this, vehicleCategory))
        oldCarPlate?.let {
            applyTextColor(it, uiParams.themeColor)
            it.text = currentVehiclePlate
        }
        oldCarIcon?.applyTintColorOnImageView(uiParams.themeColor)

        newCarIcon?.setImageDrawable(loadVehicleIcon(dialogView, this, vehicle.category))
        newCarPlate?.let {
            applyTextColor(it, uiParams.themeColor)
            it.text = vehicle.plate
        }
        newCarIcon?.applyTintColorOnImageView(uiParams.themeColor)
        return dialogView
    }

    private fun loadVehicleIcon(view: View, fragment: UpdatePlateVehicleListFragment, category: String?): Drawable? {
        // The icon id comes from resHelper for the category, which may be null, and the drawable
        // is tinted with the theme colour. A missing drawable yields null, which leaves the
        // ImageView empty.
        return AppCompatResources.getDrawable(
            view.context,
            fragment.resHelper.getVehicleIconId(category)
        )?.applyTintColorOnDrawable(fragment.uiParams.themeColor)
    }

    private fun onConfirmClicked(vehicle: IdentifiedVehicle, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Without the permit check the update is forced right away
        requestPlateUpdate(vehicle, !uiParams.isCheckPermitOnUpdatePlate)
    }

    private fun onVehicleSelected(vehicle: IdentifiedVehicle) {
        // With no activity attached, the selection is dropped and no dialog appears.
        activity?.let {
            showConfirmDialog(
                currentVehiclePlate,
                currentVehicleCategory,
                vehicle,
                it
            )
        }
    }

    private fun showPlatformDownDialog() {
        Popup(
            requireContext(),
            uiParams,
            R.string.stockholm_existing_permit_pop_up_platform_down_title
        )
            .apply {
                setMessage(R.string.stockholm_existing_permit_pop_up_platform_down_text)
                setPositiveButton(R.string.general_ok, this@UpdatePlateVehicleListFragment::onPlatformDownOk)
            }
            .also(::displayDialog)
    }

    private fun onPlatformDownOk(dialog: DialogInterface, which: Int) {
        // OK closes the popup and then goes back from this screen instead of retrying.
        dialog.dismiss()
        requireActivity().onBackPressed()
    }

    private fun showPermitNotFoundDialog() {
        Popup(
            requireContext(),
            uiParams,
            R.string.stockholm_existing_permit_pop_up_not_found_title
        )
            .apply {
                setMessage(R.string.stockholm_existing_permit_pop_up_not_found_text)
                setPositiveButton(R.string.general_confirm, this@UpdatePlateVehicleListFragment::onPermitNotFoundConfirm)
                setNegativeButton(R.string.general_cancel)
            }
            .also(::displayDialog)
    }

    private fun onPermitNotFoundConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Resends the vehicle that produced the 422 answer, this time with force true, so the
        // permit check is skipped.
        requestPlateUpdate(selectedVehicle, true)
    }

    private fun requestPlateUpdate(selectedVehicle: IdentifiedVehicle, force: Boolean) {
        this.selectedVehicle = selectedVehicle
        // A fresh order is built from the chosen vehicle, while orderId, taken from the arguments,
        // names the order being changed.
        val order = InitUtils.initEmptyOrderToModyCarPlate(activity, selectedVehicle)
        viewModel.updatePlate(order, orderId, force)
        // This progress dialog is hidden again as the first step of handleUpdateResult.
        displayProgressDialog()
    }

    private fun openConfirmationScreen(order: OrderConfirmationJson) {
        (activity as ResultActivity?)?.let {
            // The ticket mode is set on the order object itself before it is handed to
            // PlateUpdateConfirmationInit; nothing happens when no activity is attached.
            order.ticketMode = TicketMode.PLATE_UPDATE
            PlateUpdateConfirmationInit.showActivity(it, order, null)
        }
    }

    private fun initViewModel() {
        // Observed with the view's lifecycle owner, so results stop being delivered once the view
        // is destroyed.
        viewModel.updatePlateResult.observe(viewLifecycleOwner) {
            handleUpdateResult(it)
        }
    }

    private fun handleUpdateResult(pair: Pair<HttpResult<*>, Boolean>) {
        hideProgressDialog()
        val result = pair.first
        // A success goes to onPlateUpdated in both branches, cast to a nullable order. When the
        // second value is true, every error goes to the generic handler; when it is false, 422 and
        // 424 get their own dialogs. For example, a false pair holding a 422 error shows the
        // permit-not-found popup, and confirming that popup resends the request with force true.
        if (pair.second) {
            when (result) {
                is HttpResult.Success<*> -> onPlateUpdated(result.data as OrderConfirmationJson?)

                is HttpResult.Error -> onUnSuccessResponse(result.parkeonApiError)
            }
        } else {
            when (result) {
                is HttpResult.Success<*> -> onPlateUpdated(result.data as OrderConfirmationJson?)

                // 422: no existing permit found, 424: permit platform unavailable
                is HttpResult.Error -> when (result.parkeonApiError.responseErrorCode) {
                    422 -> showPermitNotFoundDialog()
                    424 -> showPlatformDownDialog()

                    else -> onUnSuccessResponse(result.parkeonApiError)
                }
            }
        }
    }

    private fun setupViews() {
        val customer = repository.accountRepository.currentCustomer
        // False when there is no customer, when the customer has no person, or when the person's
        // flag is false or null.
        canEditVehicles = customer != null && customer.person?.canEditVehicles == true
        vehicleBinding.fabVehicleAction.apply {
            visibility = if (canEditVehicles) View.VISIBLE else View.GONE

            if (canEditVehicles) {
                // The colouring is applied only when the button is shown.
                applyColorOnFloatingActionButton(this, uiParams.themeColor, uiParams.mainBGColor)
            }
        }
    }

    override fun onNotification(type: Int, data: Any?) {
        // The base handling runs first; the cases below add to it.
        super.onNotification(type, data)
        when (type) {
            // A vehicle reported as added goes straight to the replacement confirmation, just as
            // if it had been tapped in the list.
            NotificationCenter.ON_VEHICLE_ADDED -> onVehicleSelected(data as IdentifiedVehicle)
            // The note is dropped when no order is pending.
            NotificationCenter.ON_NOTE_UPDATED -> pendingOrder?.note = data as String
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()
        currentVehicleCategory = bundle.getString("currentVehicleCategory")
        // Plate and order id are required, and a missing one throws; the category may be null. The
        // keys must match those in createArguments.
        currentVehiclePlate = bundle.getString("currentVehiclePlate") ?: throw IllegalArgumentException("No Vehicle plate")
        orderId = bundle.getString("currentOrderIdForUpdate") ?: throw IllegalArgumentException("No Order ID")

        // setupViews must run before setupSwipeRefresh because it is what sets canEditVehicles.
        setupViews()
        initViewModel()
        setupSwipeRefresh()
    }

    companion object {
        /**
         * Builds the bundle that onViewCreated reads, so the keys here and there must stay
         * identical.
         */
        fun createArguments(
            orderId: String,
            currentVehicleCategory: String?,
            currentVehiclePlate: String
        ) = bundleOf(
            "currentOrderIdForUpdate" to orderId,
            "currentVehicleCategory" to currentVehicleCategory,
            "currentVehiclePlate" to currentVehiclePlate
        )
    }
}
