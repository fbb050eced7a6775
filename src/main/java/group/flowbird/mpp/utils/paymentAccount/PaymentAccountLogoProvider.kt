package group.flowbird.mpp.utils.paymentAccount

import androidx.annotation.DrawableRes
import group.flowbird.mpp.R
import java.util.Locale

/**
 * Logo of a payment account by its card type; card brands show the generic card logo.
 */
object PaymentAccountLogoProvider {

    @DrawableRes
    fun getEnablePSPLogoRes(cardType: String?): Int = when (cardType?.lowercase(Locale.ROOT)) {
        "pcard" -> R.drawable.ic_pcard
        "unionpay" -> R.drawable.ic_psp_unionpay_24
        "alipay" -> R.drawable.ic_psp_alipay_cover
        "wechatpay" -> R.drawable.ic_psp_wechatpay_24_cover
        "swish" -> R.drawable.ic_psp_swish
        "octopus" -> R.drawable.ic_psp_octopus_24
        else -> R.drawable.ic_psp_default
    }
}
