/*
 * Builds the save-screen parameters for a card used for a one-off e-wallet top-up.
 */
package group.flowbird.mpp.activities.save_payment_methods_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.SavingScreenParameters
import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Offers to keep the bank card used to top up the e-wallet.
 */
object EPurseTopUpSaveBankCardInit : SavingPaymentMethodInitializer() {
    /**
     * Same title and description as the parking card screen, but without default or business
     * options; the user may choose to save the card and give it a label.
     */
    override fun getScreenParameters(activity: ResultActivity, paymentMethod: PaymentMethodModel) = SavingScreenParameters(
        paymentMethod,
        activity.getTranslatedString(R.string.my_account_payments_save_banking_card_title),
        activity.getTranslatedString(R.string.my_account_payments_save_banking_card_description),
        getIconResId(paymentMethod),
        getTitle(activity, paymentMethod),
        isSavingAvailable = true,
        isLabelAvailable = true
    )
}
