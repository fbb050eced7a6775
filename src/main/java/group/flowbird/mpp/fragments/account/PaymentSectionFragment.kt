/*
 * Shows the account payment menu as a static list whose entries depend on the current customer,
 * then adds more entries once a server request returns. initList builds the first items from the
 * stored customer's category. onViewCreated then calls requestBillingAccount, which fetches the
 * billing account in a coroutine and stores it in the account repository. When that account
 * carries parking credit, a further entry is added through the adapter. The options menu is
 * emptied for this screen.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.PaymentMethodsActivity
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.enumeration.PaymentMethodInteractionMode
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.fragments.account.invoice.InvoiceSettingsFragment
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import kotlinx.coroutines.launch

class PaymentSectionFragment : BaseStaticListFragment() {

    private val titleResId = R.string.my_account_payment_section_title_text

    override val headerStringResId get() = titleResId

    override fun initList(): ArrayList<StaticListItemModel> = arrayListOf<StaticListItemModel>().apply {
        // With no current customer the list stays empty; otherwise it starts with payment methods
        // and invoice history.
        repository.accountRepository.currentCustomer?.let { safeCustomer ->
            val customerType = safeCustomer.category


            add(createPaymentMethodsItem()) // First item

            add(createInvoiceHistoryItem()) // Second item

            // Invoice settings is a third entry for BUSINESS customers only, so any other category
            // gets two entries.
            if (customerType == CustomerCategory.BUSINESS) {
                add(createInvoiceSettingsItem()) // Available only for business customers
            }
        }
    }

    private fun createPaymentMethodsItem(): StaticListItemModel = StaticListItemModel(
        R.drawable.ic_fares_my_acc,
        R.string.my_account_payment_title,
        { activity?.let { it.startActivity(PaymentMethodsActivity.getIntent(it, workingMode = PaymentMethodInteractionMode.ADD_N_EDIT)) } },
        uiParams.primaryIcon100,
    )

    private fun createInvoiceHistoryItem(): StaticListItemModel = StaticListItemModel(
        R.drawable.ic_fares_my_acc,
        R.string.my_account_payment_section_invoice_history_item_text,
        {},
        uiParams.primaryIcon100,
    )

    private fun createInvoiceSettingsItem(): StaticListItemModel = StaticListItemModel(
        R.drawable.ic_payment_invoice_settings,
        R.string.my_account_payment_section_invoice_settings_item_text,
        { goToFragment(InvoiceSettingsFragment::class.java.canonicalName) },
        uiParams.primaryIcon100,
    )

    private fun requestBillingAccount() {
        // A missing customer or login skips both the progress dialog and the request.
        repository.accountRepository.currentCustomer?.login?.let { login ->
            displayProgressDialog()
            // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
            lifecycleScope.launch {
                val result = BaseRepository.safeApiCall { Rest.getBillingAccount(login) }
                when (result) {
                    is HttpResult.Success -> {
                        // A successful result with null data, or any non-success result, leaves
                        // the repository and the list unchanged.
                        result.data?.let { account ->
                            repository.accountRepository.setBillingAccount(account)

                            // The parking credit entry is added only when the response holds a
                            // non-null parkingCredit value.
                            account.data?.parkingCredit?.let {
                                adapter.addItem(createParkingCreditItem())
                            }
                        }
                    }
                    else -> { /* nothing to do */ }
                }
                // Runs after the when for every result, so the dialog shown before the launch is
                // closed whether or not the request succeeded.
                hideProgressDialog()
            }
        }
    }

    fun createParkingCreditItem() = StaticListItemModel(
        R.drawable.ic_bank_card_34,
        R.string.my_account_payment_section_parking_credit_item_text,
        { goToFragment(ParkingCreditFragment::class.java.canonicalName) },
        uiParams.primaryIcon100,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The request is repeated each time the view is created, so recreating the view fetches
        // the billing account again.
        requestBillingAccount()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item already in the menu so this screen shows no menu actions.
        menu.clear()
    }
}
