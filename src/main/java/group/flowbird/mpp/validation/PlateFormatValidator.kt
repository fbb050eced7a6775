package group.flowbird.mpp.validation

import android.content.Context

/**
 * Checks a plate against the usual format of the country (ISO region code) it is registered
 * in; countries without a known format accept any plate of letters and digits.
 */
class PlateFormatValidator(@Suppress("UNUSED_PARAMETER") context: Context, regionCode: String) {

    private val pattern = (FORMATS[regionCode.uppercase()] ?: "[A-Z0-9]{1,10}").toRegex()

    fun valid(plate: String): Boolean = pattern.matches(plate.uppercase().replace(" ", "").replace("-", ""))

    companion object {
        private val FORMATS = mapOf(
            "SE" to "[A-Z]{3}[0-9]{2}[A-Z0-9]",
            "FR" to "[A-Z]{2}[0-9]{3}[A-Z]{2}|[0-9]{1,4}[A-Z]{1,3}[0-9]{2}",
            "DE" to "[A-ZÄÖÜ]{1,3}[A-Z]{1,2}[0-9]{1,4}[EH]?",
            "GB" to "[A-Z]{2}[0-9]{2}[A-Z]{3}",
            "NL" to "[A-Z0-9]{6}",
            "BE" to "[0-9][A-Z]{3}[0-9]{3}",
            "IT" to "[A-Z]{2}[0-9]{3}[A-Z]{2}",
            "ES" to "[0-9]{4}[A-Z]{3}"
        )
    }
}
