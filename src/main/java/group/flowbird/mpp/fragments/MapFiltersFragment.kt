/*
 * Drives the map filter screen, with two on-street and off-street tiles, facility type and
 * facility feature checkboxes, and the onStreetParkingAvailability control. A MapFiltersState
 * arrives from the view model's LiveData and is pushed into all controls. Tapping a tile flips a
 * private flag, restyles that tile and recomputes which sections are enabled. Confirming reads the
 * flags and checkboxes back into a new MapFiltersState and passes it to the view model. The
 * checkbox lists are filled lazily from the layouts and cleared in onViewCreated, so each new view
 * hierarchy is scanned again.
 */
package group.flowbird.mpp.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.MainActivity
import group.flowbird.mpp.databinding.FragmentMapFiltersBinding
import group.flowbird.mpp.model.map.data.MapFiltersState
import group.flowbird.mpp.viewModel.filter.MapFiltersViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

/**
 * Builds on BaseMapFiltersFragment, which supplies binding, viewModelFactory, repository,
 * getUiParams, onStreetParkingAvailability and updateApplyButtonAvailability.
 */
class MapFiltersFragment : BaseMapFiltersFragment() {

    private val viewModel by viewModels<MapFiltersViewModel> { viewModelFactory }

    /**
     * Tiles have no checked state of their own, so these flags hold the selection. They are
     * written only by updateOnstreetSelection and updateOffstreetSelection, and read when enabling
     * sections, building the confirmed state and checking for unapplied changes.
     */
    private var onstreetSelected = false
    private var offstreetSelected = false

    //region: Views
    private fun requireBinding() = binding as FragmentMapFiltersBinding

    // Checkboxes
    private val facilityTypeCheckBoxes: ArrayList<CheckBox> = ArrayList()
    /**
     * Fills the cache on the first call. If the layout holds no checkboxes, the list stays empty
     * and the layout is scanned again on each call.
     */
    private fun getFacilityTypeCheckBoxes(): ArrayList<CheckBox> {
        if (facilityTypeCheckBoxes.isEmpty()) {
            collectCheckBoxes(facilityTypeCheckBoxes, requireBinding().facilityTypesLayout)
        }
        return facilityTypeCheckBoxes
    }

    private val facilityFeatureCheckBoxes: ArrayList<CheckBox> = ArrayList()
    private fun getFacilityFeatureCheckBoxes(): ArrayList<CheckBox> {
        if (facilityFeatureCheckBoxes.isEmpty()) {
            collectCheckBoxes(facilityFeatureCheckBoxes, requireBinding().facilityFeaturesLayout)
        }
        return facilityFeatureCheckBoxes
    }
    //endregion

    //region: Init
    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMapFiltersBinding {
        // Passes false for attachToParent, so only the root view is returned from here.
        return FragmentMapFiltersBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment outlives its view, so these lists could still hold checkboxes from a
        // destroyed hierarchy. Clearing them first makes the getters collect from the new binding.
        facilityTypeCheckBoxes.clear()
        facilityFeatureCheckBoxes.clear()
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before observing, so checkbox values set by the observer also go
        // through updateApplyButtonAvailability.
        setupClickListeners()
        observeFiltersState()
    }

    private fun setupClickListeners() {
        // Prevent further actions if activity is null
        val context = (activity as MainActivity?) ?: return

        // Parking type options
        val uiParams = getUiParams()
        requireBinding().parkingTypeOnstreet.setOnClickListener {
            // Each tap inverts the current flag. For example, a tile that is off becomes selected,
            // and a second tap deselects it.
            val newSelectionState = !onstreetSelected
            updateOnstreetSelection(context, uiParams, newSelectionState)
        }
        requireBinding().parkingTypeOffstreet.setOnClickListener {
            val newSelectionState = !offstreetSelected
            updateOffstreetSelection(context, uiParams, newSelectionState)
        }

        // Facility options
        // Facility type options
        val allCheckBoxes = getFacilityTypeCheckBoxes() + getFacilityFeatureCheckBoxes() // Force init
        allCheckBoxes.forEach { checkBox -> checkBox.setOnCheckedChangeListener { _, _ -> updateApplyButtonAvailability() } }
    }

    private fun observeFiltersState() {
        val binding = requireBinding()
        // Runs on every emission while the view lifecycle is active. Each emission overwrites
        // every control, so edits that were not confirmed are replaced by the emitted state.
        viewModel.getFiltersState().observe(viewLifecycleOwner) { initialState ->
            updateOnstreetSelection(requireContext(), getUiParams(), initialState.showOnStreet)
            updateOffstreetSelection(requireContext(), getUiParams(), initialState.showOffStreet)
            binding.surfaceLotsCheckbox.isChecked = initialState.showSurfaceLots
            binding.garagesCheckbox.isChecked = initialState.showGarage
            binding.securityCheckbox.isChecked = initialState.showSecure
            binding.evChargingCheckbox.isChecked = initialState.showEVCharging
            binding.accessibleCheckbox.isChecked = initialState.showAccessible
            binding.attendedCheckbox.isChecked = initialState.showAttended
            binding.reentryCheckbox.isChecked = initialState.showReEntryAllowed
            // Fills in the parking pressure control, which also feeds isParkingPressureEnabled on
            // confirm.
            onStreetParkingAvailability.isChecked = initialState.isParkingPressureEnabled
        }
    }
    //endregion

    //region: UI Rendering

    private fun setFacilityFeaturesEnabled(enabled: Boolean) {
        val binding = requireBinding()

        // Labels and amenity icons are dimmed together with the checkboxes. A disabled section is
        // drawn at half alpha and cannot be used.
        listOf(
            binding.facilityFeaturesLabel,
            binding.facilityFeaturesSecondaryLabel,
            binding.securityIcon,
            binding.evChargingIcon,
            binding.accessibleIcon,
            binding.attendedIcon,
            binding.reentryIcon,
        ).plus(
            getFacilityFeatureCheckBoxes()
        ).forEach { view ->
            view.alpha = if (enabled) 1f else 0.5f
            // Only enabled state and alpha change here, so a disabled checkbox keeps its checked
            // value, and that value still goes into the confirmed state.
            view.isEnabled = enabled
        }
    }

    /**
     * Fades and disables the facility type labels together with the facility type checkboxes.
     */
    private fun setFacilityTypesEnabled(enabled: Boolean) {
        val binding = requireBinding()

        listOf(
            binding.facilityTypeLabel,
            binding.facilityTypeSecondaryLabel,
        ).plus(
            getFacilityTypeCheckBoxes()
        ).forEach { view ->
            view.alpha = if (enabled) 1f else 0.5f
            view.isEnabled = enabled
        }
    }

    private fun updateEnabledStates() {
        // The three branches cover all four flag combinations. When both flags are off or both are
        // on, everything is enabled. When only off-street is selected, parking pressure is
        // disabled. When only on-street is selected (on=true, off=false), the facility type and
        // feature sections are disabled while parking pressure stays enabled.
        if (onstreetSelected == offstreetSelected) {
            setParkingPressureEnabled(true)
            setFacilityTypesEnabled(true)
            setFacilityFeaturesEnabled(true)
        } else if (!onstreetSelected && offstreetSelected) {
            setParkingPressureEnabled(false)
            setFacilityTypesEnabled(true)
            setFacilityFeaturesEnabled(true)
        } else if (onstreetSelected && !offstreetSelected) {
            setParkingPressureEnabled(true)
            setFacilityTypesEnabled(false)
            setFacilityFeaturesEnabled(false)
        }

        // Runs after every branch, because a selection change alone can alter whether applying is
        // allowed.
        updateApplyButtonAvailability()
    }

    private fun setParkingPressureEnabled(enabled: Boolean) {
        // Clickable and focusable are switched as well as enabled, so the control also stops
        // taking touch and focus.
        onStreetParkingAvailability.apply {
            alpha = if (enabled) 1f else 0.5f
            isEnabled = enabled
            isClickable = enabled
            isFocusable = enabled
        }
    }

    private fun updateOffstreetSelection(
        context: Context,
        uiParams: UiParams,
        isSelected: Boolean
    ) {
        val binding = requireBinding()
        // The flag is set before styling and before updateEnabledStates, which reads both flags to
        // choose a branch.
        offstreetSelected = isSelected

        if (isSelected) {
            // Selected state
            binding.parkingTypeOffstreet.background =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.rounded_white_rectangle_radius_5
                )?.mutate()?.also { drawable ->
                    applyTintColorOnDrawable(
                        drawable,
                        uiParams.themeColor
                    )
                }

            // A selected tile shows a white icon and label on the theme-colored background and
            // sits at the larger elevation.
            applyTintColorOnImageView(binding.offstreetIcon, Color.WHITE)
            applyTextColor(binding.offstreetLabel, Color.WHITE)
            binding.parkingTypeOffstreet.elevation =
                resources.getDimension(R.dimen.elevation_default_larger)
        } else {
            // Unselected state
            binding.parkingTypeOffstreet.background =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.rounded_white_rectangle_radius_5
                )?.mutate()

            // An unselected tile uses the input hint color for its icon and label and has no
            // elevation.
            applyTintColorOnImageView(binding.offstreetIcon, uiParams.inputHintTextColor)
            applyTextColor(binding.offstreetLabel, uiParams.inputHintTextColor)
            binding.parkingTypeOffstreet.elevation = 0f
        }

        updateEnabledStates()
    }

    /**
     * Mirrors updateOffstreetSelection for the on-street tile and flag.
     */
    private fun updateOnstreetSelection(
        context: Context,
        uiParams: UiParams,
        isSelected: Boolean
    ) {
        val binding = requireBinding()
        onstreetSelected = isSelected

        // Same styling as the off-street tile: theme tint, white icon and label and raised
        // elevation when selected, a plain background, hint color and no elevation otherwise.
        if (isSelected) {
            // Selected state
            binding.parkingTypeOnstreet.background =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.rounded_white_rectangle_radius_5
                )?.mutate()?.also { drawable ->
                    applyTintColorOnDrawable(
                        drawable,
                        uiParams.themeColor
                    )
                }

            applyTintColorOnImageView(binding.onstreetIcon, Color.WHITE)
            applyTextColor(binding.onstreetLabel, Color.WHITE)
            binding.parkingTypeOnstreet.elevation =
                resources.getDimension(R.dimen.elevation_default_larger)
        } else {
            // Unselected state
            binding.parkingTypeOnstreet.background =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.rounded_white_rectangle_radius_5
                )?.mutate()

            applyTintColorOnImageView(binding.onstreetIcon, uiParams.inputHintTextColor)
            applyTextColor(binding.onstreetLabel, uiParams.inputHintTextColor)
            binding.parkingTypeOnstreet.elevation = 0f
        }

        updateEnabledStates()
    }

    /**
     * Applies white-branding colors: accent and hint colors on labels, theme and black30 colors on
     * checkboxes, theme tint on amenity icons, and the main background on the scroll view.
     */
    override fun initUIColors(uiParams: UiParams) {
        val binding = requireBinding()

        // Fetch colors
        val textAccentColor = uiParams.textAccentColor
        val mainTextColor = uiParams.mainTextColor
        val mainBGColor = uiParams.mainBGColor
        val inputHintTextColor = uiParams.inputHintTextColor
        val themeColor = uiParams.themeColor

        // TextViews
        arrayOf(
            binding.parkingTypeLabel,
            binding.facilityTypeLabel,
            binding.facilityFeaturesLabel
        ).forEach { applyTextColor(it, textAccentColor) }

        arrayOf(
            binding.facilityTypeSecondaryLabel,
            binding.facilityFeaturesSecondaryLabel
        ).forEach { applyTextColor(it, inputHintTextColor) }

        // Checkboxes
        val allCheckboxes = getFacilityTypeCheckBoxes() + getFacilityFeatureCheckBoxes()
        // Uses the getters, so the cached lists are filled if they are still empty when colors are
        // applied.
        allCheckboxes.forEach { checkbox ->
            applyColorOnCheckBox(
                checkBox = checkbox,
                checkedColor = themeColor,
                uncheckedColor = uiParams.black30,
                textColor = mainTextColor
            )
        }

        // Amenity ImageViews
        arrayOf(
            binding.securityIcon,
            binding.evChargingIcon,
            binding.accessibleIcon,
            binding.attendedIcon,
            binding.reentryIcon
        ).forEach { applyTintColorOnImageView(it, themeColor) }

        // Overall ScrollView
        binding.scrollView.setBackgroundColor(mainBGColor)
    }
    //endregion

    //region: Functionality
    override val confirmButtonAction: () -> Unit = {
        with(requireBinding()) {
            // The lambda is stored at construction, but requireBinding runs only when it is
            // invoked, so it reads whatever the current view shows. The tile flags come from
            // fields because the tiles have no checked state.
            val state = MapFiltersState(
                showOnStreet = onstreetSelected,
                showOffStreet = offstreetSelected,
                showSurfaceLots = surfaceLotsCheckbox.isChecked,
                showGarage = garagesCheckbox.isChecked,
                showSecure = securityCheckbox.isChecked,
                showEVCharging = evChargingCheckbox.isChecked,
                showAccessible = accessibleCheckbox.isChecked,
                showAttended = attendedCheckbox.isChecked,
                showReEntryAllowed = reentryCheckbox.isChecked,
                isParkingPressureEnabled = onStreetParkingAvailability.isChecked
            )

            // The fragment does not persist anything itself; storing and comparing the applied
            // state is left to the view model.
            viewModel.applyFiltersState(state)
        }
    }

    /**
     * Clears the map filter entry in the app-state repository before asking the view model to
     * reset its own state.
     */
    override fun resetFiltersState() {
        // Reset the state for map filters when we're resetting all (to clear the map filter changes as well)
        repository.appStateRepository.setMapFiltersState(null)

        viewModel.resetFiltersState()
    }

    // Returns true if applied filter state is different from initial filter state
    override fun isFiltersApplied(): Boolean {
        // The comparison is done entirely in the view model; no view state is read here.
        return viewModel.isFiltersStateChanged()
    }

    // Returns true if changes were made in the UI but they were not applied yet
    override fun hasUnappliedChanges(): Boolean {
        val binding = requireBinding()

        // Arguments are positional and all Boolean, so their order must match the view model
        // method's parameter order. A swap would still compile but compare the wrong fields.
        return viewModel.hasUnappliedFilterChanges(
            onstreetSelected,
            offstreetSelected,
            binding.surfaceLotsCheckbox.isChecked,
            binding.garagesCheckbox.isChecked,
            binding.securityCheckbox.isChecked,
            binding.evChargingCheckbox.isChecked,
            binding.accessibleCheckbox.isChecked,
            binding.attendedCheckbox.isChecked,
            binding.reentryCheckbox.isChecked,
            onStreetParkingAvailability.isChecked
        )
    }
    //endregion

    //region: Checkbox Helper
    private fun collectCheckBoxes(list: ArrayList<CheckBox>, layout: ViewGroup) {
        // Searches only two levels: direct children, and the children of direct child ViewGroups.
        // For example, [CheckBox A, LinearLayout[CheckBox B, TextView]] yields [A, B], while a
        // checkbox nested one level deeper is missed.
        for (i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            when (view) {
                is CheckBox -> {
                    // Appends without clearing, so callers only pass lists that are empty.
                    list.add(view)
                }
                is ViewGroup -> {
                    // Search inside container for checkboxes
                    for (j in 0 until view.childCount) {
                        val child = view.getChildAt(j)
                        if (child is CheckBox) {
                            list.add(child)
                        }
                    }
                }
            }
        }
    }
    //endregion
}
