/*
 * Base class for dialogs that follow the dynamic UI theme. On attach it creates a
 * UiParamsPresenter, on create it gets its analytics manager from the root component and on resume
 * it recolours the dialog's standard buttons with the theme colour. The lifecycle order attach,
 * create, resume guarantees that the presenter exists before resume reads it. Subclasses reach
 * analytics through gAManager, which stays null while app analytics are disabled.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button

import androidx.fragment.app.DialogFragment

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.analytics.GATrackManager
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColorOnButton

import javax.inject.Inject

abstract class DynamicUiParamsDialogFragment : DialogFragment() {
    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var uiParamsPresenter: UiParamsPresenter

    /**
     * This getter checks the flag on each read, so callers must handle null instead of caching the
     * manager.
     */
    protected val gAManager: GATrackManager?
        get() = if (uiParamsPresenter.uiParams.isAppAnalyticsEnabled)
            gaTrackManager
        else
            null

    /**
     * Filled by the inject call in onCreate. If the root component is null the field stays unset,
     * and gAManager then throws once analytics are enabled.
     */
    @Inject
    lateinit var gaTrackManager: GATrackManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        uiParamsPresenter = UiParamsPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApplicationParkeon.getRootComponent()?.inject(this)
    }


    override fun onResume() {
        super.onResume()
        // The dialog can be null, for example when the fragment is shown embedded rather than as a
        // dialog. In that case the button styling is skipped.
        dialog?.let {
            applyTextColorToDialogButtons(it)
        }
    }

    /**
     * The IDs button1, button3 and button2 are the platform's positive, neutral and negative
     * dialog buttons. Each lookup returns null when that button is absent, so only the existing
     * buttons get the theme colour.
     */
    private fun applyTextColorToDialogButtons(dialog: Dialog) {
        dialog.findViewById<Button>(android.R.id.button1)?.run {
            applyTextColorOnButton(uiParamsPresenter.uiParams.themeColor)
        }
        dialog.findViewById<Button>(android.R.id.button3)?.run {
            applyTextColorOnButton(uiParamsPresenter.uiParams.themeColor)
        }
        dialog.findViewById<Button>(android.R.id.button2)?.run {
            applyTextColorOnButton(uiParamsPresenter.uiParams.themeColor)
        }
    }
}
