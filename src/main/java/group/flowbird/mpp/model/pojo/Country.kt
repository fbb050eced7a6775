package group.flowbird.mpp.model.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Support contacts and legal documents (links) of a country.
 */
@Parcelize
data class Country(
    val countryCode: String,
    val iso: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val whatsApp: String? = null,
    val facebook: String? = null,
    val twitter: String? = null,
    val termAndConditions: String? = null,
    val personalDataPolicy: String? = null,
    val disclaimer: String? = null,
    val copyright: String? = null,
    val impressum: String? = null,
    val faq: String? = null,
    val howItWorks: String? = null,
    val faqOnStreet: String? = null,
    val faqOffStreet: String? = null
) : Parcelable
