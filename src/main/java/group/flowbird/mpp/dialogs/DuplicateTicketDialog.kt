/*
 * Popup that warns about duplicate tickets and lets the user either back out or create the ticket
 * anyway, calling onSubmitListener only in the latter case.
 */
package group.flowbird.mpp.dialogs

import android.content.Context
import android.content.DialogInterface
import group.flowbird.mpp.R
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

class DuplicateTicketDialog(context: Context, val onSubmitListener: OnSubmitDuplicateTicketListener, uiParams: UiParams) : Popup(context, uiParams) {
    init {
        setMessage(context.getString(R.string.parkings_create_ticket_confirmation_duplicate_tickets_found))
        // The positive slot carries the cancel label and the negative slot the confirm label;
        // cancel only dismisses.
        setPositiveButton(R.string.general_cancel) { di, i -> onCancelClicked(di, i) }
        setNegativeButton(R.string.parkings_create_ticket_confirmation_affirmative_button) { di, i -> onAffirmativeClicked(di, i) }
    }

    private fun onCancelClicked(di: DialogInterface, i: Int){
        di.dismiss()
    }

    private fun onAffirmativeClicked(di: DialogInterface, i: Int){
        // Dismisses before notifying, so the listener runs with the popup already closing.
        di.dismiss()
        onSubmitListener.onSubmitDuplicateTicket()
    }

    interface OnSubmitDuplicateTicketListener {
        fun onSubmitDuplicateTicket()
    }
}
