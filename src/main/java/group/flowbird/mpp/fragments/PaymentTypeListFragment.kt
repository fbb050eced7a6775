package group.flowbird.mpp.fragments

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.payment.BasePaymentTypeListFragment
import group.flowbird.mpp.model.models.PaymentMethodType

/**
 * The payment types to choose from, each drawn with the default row and titled by its name.
 */
class PaymentTypeListFragment : BasePaymentTypeListFragment() {

    override fun getCustomLayoutId(paymentType: PaymentMethodType): Int? = null

    override fun getPaymentTitle(paymentType: PaymentMethodType): String? =
        getTranslatedString(paymentType.displayNameId)
}
