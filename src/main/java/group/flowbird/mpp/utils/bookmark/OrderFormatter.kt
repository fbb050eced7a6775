/*
 * Stateless helpers that build display text for a parking order. They produce an HTML location
 * string with a bold city, the area label and an optional pos number, followed by a space line.
 * They also build vehicle names and a short billing duration. The two getCarName overloads order
 * label and plate differently and treat empty values differently.
 */
package group.flowbird.mpp.utils.bookmark

import android.content.Context
import group.flowbird.mpp.R
import group.flowbird.mpp.model.Area
import group.flowbird.mpp.model.DateHolder

class OrderFormatter {
    companion object {

        /**
         * A null or empty space returns the text unchanged; otherwise a newline and billing_space,
         * filled with the space caption and the value, are appended.
         */
        private fun appendSpaceLine(space: String?, locationString: String, context: Context): String {
            var finalLocationString = locationString
            if (!space.isNullOrEmpty()) {
                context.getString(R.string.parking_create_ticket_space).apply {
                    finalLocationString += "\n" + String.format(context.getString(R.string.billing_space), this, space)
                }
            }
            return finalLocationString
        }

        /**
         * With city "Paris", area label "Zone A", zoneNumber 12, no alternate name and
         * showPosNumber true, the result is "<html><b>Paris</b><br>Zone A (12)</html>".
         */
        private fun buildAddress(posCityName: String?, posAlternateName: String?, areaHolder: Area?, showPosNumber: Boolean): String {
            var address = "<html>"

            // Build address
            posCityName?.let { cityName ->
                address += "<b>$cityName</b><br>"
            }

            // A non-null posAlternateName takes the place of the zone number inside the
            // parentheses.
            areaHolder?.let { areaHolder ->
                address += if (showPosNumber) "${areaHolder.label} (${posAlternateName ?: areaHolder.zoneNumber})" else areaHolder.label
            }

            address += "</html>"

            return address
        }


        /**
         * Empty strings count as missing; ("Clio", "AB-123", " / ") gives "Clio / AB-123".
         */
        fun getCarName(carLabel: String?, carPlate: String?, delimiter: String): String {
            val hasCarLabel = !carLabel.isNullOrEmpty()
            val hasPlate = !carPlate.isNullOrEmpty()

            return when {
                hasPlate && hasCarLabel -> {
                    "$carLabel$delimiter$carPlate"
                }
                hasCarLabel -> {
                    carLabel ?: ""
                }
                hasPlate -> {
                    carPlate ?: ""
                }
                else -> {
                    ""
                }
            }
        }



        /**
         * The paid-and-free holder wins; the result is null when both holders are null.
         */
        fun getBillingDuration(paidAndFreeDateHolder: DateHolder?, durationDateHolder: DateHolder?, context: Context) =
            (paidAndFreeDateHolder ?: durationDateHolder)?.getShortMode(context, true, false)

        fun getLocation(hidePos: Boolean?, city: String?, posAlternateName: String?, area: Area?, space: String?, isShowPosNumber: Boolean, context: Context?): String? {
            // Only an explicit false shows the location, so a null hidePos hides it just like true
            // does.
            return if (hidePos == false && context != null) {
                val address = buildAddress(city, posAlternateName, area, isShowPosNumber)
                appendSpaceLine(space, address, context)
            } else {
                null
            }
        }

        /**
         * The plate comes first, and trim drops the joining space when a part is absent; for
         * example, (null, "AB-123") gives "AB-123".
         */
        fun getCarName(carLabel: String?, carPlate: String?) = "${carPlate ?: ""} ${carLabel ?: ""}".trim()
    }
}
