/*
 * Builds the save-screen parameters for a card used to set up automatic e-wallet top-ups.
 */
package group.flowbird.mpp.activities.save_payment_methods_initializers

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.ResultActivity
import group.flowbird.mpp.activities.SavingScreenParameters
import group.flowbird.mpp.model.models.PaymentMethodModel

/**
 * Automatic top-ups charge a stored card, so this screen saves the card without a choice.
 */
object EPurseAutoTopUpSaveBankCardInit : SavingPaymentMethodInitializer() {
    /**
     * Unlike the other initializers it does not pass isSavingAvailable, which leaves that
     * parameter at its default, and it uses the auto top-up description; a label can still be
     * entered.
     */
    override fun getScreenParameters(activity: ResultActivity, paymentMethod: PaymentMethodModel) = SavingScreenParameters(
        paymentMethod,
        activity.getTranslatedString(R.string.my_account_payments_save_banking_card_title),
        activity.getTranslatedString(R.string.my_account_payments_save_banking_card_auto_top_up_description),
        getIconResId(paymentMethod),
        getTitle(activity, paymentMethod),
        isLabelAvailable = true
    )
}
