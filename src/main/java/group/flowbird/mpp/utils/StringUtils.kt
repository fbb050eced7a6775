package group.flowbird.mpp.utils

object StringUtils {

    /**
     * Keeps the digits only, e.g. "06 12-34" gives "061234".
     */
    fun getOnlyNumString(text: String?): String = text?.filter { it.isDigit() } ?: ""
}
