/*
 * The view model loads the plate and park facilities, which pre-fill the form without overwriting
 * what the user typed; the chosen facility is kept here. The search button is on only when a
 * facility, a fine number and a plate are all present, checked again on each text change and pick.
 * A search shows a progress dialog that the fine-order observer hides before handing the order on.
 */
package group.flowbird.mpp.fragments.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import group.flowbird.mpp.R
import group.flowbird.mpp.databinding.FragmentFineSearchBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.FineOrder
import group.flowbird.mpp.model.pojo.searchFields.ParkFacility
import group.flowbird.mpp.viewModel.fines.FineSearchViewModel
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyMainThemeButtonBackground

/**
 * The search of a fine (FPS) to pay: the city (park facility) that issued it, its number and the
 * vehicle's plate; the fine order found is handed to [goToFineSummary].
 */
open class FineSearchFragment : HeaderAbstractFragment<ScreenManager>() {

    private val viewModel: FineSearchViewModel by viewModels { viewModelFactory }

    /**
     * Null until the user picks one or the loaded list has exactly one facility.
     */
    private var parkFacility: ParkFacility? = null

    override fun getBinding(): FragmentFineSearchBinding = super.getBinding() as FragmentFineSearchBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFineSearchBinding =
        FragmentFineSearchBinding.inflate(inflater, container, false)

    open fun goToFineSummary(fineOrder: FineOrder) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            cityText.text = getTranslatedString(R.string.parkings_history_search_city_label)
            fineNumberInputField.hint = getTranslatedString(R.string.fps_proposal_fine_id)
            plateInputField.hint = getTranslatedString(R.string.general_vehicle_label)
            searchButton.text = getTranslatedString(R.string.general_search)
            searchButton.applyMainThemeButtonBackground(uiParams)
            // Starts disabled; only updateSearchButton turns it on.
            searchButton.isEnabled = false
            fineNumberInputField.editText?.doAfterTextChanged { updateSearchButton() }
            plateInputField.editText?.doAfterTextChanged { updateSearchButton() }
            cityText.setOnClickListener { pickParkFacility() }
            searchButton.setOnClickListener { search() }
        }
        // The plate fills the field only if it is empty, so anything typed before the load arrives
        // is kept.
        viewModel.plate.observe(viewLifecycleOwner) { plate ->
            binding.plateInputField.editText?.takeIf { it.text.isNullOrEmpty() }?.setText(plate)
        }
        viewModel.parkFacilities.observe(viewLifecycleOwner) {
            // A single facility is chosen for the user; with several the user picks, and an
            // earlier pick is never replaced.
            if (parkFacility == null && it.size == 1) selectParkFacility(it.first())
        }
        viewModel.fineOrder.observe(viewLifecycleOwner) {
            hideProgressDialog()
            goToFineSummary(it)
        }
        viewModel.error.observe(viewLifecycleOwner) { onUnSuccessResponse(it) }
        viewModel.load()
    }

    private fun pickParkFacility() {
        val context = context ?: return
        // Reads the latest loaded list; before the load the dialog has no items.
        val facilities = viewModel.parkFacilities.value.orEmpty()
        AlertDialog.Builder(context).setItems(facilities.map { it.name }.toTypedArray()) { dialog, which ->
            selectParkFacility(facilities[which])
            dialog.dismiss()
        }.show()
    }

    private fun selectParkFacility(facility: ParkFacility) {
        parkFacility = facility
        binding.cityText.text = facility.name
        // The facility's fine prefix fills the number only if the field is empty, so switching
        // city keeps a typed number.
        binding.fineNumberInputField.editText?.takeIf { it.text.isNullOrEmpty() }?.setText(facility.finePrefixId)
        updateSearchButton()
    }

    private fun updateSearchButton() {
        // Blank means empty or only whitespace: a plate of two spaces keeps the button off.
        binding.searchButton.isEnabled = parkFacility != null &&
                !binding.fineNumberInputField.editText?.text.isNullOrBlank() &&
                !binding.plateInputField.editText?.text.isNullOrBlank()
    }

    private fun search() {
        val facility = parkFacility ?: return
        displayProgressDialog()
        // Both values are trimmed before they are sent.
        viewModel.createFineOrder(
            binding.fineNumberInputField.editText?.text.toString().trim(),
            binding.plateInputField.editText?.text.toString().trim(),
            facility
        )
    }
}
