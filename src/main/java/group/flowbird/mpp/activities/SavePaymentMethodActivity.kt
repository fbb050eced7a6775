package group.flowbird.mpp.activities

import group.flowbird.mpp.fragments.save_payment_method.SavePaymentMethodFragment

/**
 * Hosts the "save this payment method" screen; its extras are the fragment's arguments and its
 * result carries "paymentMethodSaved".
 */
class SavePaymentMethodActivity : AuthenticatedActivity() {

    override fun onAuthSuccess() {
        goToFragment(SavePaymentMethodFragment::class.java.canonicalName, intent.extras, true)
    }
}
