/*
 * Edits an existing vehicle by reusing the add-vehicle form. When the view is created, the
 * inherited `vehicle` is copied into the form fields. On save, the form values are written back
 * onto that same object, and it is sent for update once the duplicate check finds no match. A
 * trash menu item opens a confirmation popup; confirming requests deletion. The `vehicleDeleted`
 * observer then records an analytics event and navigates back on success, or passes errors to the
 * base handler. The companion builds the fragment arguments by adding the vehicle to the base
 * add-vehicle arguments.
 */
package group.flowbird.mpp.fragments.account.vehicle

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.AddVehicleFragmentBinding
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.Vehicle
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable

/**
 * This Fragment edits or deletes one of the account's registered vehicles
 */
class EditVehicleFragment : AddVehicleFragment() {

    override val headerStringResId = R.string.my_account_vehicles_edit_title

    override fun getBinding(): AddVehicleFragmentBinding = super.getBinding() as AddVehicleFragmentBinding

    /**
     * Writes the form values onto the loaded vehicle in place instead of building a new one, so
     * the returned object keeps its `id`. Returns null when no vehicle was loaded.
     */
    override fun getModifiedVehicle(
            label: String,
            plate: String,
            countryPlate: String,
            regionPlate: String?,
            category: String?,
            isDefault: Boolean,
            externalTicketNotificationCheckBox: Boolean
    ): Vehicle? {
        return vehicle?.also {
            it.label = label
            it.plate = plate
            it.countryPlate = countryPlate
            it.regionPlate = regionPlate
            it.category = category
            it.default = isDefault
            it.isExternalTicketNotification = externalTicketNotificationCheckBox
        }
    }

    override fun getFormVehicle(): Vehicle? = vehicle

    /**
     * Unlike the add flow, the vehicle being edited is handed to the view model's duplicate lookup
     * along with the plate and region.
     */
    override fun getDuplicateVehicle(plate: String, regionPlate: String?): Boolean =
        viewModel.getDuplicateVehicle(plate, regionPlate, vehicle)

    /**
     * A null result means no conflicting vehicle was found, so the update is sent. The `!!` throws
     * if `vehicle` is not set at this point.
     */
    override fun processDuplicateCheck(result: IdentifiedVehicle?) {
        if (result == null) {
            performUpdateVehicleRequest(vehicle!!)
        } else showDuplicateVehicleDialog(result)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.action_edit_menu, menu)

        // Tints the trash icon with the branded nav bar action colour. This is skipped if the menu
        // item or its icon is missing.
        menu.findItem(R.id.action_trash)?.icon?.apply {
            applyTintColorOnDrawable(uiParams.navBarActionColor)
        }
    }


    private fun deleteVehicle() {
        vehicle?.also {
            // The progress dialog appears only when `deleteVehicle` returns true. The success
            // branch of the `vehicleDeleted` observer hides it again.
            viewModel.deleteVehicle(it.id).takeIf { it }?.also { displayProgressDialog() }
        }
    }

    private fun populateFields() {
        vehicle?.also { vec ->
            getBinding().plateInputField.editText?.setText(vec.plate)

            // The state picker is filled only for US plates, by mapping the region abbreviation to
            // a `USState`. For other countries it is left untouched.
            if (ParkeonUtils.isUSCountryCode(vec.countryPlate)) {
                getBinding().pickStateInput.selectedValue =
                    vec.nullIfFalseRegionPlate?.let { USState.valueOfAbbreviation(it) }
            }

            getBinding().labelInputField.editText?.setText(vec.nullIfFalseLabel)

            getBinding().defaultCheckbox.isChecked = vec.default

            getBinding().externalTicketNotificationCheckBox.isChecked = vec.isExternalTicketNotification
        }
    }

    /**
     * Deletion runs only from the confirm button. Cancel just closes the popup.
     */
    private fun showDeleteVehiclePopup() {
        Popup(
            requireContext(),
            R.mipmap.ic_launcher,
            uiParams.error100,
            uiParams.inputHintTextColor,
            0,
            R.string.my_account_cars_confirm_remove_car_title
        ).apply {
            setMessage(R.string.my_account_cars_confirm_remove_car_message)
            setPositiveButton(R.string.general_confirm) { dialog, _ ->
                dialog.dismiss()
                deleteVehicle()
            }
            setNegativeButton(R.string.general_cancel)
            show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A message appears only when the account's vehicle count is not exactly 1 and the user
        // unchecks default on a vehicle that is currently default. In every case the save-button
        // listener is re-run with null so the button state is refreshed.
        getBinding().defaultCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (vehicleListSize != 1) {
                vehicle?.let { vec ->
                    if (vec.default && !isChecked) {
                        displayMessage(R.string.vehicle_add_edit_default_success)
                    }
                }
            }
            setSaveBtnStateListener.afterTextChanged(null)
        }

        // This runs after the checkbox listener is registered, so setting `isChecked` from the
        // vehicle can fire that listener when the state changes.
        populateFields()

        viewModel.vehicleDeleted.observe(viewLifecycleOwner) { response ->
            when (response) {
                is HttpResult.Success -> {
                    hideProgressDialog()

                    trackEvent(
                        getString(R.string.firebase_analytics_categpry_user),
                        getString(R.string.firebase_analytics_action_delete_vehicle)
                    )
                    // Leaves the edit screen once the deletion has succeeded.
                    requireActivity().apply{
                        onBackPressed()
                    }
                }
                is HttpResult.Error -> super.onUnSuccessResponse(response.parkeonApiError)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_trash -> {
                showDeleteVehiclePopup()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        const val VehicleBundleKey = "Vehicle"

        /**
         * Starts from the base arguments built from `vehicleListSize`, then stores the vehicle as
         * a Serializable under `VehicleBundleKey`.
         */
        fun createArgument(vehicle: IdentifiedVehicle, vehicleListSize: Int) =
                (AddVehicleFragment.createArgument(vehicleListSize)).also {
                    it.putSerializable(VehicleBundleKey, vehicle)
                }
    }
}
