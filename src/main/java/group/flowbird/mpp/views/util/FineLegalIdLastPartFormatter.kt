package group.flowbird.mpp.views.util

/**
 * Splits the part of a fine id after the city prefix into groups of three characters, e.g.
 * "123456" becomes "123 456".
 */
class FineLegalIdLastPartFormatter {
    fun locateSpaces(lastPart: String): String = lastPart.chunked(3).joinToString(" ")
}
