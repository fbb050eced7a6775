/*
 * Shows a point of sale's details in a web view inside an alert dialog and, on Continue, announces
 * that position as picked through NotificationCenter. The Pos and the back flag are stored only in
 * the fragment arguments and read on each access, so a recreated fragment still finds them. The
 * dialog is built in onCreateDialog, and its button colors are applied later in onStart.
 */
package group.flowbird.mpp.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.fragments.BaseParkingMapFragment
import group.flowbird.mpp.map.HandleNoTouchWebView
import group.flowbird.mpp.model.pojo.map.Pos
import group.flowbird.mpp.utils.NotificationCenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColorOnButton

class WebPosDetailsDialog() : DialogFragment() {

    /**
     * The values go into the arguments, so the framework can recreate the dialog with them.
     */
    constructor(pos: Pos, isNeedBack: Boolean = false) : this() {
        arguments = Bundle().apply {
            putSerializable("pos", pos)
            putBoolean("isNeedBack", isNeedBack)
        }
    }

    /**
     * requireArguments throws when the fragment was made with the empty constructor and no
     * arguments were set.
     */
    private val pos get() = requireArguments().getSerializable("pos") as Pos
    private val isNeedBack get() = requireArguments().getBoolean("isNeedBack")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null activity falls back to the default dialog, while an activity that is not an
        // AbstractActivity makes the cast throw.
        val activity = (activity as AbstractActivity?) ?: return super.onCreateDialog(savedInstanceState)
        val uiParams = activity.uiParams
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.web_details_alert_dialog, null, false)

        val webView = dialogView.findViewById<HandleNoTouchWebView>(R.id.web_view)
        val imageView = dialogView.findViewById<ImageView>(R.id.icon)
        val title = dialogView.findViewById<TextView>(R.id.title)
        imageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.mipmap.ic_launcher))

        applyTextColor(title, uiParams.black100)
        BaseParkingMapFragment.initWebViewDetails(webView, pos)

        return AlertDialog.Builder(activity)
            .setView(dialogView)
            .setPositiveButton(activity.getTranslatedString(R.string.general_continue)) { dialog, _ ->
                if (isNeedBack) {
                    // The back step runs before the notification is sent, and the dialog is
                    // dismissed last.
                    activity.onBackPressed()
                }
                NotificationCenter.notify(NotificationCenter.ON_SEARCHED_POS_PICKED, pos)
                dialog.dismiss()
            }
            .setNegativeButton(activity.getTranslatedString(R.string.general_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    override fun onStart() {
        super.onStart()
        val activity = (activity as AbstractActivity?) ?: return
        val uiParams = activity.uiParams

        // AlertDialog buttons exist only once the dialog is shown, which super.onStart() does, so
        // their colors are set here rather than in onCreateDialog.
        val alertDialog = dialog as AlertDialog?
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            applyTextColorOnButton(this, uiParams.black50)
        }
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            applyTextColorOnButton(this, uiParams.primary100)
        }
    }
}
