package group.flowbird.mpp.utils

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Account-setup state kept on the device: whether the customer left the setup flow (to verify the
 * e-mail) and the direct debit entered during setup, per login.
 */
object AccountSetupUtil {

    private const val FROM_ACCOUNT_SETUP_FLOW = "group.flowbird.mpp.from_account_setup_flow"
    private const val DIRECT_DEBIT = "group.flowbird.mpp.account_setup_direct_debit_"

    fun saveFromAccountSetupFlow(context: Context?, fromAccountSetupFlow: Boolean) {
        context?.getParkeonSharedPreference()?.edit { putBoolean(FROM_ACCOUNT_SETUP_FLOW, fromAccountSetupFlow) }
    }

    fun isAccountSetupFinished(context: Context): Boolean =
        !context.getParkeonSharedPreference().getBoolean(FROM_ACCOUNT_SETUP_FLOW, false)

    fun saveDirectDebit(context: Context, login: String, paymentMethod: PaymentMethodModel) {
        context.getParkeonSharedPreference().edit { putString(DIRECT_DEBIT + login, Gson().toJson(paymentMethod)) }
    }

    fun getDirectDebit(context: Context, login: String): PaymentMethodModel? =
        context.getParkeonSharedPreference().getString(DIRECT_DEBIT + login, null)
            ?.let { Gson().fromJson(it, PaymentMethodModel::class.java) }
}
