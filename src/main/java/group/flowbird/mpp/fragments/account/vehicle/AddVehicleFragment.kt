/*
 * Shows a form for adding a vehicle to the current customer's account and sends it through
 * AddVehicleViewModel. onCreate takes the plate country and an optional vehicle from the
 * arguments. onViewCreated wires the plate field, US state picker, category picker, checkboxes and
 * view model observers. Saving runs submitForm, then saveVehicleFromForm, which builds
 * savedVehicle and then finishes at once, creates the vehicle directly, or asks the view model for
 * a duplicate; the duplicateVehicle observer then creates the vehicle or offers to overwrite the
 * match. Create and update results end in onVehicleChanged, which broadcasts ON_VEHICLE_ADDED and
 * goes back, while open members let subclasses change the form vehicle, the built vehicle and the
 * duplicate check.
 */
package group.flowbird.mpp.fragments.account.vehicle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.account.cars.models.VehicleCategoryModel
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.PrivateLocalizationPickerActivity
import group.flowbird.mpp.databinding.AddVehicleFragmentBinding
import group.flowbird.mpp.enumeration.USState
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.customer.Car
import group.flowbird.mpp.model.customer.CustomerModel
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.NotIdentifiedVehicle
import group.flowbird.mpp.model.pojo.vehicle.Vehicle
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.utils.ApplicationUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.validation.PlateFormatValidator
import group.flowbird.mpp.validation.validator.PlateValidator
import group.flowbird.mpp.viewModel.vehicle.AddVehicleViewModel
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.views.viewFields.BasePickInputEditText
import group.flowbird.mpp.views.viewFields.VehicleCategoryPickInputEditText
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.AddVehicleFragmentSetter

open class AddVehicleFragment : HeaderAbstractFragment<ScreenManager>() {

    @StringRes
    override val headerStringResId: Int = R.string.my_account_vehicles_add_title
    /**
     * Read once on first use, after injection. When it is null, the plate, state, category and
     * submit setup in onViewCreated is skipped.
     */
    val customer: CustomerModel? by lazy { repository.accountRepository.currentCustomer }
    @StringRes
    open val actionButtonTextResId: Int = R.string.general_save
    /**
     * Holds the IdentifiedVehicle passed under the "Vehicle" argument. When it is non-null,
     * initSaveBtnState compares the form against it and restoreExternalTicketCheckbox copies its
     * notification flag.
     */
    protected var vehicle: IdentifiedVehicle? = null
    private var countryChanged = false
    /**
     * Read from the "VehicleListSize" argument. Bundle.getInt yields 0 when the key is absent, so
     * a bundle without it acts like an empty vehicle list. The field stays null only when the
     * fragment has no arguments.
     */
    var vehicleListSize: Int? = null
    /**
     * Set in onCreate; falls back to uiParams.defaultFavouriteCountry when there is no customer.
     * onCreate replaces it with the plate country of a vehicle passed as argument.
     */
    open var plateCountryCode: String = ""
    /**
     * Created in initPlateInputField, so it stays null when there is no customer, and submitForm
     * then does nothing.
     */
    internal var plateValidator: PlateValidator? = null
    /**
     * Added to the plate field's filters so typed letters are upper-cased as they are entered.
     */
    private val plateInputFilter: InputFilter by lazy { InputFilter.AllCaps() }
    /**
     * Matches every character that is not an ASCII letter or digit, so replacing matches with
     * nothing turns "AB-12 C" into "AB12C".
     */
    private val plateRegex: Regex by lazy { Regex("[^A-Za-z0-9]") }
    protected val viewModel: AddVehicleViewModel by viewModels { viewModelFactory }

    /**
     * Casts the base binding, which initViewBinding inflates as AddVehicleFragmentBinding;
     * subclasses may override it.
     */
    protected open val vehicleBinding: AddVehicleFragmentBinding
        get() = binding as AddVehicleFragmentBinding

    /**
     * Returns null here, so the category picker preselects its first entry; an override can return
     * a vehicle whose category is preselected instead.
     */
    protected open fun getFormVehicle(): Vehicle? = null
    /**
     * Set by saveVehicleFromForm before checkDuplicateAndSave runs. processDuplicateCheck and the
     * duplicate dialog dereference it with !!, so it must be set before either of them runs.
     */
    var savedVehicle: Vehicle? = null

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return AddVehicleFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The favourite country is the fallback. A vehicle passed as argument then overrides it
        // with its own plate country.
        plateCountryCode = customer?.favouriteCountryCode ?: uiParams.defaultFavouriteCountry
        val args = arguments
        val arg = args?.getSerializable("Vehicle")
        vehicleListSize = args?.getInt("VehicleListSize")
        if (arg is IdentifiedVehicle) {
            vehicle = arg
            plateCountryCode = arg.countryPlate
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears every item, so this screen shows no options menu entries.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns when the fragment has no activity, which leaves the view unconfigured.
        val abstractActivity = (activity as AbstractActivity?) ?: return
        abstractActivity.setDefaultToolbar(vehicleBinding.toolbar.root)
        vehicleBinding.floatingBottomButton.root.applyColorOnButton(uiParams.themeColor)

        // Observers are registered before any request can be sent. They are bound to
        // viewLifecycleOwner, so they end with the view.
        initViewModel()

        if (customer != null) {

            initPlateInputField()
            updateStateField()
            initVehicleTypeSelector()

            setupSubmitButton()

            // Posted to the view's message queue, so the checkbox setup runs after onViewCreated
            // has returned.
            view.post {
                applyDefaultVehicleVisibility()
            }

        }

        applyInteroperabilityVisibility()

        AddVehicleFragmentSetter().setParams(binding, uiParams)
        // Listeners are attached before the first state computation, so initSaveBtnState reflects
        // any prefilled fields and every later edit.
        bindSaveButtonListeners()

        initSaveBtnState()
    }

    private fun setupSubmitButton() {
        vehicleBinding.floatingBottomButton.root.apply {
            // Subclasses change the label by overriding actionButtonTextResId; a click always goes
            // through submitForm.
            text = getTranslatedString(actionButtonTextResId)

            setOnClickListener {
                submitForm()
            }
        }
    }

    private fun applyDefaultVehicleVisibility() {
        val root = vehicleBinding

        // Once this runs, the save checkbox is hidden, so the early-finish branch in
        // checkDuplicateAndSave is not taken.
        root.saveCheckbox.visibility = View.GONE

        val isDefaultVehicleEnabled = uiParams.isDefaultVehicleEnabled
        root.defaultCheckbox.visibility =
            if (isDefaultVehicleEnabled) View.VISIBLE else View.GONE

        // With default vehicles enabled and no existing vehicles, the new vehicle is forced to be
        // the default: the box is checked and locked.
        if (isDefaultVehicleEnabled && vehicleListSize == 0) {
            root.defaultCheckbox.isChecked = true
            root.defaultCheckbox.isEnabled = false
        }
    }

    private fun applyInteroperabilityVisibility() {

        val isInteroperabilityEnabled = uiParams.isInteroperabilityEnabled

        vehicleBinding.notificationsLinearLayout.visibility =
            if (isInteroperabilityEnabled) View.VISIBLE else View.GONE

        // The checkbox starts from the edited vehicle's flag, or unchecked when adding.
        if (isInteroperabilityEnabled) {
            restoreExternalTicketCheckbox()
        }

    }

    private fun initPlateInputField() {
        val plateInputField = vehicleBinding.plateInputField
        plateInputField.regionCode = plateCountryCode
        // 22 is the request code of the region picker result
        plateInputField.setStartIconOnClickListener { startRegionPicker(Constants.RequestCode.PLATE_COUNTRY_REQUEST_CODE) }
        plateInputField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, startIndex: Int, before: Int, count: Int) {
                // Remove whitespaces and special characters for US customers
                val plate = plateInputField.editText?.text
                val customer = repository.accountRepository.currentCustomer
                // The check uses the customer's favourite country, not the plate's selected
                // region. Text is rewritten only when it contains a space or a hyphen.
                if (customer?.favouriteCountryCode == "US") {
                    if (plate == null || plate.contains(" ") || plate.contains("-")) {
                        // The watcher is detached while setText runs, so the replacement text does
                        // not re-enter this method.
                        plateInputField.editText?.removeTextChangedListener(this)
                        plateInputField.editText?.setText(plate?.replace(plateRegex, ""))
                        plateInputField.editText?.apply {
                            // The cursor index is clamped to the new text length, so setSelection
                            // never receives a position past the end.
                            setSelection((if (!plate.isNullOrEmpty()) plate.length - 1 else 0).coerceAtMost(length()))
                        }
                        plateInputField.editText?.addTextChangedListener(this)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // Validates the plate field's content; submitForm only continues when validate() returns
        // true.
        plateValidator = PlateValidator(plateInputField)
        ApplicationUtils.addInputFilter(plateInputField.editText, plateInputFilter)
    }

    private fun initVehicleTypeSelector() {
        val fragmentActivity = activity ?: return
        val root = vehicleBinding
        if (uiParams.isVehicleCategoryEnabled) {
            // A selection updates the picker's start icon with the chosen category's icon, tinted
            // with primaryIcon100; a null value clears it.
            root.vehicleCategoryPicker.onSelectionListener = (
                object : BasePickInputEditText.OnBaseSelectionListener<VehicleCategoryModel> {
                    override fun onSelect(value: VehicleCategoryModel?) {
                        root.vehicleCategoryPickerRoot.setStartIconDrawable(
                            value?.icon?.applyTintColorOnDrawable(
                                uiParams.primaryIcon100
                            )
                        )
                    }
                })
            val listOfSelection =
                repository.accountRepository.getVehicleTypes(fragmentActivity, uiParams).toTypedArray()
            root.vehicleCategoryPicker.listOfSelection = listOfSelection
            val formVehicle = getFormVehicle()
            // The form vehicle's category is preselected; otherwise, or when it has no match, the
            // first category is used.
            root.vehicleCategoryPicker.selectedValue = when (formVehicle) {
                is IdentifiedVehicle -> findVehicleCategory(
                    root.vehicleCategoryPicker,
                    formVehicle.category
                )

                is NotIdentifiedVehicle -> findVehicleCategory(
                    root.vehicleCategoryPicker,
                    formVehicle.category
                )

                else -> root.vehicleCategoryPicker.listOfSelection?.get(0)
            }
            root.vehicleCategoryPickerRoot.visibility = View.VISIBLE
        } else {
            // With categories disabled, the picker and its description are hidden, and
            // saveVehicleFromForm always sends "car".
            root.vehicleCategoryPickerRoot.visibility = View.GONE
            root.tvVehicleTypeDesc.visibility = View.GONE
        }
    }

    private fun findVehicleCategory(
        vehicleCategoryPicker: VehicleCategoryPickInputEditText?,
        vehicleCategory: String?
    ): VehicleCategoryModel? {
        // A null category is looked up as "car". When no entry has that identifier, the first
        // entry of the list is returned.
        return vehicleCategoryPicker?.listOfSelection?.firstOrNull { it.identifier == (vehicleCategory ?: "car") }
            ?: vehicleCategoryPicker?.listOfSelection?.get(0)
    }

    private fun startRegionPicker(requestCode: Int) {
        activity?.let {
            // Launched from the host activity with the given request code; onActivityResult below
            // handles PLATE_COUNTRY_REQUEST_CODE.
            it.startActivityForResult(Intent(it, PrivateLocalizationPickerActivity::class.java), requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the plate country result is handled here; every other request code goes to the base
        // class.
        if (requestCode == Constants.RequestCode.PLATE_COUNTRY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val country =
                    data?.getSerializableExtra("com.parkeon-mpp.androidapp.country_label_bundle_key") as CountryHolder?
                vehicleBinding.plateInputField.regionCode = country!!.getIsoLocale()
                updateStateField()
                countryChanged = true
                initSaveBtnState()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns whether the view model issued the request; the caller shows the progress dialog only
     * in that case.
     */
    private fun tryCreateVehicle(vehicle: Vehicle): Boolean {
        return viewModel.createVehicle(vehicle)
    }


    private fun updateStateField() {
        val regionCode = vehicleBinding.plateInputField.regionCode
        if (ParkeonUtils.isUSCountryCode(regionCode)) {
            // Offers every state except UNKNOWN.
            var usStates = USState.values().toMutableList()
            usStates.remove(USState.UNKNOWN)
            vehicleBinding.pickStateInput.listOfSelection = usStates.toTypedArray()
            val stateOfResidence = customer?.stateOfResidence
            // Preselects the customer's state of residence unless it is null or UNKNOWN, in which
            // case the first state is used.
            vehicleBinding.pickStateInput.selectedValue =
                if (stateOfResidence != null && stateOfResidence != USState.UNKNOWN)
                    stateOfResidence
                else vehicleBinding.pickStateInput.listOfSelection?.get(0)
            vehicleBinding.vehicleStateLayout.visibility = View.VISIBLE
        } else {
            // For non-US regions the picker is emptied and hidden, so saveVehicleFromForm sends no
            // state.
            vehicleBinding.pickStateInput.listOfSelection = null
            vehicleBinding.pickStateInput.selectedValue = null
            vehicleBinding.vehicleStateLayout.visibility = View.GONE
        }
    }

    private fun finishWithVehicle(vehicle: IdentifiedVehicle) {
        // The broadcast is sent before going back, so listeners receive the vehicle while this
        // screen closes.
        NotificationCenter.notify(NotificationCenter.ON_VEHICLE_ADDED, vehicle)
        activity?.onBackPressed()
    }


    /**
     * Builds a NotIdentifiedVehicle from the form values; subclasses override this to return a
     * different Vehicle.
     */
    protected open fun getModifiedVehicle(
        label: String,
        plate: String,
        countryPlate: String,
        regionPlate: String?,
        category: String?,
        default: Boolean,
        isExternalTicketNotification: Boolean
    ): Vehicle? {
        return NotIdentifiedVehicle(
            label,
            plate,
            countryPlate,
            regionPlate,
            category,
            default,
            isExternalTicketNotification
        )
    }

    /**
     * Returns true when the view model started the check; the result arrives later through the
     * duplicateVehicle observer.
     */
    protected open fun getDuplicateVehicle(plate: String, regionPlate: String?): Boolean {
        return viewModel.getDuplicateVehicle(plate, regionPlate)
    }

    private fun showPlateConfirmationPopup() {
        (activity as? AbstractActivity)?.let { activity ->
            Popup(activity, uiParams).apply {
                // Shown when the plate does not match the region's format. Confirming saves
                // anyway; the negative button only closes the popup.
                setMessage(getTranslatedString(R.string.parking_add_vehicle_plate_confirmation))
                setPositiveButton(R.string.general_confirm) { dialog, _ ->
                    saveVehicleFromForm()
                    dialog.dismiss()
                }
                setNegativeButton(android.R.string.no)
            }.show()
        }
    }

    private fun restoreExternalTicketCheckbox() {
        vehicleBinding.externalTicketNotificationCheckBox.isChecked =
            vehicle?.isExternalTicketNotification ?: false
    }

    private fun initViewModel() {
        // A null result means there is no duplicate and the vehicle is created; otherwise the
        // overwrite dialog opens.
        viewModel.duplicateVehicle.observe(viewLifecycleOwner) {
            processDuplicateCheck(it)
        }

        viewModel.createdVehicle.observe(viewLifecycleOwner) {
            when (it) {
                is HttpResult.Success -> {
                    onVehicleChanged(
                        it.data as IdentifiedVehicle,
                        R.string.firebase_analytics_action_add_vehicle
                    )
                }
                is HttpResult.Error -> {
                    // Errors go to the base class handler, as they do for updates and customer
                    // patches below.
                    super.onUnSuccessResponse(it.parkeonApiError)
                }

            }
        }

        viewModel.updatedVehicle.observe(viewLifecycleOwner) {
            when (it) {
                is HttpResult.Success -> {
                    onVehicleChanged(
                        it.data as IdentifiedVehicle,
                        R.string.firebase_analytics_action_update_vehicle
                    )
                }
                is HttpResult.Error -> {
                    super.onUnSuccessResponse(it.parkeonApiError)
                }

            }
        }

        // On success the progress dialog is hidden, the change is tracked, and the form is
        // submitted again from validation onwards.
        viewModel.patchCustomer.observe(viewLifecycleOwner) {
            when (it) {
                is HttpResult.Success -> {
                    hideProgressDialog()
                    trackModificationEvent()
                    submitForm()
                }
                is HttpResult.Error -> {
                    super.onUnSuccessResponse(it.parkeonApiError)
                }
            }
        }
    }

    //  Form Handling
    private fun saveVehicleFromForm() {
        val root = vehicleBinding
        val label = root.labelInputField.editText?.text.toString()
        val plate = root.plateInputField.editText?.text.toString()
        val plateCountryCode = root.plateInputField.regionCode
        // The category falls back to "car" when categories are disabled or nothing is selected.
        val category = when (uiParams.isVehicleCategoryEnabled) {
            true -> root.vehicleCategoryPicker.selectedValue?.identifier ?: "car"
            false -> "car"
        }
        var plateState: String? = null
        // A state is read only for US plates; every other region sends null.
        if (ParkeonUtils.isUSCountryCode(plateCountryCode)) {
            plateState = root.pickStateInput.selectedValue?.abbreviation
        }
        // The default flag is taken from the checkbox only when it is visible; otherwise the
        // vehicle is saved as not default.
        val isMainVehicle =
            if (root.defaultCheckbox.visibility == View.VISIBLE) root.defaultCheckbox.isChecked else null

        // savedVehicle must be assigned before checkDuplicateAndSave, because the duplicate path
        // reads it.
        savedVehicle = getModifiedVehicle(
            label,
            plate,
            plateCountryCode,
            plateState,
            category,
            isMainVehicle ?: false,
            root.externalTicketNotificationCheckBox.isChecked
        )
        checkDuplicateAndSave(
            nullIfFalseLabel = label,
            plate = plate,
            countryPlate = plateCountryCode,
            regionPlate = plateState,
            category = category
        )
    }

    /**
     * Subclasses may override the reaction; here null creates savedVehicle and a match opens the
     * overwrite dialog.
     */
    protected open fun processDuplicateCheck(vehicle: IdentifiedVehicle?) {
        if (vehicle == null) {
            createVehicleWithProgress(savedVehicle!!)
        } else {
            showDuplicateVehicleDialog(vehicle)
        }
    }

    /**
     * Shows progress only when the create request was actually issued; the result arrives through
     * the createdVehicle observer.
     */
    private fun createVehicleWithProgress(vehicle: Vehicle) {
        val requested = tryCreateVehicle(vehicle)
        if (requested) {
            displayProgressDialog()
        }
    }


    protected fun performUpdateVehicleRequest(vehicle: IdentifiedVehicle) {
        // Shows progress only when the update request was issued; the result arrives through the
        // updatedVehicle observer.
        if (viewModel.updateVehicle(vehicle)) {
            displayProgressDialog()
        }
    }

    /**
     * Hides progress, logs the analytics action when one is given, and closes the screen only for
     * a non-null vehicle.
     */
    open fun onVehicleChanged(vehicle: IdentifiedVehicle?, @StringRes actionEventResId: Int? = null) {
        hideProgressDialog()

        actionEventResId?.let {
            trackEvent(
                getString(R.string.firebase_analytics_categpry_user),
                getString(it)
            )
        }

        if (vehicle != null) {
            finishWithVehicle(vehicle)
        }
    }

    protected fun showDuplicateVehicleDialog(vehicle: IdentifiedVehicle) {
        context?.let { ctx ->
            val dialog = Popup(ctx, uiParams).apply {
                setMessage(R.string.my_account_vehicles_edit_duplicate_warning_message_text)
                setPositiveButton(R.string.general_save) { dialog, _ ->
                    dialog.dismiss()
                    // A NotIdentifiedVehicle is converted here; the id given to it is not sent,
                    // because childVehicle takes the matched vehicle's id.
                    val vehicleToUpdate = (this@AddVehicleFragment.savedVehicle!! as? IdentifiedVehicle)
                        ?: (this@AddVehicleFragment.savedVehicle!! as NotIdentifiedVehicle).let {
                            IdentifiedVehicle(
                                1,
                                it.nullIfFalseLabel,
                                it.plate,
                                it.countryPlate,
                                it.regionPlate,
                                it.category,
                                it.default,
                                vehicleBinding.externalTicketNotificationCheckBox.isChecked
                            )
                        }
                    // The form's values are written onto the existing duplicate under its own id,
                    // so saving updates that vehicle instead of creating another one.
                    val childVehicle = IdentifiedVehicle(
                        vehicle.id,
                        vehicleToUpdate.nullIfFalseLabel,
                        vehicleToUpdate.plate,
                        vehicleToUpdate.countryPlate,
                        vehicleToUpdate.nullIfFalseRegionPlate,
                        vehicleToUpdate.category,
                        vehicleToUpdate.default,
                        vehicleToUpdate.isExternalTicketNotification
                    )
                    performUpdateVehicleRequest(childVehicle)
                }
                setNegativeButton(R.string.general_cancel)
            }
            displayDialog(dialog)
        }
    }

    protected fun submitForm() {
        // A null validator or a failed validation stops the submission silently.
        if (plateValidator?.validate() == true) {
            val regionCode: String = vehicleBinding.plateInputField.regionCode
            context?.let { ctx ->
                // Check to see if plate value is compatible with the country
                val formatValidator = PlateFormatValidator(ctx, regionCode)
                // A plate that does not match the region's format needs confirmation; a matching
                // plate is saved directly.
                if (!formatValidator.valid(vehicleBinding.plateInputField.editText?.text.toString())) {
                    showPlateConfirmationPopup()
                } else {
                    saveVehicleFromForm()
                }
            }
        }
    }

    private fun trackModificationEvent() {
        (activity as? AbstractActivity)?.let { activity ->
            activity.trackEvent(
                activity.getString(R.string.stats_category_general_modification),
                activity.getString(R.string.stats_action_adjust),
                activity.getString(R.string.stats_label_app_notification)
            )
        }
    }

    /**
     * In edit mode, the button is enabled only when some field differs from the original vehicle.
     * The category is only compared when uiParams.isVehicleCategoryEnabled is true. In add mode,
     * a plate is required, plus a category when
     * categories are enabled.
     */
    fun initSaveBtnState() {
        val root = vehicleBinding
        // Edit mode enables the button when at least one field differs. For example, changing only
        // the label makes one comparison false, so the negated conjunction is true; typing the
        // original label back disables the button again.
        root.floatingBottomButton.root.isEnabled =
            vehicle?.let { currentVehicle ->
                (currentVehicle.plate == root.plateInputField.editText?.text.toString() &&
                        currentVehicle.nullIfFalseLabel == root.labelInputField.editText?.text.toString() &&
                        currentVehicle.countryPlate == root.plateInputField.regionCode &&
                        currentVehicle.nullIfFalseRegionPlate ==
                        (root.pickStateInput.selectedValue?.abbreviation ?: "") &&
                        (!uiParams.isVehicleCategoryEnabled ||
                        currentVehicle.category == root.vehicleCategoryPicker.selectedValue?.identifier) &&
                        currentVehicle.default == root.defaultCheckbox.isChecked &&
                        currentVehicle.isExternalTicketNotification ==
                        root.externalTicketNotificationCheckBox.isChecked).not()
            }
                ?: if (root.plateInputField.editText?.text?.toString()
                        .isNullOrEmpty() || (uiParams.isVehicleCategoryEnabled &&
                            root.vehicleCategoryPicker.selectedValue?.identifier.isNullOrEmpty())
                ) false else true
    }

    /**
     * A single shared instance, so the same watcher can be removed and added again on each field.
     */
    protected val setSaveBtnStateListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            initSaveBtnState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun bindSaveButtonListeners() {

        val root = vehicleBinding

        listOf(
            root.plateInputField.editText,
            root.labelInputField.editText,
            root.plateInputField.editText,
            root.vehicleStateLayout.editText,
            (if (uiParams.isVehicleCategoryEnabled) root.vehicleCategoryPickerRoot.editText else null)
        ).forEach {
            // Removing before adding keeps at most one registration per field, even though the
            // plate field appears twice in the list and the method may run again.
            it?.removeTextChangedListener(setSaveBtnStateListener)
            it?.addTextChangedListener(setSaveBtnStateListener)
        }

        // Checkbox changes go through the same recompute as text edits.
        root.externalTicketNotificationCheckBox.setOnCheckedChangeListener { _, _ ->
            setSaveBtnStateListener.afterTextChanged(null)
        }
    }

    private fun checkDuplicateAndSave(
        nullIfFalseLabel: String,
        plate: String,
        countryPlate: String,
        regionPlate: String?,
        category: String?
    ) {

        // A visible but unchecked save checkbox finishes at once with a locally built vehicle, and
        // nothing is sent to the server.
        if (vehicleBinding.let { it.saveCheckbox.visibility == View.VISIBLE && !it.saveCheckbox.isChecked }) {
            finishWithVehicle(
                IdentifiedVehicle(
                    1,
                    nullIfFalseLabel,
                    plate,
                    countryPlate,
                    regionPlate,
                    category,
                    false,
                    vehicleBinding.externalTicketNotificationCheckBox.isChecked
                )
            )
        } else if (Car.VehicleCategory.getByIdentifier(category) == Car.VehicleCategory.PMR) {
            // PMR vehicles skip the duplicate lookup and are created directly.
            processDuplicateCheck(null)
        } else if (getDuplicateVehicle(plate, regionPlate)) {
            // Progress stays visible until the duplicateVehicle observer reacts.
            displayProgressDialog()
        }
    }

    companion object {

        /**
         * Maps raw error bodies returned on vehicle creation to localized messages; a key matches
         * only when the body is identical, character for character.
         */
        val vehicleCreateErrors = mapOf(
            "{\"error\":\"@plate should contain only alphabetical characters and numbers.\"}" to
                    R.string.parking_vehicle_error_plate_invalid_character,
            "{\"error\":\"@plate is too long, length should be 1-15 symbols.\"}" to
                    R.string.parking_vehicle_error_plate_max_size
        )

        /**
         * Passes only the list size, without a "Vehicle" entry, so the fragment opens in add mode.
         */
        fun createArgument(vehicleListSize: Int): Bundle {
            return bundleOf("VehicleListSize" to vehicleListSize)
        }
    }

}
