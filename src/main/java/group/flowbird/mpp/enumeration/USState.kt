/*
 * Maps US states, DC and territories to a display title, a "US-XX" code and a two-letter code,
 * with UNKNOWN as the result of any lookup that fails. The companion builds its abbreviation map
 * once, when the enum class loads. Both lookup functions return UNKNOWN instead of throwing.
 */
package group.flowbird.mpp.enumeration

import java.util.Locale

enum class USState(private val title: String, val abbreviation: String, val twoLettersAbbreviation: String) {
    ALASKA("AK - Alaska", "US-AK", "AK"),
    ALABAMA("AL - Alabama", "US-AL", "AL"),
    ARKANSAS("AR - Arkansas", "US-AR", "AR"),
    AMERICAN_SAMOA("AS - American Samoa", "US-AS", "AS"),
    ARIZONA("AZ - Arizona", "US-AZ", "AZ"),
    CALIFORNIA("CA - California", "US-CA", "CA"),
    COLORADO("CO - Colorado", "US-CO", "CO"),
    CONNECTICUT("CT - Connecticut", "US-CT", "CT"),
    DISTRICT_OF_COLUMBIA("DC - District of Columbia", "US-DC", "DC"),
    DELAWARE("DE - Delaware", "US-DE", "DE"),
    FLORIDA("FL - Florida", "US-FL", "FL"),
    GEORGIA("GA - Georgia", "US-GA", "GA"),
    GUAM("GU - Guam", "US-GU", "GU"),
    HAWAII("HI - Hawaii", "US-HI", "HI"),
    IOWA("IA - Iowa", "US-IA", "IA"),
    IDAHO("ID - Idaho", "US-ID", "ID"),
    ILLINOIS("IL - Illinois", "US-IL", "IL"),
    INDIANA("IN - Indiana", "US-IN", "IN"),
    KANSAS("KS - Kansas", "US-KS", "KS"),
    KENTUCKY("KY - Kentucky", "US-KY", "KY"),
    LOUISIANA("LA - Louisiana", "US-LA", "LA"),
    MASSACHUSETTS("MA - Massachusetts", "US-MA", "MA"),
    MARYLAND("MD - Maryland", "US-MD", "MD"),
    MAINE("ME - Maine", "US-ME", "ME"),
    MICHIGAN("MI - Michigan", "US-MI", "MI"),
    MINNESOTA("MN - Minnesota", "US-MN", "MN"),
    MISSOURI("MO - Missouri", "US-MO", "MO"),
    NORTHERN_MARIANA_ISLANDS("MP - Northern Mariana Islands", "US-MP", "MP"),
    MISSISSIPPI("MS - Mississippi", "US-MS", "MS"),
    MONTANA("MT - Montana", "US-MT", "MT"),
    NORTH_CAROLINA("NC - North Carolina", "US-NC", "NC"),
    NORTH_DAKOTA("ND - North Dakota", "US-ND", "ND"),
    NEBRASKA("NE - Nebraska", "US-NE", "NE"),
    NEW_HAMPSHIRE("NH - New Hampshire", "US-NH", "NH"),
    NEW_JERSEY("NJ - New Jersey", "US-NJ", "NJ"),
    NEW_MEXICO("NM - New Mexico", "US-NM", "NM"),
    NEVADA("NV - Nevada", "US-NV", "NV"),
    NEW_YORK("NY - New York", "US-NY", "NY"),
    OHIO("OH - Ohio", "US-OH", "OH"),
    OKLAHOMA("OK - Oklahoma", "US-OK", "OK"),
    OREGON("OR - Oregon", "US-OR", "OR"),
    PENNSYLVANIA("PA - Pennsylvania", "US-PA", "PA"),
    PUERTO_RICO("PR - Puerto Rico", "US-PR", "PR"),
    RHODE_ISLAND("RI - Rhode Island", "US-RI", "RI"),
    SOUTH_CAROLINA("SC - South Carolina", "US-SC", "SC"),
    SOUTH_DAKOTA("SD - South Dakota", "US-SD", "SD"),
    TENNESSEE("TN - Tennessee", "US-TN", "TN"),
    TEXAS("TX - Texas", "US-TX", "TX"),
    UTAH("UT - Utah", "US-UT", "UT"),
    VIRGINIA("VA - Virginia", "US-VA", "VA"),
    VIRGIN_ISLANDS("VI - Virgin Islands", "US-VI", "VI"),
    VERMONT("VT - Vermont", "US-VT", "VT"),
    WASHINGTON("WA - Washington", "US-WA", "WA"),
    WISCONSIN("WI - Wisconsin", "US-WI", "WI"),
    WEST_VIRGINIA("WV - West Virginia", "US-WV", "WV"),
    WYOMING("WY - Wyoming", "US-WY", "WY"),
    /**
     * UNKNOWN has empty codes, so the companion map gets an entry from "" to UNKNOWN. Passing ""
     * to valueOfAbbreviation therefore gives UNKNOWN either way.
     */
    UNKNOWN("Unknown", "", "");

    companion object {
        /**
         * Keyed only on the "US-XX" code. All codes are distinct, so no constant is lost, and the
         * two-letter code is not indexed at all.
         */
        private val STATES_BY_ABBR = values().associateBy { it.abbreviation }
        /**
         * Exact, case-sensitive match on the prefixed code: "US-TX" gives TEXAS, while "TX" or
         * "us-tx" give UNKNOWN.
         */
        fun valueOfAbbreviation(abbr: String): USState = STATES_BY_ABBR[abbr] ?: UNKNOWN
        /**
         * Matches the constant name, not the title: "New York" becomes "NEW_YORK" and gives
         * NEW_YORK, and so does "new york". "TX - Texas" or "Texas " with a trailing space fail
         * and give UNKNOWN. Locale.ROOT keeps 'i' mapped to 'I' whatever the device locale, so
         * "Illinois" still resolves.
         */
        fun valueOfName(name: String): USState = try {
            valueOf(
                name
                    .replace(' ', '_')
                    .uppercase(Locale.ROOT)
            )
        } catch (iae: IllegalArgumentException) {
            UNKNOWN
        }
    }

    /**
     * String conversion shows the title, e.g. "TX - Texas", while name stays "TEXAS". As a result,
     * valueOfName cannot parse what toString produces.
     */
    override fun toString(): String {
        return title
    }
}
