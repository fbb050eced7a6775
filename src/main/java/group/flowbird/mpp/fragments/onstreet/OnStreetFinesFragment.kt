package group.flowbird.mpp.fragments.onstreet

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.NoTitleActivity
import group.flowbird.mpp.fragments.FinePaymentFragment
import group.flowbird.mpp.fragments.more.FineSearchFragment
import group.flowbird.mpp.model.pojo.FineOrder
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.viewModel.fines.OnStreetFinesViewModel

/**
 * Onstreet fines payment fragment.
 */
class OnStreetFinesFragment : FineSearchFragment() {
    // region internal values
    override val trackScreenNameResId: Int =
        R.string.firebase_analytics_screen_user_profile_fps_reference_screen

    /**
     * The view model is scoped to this fragment and built by the factory from
     * viewModelFactory.
     */
    private val viewModel : OnStreetFinesViewModel by viewModels { viewModelFactory }
    // endregion

    // region abstract fun
    override fun goToFineSummary(fineOrder: FineOrder) {
        // This only starts the request. The result comes back through fineResponseResult and is
        // handled in onFineResponse.
        this.viewModel.getFineResponse(fineOrder)
    }
    // endregion

    // region internal fun
    private fun onFineResponse(result: HttpResult<*>) {
        // On success, navigation happens only when hosted by a NoTitleActivity, and no argument
        // bundle is passed to FinePaymentFragment.
        when (result) {
            is HttpResult.Success<*> -> {
                (activity as? NoTitleActivity)?.goToFragment(FinePaymentFragment::class.java.canonicalName, null, false)
            }
            is HttpResult.Error -> {
                onUnSuccessResponse(result.parkeonApiError)
            }
        }
    }
    // endregion

    // region override fun
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // common toolbar
        (activity as? NoTitleActivity)?.let {
            // The toolbar is set only when hosted by a NoTitleActivity; other hosts leave it
            // unset.
            it.setDefaultToolbar(binding.toolbar.root)
        }

        // observers
        viewModel.fineResponseResult.observe(viewLifecycleOwner, ::onFineResponse)
    }
    // endregion
}
