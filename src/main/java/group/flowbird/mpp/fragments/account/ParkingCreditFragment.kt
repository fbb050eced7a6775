/*
 * Shows the parking credit of the current billing account. On view creation it sets the toolbar
 * and applies the branding params, then reads the billing account from the repository and fills
 * the granted, spent and balance values. If there is no account data or no parking credit, it
 * returns early and the texts keep their layout defaults. A missing currency or an empty amount
 * gives an empty string instead of a formatted value.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AuthenticatedActivity
import group.flowbird.mpp.databinding.ParkingCreditFragmentBinding
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.utils.amountFormat.CurrencyAmountFormatter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.ParkingCreditFragmentSetter

class ParkingCreditFragment : HeaderAbstractFragment<ScreenManager>() {

    override val headerStringResId: Int get() = R.string.my_account_payment_section_parking_credit_item_text

    private val binding: ParkingCreditFragmentBinding
        get() = getBinding() as ParkingCreditFragmentBinding

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = ParkingCreditFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AuthenticatedActivity)?.let {
            it.setDefaultToolbar(binding.toolbar.root)
        }

        // Branding params go on before the data lookup, so the styling still applies when the
        // early returns below skip the amounts.
        ParkingCreditFragmentSetter().setParams(getBinding(), this.uiParams)

        val billing = repository
            .accountRepository
            .billingAccount
            ?.data
            ?: return

        // The formatter exists only when the account has a currency. When it is null,
        // formatOrEmpty turns all three amounts into empty text.
        val formattedAmount = billing.currency?.let { CurrencyAmountFormatter(it, false) }
        val parkingCredit = billing.parkingCredit ?: return

        with(binding) {
            tvAmountGrantedValue.text = parkingCredit.issuedAmount.formatOrEmpty(formattedAmount)
            tvAmountSpentValue.text = parkingCredit.consumedAmount.formatOrEmpty(formattedAmount)
            tvBalanceValue.text = parkingCredit.remainingAmount.formatOrEmpty(formattedAmount)
        }
    }

    /**
     * Returns "" for a null or empty amount or a null formatter. Otherwise it uses
     * getFormattedAmount, and a null result from that also becomes "".
     */
    private fun String?.formatOrEmpty(formattedAmount: CurrencyAmountFormatter?): String =
        if (isNullOrEmpty()) "" else formattedAmount?.getFormattedAmount(this) ?: ""

}
