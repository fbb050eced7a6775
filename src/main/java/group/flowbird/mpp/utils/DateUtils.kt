package group.flowbird.mpp.utils

import android.content.Context
import group.flowbird.mpp.model.DateHolder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the screens show them. Server times are UTC ("2024-05-01T10:00:00Z"); a parsed date
 * holds the wall-clock time of the given zone (UTC when none) in the device zone, so the plain
 * formatters show that zone's time.
 */
object DateUtils {

    private val SERVER_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
    private const val BO_EXPIRY_DATE_FORMAT = "yyyy-MM"

    private fun parse(text: String, pattern: String, zone: TimeZone): Date? = try {
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone; isLenient = false }.parse(text)
    } catch (e: ParseException) {
        null
    }

    @JvmStatic
    @JvmOverloads
    fun getDateFromString(text: String?, timezone: String? = null): Date? {
        val utc = TimeZone.getTimeZone("UTC")
        val instant = text?.let { SERVER_PATTERNS.firstNotNullOfOrNull { pattern -> parse(it, pattern, utc) } } ?: return null
        return instant.toUTC().utcToTimeZone(TimeZone.getTimeZone(timezone ?: "UTC"))
    }

    /**
     * ISO 8601 duration, e.g. 5400 gives "PT1H30M" and 90000 gives "P1DT1H".
     */
    @JvmStatic
    fun iso860DurationStringFromSeconds(seconds: Long): String {
        val days = seconds / 86400
        val time = listOf(seconds % 86400 / 3600 to "H", seconds % 3600 / 60 to "M", seconds % 60 to "S")
            .filter { it.first > 0 }.joinToString("") { "${it.first}${it.second}" }.ifEmpty { "0S" }
        return "P" + (if (days > 0) "${days}D" else "") + "T" + time
    }

    @JvmStatic
    fun isToday(date: Date?): Boolean = date != null && android.text.format.DateUtils.isToday(date.time)

    /**
     * "EEE, MMM dd, yyyy"
     */
    @JvmStatic
    fun longTermTicketDateFormatDate(context: Context, date: Date): String = date.getCustomDateTypeFour(context = context)

    /**
     * Date and time, or the time alone.
     */
    @JvmStatic
    fun formatDate(context: Context, date: Date, withDate: Boolean): String =
        if (withDate) date.getCustomDateTypeOne(context = context) else date.getShortTime(context = context)

    @JvmStatic
    fun formatWheelDate(context: Context, date: Date): String = date.getCustomDateTypeOne(context = context)

    @JvmStatic
    fun getUntilDateStr(context: Context, date: Date?): String = date?.getCustomDateTypeFive(context = context) ?: ""

    /**
     * A card expiry "yyyy-MM" shown as "MM/yyyy"; "" when it cannot be read.
     */
    @JvmStatic
    fun formatExpiryDate(expiryDate: String?, context: Context): String =
        expiryDate?.let { parse(it, BO_EXPIRY_DATE_FORMAT, TimeZone.getDefault()) }?.getCustomDateTypeThree(context = context) ?: ""

    /**
     * A duration in short form, "0 min" when there is none.
     */
    @JvmStatic
    fun getShortNotEmptyDate(context: Context?, duration: DateHolder?): String {
        context ?: return ""
        return duration?.getShortMode(context).orEmpty()
            .ifEmpty { "0" + DateHolder.DurationShortLongWrapper.getMinuteShort(context, true) }
    }
}
