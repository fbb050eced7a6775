package group.flowbird.mpp.fragments.more

import android.content.Context
import android.os.Bundle
import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.SimpleWebViewActivity
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.rest.Rest
import group.flowbird.mpp.utils.NavigationUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class LegalReferencesListFragment : WebViewStaticListFragment() {

    override val headerStringResId: Int
        get() = R.string.legal_references_tab_title
    private var country: Country? = null
    private var countryDisposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCountry()
    }

    override fun onDestroyView() {
        // Disposed before the view is torn down, so a late response can no longer rebuild the
        // adapter of a destroyed view.
        countryDisposable?.dispose()
        super.onDestroyView()
    }

    override fun initList(): ArrayList<StaticListItemModel> {
        val arrayList = ArrayList<StaticListItemModel>()

        repository.accountRepository.currentCustomer?.let {
            val deploymentCountry = TrademarkSingleton.getDeploymentCountry(it.favouriteCountryCode)
            this.country?.termAndConditions?.takeIf { it.isNotEmpty() }?.let { termsAndConditions ->

                arrayList.add(StaticListItemModel(R.drawable.ic_more_terms_and_conditions, R.string.general_legals,
                    { openUrl(termsAndConditions) },
                    uiParams.primaryIcon100, true))
            }

            // The privacy notice also needs the deployment country for the customer's code to have
            // data privacy active; a null deployment country skips it.
            if (deploymentCountry?.dataPrivacyActive == true) {
                this@LegalReferencesListFragment.country?.personalDataPolicy?.takeIf { it.isNotEmpty() }?.let { privacyNotice ->
                    arrayList.add(StaticListItemModel(R.drawable.ic_privacy_notice, R.string.my_account_more_legal_references_privacy_notice_item_text,
                        { openUrl(privacyNotice) },
                        uiParams.primaryIcon100, true))
                }
            }

            this@LegalReferencesListFragment.country?.disclaimer?.takeIf { it.isNotEmpty() }?.let { disclaimer ->
                arrayList.add(StaticListItemModel(R.drawable.ic_warning, R.string.my_account_more_legal_references_disclaimer_item_text,
                    { openUrl(disclaimer) },
                    uiParams.primaryIcon100, true))
            }

            this@LegalReferencesListFragment.country?.copyright?.takeIf { it.isNotEmpty() }?.let { copyright ->
                arrayList.add(StaticListItemModel(R.drawable.ic_copy_right, R.string.my_account_more_legal_references_copyright_item_text,
                    { openUrl(copyright) },
                    uiParams.primaryIcon100, true))
            }
        }

        return arrayList
    }

    /**
     * Does nothing when the fragment has no activity or the URL is null.
     */
    private fun openUrl(url: String?) {
        (activity as AbstractActivity?)?.also { activity ->
            url?.also {
                when {
                    // Links that NavigationUtils identifies as PDFs are downloaded instead of
                    // being shown in the web view.
                    NavigationUtils.isPdfUrl(it) -> NavigationUtils.startDownloadPdfByUrl(activity, it)
                    else -> openInWebView(activity, it)
                }
            }
        }
    }

    private fun openInWebView(context: Context, url: String) {
        context.startActivity(SimpleWebViewActivity.getIntent(context, url))
    }

    private fun loadCountry() {
        // The dialog is shown first and hidden again right away when there is no customer or no
        // favourite country code, since no request is made then.
        displayProgressDialog()

        repository.accountRepository.currentCustomer?.favouriteCountryCode?.also { favouriteCountryCode ->
            countryDisposable?.dispose()
            countryDisposable = Rest.getCountry(favouriteCountryCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onCountryLoaded(it) }, { onCountryLoadFailed(it) })

        } ?: hideProgressDialog()
    }

    private fun onCountryLoaded(country: Country) {
            // The country must be assigned before initList runs, because initList reads
            // this.country to decide which entries exist.
            hideProgressDialog()
            this.country = country
            this.adapter.setItems(initList())
        }

    /**
     * The stored country and the list are left as they were; only the error message is shown.
     */
    private fun onCountryLoadFailed(it: Throwable) {
        displayFailResponseErrorMessage(it)
    }
}
