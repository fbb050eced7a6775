/*
 * Supplies the email-confirmation label and treats a provider as specified only when the current
 * customer has a non-empty default PSP reference.
 */
package group.flowbird.mpp.fragments.thank_you

import android.text.TextUtils
import group.flowbird.mpp.R

/**
 * Fragment for thank you email message
 */
class ThankYouFragment : BaseThankYouFragment() {

    override fun getConfirmationEmailLabel(): String =
        getTranslatedString(R.string.thanks_email_confirm)

    override fun isPspSpecified(): Boolean {
        val customer = repository.accountRepository.currentCustomer
        return !TextUtils.isEmpty(customer?.defaultPspReference)
    }
}
