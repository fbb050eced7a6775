/*
 * Formats dates for display and for the server, and shifts timestamps to day boundaries or between
 * time zones. When no locale is passed, one is built from a string resource; an AbstractActivity's
 * translated string is used first, otherwise the plain resource. formatDate and formatTime back
 * the fixed-style wrappers. formatWithSkeleton backs the custom-type wrappers: it adjusts the hour
 * fields to the device's 12/24-hour setting, then asks Android for a pattern suited to the locale.
 * toStartOfTheDay and toEndOfTheDay change the receiver in place, while the zone helpers return
 * new Date objects.
 */
package group.flowbird.mpp.utils

import android.content.Context
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Day boundaries built from this constant come from epoch millis modulo one day, so they fall on
 * UTC midnight, not local midnight.
 */
const val ONE_DAY_IN_MILLIS = 86400000
const val ONE_HOUR_IN_MILLIS = 3600000
const val SERVER_DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val TWELVE_H_FORMAT = "hh:mm"
const val TWELVE_H_FORMAT_WITH_MARKER = "hh:mm a"
const val TWENTY_FOUR_H_FORMAT = "HH:mm"

/**
 * Locale.US fixes the digits and symbols, whatever the device locale is.
 */
fun Date.formatToServerPattern(): String = SimpleDateFormat(SERVER_DATE_FORMAT_PATTERN, Locale.US).format(this)

fun Date.formatDate(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    style: Int? = null,
    context: Context
): String {
    val ds = style ?: DateFormat.MEDIUM
    var l: Locale? = locale
    if (locale == null) {
        // The resource value is passed as the single language argument of the Locale constructor.
        l = Locale((context as? AbstractActivity)?.getTranslatedString(R.string.general_locale_bo) ?: context.getString(R.string.general_locale_bo))
    }
    val df = DateFormat.getDateInstance(ds, l)
    // A null timeZone leaves the formatter's default zone unchanged.
    timeZone?.let { df.timeZone = it }
    return df.format(this)
}

fun Date.formatTime(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    style: Int? = null,
    context: Context
): String {
    val ds = style ?: DateFormat.MEDIUM
    var l: Locale? = locale
    if (locale == null) {
        l = Locale((context as? AbstractActivity)?.getTranslatedString(R.string.general_locale_bo) ?: context.getString(R.string.general_locale_bo))
    }
    val df = DateFormat.getTimeInstance(ds, l)
    timeZone?.let { df.timeZone = it }
    return df.format(this)
}

fun Date.formatDateTime(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    dateStyle: Int,
    timeStyle: Int,
    context: Context
): String {
    // Same locale fallback as formatDate, read from general_locale_bo; formatWithSkeleton reads
    // general_locale_mapping_android instead.
    val l = locale ?: Locale((context as? AbstractActivity)?.getTranslatedString(R.string.general_locale_bo) ?: context.getString(R.string.general_locale_bo))
    val df = DateFormat.getDateTimeInstance(dateStyle, timeStyle, l).apply { timeZone?.let { this.timeZone = it } }
    return df.format(this)
}

fun Date.formatWithSkeleton(
    skeleton: String,
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    val l = locale ?: Locale(
        (context as? AbstractActivity)
            ?.getTranslatedString(R.string.general_locale_mapping_android)
            ?: context.getString(R.string.general_locale_mapping_android)
    )
    // Example on a 24-hour device: "EEE, MMM dd hh:mm a" becomes "EEE, MMM dd HH:mm". The marker
    // form must be checked first, because replacing only "hh:mm" would leave a trailing " a". On a
    // 12-hour device, "MMM dd HH:mm" becomes "MMM dd hh:mm". The contains checks are
    // case-sensitive, so "hh:mm" never matches "HH:mm".
    val sk = if (android.text.format.DateFormat.is24HourFormat(context)) {
        if (skeleton.contains(TWELVE_H_FORMAT_WITH_MARKER)) skeleton.replace(TWELVE_H_FORMAT_WITH_MARKER, TWENTY_FOUR_H_FORMAT)
        else if (skeleton.contains(TWELVE_H_FORMAT)) skeleton.replace(TWELVE_H_FORMAT, TWENTY_FOUR_H_FORMAT)
        else skeleton
    } else {
        if (skeleton.contains(TWENTY_FOUR_H_FORMAT)) skeleton.replace(TWENTY_FOUR_H_FORMAT, TWELVE_H_FORMAT)
        else skeleton
    }
    // The formatter is built with the same locale as the pattern lookup, so month and weekday
    // names match that locale.
    val pattern = android.text.format.DateFormat.getBestDateTimePattern(l, sk)
    val sdf = SimpleDateFormat(pattern, l)
    timeZone?.let { sdf.timeZone = it }
    return sdf.format(this)
}

fun Date.getLongDate(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    // Each style wrapper only fixes the DateFormat style and forwards the other arguments
    // unchanged.
    return formatDate(timeZone = timeZone, locale = locale, style = DateFormat.LONG, context = context)
}

fun Date.getMediumDate(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatDate(timeZone = timeZone, locale = locale, style = DateFormat.MEDIUM, context = context)
}

fun Date.getShortDate(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatDate(timeZone = timeZone, locale = locale, style = DateFormat.SHORT, context = context)
}

fun Date.getFullDate(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatDate(timeZone = timeZone, locale = locale, style = DateFormat.FULL, context = context)
}

fun Date.getLongTime(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatTime(timeZone = timeZone, locale = locale, style = DateFormat.LONG, context = context)
}

fun Date.getMediumTime(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatTime(timeZone = timeZone, locale = locale, style = DateFormat.MEDIUM, context = context)
}

fun Date.getShortTime(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatTime(timeZone = timeZone, locale = locale, style = DateFormat.SHORT, context = context)
}

fun Date.getFullTime(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatTime(timeZone = timeZone, locale = locale, style = DateFormat.FULL, context = context)
}

/**
 * Formats: EEE, MMM dd HH:mm
 */
fun Date.getCustomDateTypeOne(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    // On a 12-hour device, the "HH:mm" in this skeleton is rewritten to "hh:mm" before the pattern
    // lookup.
    return formatWithSkeleton(
        skeleton = "EEE, MMM dd HH:mm",
        timeZone = timeZone,
        locale = locale,
        context = context
    )
}

/**
 * Formats: "EEE, MMM dd"
 */
fun Date.getCustomDateTypeTwo(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatWithSkeleton(
        skeleton = "EEE, MMM dd",
        timeZone = timeZone,
        locale = locale,
        context = context
    )
}

/**
 * Formats: MM/yyyy
 */
fun Date.getCustomDateTypeThree(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatWithSkeleton(
        skeleton = "MM/yyyy",
        timeZone = timeZone,
        locale = locale,
        context = context
    )
}

/**
 * Formats: EEE, MMM dd, yyyy
 */
fun Date.getCustomDateTypeFour(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatWithSkeleton(
        skeleton = "EEE, MMM dd, yyyy",
        timeZone = timeZone,
        locale = locale,
        context = context
    )
}

/**
 * Formats: MMM dd HH:mm
 */
fun Date.getCustomDateTypeFive(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
): String {
    return formatWithSkeleton(
        skeleton = "MMM dd HH:mm",
        timeZone = timeZone,
        locale = locale,
        context = context
    )
}

/**
 * Formats: dd.MM.yyyy
 */
fun Date.getCustomDateTypeSix(
    timeZone: TimeZone? = null,
    locale: Locale? = null,
    context: Context
) = formatWithSkeleton(
    skeleton = "dd.MM.yyyy",
    timeZone = timeZone,
    locale = locale,
    context = context
)

/**
 * Drops the seconds and milliseconds of a timestamp.
 */
fun Long.resetSeconds(): Long = this - this % 60000

/**
 * A null result from DateUtils.getDateFromString is passed straight back to the caller.
 */
fun String.toDateByServerPattern(): Date? = DateUtils.getDateFromString(this, "UTC")

fun Date.toEndOfTheDay(): Date {
    // Example: time 90,000,000 gives 90,000,000 - 3,600,000 + 86,400,000 - 1 = 172,799,999, the
    // last millisecond of that UTC day. For times before 1970, % keeps the negative sign, so the
    // result lands one day later than the UTC day that contains the instant.
    time = time - time % ONE_DAY_IN_MILLIS + ONE_DAY_IN_MILLIS - 1L
    return this
}

/**
 * Adds the default zone's offset at this instant. With an offset of +3,600,000, the result's UTC
 * fields read as local wall-clock time.
 */
fun Date.toLocalTime(): Date = Date(time + TimeZone.getDefault().getOffset(time))

fun Date.toStartOfTheDay(): Date {
    // Mutates and returns the same instance, so a caller's shared Date changes too.
    time = time - time % ONE_DAY_IN_MILLIS
    return this
}

/**
 * Reverses utcToTimeZone by subtracting the offset. The offset is looked up at the receiver's own
 * instant, so the two calls can differ by an hour near a DST change.
 */
fun Date.toUTC(timeZone: TimeZone = TimeZone.getDefault()): Date = Date(time - timeZone.getOffset(time))

fun Date.utcToTimeZone(timeZone: TimeZone): Date = Date(time + timeZone.getOffset(time))
