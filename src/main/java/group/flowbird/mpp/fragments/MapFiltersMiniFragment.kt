/*
 * Shows map filter toggles that mirror a MapMiniFiltersState held by MapMiniFiltersViewModel, with
 * the surrounding screen behaviour coming from BaseMapFiltersFragment. When the view is created,
 * change listeners are attached and the view model's state is observed and copied into the
 * widgets. Confirming reads the widgets back into a new state and passes it to the view model;
 * resetting clears the repository's copy and then the view model's. The binding is created in
 * initViewBinding and cast back to its concrete type on every access.
 */
package group.flowbird.mpp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import shared.outlined.view.helpers.ViewColorHelpers
import group.flowbird.mpp.databinding.FragmentFiltersMiniBinding
import group.flowbird.mpp.model.map.data.MapMiniFiltersState
import group.flowbird.mpp.translation.model.MCheckBox
import group.flowbird.mpp.viewModel.filter.MapMiniFiltersViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnCheckBox
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

class MapFiltersMiniFragment : BaseMapFiltersFragment() {

    /**
     * The cast only succeeds because initViewBinding returns a FragmentFiltersMiniBinding; the
     * getter can be used only while the inherited binding is set.
     */
    private val getMiniBinding: FragmentFiltersMiniBinding
        get() {
            return binding as FragmentFiltersMiniBinding
        }

    private val viewModel: MapMiniFiltersViewModel by viewModels { viewModelFactory }

    /**
     * Each access returns a new lambda, and the widgets are read when it runs, not when it is
     * created. It therefore saves the nine toggle values as they are at the moment of confirming.
     */
    override val confirmButtonAction: () -> Unit
        get() = {
            getMiniBinding.apply {
                viewModel.applyFiltersState(
                    MapMiniFiltersState(
                        showOnStreet = onstreetCheckbox.isChecked,
                        showOffStreet = offstreetCheckbox.isChecked,
                        showGarage = garagesCheckbox.isChecked,
                        showMotorcycle = motorcycleCheckbox.isChecked,
                        showEVCharging = evChargingCheckbox.isChecked,
                        showAccessible = accessibleCheckbox.isChecked,
                        showBuses = busesCheckbox.isChecked,
                        showServiceDays = serviceDaysCheckbox.isChecked,
                        isParkingPressureEnabled = onStreetParkingAvailability.isChecked
                    )
                )
            }
        }

    /**
     * Passes the nine current widget values to the view model, which compares them with its stored
     * state, for example onstreetCheckbox checked while the stored showOnStreet is false.
     */
    override fun hasUnappliedChanges(): Boolean {
        return getMiniBinding.run {
            viewModel.hasUnappliedFilterChanges(
                onStreetUiState = onstreetCheckbox.isChecked,
                offStreetUiState = offstreetCheckbox.isChecked,
                garageUiState = garagesCheckbox.isChecked,
                motorcycleUiState = motorcycleCheckbox.isChecked,
                evChargingUiState = evChargingCheckbox.isChecked,
                accessibleUiState = accessibleCheckbox.isChecked,
                busesUiState = busesCheckbox.isChecked,
                serviceDaysUiState = serviceDaysCheckbox.isChecked,
                parkingPressureUiState = onStreetParkingAvailability.isChecked
            )
        }
    }

    /**
     * Applies the theme colours from UiParams to the label, the eight icons, the eight checkboxes
     * and the scroll view background; onStreetParkingAvailability is not among them.
     */
    override fun initUIColors(uiParams: UiParams) {
        val checkBoxArray: Array<MCheckBox>
        val imageViewsArray: Array<AppCompatImageView>
        getMiniBinding.apply {
            val color = uiParams.themeColor
            val textColor = uiParams.mainTextColor
            val colorBG = uiParams.mainBGColor

            // The view is passed twice, together with a string key and the theme colour, as
            // ViewColorHelpers.applyTextColor requires.
            ViewColorHelpers.applyTextColor(parkingTypeLabel, "parkingTypeLabel", color, parkingTypeLabel)
            imageViewsArray = arrayOf(
                onstreetIcon,
                offstreetIcon,
                garagesIcon,
                motorcycleIcon,
                evChargingIcon,
                accessibleIcon,
                busesIcon,
                serviceDaysIcon
            )

            imageViewsArray.forEach {
                it.applyTintColorOnImageView(uiParams.themeColor)
            }
            checkBoxArray = arrayOf(
                onstreetCheckbox,
                offstreetCheckbox,
                garagesCheckbox,
                motorcycleCheckbox,
                evChargingCheckbox,
                accessibleCheckbox,
                busesCheckbox,
                serviceDaysCheckbox
            )
            checkBoxArray.forEach {
                // Each checkbox gets the theme colour, uiParams.black30 and the main text colour,
                // in that order.
                it.applyColorOnCheckBox(color, uiParams.black30, textColor)
            }
            scrollView.setBackgroundColor(colorBG)

        }
    } // same design for all check boxes

    /**
     * Relies entirely on the view model's own comparison and ignores the widgets.
     */
    override fun isFiltersApplied(): Boolean {
        return viewModel.isFiltersStateChanged()
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFiltersMiniBinding {
        return FragmentFiltersMiniBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMiniBinding.apply {
            arrayOf(
                onstreetCheckbox,
                offstreetCheckbox,
                garagesCheckbox,
                motorcycleCheckbox,
                evChargingCheckbox,
                accessibleCheckbox,
                busesCheckbox,
                serviceDaysCheckbox
            ).forEach {
                // This listener also fires when the observer in applyFiltersState sets isChecked
                // from code, so loading the stored state calls updateApplyButtonAvailability as
                // well.
                it.setOnCheckedChangeListener { _, _ ->
                    updateApplyButtonAvailability()
                }
            }
        }
        // Runs after the listeners are attached, so the first state the observer delivers passes
        // through them.
        applyFiltersState()
    }

    private fun applyFiltersState() {
        getMiniBinding.apply {
            // Observing with viewLifecycleOwner ties the observer to this view, and each new view
            // registers a new one. Every emission overwrites all nine widgets, including any
            // unapplied edits.
            viewModel.getFiltersState().observe(viewLifecycleOwner) { state ->
                onstreetCheckbox.isChecked = state.showOnStreet
                offstreetCheckbox.isChecked = state.showOffStreet
                garagesCheckbox.isChecked = state.showGarage
                motorcycleCheckbox.isChecked = state.showMotorcycle
                evChargingCheckbox.isChecked = state.showEVCharging
                accessibleCheckbox.isChecked = state.showAccessible
                busesCheckbox.isChecked = state.showBuses
                serviceDaysCheckbox.isChecked = state.showServiceDays
                onStreetParkingAvailability.isChecked = state.isParkingPressureEnabled
            }
        }
    }

    override fun resetFiltersState() {
        // The stored copy is set to null before the view model resets its own state.
        repository.appStateRepository.setMapMiniFiltersState(null)
        viewModel.resetFiltersState()
    }
}
