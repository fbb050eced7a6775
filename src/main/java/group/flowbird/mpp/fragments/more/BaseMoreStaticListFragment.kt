/*
 * Builds the entries of an info list screen, each a StaticListItemModel pairing an icon, a text
 * and a click action. initList adds entries in a fixed order: news, the subclass's
 * getAppSpecificItems, tutorial, legal entries, rate-the-app and editor. Feature flags in uiParams
 * decide which entries appear. The customer's deployment country decides whether the data-privacy
 * entry appears. country is read from the fragment arguments in onCreate and supplies the legal
 * and data-policy URLs, with string resources as fallback. Click actions open an in-app web view,
 * download a PDF, open the Play Store or move to another fragment.
 */
package group.flowbird.mpp.fragments.more

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.OnboardingActivity
import group.flowbird.mpp.activities.SimpleWebViewActivity
import group.flowbird.mpp.holders.ClickableListItem
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.listeners.OnWebViewItemClickListener
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.utils.MigrationUtils
import group.flowbird.mpp.utils.NavigationUtils
import group.flowbird.mpp.utils.ParkeonUtils
import group.flowbird.mpp.views.Popup

abstract class BaseMoreStaticListFragment : WebViewStaticListFragment() {

    /**
     * Null when the arguments hold no country; legal URLs then fall back to string resources.
     */
    protected var country: Country? = null

    override val headerStringResId = 0

    override val trackScreenNameResId: Int
        get() = R.string.firebase_analytics_screen_app_info_screen

    private fun openNewsFeed() {
        // Does nothing while the fragment is detached, since context is null then.
        context?.let { openWebView(it, this.getTranslatedString(R.string.news_feed_url)) }
    }

    /**
     * PDF links, as judged by NavigationUtils.isPdfUrl, are downloaded and all other URLs open in
     * SimpleWebViewActivity; returns without action when detached or when url is null.
     */
    private fun openUrlOrPdf(url: String?) {
        val activity = activity as AbstractActivity? ?: return
        if (url == null) return

        if (NavigationUtils.isPdfUrl(url)) {
            NavigationUtils.startDownloadPdfByUrl(activity, url)
        } else {
            openWebView(activity, url)
        }
    }

    private fun openWebView(context: Context, url: String) {
        val intent = SimpleWebViewActivity.getIntent(context, url)
        context.startActivity(intent)
    }

    // Occupancy counts as enabled unless the trademark's deployment country turns it off
    private fun isOccupancyEnabled2(): Boolean {
        val activity = activity ?: return false
        // The signed-in customer's favourite country wins; the code stored by ParkeonUtils is used
        // only when there is no current customer.
        val code = repository.accountRepository.currentCustomer?.favouriteCountryCode
            ?: ParkeonUtils.getFavouriteCountryCode(activity)
        // Falls back to true when no deployment country matches the code, when trademark is null,
        // or when its flag is null.
        return TrademarkSingleton.getDeploymentCountry(code)?.let {
            TrademarkSingleton.trademark?.getDeploymentCountry(it.countryCode)?.isOccupancyEnabled
        } ?: true

    }

    private fun openRateApp() {
        activity?.let {
            trackEvent(getString(R.string.firebase_analytics_categpry_user), getString(R.string.firebase_analytics_action_rate_app))
            val appPackageName = it.packageName
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (exception: ActivityNotFoundException) {
                Popup(it, uiParams).apply {
                    setMessage(R.string.others_feedback_google_play_missing)
                    setCancelable(true)
                    setNegativeButton(android.R.string.ok)
                    // The popup is shown only while the activity is not finishing.
                    if (!it.isFinishing) {
                        show()
                    }
                }
            }

        }
    }

    private fun openLegalReferences() {
        trackEvent(
            getString(R.string.firebase_analytics_categpry_user),
            getString(R.string.firebase_analytics_action_open_legal_reference_info_page)
        )
        goToFragment(LegalReferencesListFragment::class.java.canonicalName)
    }

    /**
     * These entries go after the news entry and before the tutorial entry.
     */
    abstract fun getAppSpecificItems(): ArrayList<StaticListItemModel>

    override fun initList(): java.util.ArrayList<StaticListItemModel> {
        val items: ArrayList<StaticListItemModel> = ArrayList()
        // The list stays empty while detached or while there is no current customer.
        val activity = activity as AbstractActivity? ?: return items
        val customer = repository.accountRepository.currentCustomer ?: return items

        // Only used below to decide whether the data-privacy entry is shown.
        val deploymentCountry =
            TrademarkSingleton.getDeploymentCountry(customer.favouriteCountryCode)

        if (uiParams.isNewsDisplayEnabled) {
            items.add(
                StaticListItemModel(
                    R.drawable.ic_more_news, R.string.my_account_more_news_item_text, {
                        openNewsFeed()
                    }, uiParams.primaryIcon100, true
                )
            )
        }

        items.addAll(getAppSpecificItems())

        // The tutorial entry is hidden in post-payment countries even when it is enabled.
        if (uiParams.isTutorialEnabled && !MigrationUtils.isPostPaymentCountry(activity)) {
            items.add(
                StaticListItemModel(
                    R.drawable.ic_tutorial, R.string.more_tutorial,
                    ShowTutorialAction(),
                    uiParams.primaryIcon100
                )
            )
        }

        // The two-step mode puts one entry that opens LegalReferencesListFragment in place of the
        // separate terms and data-privacy entries.
        if (uiParams.isLegalInformationTwoStepsEnabled) {
            items.add(
                StaticListItemModel(
                    R.drawable.ic_legal_references,
                    R.string.legal_references_tab_title,
                    { openLegalReferences() },
                    uiParams.primaryIcon100,
                    true
                )
            )
        } else {
            items.add(
                StaticListItemModel(
                    R.drawable.ic_more_terms_and_conditions, R.string.general_legals, {
                        // The URL is worked out at click time, so it uses country as it is when
                        // the entry is tapped.
                        val url =
                            if (country?.termAndConditions.isNullOrEmpty()) getString(R.string.general_optional_legal_references_url)
                            else country?.termAndConditions
                        openUrlOrPdf(url)
                    }, uiParams.primaryIcon100, true
                )
            )

            // A null deployment country, or a false or null flag, leaves this entry out.
            if (deploymentCountry?.dataPrivacyActive == true) {
                context?.let { context ->
                    val listener: ClickableListItem.OnItemClickListener
                    val personalPolicyUrl =
                        if (country?.personalDataPolicy.isNullOrEmpty()) getString(R.string.help_data_privacy_title_url)
                        else country?.personalDataPolicy

                    // This listener only takes effect in the analytics branch, where it is passed
                    // as pdfDetectedBehavior.
                    listener =
                        PdfDownloadListener(activity, personalPolicyUrl)

                    val clickAction: () -> Unit
                    // Without analytics, a plain web-view listener is used; with analytics, the
                    // trackable listener also logs the data-policy event.
                    if (!uiParams.isAppAnalyticsEnabled) {
                        val onWebViewItemClickListener =
                            OnWebViewItemClickListener.Builder(context).setUrl(
                                personalPolicyUrl ?: getString(R.string.help_data_privacy_title_url)
                            )
                                .build()
                        clickAction = DataPrivacyClickAction(onWebViewItemClickListener)
                    } else {
                        val trackableWebViewClickListener =
                            TrackableWebViewClickListener(
                                context,
                                R.string.firebase_analytics_action_open_data_policy_info_page,
                                personalPolicyUrl ?: getString(R.string.help_data_privacy_title_url),
                                pdfDetectedBehavior = listener
                            )
                        clickAction =
                            TrackableDataPolicyClickAction(
                                trackableWebViewClickListener
                            )
                    }

                    items.add(
                        StaticListItemModel(
                            R.drawable.ic_dpp, R.string.data_privacy_policy_title,
                            clickAction, uiParams.primaryIcon100, true
                        )
                    )
                }
            }
        }

        // Rate-the-app is added in every configuration that gets this far.
        items.add(StaticListItemModel(R.drawable.ic_more_rate_us, R.string.more_rate_us, {
            openRateApp()
        }, uiParams.primaryIcon100, true))

        if (uiParams.isMoreEditorEnabled) {
            context?.let { context ->
                val clickAction: () -> Unit
                // With country data, the impressum URL comes from it, or from the default string
                // when it is empty; without country data, the entry calls onHelpEditorClick.
                if (customer.countryData != null) {
                    val url = if (customer.countryData?.impressum.isNullOrEmpty()) getString(R.string.general_optional_impressum_url)
                    else customer.countryData?.impressum ?: getString(R.string.general_optional_impressum_url)

                    val onWebViewItemClickListener = OnWebViewItemClickListener.Builder(context)
                        .setUrl(url)
                        .build()
                    clickAction = ImpressumClickAction(onWebViewItemClickListener)
                } else {
                    clickAction = {onHelpEditorClick()}
                }
                items.add(
                    StaticListItemModel(
                        R.drawable.ic_info_more, R.string.help_editor_title,
                        clickAction
                        , uiParams.primaryIcon100, false
                    )
                )
            }
        }
        // Example: with news, tutorial, two-step legal and editor all enabled and two app-specific
        // items, the order is news, the two app items, tutorial, legal references, rate, editor,
        // which is six entries.
        return items;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called at all.
        setHasOptionsMenu(true)
        country = arguments?.getParcelable("com.parkeon-mpp.androidapp.country_label_bundle_key")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing after super removes any items added further up, so this screen shows an empty
        // menu.
        menu.clear()
    }

    private fun onHelpEditorClick() {}

    /**
     * Onboarding starts only when the onboarding flag, the occupancy flag in uiParams and
     * isOccupancyEnabled2 are all true; otherwise the tap does nothing.
     */
    protected fun onTutorialClick() {
        if (uiParams.isOnboardingEnabled && uiParams.isOccupancyEnabled && isOccupancyEnabled2()) {
            startActivity(Intent(requireContext(), OnboardingActivity::class.java))
        }
    }


}
