/*
 * A suspend function object that patches the billing account with the new e-mail and reports the
 * result on the given fragment. Its scope argument is not used.
 */
package group.flowbird.mpp.fragments.account.invoice

import group.flowbird.mpp.R
import group.flowbird.mpp.model.pojo.payment.billing.BillingAccount
import group.flowbird.mpp.repository.BaseRepository
import group.flowbird.mpp.rest.HttpResult
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.views.IosStyleSnackBar
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the e-mail invoices are sent to; on success the stored billing account is replaced and
 * the screen is left.
 */
class SubmitBillingEmailTask(
    private val account: BillingAccount,
    private val email: String?,
    private val fragment: InvoiceEmailFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = BaseRepository.safeApiCall { Rest.patchBillingAccount(account, email ?: "") }
        // Hidden before either outcome is handled, so the caller is expected to have shown it.
        fragment.hideProgressDialog()
        when (result) {
            is HttpResult.Success -> {
                // A success with no body keeps the old account but still shows the message. The
                // screen is left when the snack bar's callback runs.
                result.data?.let { fragment.repository.accountRepository.billingAccount = it }
                IosStyleSnackBar.showSnackBar(
                    fragment.activity, fragment.uiParams, fragment.getTranslatedString(R.string.account_information_save_success)
                ) { fragment.activity?.onBackPressed() }
            }
            is HttpResult.Error -> fragment.displayMessage(result.parkeonApiError.messageId)
        }
    }
}
