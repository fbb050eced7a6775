/*
 * Shows an alert dialog with a wheel of minute values from 5 through 59, each labelled with a
 * translated word for minutes, and starts it on the value passed in the fragment arguments.
 * onCreate must run before onCreateDialog, because it builds the label word and the first
 * selection that setupWheel reads. Scrolling the wheel replaces the shared selection field.
 * Confirm reads that field, broadcasts the value through NotificationCenter and logs an analytics
 * event in seconds, while cancel only dismisses.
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

/**
 * Dialog for picking or wheeling through minutes (only from 5 min to 59 min intervals)
 */
class MinutesPickerDialog : DynamicUiParamsDialogFragment(), DialogInterface.OnClickListener {

    /**
     * The bounds are inclusive and set the size of the wheel list; DEFAULT_MINUTES applies when
     * the arguments lack the bundle key.
     */
    companion object {
        const val MINUTES_PICKED_BUNDLE_KEY = "minutes picked"
        const val DEFAULT_MINUTES = 15
        const val MINIMUM_MINUTES = 5
        const val MAXIMUM_MINUTES = 59
    }

    /**
     * Current wheel item: it is first set from the arguments in onCreate, then replaced on every
     * wheel selection, and read on confirm.
     */
    private lateinit var selection: WheelObject
    /**
     * Translated word appended to every wheel label after the number and a space.
     */
    private lateinit var minute: String

    /**
     * Only the positive button is wired to this listener, so which is not checked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val pickedMinutes = selection.value
        // Broadcast the picked minutes to observers
        NotificationCenter.notify(NotificationCenter.ON_CONFIRM_HOURLY_REMINDER_DELAY, pickedMinutes)
        trackMinutesAdjusted(pickedMinutes)
    }

    private fun trackMinutesAdjusted(pickedMinutes: Int) {
        // The value is sent in seconds, e.g. 15 minutes gives 900L; the Int product stays small
        // for the 5 to 59 range.
        val secondsValue = (pickedMinutes * 60).toLong()
        // When gAManager is null, no event is sent.
        gAManager?.trackEvent(
            getString(R.string.stats_category_conditioned_feature),
            getString(R.string.stats_action_adjust),
            getString(R.string.stats_label_reminder_customized_hourly_reminder),
            secondsValue,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val minuteLanguageStringId = R.string.general_long_minutes
        val minuteDefaultLanguageString = requireContext().getString(minuteLanguageStringId)
        // The resource string is passed as the default text for the translation lookup.
        minute = DynamicViewUtils.getTranslatedText(minuteLanguageStringId, minuteDefaultLanguageString).toString()
        restoreSelection()
    }

    private fun restoreSelection() {
        // Selection is only assigned when arguments exist; a missing key gives 15, labelled "15 "
        // plus the minute word.
        arguments?.apply {
            val minutesPicked = getInt(MINUTES_PICKED_BUNDLE_KEY, DEFAULT_MINUTES)
            selection = WheelObject(minutesPicked, "$minutesPicked $minute")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because AlertDialog supplies the container through setView.
        val minutesPickerDialog = LayoutInflater.from(activity).inflate(R.layout.minutes_picker_dialog, null)

        setupWheel(minutesPickerDialog)

        return AlertDialog.Builder(requireContext())
            .setTitle(DynamicViewUtils.getTranslatedText(activity, R.string.my_account_notifications_delay_header, getString(R.string.my_account_notifications_delay_header)))
            .setView(minutesPickerDialog)
            .setPositiveButton(
                DynamicViewUtils.getTranslatedText(activity, R.string.general_confirm, getString(R.string.general_confirm)),
                this,
            )
            .setNegativeButton(
                DynamicViewUtils.getTranslatedText(activity, R.string.general_cancel, getString(R.string.general_cancel)),
            ) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create().also { alertDialog ->
                alertDialog.setOnShowListener {
                    // Button colouring waits for the show listener, since getButton returns null
                    // until the dialog is shown.
                    alertDialog.styleButtons()
                }
            }
    }

    private fun AlertDialog.styleButtons() {
        // Cancel takes the hint colour and confirm takes the theme colour from the dynamic UI
        // params.
        getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(uiParamsPresenter.uiParams.inputHintTextColor)
        getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(uiParamsPresenter.uiParams.themeColor)
    }

    private fun setupWheel(minutesPickerDialog: View) {
        val wheelView = minutesPickerDialog.findViewById<WheelView>(R.id.wheelView)
        wheelView.setOffset(2)
        val minuteItems = buildMinuteItems()
        // Items are only assigned while the fragment has a context.
        context?.apply {
            wheelView.items = minuteItems
        }
        // The item built from the arguments is preselected before the listener is attached.
        wheelView.setSeletion(selection)
        wheelView.setOnWheelViewListener(object :
            WheelView.OnWheelViewListener {
            override fun onSelected(selectedIndex: Int, item: WheelObject) {
                // Only the latest item is kept; nothing is broadcast until confirm.
                selection = item
            }
        })
    }

    private fun buildMinuteItems(): List<WheelObject> {
        // Capacity is 59 - 5 + 1 = 55, one slot per minute in the inclusive range.
        val minuteItems = ArrayList<WheelObject>(MAXIMUM_MINUTES - MINIMUM_MINUTES + 1)
        for (i in MINIMUM_MINUTES..MAXIMUM_MINUTES) {
            minuteItems.add(WheelObject(i, "$i $minute"))
        }
        return minuteItems
    }
}
