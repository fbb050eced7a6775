package group.flowbird.mpp.fragments

import android.view.View
import java.io.IOException
import group.flowbird.mpp.R
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest

/**
 * Coroutine-based account setup loader.
 * Shows the account setup banner while the account setup is not completed.
 */
private suspend fun ParkingMapFragment.loadAccountSetup(customerId: String) {
    // The request runs here, outside safeApiCall. The lambda only returns the finished response.
    // A network failure hides the setup banner, as the error branch does.
    val response = try {
        Rest.getAccountSetupSteps(customerId)
    } catch (e: IOException) {
        hideAccountSetupView()
        return
    }
    when (val result = BaseRepository.safeApiCall { response }) {
        is HttpResult.Success -> {
            val data = response.body()
            // Without a body or account completion data, the views are left as they are, not
            // hidden.
            val accountCompletion = data?.person?.accountCompletion ?: return

            if (response.isSuccessful) {
                binding.accountSetupView.apply {
                    visibility = if (accountCompletion.isAccountSetupCompleted)
                        View.GONE else View.VISIBLE
                    setOnClickListener { onAccountSetupClick(this@loadAccountSetup, it) }
                }
                val layout: View? =
                    binding.root.findViewById(R.id.map_choosers_container)
                // The map choosers container is visible only while the setup banner is gone, so
                // the two never show together.
                layout?.visibility =
                    if (binding.accountSetupView.visibility != View.GONE)
                        View.GONE else View.VISIBLE
            } else {
                hideAccountSetupView()
            }
        }
        is HttpResult.Error -> {
            hideAccountSetupView()
        }
    }
}

private fun onAccountSetupClick(
    fragment: ParkingMapFragment,
    v: View
) {
    fragment.openAccountSetup()
}
