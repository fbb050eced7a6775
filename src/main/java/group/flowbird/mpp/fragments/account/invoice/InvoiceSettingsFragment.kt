/*
 * Lists two rows with the same icon and tint. Each row opens its screen through goToFragment, by
 * the target class's canonical name.
 */
package group.flowbird.mpp.fragments.account.invoice

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.holders.StaticListItemModel

/**
 * Invoice settings of a business account: the e-mail invoices go to, and the annotations they
 * carry.
 */
class InvoiceSettingsFragment : BaseStaticListFragment() {

    override val headerStringResId: Int = R.string.my_account_payment_section_invoice_settings_item_text

    /**
     * uiParams is read when the list is built, so both icons take the brand colour of that moment.
     */
    override fun initList(): ArrayList<StaticListItemModel> = arrayListOf(
        StaticListItemModel(
            R.drawable.ic_payment_invoice_settings, R.string.my_account_payment_section_invoice_settings_email_item_text,
            { goToFragment(InvoiceEmailFragment::class.java.canonicalName) }, uiParams.primaryIcon100
        ),
        StaticListItemModel(
            R.drawable.ic_payment_invoice_settings, R.string.my_account_payment_section_invoice_settings_annotations_item_text,
            { goToFragment(InvoiceAnnotationFragment::class.java.canonicalName) }, uiParams.primaryIcon100
        )
    )
}
