/*
 * Builds the save-screen parameters for a card used to pay for parking, the only initializer here
 * that can offer business use.
 */
package group.flowbird.mpp.activities.save_payment_methods_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.SavingScreenParameters
import group.flowbird.mpp.enumeration.CustomerCategory
import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Offers to keep the bank card of a parking purchase, with a label, default and business use.
 */
object ParkingSaveBankCardInit : SavingPaymentMethodInitializer() {
    /**
     * Business use is offered only to a BUSINESS customer; with no current customer the comparison
     * is false and the option is hidden. Saving, label and default are always offered.
     */
    override fun getScreenParameters(activity: ResultActivity, paymentMethod: PaymentMethodModel) = SavingScreenParameters(
        paymentMethod,
        activity.getTranslatedString(R.string.my_account_payments_save_banking_card_title),
        activity.getTranslatedString(R.string.my_account_payments_save_banking_card_description),
        getIconResId(paymentMethod),
        getTitle(activity, paymentMethod),
        isSavingAvailable = true,
        isLabelAvailable = true,
        isUseForBusinessAvailable = activity.repository.accountRepository.currentCustomer?.category == CustomerCategory.BUSINESS,
        isMakeDefaultAvailable = true
    )
}
