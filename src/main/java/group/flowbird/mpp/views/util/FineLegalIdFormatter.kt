/*
 * Splits an ID after its first 14 characters, formats the rest with FineLegalIdLastPartFormatter
 * and joins both parts with the separator. IDs of 14 characters or fewer come back unchanged.
 */
package group.flowbird.mpp.views.util

class FineLegalIdFormatter(private val partsSeparator: String = " ") {

    companion object {
        const val CITY_PREFIX_LENGTH = 14
    }

    fun format(inputString: String): String = inputString.let {
        val length = it.length
        var result = it
        if (length > CITY_PREFIX_LENGTH) {
            val first = inputString.take(CITY_PREFIX_LENGTH)
            val second = inputString.substring(CITY_PREFIX_LENGTH, length)
            val formattedSecondPart = FineLegalIdLastPartFormatter().locateSpaces(second)
            result = first + partsSeparator + formattedSecondPart
        }
        return result
    }

}
