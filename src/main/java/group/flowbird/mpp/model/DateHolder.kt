/*
 * Holds a duration as separate year, month, week, day, hour, minute and second counts and renders
 * it as localized text in several styles: single units, hour-minute pairs, a long and a short
 * phrase of at most two units, and a two-line value split by a <br/> tag. Unit labels come from
 * the nested DurationShortLongWrapper, whose map of DurationShortLong entries must be filled by
 * init() before any formatting call. Each entry resolves a string resource through translated
 * text, falling back to the Android resources. The phrase builders cache their first result in
 * private fields, and the long and short phrases also fold weeks into days, so the order of calls
 * affects later output. Counts move in and out of JSON through the json property and fromJSON.
 */
package group.flowbird.mpp.model

import android.content.Context
import android.text.TextUtils
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import java.io.Serializable
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * Serializable value holder. The cache fields below are not transient, so the cached strings and
 * the calendar are serialized together with the counts. The suppression covers the local json
 * variable in the json getter, which shares the property's name.
 */
@Suppress("NAME_SHADOWING")
class DateHolder : Serializable {
    /**
     * Unit counts are independent and not normalized. For example, minute may exceed 59, since the
     * HK branch of getShortMode divides it by 60. Week is folded into day by getLongMode and
     * getShortMode.
     */
    var year = 0
    var month = 0
    var week = 0
    var day = 0
    var hour = 0
    var minute = 0
    /**
     * Read by fromJSON and used only in the last fallback of getShortMode. durationInSeconds,
     * isEmpty and the json property leave it out.
     */
    var seconds = 0
    /**
     * Built once by getDate from the counts at that moment, so later changes to the fields are not
     * reflected in its result.
     */
    private var calendar: GregorianCalendar? = null
    /**
     * Caches for getLongMode, getShortMode and getTwoLinesValue. Each is filled on the first call
     * and returned unchanged afterwards, even if fields or arguments change.
     */
    private var longMode: String? = null
    private var shortMode: String? = null
    private var twoLinesValue: String? = null

    fun getDate(): Date {
        if (calendar == null) {
            // GregorianCalendar treats month as zero-based and is lenient by default, so month = 0
            // is January and day = 0 rolls back to the last day of the previous month. Week and
            // seconds are not used.
            calendar = GregorianCalendar(year, month, day, hour, minute)
        }
        return calendar!!.getTime()
    }

    /**
     * An approximative duration in seconds.
     */
    val durationInSeconds: Long get() {
        // Uses 365-day years and 30-day months and ignores seconds. For example, month = 1, week =
        // 1, hour = 2 gives 2,592,000 + 604,800 + 7,200 = 3,204,000.
        var duration: Long = 0
        duration += year * 365 * 24 * 60 * 60L
        duration += month * 30 * 24 * 60 * 60L
        duration += week * 7 * 24 * 60 * 60L
        duration += day * 24 * 60 * 60L
        duration += hour * 60 * 60L
        duration += minute * 60L
        return duration
    }

    /**
     * Shows only the non-zero parts. With hour = 0 only minutes are shown, using the middle minute
     * label; with minute = 0 only hours are shown; otherwise both appear. When both are zero, the
     * minute branch yields 0 with its label.
     */
    fun getHourMinuteMiddle(context: Context): String {
        if (hour == 0) {
            return getMiddleMinute(context)
        } else if (minute == 0) {
            return getShortHour(context)
        } else {
            // Labels are trimmed because a translated short label starts with a space and the
            // resource fallback ends with one. The format adds its own spaces and pads minutes, so
            // hour = 1, minute = 5 gives "1 <hour> 05 <min>".
            val format = HOUR_MINUTE_FORMAT_MIDDLE
            return String.format(
                Locale.getDefault(), format, hour, DurationShortLongWrapper.getHourShort(context).trim { it <= ' ' },
                minute, DurationShortLongWrapper.getMinuteMiddle(context).trim { it <= ' ' }
            )
        }
    }

    /**
     * Always prints both units with no spaces and two-digit minutes, even when either is zero. For
     * example, hour = 2, minute = 0 gives "2<hour>00<minute>" with trimmed labels.
     */
    fun getHourMinuteShort(context: Context): String {
        val format = HOUR_MINUTE_FORMAT_SHORT
        return String.format(
            Locale.getDefault(), format, hour, DurationShortLongWrapper.getHourShort(context).trim { it <= ' ' },
            minute, DurationShortLongWrapper.getMinuteShort(context).trim { it <= ' ' }
        )
    }

    /**
     * Writes the six unit counts under their field names, which are the keys fromJSON reads back.
     * Seconds is not written, so after a round trip it reads as 0.
     */
    val json: JSONObject? get() {
        var json: JSONObject?
        try {
            json = JSONObject().put("year", year).put("month", month).put("week", week)
                .put("day", day).put("hour", hour).put("minute", minute)
        } catch (e: JSONException) {
            // On JSONException the stack trace is printed and null is returned instead of a
            // partial object.
            json = null
            e.printStackTrace()
        }
        return json
    }

    /**
     * Single-unit formatters put the count directly before the label using "%d%s" in the default
     * locale. Spacing comes only from the label itself. The singular long label is used whatever
     * the count, so day = 3 gives "3" plus the singular day label.
     */
    fun getLongDay(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, day,
            DurationShortLongWrapper.getDayLong(context)
        )
    }

    fun getLongHour(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, hour,
            DurationShortLongWrapper.getHourLong(context)
        )
    }

    fun getLongMinute(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, minute,
            DurationShortLongWrapper.getMinuteLong(context)
        )
    }

    /**
     * Builds a phrase of at most two units, largest first, each followed by a space except the
     * minute. Year and month are added whenever non-zero; day, hour and minute are added only
     * while fewer than two units are in. Plural labels are chosen only when the count is above 1.
     */
    fun getLongMode(context: Context): String {
        if (longMode == null) {
            var count = 0
            val builder = StringBuilder()
            // Year has no plural branch; the YEAR entry maps its long and plural kinds to the same
            // resource anyway.
            if (year > 0) {
                builder.append(year)
                builder.append(' ')
                builder.append(DurationShortLongWrapper.getYearLong(context))
                builder.append(' ')
                count++
            }
            if (month > 0) {
                builder.append(month)
                builder.append(' ')
                if (month > 1) {
                    builder.append(DurationShortLongWrapper.getMonthLongPlural(context))
                } else {
                    builder.append(DurationShortLongWrapper.getMonthLong(context))
                }
                builder.append(' ')
                count++
            }
            // This changes the holder itself: weeks become days and week is set to 0. The total
            // from durationInSeconds stays the same, but a later uncached getTwoLinesValue will
            // take the day branches instead of the week ones.
            if (week > 0) {
                day += week * 7
                week = 0
            }
            // Example: month = 1, week = 3, day = 2 becomes day = 23 after the fold and gives "1
            // <month> 23 <days> ". A non-zero hour is then skipped because count has reached 2.
            if (day > 0 && count < 2) {
                builder.append(day)
                builder.append(' ')
                if (day > 1) {
                    builder.append(DurationShortLongWrapper.getDayLongPlural(context))
                } else {
                    builder.append(DurationShortLongWrapper.getDayLong(context))
                }
                builder.append(' ')
                count++
            }
            if (hour > 0 && count < 2) {
                builder.append(hour)
                builder.append(' ')
                if (hour > 1) {
                    builder.append(DurationShortLongWrapper.getHourLongPlural(context))
                } else {
                    builder.append(DurationShortLongWrapper.getHourLong(context))
                }
                builder.append(' ')
                count++
            }
            if (minute > 0 && count < 2) {
                builder.append(minute)
                builder.append(' ')
                if (minute > 1) {
                    builder.append(DurationShortLongWrapper.getMinuteLongPlural(context))
                } else {
                    builder.append(DurationShortLongWrapper.getMinuteLong(context))
                }
            }
            longMode = builder.toString()
        }
        return longMode!!
    }

    fun getLongMonth(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, month,
            DurationShortLongWrapper.getMonthLong(context)
        )
    }

    fun getLongWeek(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, week,
            DurationShortLongWrapper.getWeekLong(context)
        )
    }

    fun getLongYear(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, year,
            DurationShortLongWrapper.getYearLong(context)
        )
    }

    fun getMiddleMinute(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT,
            minute,
            DurationShortLongWrapper.getMinuteMiddle(context)
        )
    }

    fun getShortDay(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, day,
            DurationShortLongWrapper.getDayShort(context)
        )
    }

    fun getShortHour(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, hour,
            DurationShortLongWrapper.getHourShort(context)
        )
    }

    fun getShortMinute(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT,
            minute,
            DurationShortLongWrapper.getMinuteShort(context)
        )
    }

    /**
     * Defaults to no spaces between units, spaced hour and minute labels and no HK style.
     */
    fun getShortMode(context: Context): String {
        return getShortMode(context, false, true, false)
    }

    fun getShortMonth(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, month,
            DurationShortLongWrapper.getMonthShort(context)
        )
    }

    fun getShortWeek(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, week,
            DurationShortLongWrapper.getWeekShort(context)
        )
    }

    fun getShortYear(context: Context): String {
        return String.format(
            SHORT_VALUE_FORMAT, year,
            DurationShortLongWrapper.getYearShort(context)
        )
    }

    /**
     * Takes the largest non-zero unit and at most one following unit, joined by <br/> so they show
     * on two lines. A single unit is prefixed with <br/> and so sits on the second line. Smaller
     * units not in an allowed pair are dropped: year = 1, day = 5 shows only the year. The first
     * uiParams decides the cached result.
     */
    fun getTwoLinesValue(context: Context, uiParams: UiParams): String {
        if (twoLinesValue == null) {
            var format: String? = null
            if (year > 0) {
                if (month > 0) {
                    format = transformToTwoValuesDisplay(
                        year, DurationShortLongWrapper.getYearShort(context),
                        month, DurationShortLongWrapper.getMonthShort(context)
                    )
                } else {
                    format = transformToOneValueDisplay(
                        year, DurationShortLongWrapper.getYearShort(context)
                    )
                }
            } else if (month > 0) {
                // Under months, week takes precedence over day, so month = 2, week = 1, day = 3
                // shows only months and weeks.
                if (week > 0) {
                    format = transformToTwoValuesDisplay(
                        month,
                        DurationShortLongWrapper.getMonthShort(context),
                        week,
                        DurationShortLongWrapper.getWeekShort(context)
                    )
                } else if (day > 0) {
                    format = transformToTwoValuesDisplay(
                        month,
                        DurationShortLongWrapper.getMonthShort(context),
                        day,
                        DurationShortLongWrapper.getDayShort(context)
                    )
                } else {
                    format = transformToOneValueDisplay(
                        month,
                        DurationShortLongWrapper.getMonthShort(context)
                    )
                }
            } else if (week > 0) {
                if (day > 0) {
                    format = transformToTwoValuesDisplay(
                        week, DurationShortLongWrapper.getWeekShort(context),
                        day, DurationShortLongWrapper.getDayShort(context)
                    )
                } else {
                    format = transformToOneValueDisplay(
                        week, DurationShortLongWrapper.getWeekShort(context)
                    )
                }
            } else if (day > 0) {
                if (hour > 0) {
                    // The plural long day label is used only when the UI parameters enable the
                    // long format and day is not 1. Then day = 3, hour = 4 gives
                    // "3<days><br/>4<hour>"; otherwise the short day label is used.
                    if (day != 1 && uiParams.isLongDateFormatEnabled) {
                        format = transformToTwoValuesDisplay(
                            day, DurationShortLongWrapper.getDayLongPlural(context),
                            hour, DurationShortLongWrapper.getHourShort(context)
                        )
                    } else {
                        format = transformToTwoValuesDisplay(
                            day, DurationShortLongWrapper.getDayShort(context),
                            hour, DurationShortLongWrapper.getHourShort(context)
                        )
                    }
                } else {
                    if (day != 1 && uiParams.isLongDateFormatEnabled) {
                        format = transformToOneValueDisplay(
                            day, DurationShortLongWrapper.getDayLongPlural(
                                context
                            )
                        )
                    } else {
                        format = transformToOneValueDisplay(
                            day, DurationShortLongWrapper.getDayShort(
                                context
                            )
                        )
                    }
                }
            } else if (hour > 0) {
                // The hour is padded to width 2 and minutes to two zero-padded digits, so hour =
                // 2, minute = 5 gives " 2<hour><br/>05<minute>".
                if (minute > 0) {
                    format = transformToTwoValuesDisplay(
                        TWO_LINES_HOUR_MINUTE_FORMAT,
                        hour,
                        DurationShortLongWrapper.getHourShort(context),
                        minute,
                        DurationShortLongWrapper.getMinuteShort(context)
                    )
                } else {
                    format = transformToOneValueDisplay(
                        hour, DurationShortLongWrapper.getHourShort(
                            context
                        )
                    )
                }
            } else {
                // Also reached when every count is zero, which renders "<br/>0" with the short
                // minute label.
                format = transformToOneValueDisplay(
                    minute, DurationShortLongWrapper.getMinuteShort(
                        context
                    )
                )
            }
            twoLinesValue = format
        }
        return twoLinesValue!!
    }

    /**
     * Ignores seconds, so a holder with only seconds set counts as empty.
     */
    val isEmpty: Boolean
        get() = year == 0 && month == 0 && week == 0 && day == 0 && hour == 0 && minute == 0

    private fun transformToOneValueDisplay(firstValue: Int, firstLabel: String): String {
        return String.format(ONE_VALUE_DISPLAY_FORMAT, firstValue, firstLabel)
    }

    private fun transformToTwoValuesDisplay(
        firstValue: Int, firstLabel: String, secondValue: Int,
        secondLabel: String
    ): String {
        return String.format(
            TWO_VALUES_DISPLAY_FORMAT, firstValue, firstLabel,
            secondValue, secondLabel
        )
    }

    /**
     * Overload taking an explicit format, used for the hour-minute pair so its padding can differ
     * from TWO_VALUES_DISPLAY_FORMAT.
     */
    private fun transformToTwoValuesDisplay(
        format: String, firstValue: Int, firstLabel: String,
        secondValue: Int, secondLabel: String
    ): String {
        return String.format(format, firstValue, firstLabel, secondValue, secondLabel)
    }

    fun getShortMode(context: Context, withSpaces: Boolean): String {
        return getShortMode(context, withSpaces, true, false)
    }

    fun getShortMode(
        context: Context, withSpaces: Boolean, spaceBetweenNumberAndText: Boolean
    ): String {
        return getShortMode(context, withSpaces, spaceBetweenNumberAndText, false)
    }

    /**
     * Builds a compact phrase with the same two-unit limit and week fold as getLongMode, but each
     * label follows its number directly. withSpaces puts a space between units.
     * spaceBetweenNumberAndText reaches only the hour, minute and second labels; year, month and
     * day labels use the spaced form.
     */
    fun getShortMode(
        context: Context, withSpaces: Boolean,
        spaceBetweenNumberAndText: Boolean, isHK: Boolean
    ): String {
        // The cache ignores the arguments: after the first call, every overload returns the same
        // text whatever withSpaces, spaceBetweenNumberAndText or isHK is.
        if (shortMode == null) {
            var count = 0
            val builder = StringBuilder()
            if (year > 0) {
                builder.append(year)
                builder.append(DurationShortLongWrapper.getYearShort(context))
                count++
            }
            if (month > 0) {
                if (withSpaces && builder.length > 0) {
                    builder.append(" ")
                }
                builder.append(month)
                builder.append(DurationShortLongWrapper.getMonthShort(context))
                count++
            }
            // Same fold as in getLongMode, so whichever of the two runs first changes day and week
            // for the other and for getTwoLinesValue.
            if (week > 0) {
                day += week * 7
                week = 0
            }
            if (day > 0 && count < 2) {
                if (withSpaces && builder.length > 0) {
                    builder.append(" ")
                }
                builder.append(day)
                builder.append(DurationShortLongWrapper.getDayShort(context))
                count++
            }
            if (hour > 0 && count < 2) {
                if (withSpaces && builder.length > 0) {
                    builder.append(" ")
                }
                builder.append(
                    String.format(
                        SHORT_VALUE_FORMAT, hour,
                        DurationShortLongWrapper.getHourShort(
                            context, spaceBetweenNumberAndText
                        )
                    )
                )
                count++
            }
            // HK style applies only when minutes are the sole unit. The minute count is split into
            // clock hours and minutes, so minute = 75 gives "01:15" with no label.
            if (isHK && minute > 0 && count == 0) {
                val hh = minute / 60
                val mm = minute % 60
                builder.append(
                    String.format(
                        "%02d:%02d",
                        hh,
                        mm,
                        spaceBetweenNumberAndText
                    )
                )
            } else if (minute > 0 && count < 2) {
                if (withSpaces && builder.length > 0) {
                    builder.append(" ")
                }
                builder.append(
                    String.format(
                        SHORT_VALUE_FORMAT, minute,
                        DurationShortLongWrapper.getMinuteShort(
                            context, spaceBetweenNumberAndText
                        )
                    )
                )
            } else if (builder.length == 0) {
                // Only reached when year through minute are all zero. Seconds are shown if
                // positive; otherwise the text falls back to "1" with the short minute label, so
                // an empty holder renders as one minute.
                if (seconds > 0) {
                    builder.append(
                        String.format(
                            SHORT_VALUE_FORMAT, seconds,
                            DurationShortLongWrapper.getSecondsShort(
                                context, spaceBetweenNumberAndText
                            )
                        )
                    )
                } else {
                    builder.append(
                        String.format(
                            "1%s",
                            DurationShortLongWrapper.getMinuteShort(context)
                        )
                    )
                }
            }
            shortMode = builder.toString()
        }
        return shortMode!!
    }

    /**
     * Maps unit keys to DurationShortLong label sets. Every getter dereferences its entry with !!,
     * so calling any of them before init() throws NullPointerException outside the try in
     * getNotNullString. The map is shared by all holders.
     */
    object DurationShortLongWrapper {
        private val DURATION_SHORT_LONG_MAP: MutableMap<String, DurationShortLong> = HashMap(5)

        @JvmStatic
        fun getWeekShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(WEEK)!!.getLabelShort(context)
        }

        /**
         * The withSpace overloads pass the flag through. Only translated labels lose their leading
         * space when it is false; the resource fallback keeps its trailing space.
         */
        @JvmStatic
        fun getHourShort(context: Context, withSpace: Boolean): String {
            return DURATION_SHORT_LONG_MAP.get(HOUR)!!.getLabelShort(context, withSpace)
        }

        @JvmStatic
        fun getHourShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(HOUR)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getHourLong(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(HOUR)!!.getLabelLong(context)
        }

        @JvmStatic
        fun getHourLongPlural(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(HOUR)!!.getLabelLongPlural(context)
        }

        @JvmStatic
        fun getMinuteShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MINUTE)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getMinuteShort(context: Context, withSpace: Boolean): String {
            return DURATION_SHORT_LONG_MAP.get(MINUTE)!!.getLabelShort(context, withSpace)
        }

        @JvmStatic
        fun getMinuteLong(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MINUTE)!!.getLabelLong(context)
        }

        @JvmStatic
        fun getMinuteLongPlural(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MINUTE)!!.getLabelLongPlural(context)
        }

        /**
         * Reads the MIN entry, whose three label ids are all the resource MINUTE uses for its
         * short label, so the middle and short minute labels share one resource.
         */
        @JvmStatic
        fun getMinuteMiddle(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MIN)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getMonthLong(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MONTH)!!.getLabelLong(context)
        }

        @JvmStatic
        fun getMonthLongPlural(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MONTH)!!.getLabelLongPlural(context)
        }

        @JvmStatic
        fun getMonthShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(MONTH)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getWeekLong(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(WEEK)!!.getLabelLong(context)
        }

        @JvmStatic
        fun getDayShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(DAY)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getDayLong(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(DAY)!!.getLabelLong(context)
        }

        @JvmStatic
        fun getDayLongPlural(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(DAY)!!.getLabelLongPlural(context)
        }

        @JvmStatic
        fun getYearLongPlural(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(YEAR)!!.getLabelLongPlural(context)
        }

        @JvmStatic
        fun getYearLong(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(YEAR)!!.getLabelLong(context)
        }

        @JvmStatic
        fun getYearShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(YEAR)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getSecondsShort(context: Context): String {
            return DURATION_SHORT_LONG_MAP.get(SECOND)!!.getLabelShort(context)
        }

        @JvmStatic
        fun getSecondsShort(context: Context, withSpace: Boolean): String {
            return DURATION_SHORT_LONG_MAP.get(SECOND)!!.getLabelShort(context, withSpace)
        }

        // Must be called before any label getter is used.
        fun init() {
            // Only resource ids are stored here; text is looked up on every getter call with the
            // context given then. Year and week reuse the long label for the plural, and second
            // uses one resource for all three kinds. Calling init() again replaces the entries
            // under the same keys.
            DURATION_SHORT_LONG_MAP.put(
                YEAR, DurationShortLong(
                    R.string.general_year, R.string.general_long_year, R.string.general_long_year
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                MONTH, DurationShortLong(
                    R.string.general_month, R.string.general_long_month, R.string.general_long_months
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                WEEK, DurationShortLong(
                    R.string.general_week, R.string.general_long_week, R.string.general_long_week
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                DAY, DurationShortLong(
                    R.string.general_day, R.string.general_long_day, R.string.general_long_days
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                HOUR, DurationShortLong(
                    R.string.general_hour, R.string.general_long_hour, R.string.general_long_hours
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                MINUTE, DurationShortLong(
                    R.string.parkings_create_ticket_confirmation_minutes_short,
                    R.string.general_long_minute, R.string.general_long_minutes
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                SECOND, DurationShortLong(
                    R.string.general_second, R.string.general_second, R.string.general_second
                )
            )
            DURATION_SHORT_LONG_MAP.put(
                MIN, DurationShortLong(
                    R.string.parkings_create_ticket_confirmation_minutes_short,
                    R.string.parkings_create_ticket_confirmation_minutes_short,
                    R.string.parkings_create_ticket_confirmation_minutes_short
                )
            )
        }

        /**
         * Map keys. MIN is kept apart from MINUTE for the middle-length minute label.
         */
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val HOUR = "hour"
        private const val MINUTE = "minute"
        private const val SECOND = "second"
        private const val WEEK = "week"
        private const val MIN = "min"
    }

    /**
     * Holds the string resource ids for one unit: short, long singular and long plural.
     */
    class DurationShortLong(labelShortId: Int, labelLongId: Int, labelLongPluralId: Int) {
        private val mLabelShort: Int
        private val mLabelLong: Int
        private val mLabelLongPlural: Int

        init {
            mLabelShort = labelShortId
            mLabelLong = labelLongId
            mLabelLongPlural = labelLongPluralId
        }

        fun getLabelShort(context: Context): String {
            // The one-argument short getter and both long getters always request the leading space
            // on translated text.
            return getNotNullString(context, mLabelShort, true)
        }

        fun getLabelShort(context: Context, withSpace: Boolean): String {
            return getNotNullString(context, mLabelShort, withSpace)
        }

        fun getLabelLong(context: Context): String {
            return getNotNullString(context, mLabelLong, true)
        }

        fun getLabelLongPlural(context: Context): String {
            return getNotNullString(context, mLabelLongPlural, true)
        }

        /**
         * Tries the translated text first. If it is null or empty, the resource string is
         * formatted with an empty argument and given a trailing space. Otherwise the translated
         * text gets a leading space when withSpace is set. Any exception, such as a missing
         * resource, leaves the label empty, so callers always receive a string.
         */
        private fun getNotNullString(context: Context, stringResId: Int, withSpace: Boolean): String {
            var label = ""
            try {
                val translatedLabel = DynamicViewUtils.getTranslatedText(context, stringResId, label)
                label = if (TextUtils.isEmpty(translatedLabel)) {
                    context.getString(stringResId, label) + " "
                } else {
                    if (withSpace) {
                        " " + translatedLabel
                    } else {
                        translatedLabel.toString()
                    }
                }
            } catch (e: Exception) {
                // label stays empty
            }

            return label
        }
    }

    companion object {
        /**
         * Fixed serialization id; changing it makes previously serialized holders fail to
         * deserialize.
         */
        private const val serialVersionUID = -786147999727784319L

        private const val SHORT_VALUE_FORMAT = "%d%s"

        private const val HOUR_MINUTE_FORMAT_SHORT = "%d%s%02d%s"

        private const val HOUR_MINUTE_FORMAT_MIDDLE = "%d %s %02d %s"

        /**
         * The <br/> formats are used only by getTwoLinesValue. The one-value form starts with the
         * tag so a lone unit lines up with the second line of a pair.
         */
        private const val TWO_VALUES_DISPLAY_FORMAT = "%d%s<br/>%d%s"

        private const val ONE_VALUE_DISPLAY_FORMAT = "<br/>%d%s"

        private const val TWO_LINES_HOUR_MINUTE_FORMAT = "%2d%s<br/>%02d%s"

        /**
         * Returns null for a null object. Each missing or non-numeric key defaults to 0 through
         * optInt. Unlike the json property, it also reads seconds.
         */
        fun fromJSON(json: JSONObject?): DateHolder? {
            val holder: DateHolder?
            if (json != null) {
                holder = DateHolder()
                holder.year = json.optInt("year", 0)
                holder.month = json.optInt("month", 0)
                holder.week = json.optInt("week", 0)
                holder.day = json.optInt("day", 0)
                holder.hour = json.optInt("hour", 0)
                holder.minute = json.optInt("minute", 0)
                holder.seconds = json.optInt("seconds", 0)
            } else {
                holder = null
            }
            return holder
        }
    }
}
