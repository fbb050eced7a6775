/*
 * Builds the app-specific rows of the More list from the current customer and the UI params:
 * either one FAQ row or an on-street and off-street FAQ pair, then an optional tutorial row. The
 * two click handlers are chosen first. With a known country and a context they open web pages,
 * wrapped in TrackableWebViewClickListener when analytics is enabled. Without them, FAQ navigates
 * to FAQStaticListFragment and the tutorial runs onTutorialClick. With no current customer, the
 * returned list is empty.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.more.BaseMoreStaticListFragment
import group.flowbird.mpp.fragments.more.FAQStaticListFragment
import group.flowbird.mpp.fragments.more.WebViewStaticListFragment
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.listeners.OnWebViewItemClickListener

class MoreStaticListFragment : BaseMoreStaticListFragment() {

    override fun getAppSpecificItems(): ArrayList<StaticListItemModel> {
        val itemList = arrayListOf<StaticListItemModel>()

        val context = context
        val currentCustomer = repository.accountRepository.currentCustomer
        currentCustomer?.run {
            // Both handlers are assigned on every branch below, so they need no initial value.
            var faqListener: () -> Unit
            var howToVideoListener: () -> Unit
            // Copied to a local val so the null check can smart-cast it.
            val country = country
            if (country != null && context != null) {
                if (!uiParams.isAppAnalyticsEnabled) {
                    // A null or empty country FAQ falls back to the translated general FAQ URL.
                    faqListener = OnWebViewItemClickListener.Builder(context).setUrl(country.faq?.takeIf { it.isNotEmpty() } ?: getTranslatedString(R.string.general_optional_faq_url)).build()::onClick
                    howToVideoListener = ::onTutorialClick
                } else {
                    // With analytics enabled, each handler is built from an analytics action
                    // resource plus the country's FAQ or how-it-works URL, passed as given.
                    faqListener = this@MoreStaticListFragment.TrackableWebViewClickListener(
                            context,
                            R.string.firebase_analytics_action_open_faq_info_page,
                            country.faq,
                    )::onClick
                    howToVideoListener = this@MoreStaticListFragment.TrackableWebViewClickListener(
                            context,
                            R.string.firebase_analytics_action_open_open_how_it_work_info_page,
                            country.howItWorks,
                    )::onClick
                }
            } else {
                faqListener = { goToFragment(FAQStaticListFragment::class.java.canonicalName) }
                howToVideoListener = { onTutorialClick() }
            }

            // Extra-field mode replaces the single FAQ row with two rows, on-street first and then
            // off-street. Each uses the translated general FAQ URL when countryData lacks its own,
            // and faqListener goes unused on this path.
            if (uiParams.isExtraFieldMoreEnabled && context != null) {
                val englishFaqUrl = getTranslatedString(R.string.general_optional_faq_url)
                val onStreetListener = OnWebViewItemClickListener.Builder(context).setUrl(
                    countryData?.faqOnStreet ?: englishFaqUrl).build()
                itemList.add(StaticListItemModel(
                        R.drawable.ic_faq,
                        R.string.general_faq,
                        { onStreetListener.onClick() },
                        uiParams.primaryIcon100)
                )

                val offStreetListener = OnWebViewItemClickListener.Builder(context).setUrl(
                    countryData?.faqOffStreet ?: englishFaqUrl).build()
                itemList.add(StaticListItemModel(
                        R.drawable.ic_faq,
                        R.string.general_faq_sp_off_street,
                        { offStreetListener.onClick() },
                        uiParams.primaryIcon100)
                )
            } else if (country?.faq?.isNotEmpty() == true) {
                // Otherwise the single FAQ row appears only when the country exists and has a
                // non-empty FAQ URL, so a null country adds no FAQ row.
                itemList.add(StaticListItemModel(
                    R.drawable.ic_faq,
                    R.string.general_faq,
                    faqListener,
                    uiParams.primaryIcon100)
                )
            }

            // The tutorial row is added last, regardless of the FAQ rows, with whichever handler
            // was chosen above.
            if(uiParams.isHowItWorksEnabled) itemList.add(StaticListItemModel(
                R.drawable.ic_car_picture,
                R.string.general_tutorial,
                howToVideoListener,
                uiParams.primaryIcon100
            ))
        }

        return itemList
    }

    override val headerStringResId: Int get() = R.string.general_more
}
