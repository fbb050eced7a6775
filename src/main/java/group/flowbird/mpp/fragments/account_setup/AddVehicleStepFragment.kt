/*
 * Runs the vehicle step of account setup. It either embeds the add-vehicle form or shows a summary
 * card for an existing vehicle. On view creation it hides the parts of the form the step does not
 * use, applies branding, observes the first page of vehicles and requests it. A non-empty page
 * shows the default vehicle in the card and marks step 0 completed; an empty page or an error
 * shows the form instead. After a save, `onVehicleChanged` shows the saved vehicle and a snackbar,
 * then switches the host activity to step 1. `getBinding` returns the nested form binding, so the
 * inherited form logic works on the embedded layout.
 */
package group.flowbird.mpp.fragments.account_setup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AccountSetupActivity
import group.flowbird.mpp.databinding.AddVehicleFragmentBinding
import group.flowbird.mpp.databinding.FragmentAddVehicleStepBinding
import group.flowbird.mpp.fragments.account.vehicle.AddVehicleFragment
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.UserErrorProvider
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError
import group.flowbird.mpp.views.IosStyleSnackBar
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AddVehicleStepFragmentSetter

class AddVehicleStepFragment : AddVehicleFragment() {

    /**
     * The cast holds because `initViewBinding` inflates `FragmentAddVehicleStepBinding`.
     */
    private fun getBindingStep() = super.getBinding() as FragmentAddVehicleStepBinding

    /**
     * Set together with `isMultipleVehicles` by `showVehicleItem`: the vehicle last shown in the
     * card and whether the page held more than one.
     */
    private var selectedVehicle: IdentifiedVehicle? = null
    private var isMultipleVehicles: Boolean = false

    private fun initViewModel() {
        viewModel.vehiclesFirstPage.observe(viewLifecycleOwner) { response ->
            if (response is HttpResult.Success) {
                hideProgressDialog()
                val vehicles: List<IdentifiedVehicle>? = response.data
                if (!vehicles.isNullOrEmpty()) {

                    setVehicleAddedState(false)

                    // Picks the first default vehicle, otherwise the last one. For example, with
                    // [A, B, C] and none default, C is shown; if B is default, B is shown.
                    val vehicleToDisplay : IdentifiedVehicle = vehicles.find { it.default }
                        ?: vehicles[vehicles.size - 1]
                    showVehicleItem(vehicleToDisplay, vehicles.size > 1)

                    markStepCompleted()

                } else {
                    setVehicleAddedState(true)
                }
            } else if (response is HttpResult.Error) {
                // An error falls back to the empty form so the user can still add a vehicle.
                onUnSuccessResponse(response.parkeonApiError)
                setVehicleAddedState(true)
            }
        }
    }

    /**
     * A null vehicle triggers a refetch of the first page rather than showing a card. A saved
     * vehicle is shown without the multiple-vehicles info label.
     */
    override fun onVehicleChanged(vehicle: IdentifiedVehicle?, actionRes: Int?) {
        hideProgressDialog()
        if (vehicle == null) {
            checkDefaultVehicle()
        } else {
            showVehicleItem(vehicle, false)
            markStepCompleted()
            IosStyleSnackBar.showSnackBar(
                activity,
                R.id.snackbarContainer,
                uiParams,
                "${vehicle.plate}  ${getTranslatedString(R.string.account_setup_car_saved_successfully_snackbar_text)}"
            )
            goToSelectionStep()

        }
    }


    private fun initViews(){
        getBindingStep().apply {

            addVehicleContainer.apply {
                toolbar.root.visibility = GONE
                headerTextView.root.visibility = GONE
                tvVehicleTypeDesc.visibility = GONE
                notificationsLinearLayout.visibility = GONE
                vehicleStateLayout.visibility = GONE
                vehicleCategoryPickerRoot.visibility = GONE
                // Checked so the vehicle added during setup is saved as default, while the
                // checkbox itself is hidden.
                defaultCheckbox.isChecked = true
                saveCheckbox.visibility = GONE

                // The hide is posted to the view's queue so it runs after the current setup code.
                // Nothing happens if `view` is null.
                view?.post {
                    defaultCheckbox.visibility = GONE
                }

                // Starts disabled; the watcher below enables it only for a non-blank plate.
                floatingBottomButton.root.isEnabled = false
                plateInputField.editText?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // The submit button stays disabled until a plate is entered
                        floatingBottomButton.root.isEnabled = !s.isNullOrBlank()
                    }
                })
                floatingBottomButton.root.setOnClickListener {
                    submitForm()
                }


            }

            gasHeaderLayout.apply {
                headerText.text = getTranslatedString(R.string.my_account_vehicles_title)
                headerMessageTextView.text = getTranslatedString(R.string.account_setup_choose_vehicle_body_text)
            }


            itemVehicleContainer.apply {
                btVehicleContinue.setOnClickListener {
                    goToSelectionStep()
                }
            }

        }
    }

    /**
     * Acts only when hosted by a non-finishing `AccountSetupActivity`. Otherwise nothing happens.
     */
    private fun goToSelectionStep() {
       activity?.let { activity ->
           if(activity is AccountSetupActivity){
                if(!activity.isFinishing){
                    activity.setSelectionFragment(1)
                }
           }
       }
    }


    /**
     * Form and summary card are mutually exclusive: exactly one of them is visible.
     */
    private fun setVehicleAddedState(isAdded:Boolean){
        getBindingStep().apply {
            addVehicleContainer.root.visibility = if(isAdded) VISIBLE else GONE
            itemVehicleContainer.root.visibility = if(isAdded) GONE else VISIBLE
        }
    }


    private fun checkDefaultVehicle(){
        // The progress dialog appears only if the request was started (true). It is hidden by the
        // success observer or by `onUnSuccessResponse`.
        if (viewModel.getDefaultVehicleFromFirstPage()) displayProgressDialog()
    }

    private fun markStepCompleted() {
        activity?.let { activity ->
            if (activity is AccountSetupActivity) {
                if (!activity.isFinishing) {
                    activity.setLastCompletedStep(0)
                }
            }
        }
    }


    /**
     * The label and check icon show only for a non-empty label. A null vehicle leaves the card
     * texts unchanged but still updates the info label.
     */
    private fun showVehicleItem(vehicle: IdentifiedVehicle?, isMultipleVehicle: Boolean) {

        selectedVehicle = vehicle
        isMultipleVehicles = isMultipleVehicle

        getBindingStep().itemVehicleContainer.apply {
            vehicle?.let {
                tvVehiclePlate.text = it.plate
                tvVehicleLabel.text = it.nullIfFalseLabel
                val labelAvailable = !it.label.isNullOrEmpty()
                tvVehicleLabel.visibility = if(labelAvailable) VISIBLE else GONE
                ivVehicleCheck.visibility = if(labelAvailable) VISIBLE else GONE
            }

            infoLabelContainer.visibility = if(isMultipleVehicle) VISIBLE else GONE

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before `checkDefaultVehicle`, so it is in place when the
        // request is made.
        initViews()
        AddVehicleStepFragmentSetter().setParams(getBindingStep(),uiParams)
        initViewModel()
        checkDefaultVehicle()
    }



    /**
     * Replaces the base error handling. It hides the progress dialog and maps the API error to a
     * message using `vehicleCreateErrors`.
     */
    override fun onUnSuccessResponse(error: ParkeonApiError) {
        hideProgressDialog()
        displayMessage(UserErrorProvider.getUserErrorMessageResID(error, vehicleCreateErrors))
    }

    /**
     * Returns the embedded form binding so inherited form code operates on the nested layout.
     */
    override fun getBinding(): AddVehicleFragmentBinding = getBindingStep().addVehicleContainer

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAddVehicleStepBinding.inflate(inflater, container, false)
}
