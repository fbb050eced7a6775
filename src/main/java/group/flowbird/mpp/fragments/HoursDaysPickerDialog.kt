/*
 * Lets the user pick a reminder delay as days plus hours on two wheels inside an alert dialog and
 * broadcasts the choice on confirm. Starting values come from the arguments in onCreate, which
 * runs before onCreateDialog builds the wheels around them; each wheel's listener then replaces
 * its selection field as the user scrolls. Confirming posts the days and hours pair through
 * NotificationCenter and reports the total duration in seconds to analytics when a tracker is
 * available; cancelling only dismisses.
 */
package group.flowbird.mpp.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import group.flowbird.mpp.R
import group.flowbird.mpp.translation.model.DynamicViewUtils
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.views.WheelObject
import group.flowbird.mpp.views.WheelView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment.DynamicUiParamsDialogFragment

class HoursDaysPickerDialog : DynamicUiParamsDialogFragment(), DialogInterface.OnClickListener {
    /**
     * Translated unit words, set in onCreate before any wheel label is built from them.
     */
    private lateinit var hourString: String
    private lateinit var dayString: String
    /**
     * Assigned only inside initSelections when arguments are present, so the dialog expects a
     * Bundle to be set before it is created.
     */
    private lateinit var daysSelection: WheelObject
    private lateinit var hoursSelection: WheelObject

    companion object {
        /**
         * Keys under which callers pass the starting days and hours; absent keys give DEFAULT_DAYS
         * and DEFAULT_HOURS.
         */
        const val HOURS_PICKED_BUNDLE_KEY = "hours picked"
        const val DAYS_PICKED_BUNDLE_KEY = "days picked"
        const val MINIMUM_DAYS = 0
        const val MAXIMUM_DAYS = 30
        const val MINIMUM_HOURS = 1
        const val MAXIMUM_HOURS = 23
        const val DEFAULT_DAYS = 1
        const val DEFAULT_HOURS = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the app's own string resource when no translation is found for the key.
        dayString = DynamicViewUtils.getTranslatedText(R.string.general_long_days, requireContext().getString(R.string.general_long_days)).toString()
        hourString = DynamicViewUtils.getTranslatedText(R.string.general_long_hours, requireContext().getString(R.string.general_long_hours)).toString()
        initSelections()
    }

    private fun initSelections() {
        arguments?.let {
            val daysPicked = it.getInt(DAYS_PICKED_BUNDLE_KEY, DEFAULT_DAYS)
            // For 2 days picked, the starting label is "2 " followed by the translated days word.
            val dayStringToBeShown = "$daysPicked $dayString"
            daysSelection = WheelObject(daysPicked, dayStringToBeShown)
            val hoursPicked = it.getInt(HOURS_PICKED_BUNDLE_KEY, DEFAULT_HOURS)
            val hourStringToBeShown = "$hoursPicked $hourString"
            hoursSelection = WheelObject(hoursPicked, hourStringToBeShown)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val daysHoursView = LayoutInflater.from(activity).inflate(R.layout.hoursdays_picker_dialog, null, false)
        setupDaysWheel(daysHoursView)
        setupHoursWheel(daysHoursView)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(DynamicViewUtils.getTranslatedText(activity, R.string.my_account_notifications_delay_header, getString(R.string.my_account_notifications_delay_header)))
            .setView(daysHoursView)
            .setPositiveButton(DynamicViewUtils.getTranslatedText(activity, R.string.general_confirm, getString(R.string.general_confirm)), this)
            .setNegativeButton(DynamicViewUtils.getTranslatedText(activity, R.string.general_cancel, getString(R.string.general_cancel)), { dialog, id ->
                dialog.dismiss()
            })
            .create()

        // The alert dialog's buttons exist only once it is shown, so their colours are applied
        // from the show listener.
        dialog.setOnShowListener {
            val button1 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            button1?.setTextColor(uiParamsPresenter.uiParams.inputHintTextColor)
            val button2 = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button2?.setTextColor(uiParamsPresenter.uiParams.themeColor)
        }

        return dialog
    }

    private fun trackDurationEvent() {
        val gaTrackManager = gAManager
        if (gaTrackManager != null) {
            val category = getString(R.string.stats_category_conditioned_feature)
            val action = getString(R.string.stats_action_adjust)
            val label = getString(R.string.stats_label_reminder_customized_permit_reminder)
            // Selected duration in seconds
            val value = ((daysSelection.value * 24 + hoursSelection.value) * 60 * 60).toLong()
            gaTrackManager.trackEvent(category, action, label, value)
        }
    }

    private fun setupHoursWheel(daysHoursView: View) {
        val hoursWheel: WheelView = daysHoursView.findViewById(R.id.main_wv_hours)
        hoursWheel.setItems(getHourItems())
        // Starts the wheel at the value from the arguments; the listener then keeps hoursSelection
        // equal to the item last selected.
        hoursWheel.setSeletion(hoursSelection)
        hoursWheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
            override fun onSelected(selectedIndex: Int, item: WheelObject) {
                hoursSelection = item
            }
        })
    }

    private fun setupDaysWheel(daysHoursView: View) {
        val daysWheel: WheelView = daysHoursView.findViewById(R.id.main_wv_days)
        daysWheel.setItems(getDayItems())
        // Starts the wheel at the days from the arguments; the listener keeps daysSelection equal
        // to the item last selected.
        daysWheel.setSeletion(daysSelection)
        daysWheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
            override fun onSelected(selectedIndex: Int, item: WheelObject) {
                daysSelection = item
            }
        })
    }

    private fun getHourItems(): List<WheelObject> {
        // Hour items run from 0 to 23, so the wheels together allow 0 days and 0 hours, which
        // onClick then raises.
        return (MINIMUM_DAYS..MAXIMUM_HOURS).map { WheelObject(it, "$it $hourString") }
    }

    private fun getDayItems(): List<WheelObject> {
        // Day items run from 0 to 30.
        return (MINIMUM_DAYS..MAXIMUM_DAYS).map { WheelObject(it, "$it $dayString") }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // A zero duration falls back to the minimum of one hour
        if (daysSelection.value == MINIMUM_DAYS && hoursSelection.value == MINIMUM_DAYS) {
            hoursSelection.value = MINIMUM_HOURS
        }
        // Days come first and hours second in the posted pair, and the post happens before the
        // analytics event.
        NotificationCenter.notify(NotificationCenter.ON_CONFIRM_LONG_TERM_REMINDER_DELAY,
            Pair(daysSelection.value, hoursSelection.value))
        trackDurationEvent()
    }
}
