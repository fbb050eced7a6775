/*
 * Builds a one-row list whose tap hands the translated FAQ URL to an OnWebViewItemClickListener.
 */
package group.flowbird.mpp.fragments.more

import group.flowbird.mpp.R
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.listeners.OnWebViewItemClickListener

/**
 * Frequently asked questions when no country gives its own: the general FAQ page.
 */
class FAQStaticListFragment : WebViewStaticListFragment() {

    override val headerStringResId: Int = R.string.general_faq

    override fun initList(): ArrayList<StaticListItemModel> {
        // With no context yet, the list has no rows.
        val context = context ?: return arrayListOf()
        val listener = OnWebViewItemClickListener.Builder(context)
            .setUrl(getTranslatedString(R.string.general_optional_faq_url)).build()
        return arrayListOf(StaticListItemModel(R.drawable.ic_faq, R.string.general_faq, { listener.onClick() }, uiParams.primaryIcon100))
    }
}
