/*
 * Shows a modal for picking a date, a time or both, and reports the choice as epoch milliseconds
 * through DateTimePickerCallback, or null when cancelled. Settings arrive through the secondary
 * constructor or the setters and are stored in fields. onCreateDialog builds the AlertDialog and
 * inflates its content view, which onCreateView hands back. onViewCreated then inflates both
 * pickers, fills them from the stored settings and places one or both in the container. The
 * positive button reads both pickers, whether or not they were shown, and rebuilds an instant in
 * timeZone.
 */
package group.flowbird.mpp.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.translation.model.BaseAppCompatEditText
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyOutlinedTheme
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getAllViewChildrenRecursively
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.setText
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

@SuppressLint("InflateParams")
class DateTimePickerDialog(): DialogFragment() {

    /**
     * Chooses what onViewCreated puts in the container: one picker with the tab bar hidden, or
     * both pickers behind two tabs.
     */
    enum class PickerType {
        DateOnly,
        TimeOnly,
        Full,
    }

    /**
     * Receives the picked instant in epoch milliseconds, or null from the cancel button.
     */
    interface DateTimePickerCallback {
        fun onDateTimePicked(timestamp: Long?)
    }

    private var pickerType: PickerType = PickerType.Full
    /**
     * Must be set by the secondary constructor or setCallback before either button is pressed,
     * otherwise reading it throws.
     */
    private lateinit var callback: DateTimePickerCallback
    /**
     * Epoch milliseconds used to preset both pickers in timeZone; null leaves them at the values
     * they get on inflation.
     */
    private var currentTimeStamp: Long? = null

    /**
     * Used both to split currentTimeStamp into picker fields and to turn the picked fields back
     * into an instant, so the two conversions agree.
     */
    private var timeZone: TimeZone = TimeZone.getDefault()

    private var acceptTitle: String? = null
    private var cancelTitle: String? = null
    /**
     * Epoch milliseconds handed to the DatePicker limits; null keeps the picker's own limit.
     */
    private var maxDate: Long? = null
    private var minDate: Long? = null

    /**
     * Set by onCreateDialog and returned by onCreateView, so onCreateDialog has to run first.
     */
    private lateinit var dialogView: View
    internal lateinit var datePicker: DatePicker
    internal lateinit var timePicker: TimePicker

    /**
     * Fills every field in one step; the empty primary constructor stays available for the
     * fragment framework to instantiate the class.
     */
    constructor(
        pickerType: PickerType = PickerType.Full,
        callback: DateTimePickerCallback,
        currentTimeStamp: Long? = null,
        acceptTitle: String? = null,
        cancelTitle: String? = null,
        maxDate: Long? = null,
        minDate: Long? = null,
        timeZone: TimeZone = TimeZone.getDefault(),
    ) : this() {
        this.pickerType = pickerType
        this.callback = callback
        this.currentTimeStamp = currentTimeStamp
        this.acceptTitle = acceptTitle
        this.cancelTitle = cancelTitle
        this.maxDate = maxDate
        this.minDate = minDate
        this.timeZone = timeZone
    }

    private fun onPositiveButtonClicked(di: DialogInterface, i: Int) {
        // The calendar starts at the current instant in timeZone. The date, hour and minute are
        // overwritten, and the seconds and milliseconds are cleared.
        val pickedTimestamp = GregorianCalendar(timeZone).run {
            // DatePicker months are zero-based like Calendar.MONTH, so they pass through
            // unchanged. In TimeOnly mode the date picker is never attached, but it still holds
            // the preset or current date, so the result keeps that date.
            this.set(
                datePicker.year,
                datePicker.month,
                datePicker.dayOfMonth
            )

            // API 23 added hour and minute; older releases only offer the currentHour and
            // currentMinute pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                this.set(Calendar.MINUTE, timePicker.minute)
            } else {
                this.set(Calendar.HOUR_OF_DAY, timePicker.currentHour)
                this.set(Calendar.MINUTE, timePicker.currentMinute)
            }
            this.set(Calendar.SECOND, 0)
            this.set(Calendar.MILLISECOND, 0)

            this.timeInMillis
        }

        callback.onDateTimePicked(pickedTimestamp)
        di.dismiss()
    }

    /**
     * Cancel reports null instead of skipping the callback, so each button press produces exactly
     * one callback.
     */
    private fun onNegativeButtonClicked(di: DialogInterface, i: Int) {
        callback.onDateTimePicked(null)
        di.dismiss()
    }

    /**
     * Buttons exist once the dialog is shown, so this runs from the show listener: cancel text
     * gets black50 and confirm text gets primary100.
     */
    private fun applyButtonColors(dialog: AlertDialog, context: AbstractActivity, di: DialogInterface) {
        dialog.getButton(Dialog.BUTTON_NEGATIVE)?.setTextColor(context.uiParams.black50)
        dialog.getButton(Dialog.BUTTON_POSITIVE)?.setTextColor(context.uiParams.primary100)
    }

    /**
     * Called on every layout change of the dialog view, including those after a tab swaps pickers,
     * and gives each AppCompatEditText found anywhere below view the themed background.
     */
    private fun applyEditTextThemes(context: AbstractActivity, view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        view.getAllViewChildrenRecursively().filterIsInstance<AppCompatEditText>().apply {
            forEach {
                it.background = BaseAppCompatEditText.getThemedEditTextBackground(context)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an AbstractActivity host, the base dialog is returned without the picker
        // content.
        val context = activity as AbstractActivity?

        if (context == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        val inflater = LayoutInflater.from(context)

        this.dialogView = inflater.inflate(R.layout.dialog_date_time_picker, null, false)
        // A null acceptTitle or cancelTitle falls back to the translated general_confirm or
        // general_cancel text, with the plain resource string as default.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(acceptTitle ?: DynamicViewUtils.getTranslatedText(context, R.string.general_confirm, context.getString(R.string.general_confirm))) { di, i -> onPositiveButtonClicked(di, i) }
            .setNegativeButton(cancelTitle ?: DynamicViewUtils.getTranslatedText(context, R.string.general_cancel, context.getString(R.string.general_cancel))) { di, i -> onNegativeButtonClicked(di, i) }
            .create()
            .apply {
                this.setOnShowListener { applyButtonColors(this, context, it) }
                // Before show the button may not exist yet, hence the safe call; the show listener
                // sets the colour again once it does.
                this.getButton(Dialog.BUTTON_NEGATIVE)?.setTextColor(context.uiParams.black50)
            }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the view inflated in onCreateDialog, so the fragment passes it on to
        // onViewCreated below.
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = activity as AbstractActivity?

        if (context == null) {
            return
        }

        val inflater = LayoutInflater.from(context)

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val container = view.findViewById<FrameLayout>(R.id.container)

        // Both pickers are inflated with no parent on each view creation and are attached only as
        // the mode requires.
        timePicker = inflater.inflate(R.layout.time_picker_layout, null, false) as TimePicker
        datePicker = inflater.inflate(R.layout.date_picker_layout, null, false) as DatePicker

        maxDate?.let { datePicker.maxDate = it }
        minDate?.let { datePicker.minDate = it }

        // The picker is set to 24-hour mode, so hour values map straight to HOUR_OF_DAY without
        // AM/PM handling.
        timePicker.setIs24HourView(true)

        // Clears whatever the dialog layout placed in the container before the chosen picker is
        // added.
        container.removeAllViews()

        when (pickerType) {
            PickerType.DateOnly -> {
                tabLayout.visibility = View.GONE
                container.addView(datePicker)
            }
            PickerType.TimeOnly -> {
                tabLayout.visibility = View.GONE
                container.addView(timePicker)
            }
            PickerType.Full -> {
                tabLayout.visibility = View.VISIBLE
                tabLayout.addTab(tabLayout.newTab().setText(
                    context, context.uiParams,
                    context.getTranslatedString(R.string.parkings_history_date_label)
                ))
                tabLayout.addTab(tabLayout.newTab().setText(
                    context, context.uiParams,
                    context.getTranslatedString(R.string.reservation_map_screen_duration_selection_time_label)
                ))
                tabLayout.applyOutlinedTheme(context, context.uiParams.primary100)
                // Tab 0 shows the date picker and tab 1 the time picker; each selection empties
                // the container and adds the matching picker, so it keeps a single child.
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        container.removeAllViews()

                        when (tab?.position) {
                            0 -> datePicker
                            1 -> timePicker
                            else -> null
                        }?.let {
                            container.addView(it)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                })

                // The listener is registered after the tabs are added, so the initial date picker
                // for tab 0 is attached here directly.
                container.addView(datePicker)
            }
        }

        // Example: a timestamp at 14:05 in timeZone presets the date fields and sets the time
        // picker to hour 14, minute 5; its seconds are lost and cleared to zero again on confirm.
        currentTimeStamp?.let {
            val calendarDate = Calendar.getInstance(timeZone).apply {
                timeInMillis = it
            }
            // With a null listener, date changes are read only when confirming.
            datePicker.init(calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH), calendarDate.get(Calendar.DAY_OF_MONTH), null)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.hour = calendarDate.get(Calendar.HOUR_OF_DAY)
                timePicker.minute = calendarDate.get(Calendar.MINUTE)
            } else {
                timePicker.currentHour = calendarDate.get(Calendar.HOUR_OF_DAY)
                timePicker.currentMinute = calendarDate.get(Calendar.MINUTE)
            }
        }

        // Reapplies the themed edit-text backgrounds whenever the layout changes, since the
        // pickers' inner fields appear only after layout.
        dialogView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            applyEditTextThemes(context, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    /**
     * Setters only store values: titles are read in onCreateDialog and picker settings in
     * onViewCreated, while callback and timeZone are also read on confirm.
     */
    fun setAcceptTitle(acceptTitle: String?) {
        this.acceptTitle = acceptTitle
    }

    fun setCallback(callback: DateTimePickerCallback) {
        this.callback = callback
    }

    fun setCancelTitle(cancelTitle: String?) {
        this.cancelTitle = cancelTitle
    }

    fun setCurrentTimeState(currentTimeStamp: Long?) {
        this.currentTimeStamp = currentTimeStamp
    }

    fun setMaxDate(maxDate: Long?) {
        this.maxDate = maxDate
    }

    fun setMinDate(minDate: Long?) {
        this.minDate = minDate
    }

    fun setPickerType(pickerType: PickerType) {
        this.pickerType = pickerType
    }

    fun setTimeZone(timeZone: TimeZone) {
        this.timeZone = timeZone
    }
}
