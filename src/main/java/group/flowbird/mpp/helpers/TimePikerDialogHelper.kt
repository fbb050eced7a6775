package group.flowbird.mpp.helpers

import androidx.fragment.app.FragmentManager
import group.flowbird.mpp.dialogs.DateTimePickerDialog
import group.flowbird.mpp.model.pojo.events.Event
import group.flowbird.mpp.utils.toDateByServerPattern
import java.util.Date
import java.util.TimeZone

/**
 * Keeps the start and end (UTC) of a reservation window. Moving the start keeps the length of
 * the window; an end before the start is pushed one hour after it. For an event, a window that
 * starts after the event is over has no parking. Each change is reported in UTC and in the
 * parking's time zone.
 */
class TimePikerDialogHelper(
    private val listener: OnTimeSelectedListener,
    private val event: Event?,
    private var startDate: Date,
    private var endDate: Date,
    private val timeZone: TimeZone
) {
    interface OnTimeSelectedListener {
        fun onNoParkingAvailable()
        fun onTimeChanged(startDateUtc: Date, startDateWithTimeZone: Date, endDateUtc: Date, endDateWithTimeZone: Date)
    }

    fun setStartTime(date: Date) {
        val length = (endDate.time - startDate.time).takeIf { it > 0 } ?: ONE_HOUR
        startDate = date
        endDate = Date(date.time + length)
        notifyChange()
    }

    fun setStartTime(time: Long) = setStartTime(Date(time))

    fun setEndTime(date: Date) {
        endDate = if (date.time > startDate.time) date else Date(startDate.time + ONE_HOUR)
        notifyChange()
    }

    fun setEndTime(time: Long) = setEndTime(Date(time))

    fun showDateTimePicker(fragmentManager: FragmentManager, date: Date, onDatePicked: (Date) -> Unit) {
        DateTimePickerDialog(
            callback = object : DateTimePickerDialog.DateTimePickerCallback {
                override fun onDateTimePicked(timestamp: Long?) {
                    timestamp?.let { onDatePicked(Date(it)) }
                }
            },
            currentTimeStamp = date.time,
            timeZone = timeZone
        ).show(fragmentManager, javaClass.simpleName)
    }

    private fun withTimeZone(date: Date) = Date(date.time + timeZone.getOffset(date.time))

    private fun notifyChange() {
        val eventEnd = event?.endTime?.toDateByServerPattern()
        if (eventEnd != null && startDate.time >= eventEnd.time) listener.onNoParkingAvailable()
        listener.onTimeChanged(startDate, withTimeZone(startDate), endDate, withTimeZone(endDate))
    }

    companion object {
        private const val ONE_HOUR = 3_600_000L
    }
}
