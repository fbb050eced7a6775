/*
 * Wraps the libphonenumber PhoneNumberUtil singleton for parsing, formatting and normalizing phone
 * numbers. Parse failures are caught and turned into null or the unchanged input, so callers never
 * see NumberParseException. normalizePhoneNumber first tries the number against a region code. If
 * that gives no valid number, it retries the number as an international one through
 * parsePhoneNumber.
 */
package group.flowbird.mpp.utils

import android.content.Context

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

import group.flowbird.mpp.activities.AbstractActivity

private val phoneNumberUtil : PhoneNumberUtil = PhoneNumberUtil.getInstance()

fun getExamplePhoneNumber(countryCode: String) : Phonenumber.PhoneNumber? {
    val mobileNumber = phoneNumberUtil.getExampleNumberForType(countryCode, PhoneNumberUtil.PhoneNumberType.MOBILE)
    return mobileNumber ?: phoneNumberUtil.getExampleNumber(countryCode)
}

fun getFormattedPhoneNumber(phoneNumber: String) : String? {
    return getFormattedPhoneNumber(parsePhoneNumber(phoneNumber))
}

fun getRegionCodeForCountryCode(countryCode: Int) : String {
        return phoneNumberUtil.getRegionCodeForCountryCode(countryCode)
}

/**
 * JvmName keeps this extension from clashing on the JVM with the top-level function that has the
 * same name and parameter type.
 */
@JvmName("regionCodeForThisCountryCode")
fun Int.getRegionCodeForCountryCode() : String = getRegionCodeForCountryCode(this)

fun normalizePhoneNumber(context: Context, number: String) : String {
    // The cast is evaluated before the lookup runs. A Context that is not an AbstractActivity
    // therefore throws ClassCastException, even when a stored country exists.
    val countryCode = getParkeonSharedPreference(context).getString(
        "com.parkeon-mpp.androidapp.favourite_country",
        (context as AbstractActivity).uiParams.defaultFavouriteCountry
    )
    return normalizePhoneNumber(number, countryCode ?: "")
}

fun parsePhoneNumber(phone: String?) : Phonenumber.PhoneNumber? {
    phone?.let{
        // The "+" makes the library read the leading digits as the country calling code. The input
        // must therefore start with that code, and the empty region is not used.
        try {
            // Just parse the number, without validating it
            return phoneNumberUtil.parse("+"+phone, "")
        } catch (e: NumberParseException) {  }
    }
    return null
}

@JvmName("parseThisPhoneNumber")
fun String?.parsePhoneNumber() : Phonenumber.PhoneNumber? = parsePhoneNumber(this)

fun parsePhoneNumber(phone: String, code : String) : Phonenumber.PhoneNumber? {
    try {
        // Just parse the number, without validating it
        return phoneNumberUtil.parse(phone, code)
    } catch (e: NumberParseException) {  }
    return null
}

fun getFormattedPhoneNumber(parcedPhoneNumber: Phonenumber.PhoneNumber?): String? {
    if (parcedPhoneNumber == null) return null
    return StringUtils.getOnlyNumString(phoneNumberUtil.format(parcedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL))
}

fun normalizePhoneNumber(number: String, countryCode: String): String {
    val phoneUtil = PhoneNumberUtil.getInstance() // TODO: make this static field
    try {
        val phonePrototype = phoneUtil.parse(number, countryCode)
        if (phoneUtil.isValidNumber(phonePrototype)) {
            // A valid number becomes its calling code in parentheses followed by the national
            // number, for example "(33)612345678" for calling code 33.
            return "(" + phonePrototype.countryCode + ")" + phonePrototype.nationalNumber
        } else {
            // Covers input that already starts with its own calling code but has no plus sign.
            val withPossibleCountryCode = parsePhoneNumber(number)
            if (withPossibleCountryCode != null && phoneUtil.isValidNumber(withPossibleCountryCode)) {
                return "(" + withPossibleCountryCode.countryCode + ")" + withPossibleCountryCode.nationalNumber
            }
        }
    } catch (e: NumberParseException) {
        return number
    }
    return number
}
