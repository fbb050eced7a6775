package group.flowbird.mpp.model.customer

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

/**
 * Which account setup steps are done, in the order of the setup screens.
 */
@Parcelize
data class AccountCompletion(
    @Expose var vehicle: Boolean = false,
    @Expose var ratePlan: Boolean = false,
    @Expose var billingAddress: Boolean = false,
    @Expose var paymentMethod: Boolean = false
) : Parcelable {

    /** Index of the first step not done, or the last step when all are. */
    val currentStep: Int
        get() = listOf(vehicle, ratePlan, billingAddress, paymentMethod).indexOfFirst { !it }
            .let { if (it < 0) 3 else it }

    val isAccountSetupCompleted: Boolean
        get() = vehicle && ratePlan && billingAddress && paymentMethod
}
