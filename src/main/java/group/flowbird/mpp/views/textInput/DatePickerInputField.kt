/*
 * Turns a text field into a birth-date picker that cannot be typed into. A tap opens a date dialog
 * capped at today, and the chosen day is kept in one shared Calendar. That calendar sets the
 * dialog's starting date and is the source for the stored ISO string, the displayed long-format
 * text and the ages count. Focus settings and the touch listener are applied on every layout pass,
 * so they only take effect once the view has been laid out.
 */
package group.flowbird.mpp.views.textInput

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import com.google.android.material.textfield.TextInputEditText
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.Years

open class DatePickerInputField : TextInputEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        const val DEFAULT_VALID_AGE_FOR_DRIVING = 18
    }

    /**
     * Holds the last picked day. Until a pick it is today, so ages reads 0 and the dialog opens on
     * today.
     */
    private val calendar = Calendar.getInstance()
    private var cancelListener: OnCancelSelectListener? = null

    /**
     * Stays null until the user picks a date.
     */
    private var selectedDate: String? = null

    val ages: Int
        get() = calendar?.let {
            val year = it[Calendar.YEAR]
            // Calendar months start at 0 while LocalDate months start at 1, hence the +1.
            val month = it[Calendar.MONTH] + 1
            val day = it[Calendar.DAY_OF_MONTH]
            val birthDate = LocalDate(year, month, day)
            val now = LocalDate()

            // Counts whole years only, so a birth date one day short of eighteen years ago gives
            // 17.
            return Years.yearsBetween(birthDate, now).years
        } ?: 0

    val currentSelectedDate: String?
        get() = selectedDate

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        disableKeyboardFocus()
        installTouchListener()
    }

    fun setOnCancelSelectListener(onCancelSelectListener: OnCancelSelectListener) {
        this.cancelListener = onCancelSelectListener
    }

    private fun addCancelButton(datePickerDialog: DatePickerDialog) {
        // Uses the app's translated cancel label when hosted in an AbstractActivity, otherwise the
        // plain string resource.
        val cancelTitle = if (context is AbstractActivity)
            (context as AbstractActivity).getTranslatedString(R.string.general_cancel)
        else
            context.getString(R.string.general_cancel)

        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            cancelTitle
        ) { dialog, which -> onCancelButtonClicked(dialog, which) }
    }

    private fun onCancelButtonClicked(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            cancelListener?.onCancelSelect()
        }
    }

    private fun installTouchListener() {
        setOnTouchListener { v, event -> handleTouch(v, event) }
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            showDatePicker()
        }
        // Consuming every touch event stops the field from handling touches itself. Only the
        // finger lift opens the picker.
        return true
    }

    private fun updateDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar.set(year, monthOfYear, dayOfMonth)
        val time = calendar.time
        // Locale.US keeps the stored value in ASCII digits whatever the device language.
        selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time)
        // The visible text uses the device's default locale and long date style instead.
        setText(DateFormat.getDateInstance(DateFormat.LONG).format(time))
    }

    private fun disableKeyboardFocus() {
        isFocusable = false
        isFocusableInTouchMode = false
    }

    private fun showDatePicker() {
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(context, { view, year1, monthOfYear, dayOfMonth ->
            onDateSet(view, year1, monthOfYear, dayOfMonth)
        }, year, month, day)

        val instance = Calendar.getInstance()
        // Sets the latest selectable day to now, so a future birth date cannot be chosen.
        datePickerDialog.datePicker.maxDate = instance.timeInMillis
        addCancelButton(datePickerDialog)
        datePickerDialog.show()
    }

    private fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        updateDate(year, monthOfYear, dayOfMonth)
        // Clears any validation error once a date is picked.
        error = null
    }

    interface OnCancelSelectListener {
        fun onCancelSelect()
    }

}
