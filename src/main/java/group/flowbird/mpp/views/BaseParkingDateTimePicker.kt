/*
 * Connects a row of a payment screen to DateTimePickerDialog. Tapping the layout view opens the
 * dialog at the selected date, or at startDate if there is none. The dialog cannot go earlier than
 * startDate, and cannot go later than maxDate when a subclass sets it. A picked timestamp becomes
 * selectedDate, whose setter writes the medium date and short time into the value view, and the
 * date is then passed to the listener. If either view id is absent from the view, that part is
 * skipped.
 */
package group.flowbird.mpp.views

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import group.flowbird.mpp.dialogs.DateTimePickerDialog
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import java.text.DateFormat
import java.util.Date

/**
 * A row of a payment screen (found in the view by its ids) that opens a date and time picker;
 * the picked date is shown in the row and given to the listener.
 */
abstract class BaseParkingDateTimePicker(
    view: View,
    private val fragmentManager: FragmentManager,
    protected var startDate: Date,
    uiParams: UiParams,
    private val listener: ParkingDateTimePickerListener,
    @IdRes layoutId: Int,
    @IdRes valueId: Int
) {
    interface ParkingDateTimePickerListener {
        fun onDateTimePicked(newDate: Date?)
    }

    protected val layout: View? = view.findViewById(layoutId)
    private val valueView: TextView? = view.findViewById(valueId)
    protected var maxDate: Date? = null

    var selectedDate: Date? = null
        set(value) {
            field = value
            // Setting null clears the text. The date format follows the device's default locale.
            valueView?.text = value?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) } ?: ""
        }

    init {
        valueView?.applyTextColor(uiParams.themeColor)
        layout?.setOnClickListener { showPicker() }
    }

    private fun showPicker() {
        DateTimePickerDialog(
            callback = object : DateTimePickerDialog.DateTimePickerCallback {
                override fun onDateTimePicked(timestamp: Long?) {
                    // A null timestamp leaves both the selection and the listener untouched.
                    if (timestamp == null) return
                    selectedDate = Date(timestamp)
                    listener.onDateTimePicked(selectedDate)
                }
            },
            currentTimeStamp = (selectedDate ?: startDate).time,
            minDate = startDate.time,
            maxDate = maxDate?.time
        ).show(fragmentManager, javaClass.simpleName)
    }
}
