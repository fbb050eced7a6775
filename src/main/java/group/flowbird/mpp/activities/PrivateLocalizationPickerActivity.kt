/*
 * Feeds the shared selection screen with countries or languages, both wrapped in CountryHolder.
 * Its isoLocale holds a region code for countries and a language code for languages. The mode
 * flags come from the launching intent and are read once, on first use.
 */
package group.flowbird.mpp.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.google.i18n.phonenumbers.PhoneNumberUtil

import group.flowbird.mpp.R
import group.flowbird.mpp.holders.CountryHolder
import group.flowbird.mpp.model.TrademarkSingleton
import group.flowbird.mpp.utils.getParkeonSharedPreference

import java.util.Locale

/**
 * Picks a country (optionally with its phone prefix) or, with "group.flowbird.mpp.language_selection",
 * a language. Opened by the splash at first start it saves the favourite country and goes on to
 * the login; otherwise the pick is returned as a CountryHolder.
 */
class PrivateLocalizationPickerActivity : BaseSelectionActivity<CountryHolder>() {

    /**
     * Read once from the launching intent and kept for the activity's life.
     */
    private val isLanguageSelection by lazy { intent.getBooleanExtra("group.flowbird.mpp.language_selection", false) }
    private val isPhonePrefixes by lazy { intent.getBooleanExtra("group.flowbird.mpp.country_picker_phone_prefixes_key", false) }

    override suspend fun initList(): MutableList<CountryHolder> {
        // The app's default language and English come first, then the languages of device locales
        // in the deployment countries. distinct drops repeats, so fr, en, fr, nl gives fr, en, nl.
        // Each is named in its own language with a capital first letter, such as "Français".
        val list = if (isLanguageSelection) {
            // Without a trademark no deployment countries are known, so only the default language
            // and English are offered.
            val countries = TrademarkSingleton.trademark?.deploymentCountriesCodesList ?: emptyList()
            (listOf(uiParams.defaultLanguage, Locale.ENGLISH.language) +
                    Locale.getAvailableLocales().filter { it.country in countries }.map { it.language })
                .distinct()
                .map { Locale(it) }
                .map { CountryHolder(it.language, it.getDisplayLanguage(it).replaceFirstChar { c -> c.titlecase(it) }, it) }
        } else {
            // An explicit code list from the caller wins; otherwise all regions libphonenumber
            // supports in phone-prefix mode, or else all ISO countries.
            val codes = intent.getStringArrayListExtra("group.flowbird.mpp.country_picker_key")
                ?: if (isPhonePrefixes) PhoneNumberUtil.getInstance().supportedRegions else Locale.getISOCountries().toList()
            // Country names follow the current default locale, which
            // ApplicationParkeon.setLanguage changes.
            codes.map { CountryHolder(it, Locale("", it).displayCountry, Locale("", it)) }
        }
        // Sorted by displayed name, not by code, so the order follows the display language.
        return list.sortedBy { it.name }.toMutableList()
    }

    override suspend fun createListWithHeaders(list: List<CountryHolder>?): List<CountryHolder>? = list

    /**
     * A query also matches the code exactly, ignoring case: in English, "ch" finds Switzerland
     * although its name lacks those letters.
     */
    override fun searchValue(list: List<CountryHolder>?, query: String): List<CountryHolder>? =
        list?.filter { it.name.contains(query, true) || it.isoLocale.equals(query, true) }

    override fun getItemType(viewModel: CountryHolder?): Int = CONTENT_TYPE

    override fun bindContent(viewModel: CountryHolder, mainTextView: TextView, secondTextView: TextView) {
        mainTextView.text = viewModel.name
        secondTextView.visibility = if (isPhonePrefixes) View.VISIBLE else View.GONE
        if (isPhonePrefixes) {
            // For region "FR" the second line reads "+33".
            secondTextView.text = "+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(viewModel.isoLocale)}"
        }
    }

    override fun bindHeaderContent(viewModel: CountryHolder, textView: TextView) {
        textView.text = viewModel.name
    }

    override fun onItemClicked(item: CountryHolder) {
        // The first-start path stores the pick, records it as the analytics country and moves on
        // to login without setting a result.
        if (isShowDefaultFavoriteCountryPopup()) {
            getParkeonSharedPreference().edit().putString("com.parkeon-mpp.androidapp.favourite_country", item.isoLocale).apply()
            setAnalyticsUserProperty(getString(R.string.firebase_analytics_user_property_country), item.isoLocale)
            goToLogin()
        } else {
            // The result key depends on the mode, so the caller must read the key matching the
            // flag it passed.
            val key = if (isLanguageSelection) "com.parkeon-mpp.androidapp.language_label_bundle_key" else "com.parkeon-mpp.androidapp.country_label_bundle_key"
            setResult(Activity.RESULT_OK, Intent().putExtra(key, item))
            finish()
        }
    }
}
