package group.flowbird.mpp.utils

import group.flowbird.mpp.model.DateHolder
import java.io.IOException
import java.io.StreamTokenizer
import java.io.StringReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.w3c.dom.Element

object IsoUtils {

    /**
     * Parses a time given in the given time zone and returns it as a Date in the default time zone
     */
    fun getLocalizedTime(timeStr: String, dateFormat: SimpleDateFormat, timeZoneId: String?): Date {
        // Any parse failure returns the current time instead of throwing.
        try {
            val tz = if (timeZoneId == null) null else TimeZone.getTimeZone(timeZoneId)
            val serverTimeZone = tz ?: TimeZone.getDefault()
            // Works on a clone so the caller's format keeps its own time zone.
            val format = dateFormat.clone() as SimpleDateFormat

            format.timeZone = serverTimeZone
            val date = format.parse(timeStr) ?: Date()

            // A null timeZoneId means both steps use the default zone.
            format.timeZone = TimeZone.getDefault()
            val time1 = format.format(date)
            return format.parse(time1) ?: Date()
        } catch (e: ParseException) {
            return Date()
        }
    }

    /**
     * Splits a time (in ms) into years, months, weeks, days, hours, minutes and seconds
     * @param timeMillis time to split
     *
     * @return Formatted time
     */
    fun parseTimeCount(timeMillis: Long): DateHolder {

        // Attention changement de Timezone au cours de la session
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // The duration is read as a date after the epoch. In UTC, 90,061,000 ms gives 0 years, 0
        // months, 1 day, 1 hour, 1 minute and 1 second.
        date.timeInMillis = timeMillis

        val res = DateHolder()
        res.year = date.get(Calendar.YEAR) - 1970
        res.month = date.get(Calendar.MONTH)
        res.week = date.get(Calendar.WEEK_OF_MONTH) / 7 % 7
        res.day = date.get(Calendar.DAY_OF_MONTH) - 1 - res.week * 7
        res.hour = date.get(Calendar.HOUR_OF_DAY)
        res.minute = date.get(Calendar.MINUTE)
        res.seconds = date.get(Calendar.SECOND)
        return res
    }

    /**
     * Format standard ISO8601 time as Year, Month, Day, ... holder
     */
    @JvmStatic
    fun formatDate(isoString: String?): DateHolder{
            val ret = DateHolder()
            if (isoString == null) return ret
            // 'M' means months until 'T' is seen, and minutes after it.
            var time = true
            var i = 0
            while (i < isoString.length) {
                if (isoString[i] == 'P') {
                    ++i
                    continue
                }
                val st = isoString.substring(i)
                val stream = StringReader(st)
                // The tokenizer is rebuilt from the rest of the string on each pass. i only
                // advances by moveStep.
                val tokenizer = StreamTokenizer(stream)
                var number = 0
                var moveStep = 0
                // set when no usable token was read, which ends the parsing
                var noToken = false
                var action = 0.toChar()
                try {
                    val res = tokenizer.nextToken()
                    if (res == StreamTokenizer.TT_NUMBER) {
                        number = tokenizer.nval.toInt()
                        // Each number advances i by its count of digits. For "PT1H30M" the
                        // parse gives hour 1 and minute 30.
                        moveStep = number.toString().length
                    } else if (res == StreamTokenizer.TT_WORD) {
                        // A word token such as "T1H30M" starts with a letter, so the letter
                        // becomes the designator. The digits are read on later passes.
                        action = tokenizer.sval[0]
                        moveStep = 1
                    } else {
                        noToken = true
                    }

                    try {
                        // The token after a number carries its designator letter and advances i by
                        // one more.
                        val res2 = tokenizer.nextToken()
                        if (res2 == StreamTokenizer.TT_WORD) {
                            action = tokenizer.sval[0]
                            ++moveStep
                            noToken = false
                        }
                    } catch (e: IOException) {
                        BkLog.e("IsoUtils", "Problem with tokenizer", e)
                    }

                } catch (e: IOException) {
                    BkLog.e("IsoUtils", "Problem with tokenizer", e)
                    noToken = true
                }

                // With neither a number nor a letter, parsing stops and returns the fields set so
                // far.
                if (noToken)
                    return ret

                if (action == 'T')
                    time = false
                else if (action == 'Y')
                    ret.year = number
                else if (action == 'W')
                    ret.week = number
                else if (action == 'D')
                    ret.day = number
                else if (action == 'H')
                    ret.hour = number
                else if (action == 'M') {
                    if (time)
                        ret.month = number
                    else
                        ret.minute = number
                } else if (action == 'S')
                    ret.seconds = number
                i += moveStep
            }
            return ret
    }

    /**
     * Format standard ISO8601 time as Year, Month, Day, ... holder
     */
    @JvmStatic
    fun formatDate(element: Element?) = element?.let { formatDate(it.textContent) }


    /**
     * Format standard ISO8601 Remaining Time of session for hour or sms reminder
     */
    @JvmStatic
    fun formatDateForHourlyReminder(isoString: String?): DateHolder {
        val returnValue = formatDate(isoString)
        return returnValue.apply {
            // The reminder never uses less than 5 minutes.
            minute = if (minute < 5) 5 else minute
        }
    }

    /**
     * Format standard ISO8601 Remaining Time of session for long time notification
     */
    @JvmStatic
    fun formatDateForLongReminder(isoString: String?): DateHolder {
        return formatDate(isoString).apply {
            // With no days and no hours left, the reminder is raised to one hour.
            if (day == 0 && hour == 0) {
                hour = 1
            }
        }
    }
}
