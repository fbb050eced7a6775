/*
 * A bottom sheet that lets the user pick one of three e-purse operation types as a filter and
 * broadcast the pick. onCreate reads the starting value from the arguments. onViewCreated binds
 * the views, colours them from the host EPurseActivity's uiParams, and wires each filter button to
 * updateSelection, which stores the value and moves the highlight stroke. Apply sends the stored
 * value through NotificationCenter under SELECTED_OPERATION_TYPE and dismisses, while close only
 * dismisses.
 */
package group.flowbird.mpp.fragments.epurse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.EPurseActivity
import group.flowbird.mpp.model.epurse.EPurseOperationType
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyStrokeHighlight
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.removeStroke

@Suppress("unused")
class OperationTypeDialog() : BottomSheetDialogFragment() {

    /**
     * The value goes into the arguments, so the framework can recreate the dialog with it.
     */
    constructor(selectedOperationType: EPurseOperationType) : this() {
        arguments = Bundle().apply { putSerializable("selectedOperationType", selectedOperationType) }
    }

    /**
     * Holds the pending choice, read from the arguments when created. The filter buttons change
     * it, but only Apply broadcasts it, so closing the dialog discards the change.
     */
    lateinit var selectedOperationType: EPurseOperationType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set, so creating the dialog with only the
        // no-arg constructor fails here.
        selectedOperationType = requireArguments().getSerializable("selectedOperationType") as EPurseOperationType
    }

    private lateinit var title: TextView
    private lateinit var allButton: TextView
    private lateinit var parkingButton: TextView
    private lateinit var topUpButton: TextView




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val factory = LayoutInflater.from(activity)
        // The view is inflated with attachToRoot false because the fragment framework attaches the
        // returned view itself.
        val view = factory.inflate(R.layout.e_purse_toggle_filter, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nullable cast gives null only when no activity is attached, and then nothing is
        // bound. A host of another activity type makes the cast throw ClassCastException.
        val mainActivity = activity as EPurseActivity? ?: return
        val uiParams = mainActivity.uiParams




        title = view.findViewById(R.id.title)
        allButton = view.findViewById(R.id.button_all)
        parkingButton = view.findViewById(R.id.button_parking)
        topUpButton = view.findViewById(R.id.button_top_up)



        val closeButton : ImageView = view.findViewById(R.id.button_close)
        val applyButton : Button = view.findViewById(R.id.button_apply)


        applyButton.applyColorOnButton(uiParams.primary100)

        title.applyTextColor(uiParams.black100)

        // All three filter buttons share the same text colour, because the current choice is shown
        // by a stroke rather than by colour.
        getFilterButtons().forEach { button -> button.applyTextColor(uiParams.secondary100) }

        closeButton.setOnClickListener {
            onCloseClicked()
        }

        allButton.setOnClickListener {
            // The All button maps to UNDEFINED, so UNDEFINED is the value broadcast for no filter.
            updateSelection(mainActivity, EPurseOperationType.UNDEFINED)
        }

        parkingButton.setOnClickListener {
            updateSelection(mainActivity,EPurseOperationType.PARKING)
        }

        topUpButton.setOnClickListener {
            updateSelection(mainActivity, EPurseOperationType.TOP_UP)
        }

        applyButton.setOnClickListener {
            onApplyClicked()
        }

        // Highlights the value given in the arguments. This must run after the buttons are
        // bound above, since they are lateinit.
        updateSelection(mainActivity,this.selectedOperationType)
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onApplyClicked() {
        // The payload is the last value set by updateSelection, or the argument value if the user
        // never tapped a filter.
        NotificationCenter.notify(NotificationCenter.SELECTED_OPERATION_TYPE,selectedOperationType)
        dismiss()
    }

    private fun updateSelection(ctx: EPurseActivity, newSelectedOperationType: EPurseOperationType) {
        this.selectedOperationType = newSelectedOperationType

        // Every stroke is cleared first so that exactly one button stays highlighted. For example,
        // going from PARKING to TOP_UP removes the parking stroke and then strokes the top-up
        // button.
        getFilterButtons().forEach { button ->
            button.removeStroke()
        }

        when(this.selectedOperationType) {
            EPurseOperationType.UNDEFINED -> allButton.applyStrokeHighlight(ctx,ctx.uiParams.primary100)
            EPurseOperationType.PARKING -> parkingButton.applyStrokeHighlight(ctx,ctx.uiParams.primary100)
            EPurseOperationType.TOP_UP -> topUpButton.applyStrokeHighlight(ctx,ctx.uiParams.primary100)
        }
    }

    /**
     * A new list is built on each call, and it reads all three lateinit buttons, so it can only
     * run after onViewCreated has bound them.
     */
    private fun getFilterButtons(): List<TextView> {
        return listOf(allButton,parkingButton,topUpButton)
    }
}
