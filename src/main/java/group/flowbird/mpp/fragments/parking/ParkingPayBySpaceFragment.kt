/*
 * Needs an AbstractActivity host and a Pos under POS_BUNDLE_KEY; without either the view is left
 * unconfigured. Typing a space number enables Next. Submitting stores the space in the account
 * repository, finds a vehicle in the database off the main thread, and passes the position to the
 * map helper.
 */
package group.flowbird.mpp.fragments.parking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.databinding.ParkingSpaceSelectionBinding
import group.flowbird.mpp.fragments.account.HeaderAbstractFragment
import group.flowbird.mpp.helpers.MapActivityHelper
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.model.pojo.vehicle.toIdentifiedVehicle
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pay by space: the driver types the number of the space parked in; the order for the zone then
 * goes on as any other, with that space on it.
 */
class ParkingPayBySpaceFragment : HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId: Int = R.string.parking_create_ticket_space

    /**
     * The cast holds because initViewBinding returns this type.
     */
    private val spaceBinding: ParkingSpaceSelectionBinding
        get() = binding as ParkingSpaceSelectionBinding

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): ParkingSpaceSelectionBinding =
        ParkingSpaceSelectionBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? AbstractActivity ?: return
        // A missing or other-typed argument returns before the button gets its listener.
        val pos = arguments?.getSerializable("POS_BUNDLE_KEY") as? Pos ?: return
        with(spaceBinding) {
            activity.setDefaultToolbar(toolbar.root, true)
            spaceNumberTextInputField.hint = getTranslatedString(R.string.parking_create_ticket_space)
            floatingBottomButton.root.apply {
                applyColorOnButton(this, uiParams.themeColor)
                text = getTranslatedString(R.string.general_pagination_next_text)
                isEnabled = false
                setOnClickListener { submit(activity, pos) }
            }
            // Empty or whitespace-only input keeps Next disabled.
            spaceNumberTextInputField.editText?.doAfterTextChanged { floatingBottomButton.root.isEnabled = !it.isNullOrBlank() }
        }
    }

    private fun submit(activity: AbstractActivity, pos: Pos) {
        // The space travels in repository state, not in the Pos, so it is set before onPosPick
        // runs.
        repository.accountRepository.spaceId = spaceBinding.spaceNumberTextInputField.editText?.text?.toString()?.trim()
        lifecycleScope.launch {
            // Database read on the IO dispatcher: the favorite vehicle first, otherwise the
            // default; null if neither exists.
            val vehicle = withContext(Dispatchers.IO) {
                (flowbirdDBRepository.vehicleDao.getFavorite() ?: flowbirdDBRepository.vehicleDao.getDefault())?.toIdentifiedVehicle()
            }
            // Only the copy has payBySpace off; the Pos from the arguments is left as it was.
            MapActivityHelper.onPosPick(activity, pos.copy(payBySpace = false), vehicle)
        }
    }
}
