/*
 * Lists the payment method kinds the app knows, each with the JSON type mark and the string and
 * drawable resources used to show it. toString returns the type mark, so PaymentMethodModel can
 * store an entry as its "class" string and compare against it. Lookups go through findByPSP, which
 * matches marks without regard to case and falls back to BANK_CARD. Declaration order doubles as
 * the sort key returned by sortByOrdinal.
 */
package group.flowbird.mpp.model.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import group.flowbird.mpp.R

/**
 * @property type json type mark
 * @property displayNameId resource id with default label
 */
enum class PaymentMethodType(
    val type: String,
    @StringRes val displayNameId: Int,
    @DrawableRes val iconResId: Int = 0,
    @DrawableRes val smallIconResId: Int = 0,
    val paymentSystemProviderName: String? = null,
    val isColorize: Boolean = false,
    @DrawableRes val alternativeIconId: Int? = null
) {
    /**
     * An icon id of 0 means no drawable was given, and alternativeIconId stays null when absent.
     * Entries such as this one set it.
     */
    OCTOPUS(
        type = "octopus",
        displayNameId = R.string.account_payment_octopus_card,
        iconResId = R.drawable.ic_octopus_logo,
        smallIconResId = R.drawable.ic_psp_octopus_24,
        alternativeIconId = R.drawable.payment_method_octopus_logo_icon
    ),
    /**
     * This is the fallback for any unmatched or null psp, so unknown providers show this label and
     * icon.
     */
    BANK_CARD(
        type = "bankCard",
        displayNameId = R.string.general_bank_card_label,
        iconResId = R.drawable.ic_psp_default,
        smallIconResId = R.drawable.ic_psp_default_24_cover,
        isColorize = true
    ),
    UPOP(
        type = "unionpay",
        displayNameId = R.string.account_payment_union_pay,
        iconResId = R.drawable.ic_upop_logo,
        smallIconResId = R.drawable.ic_psp_unionpay_24
    ),
    FPS(
        type = "fps",
        displayNameId = R.string.account_payment_fps,
        iconResId = R.drawable.ic_fps_payment,
        smallIconResId = R.drawable.ic_psp_fpspay_24_cover
    ),
    WECHATPAY(
        type = "swiftpasswechatpay",
        displayNameId = R.string.account_payment_wechat,
        iconResId = R.drawable.ic_psp_wechatpay_24_cover,
        smallIconResId = R.drawable.ic_psp_wechatpay_24_cover,
        alternativeIconId = R.drawable.payment_method_wechatpay_icon
    ),
    ALIPAY(
        type = "swiftpassalipay",
        displayNameId = R.string.account_payment_alipay,
        iconResId = R.drawable.ic_psp_alipay_cover,
        smallIconResId = R.drawable.ic_psp_alipay_24_cover,
        alternativeIconId = R.drawable.payment_method_alipay_icon
    ),
    /**
     * SWISH and PAYEX_SWISH share label and icons and differ only in their type mark, so they look
     * the same on screen.
     */
    SWISH(
        type = "swish",
        displayNameId = R.string.payment_swish_title,
        iconResId = R.drawable.ic_psp_swish,
        smallIconResId = R.drawable.ic_psp_swish_24dp
    ),
    PAYEX_SWISH(
        type = "payexSwish",
        displayNameId = R.string.payment_swish_title,
        iconResId = R.drawable.ic_psp_swish,
        smallIconResId = R.drawable.ic_psp_swish_24dp
    ),
    EPURSE(
        type = "ePurse",
        displayNameId = R.string.ewallet_label,
        iconResId = R.drawable.ic_epurse_account,
        smallIconResId = R.drawable.ic_epurse_account,
        isColorize = true
    ),
    /**
     * findByPSP matches "servipark" only. The paymentSystemProviderName value is not part of that
     * lookup.
     */
    PCARD(
        type = "servipark",
        displayNameId = R.string.tutorial_third_step_payment_selection_p_card_label,
        iconResId = R.drawable.ic_pcard,
        smallIconResId = R.drawable.ic_psp_pcard_24_cover,
        paymentSystemProviderName = "systemServiparkEurope",
        isColorize = true
    ),
    GOOGLE_PAY(
        type = "googlePay",
        displayNameId = R.string.payment_google_pay_title,
        iconResId = R.drawable.ic_google_pay_short,
        smallIconResId = R.drawable.ic_google_pay_short,
        alternativeIconId = R.drawable.ic_googlepay_button
    ),
    SAMSUNG_PAY(
        type = "samsungPay",
        displayNameId = R.string.payment_samsung_pay_title,
        iconResId = R.drawable.ic_samsung_pay_short,
        smallIconResId = R.drawable.ic_samsung_pay_short,
        alternativeIconId = R.drawable.ic_samsung_pay_button
    ),
    PAYPAL(
        type = "paypal",
        displayNameId = R.string.payment_paypal_title,
        iconResId = R.drawable.ic_psp_default,
        smallIconResId = R.drawable.ic_psp_default_24_cover
    ),
    /**
     * A saved account that is neither a card nor a wallet; only its default flag changes.
     */
    CLASSIC(
        type = "classic",
        displayNameId = R.string.general_bank_card_label,
        iconResId = R.drawable.ic_psp_default,
        smallIconResId = R.drawable.ic_psp_default_24_cover
    );

    /**
     * Because this returns the type mark, an entry turned into a string is ready to write into the
     * "class" field.
     */
    override fun toString() = type

    companion object {
        /**
         * A case-insensitive match on type, so "BANKCARD" finds BANK_CARD. A null psp matches
         * nothing and also yields BANK_CARD.
         */
        fun findByPSP(psp: String?) =
            values().firstOrNull { it.type.equals(psp, true) } ?: BANK_CARD

        /**
         * This reads cls, so a "wallet" model is typed by its data.psp, and a null model gives
         * BANK_CARD.
         */
        fun findForPaymentMethod(paymentMethod: PaymentMethodModel?) =
            findByPSP(paymentMethod?.cls)

        /**
         * The rank is the declaration index, OCTOPUS at 0 through CLASSIC last. Reordering entries
         * changes any order built from it.
         */
        fun sortByOrdinal(method: PaymentMethodType) = method.ordinal
    }
}
