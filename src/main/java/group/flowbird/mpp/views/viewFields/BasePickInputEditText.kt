/*
 * Makes an edit text that cannot be typed into and, on tap, offers listOfSelection in a
 * single-choice dialog whose titles come from the subclass. Picking an item sets selectedValue,
 * which also redraws the text through setSelectedText. It then records selectedIndex, notifies
 * onSelectionListener and clears the error. Cancelling the dialog notifies the cancel listener.
 */
package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import group.flowbird.mpp.R
import group.flowbird.mpp.ticketSearch.ListPickInputField
import group.flowbird.mpp.translation.model.MEditText

abstract class BasePickInputEditText<Value> : MEditText {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    protected abstract fun getListOfTitles(listOfSelection: Array<out Value?>): Array<String?>
    protected abstract fun setSelectedText(selectedElement: Value?)
    /**
     * Must be set before the user taps; while it is null no dialog opens.
     */
    var listOfSelection: Array<out Value>? = null
    var selectedValue: Value? = null
        set(selectedValue) {
            field = selectedValue
            setSelectedText(selectedValue)
        }
    /**
     * Only the dialog updates this; assigning selectedValue directly leaves it unchanged.
     */
    var selectedIndex = -1
    var mainColor = 0

    var onSelectionListener: OnBaseSelectionListener<Value>? = null
    private var onCancelSelectListener: OnCancelSelectListener? = null

    interface OnBaseSelectionListener<Value> {
        fun onSelect(selectedElement: Value?)
    }

    interface OnCancelSelectListener {
        fun onCancelSelect()
    }

    /**
     * Runs on every layout pass, so focus stays off and taps open the dialog once the view has
     * been laid out.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        disableKeyboardFocus()
        installTouchListener()
    }

    fun setOnCancelSelectListener(onCancelSelectListener: OnCancelSelectListener) {
        this.onCancelSelectListener = onCancelSelectListener
    }

    private fun installTouchListener() {
        setOnTouchListener { v: View?, event: MotionEvent -> handleTouch(v, event) }
    }

    private fun handleTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            showSelectionDialog()
        }
        return true
    }

    private fun disableKeyboardFocus() {
        isFocusable = false
        isFocusableInTouchMode = false
    }

    private fun showSelectionDialog() {
        val title = hint
        var selectedNum = 0
        listOfSelection?.let {
            // indexOf gives -1 when the value is absent, which opens the dialog with nothing
            // checked.
            selectedNum = listOfSelection!!.indexOf(selectedValue)
        }
        if (listOfSelection != null) {
            val selectionAlertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(
                    ListPickInputField.SingleChoiceAdapter(context, R.layout.select_dialog_singlechoice_picker, R.id.text1, getListOfTitles(listOfSelection!!), mainColor),
                    selectedNum
                ) { dialog: DialogInterface, which: Int ->
                    try {
                        selectedValue = listOfSelection!![which]
                        selectedIndex = which
                    } catch (e: IndexOutOfBoundsException) {
                    }

                    onSelectionListener?.onSelect(selectedValue)

                    // Dismissing does not count as a cancel, so the cancel listener fires only for
                    // back presses or outside taps.
                    dialog.dismiss()
                    error = null
                }
                .setOnCancelListener { dialog: DialogInterface? -> onCancelSelectListener?.onCancelSelect() }

            selectionAlertDialog.show()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
