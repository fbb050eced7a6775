/*
 * Inflates the settings view once and keeps the two optional rows; the activity later sets their
 * actions and the auto top-up label as that state becomes known.
 */
package group.flowbird.mpp.fragments.epurse

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.EPurseActivity

/**
 * The e-wallet settings: top up, auto top-up (with its state) and delete; a row without an action
 * is hidden.
 */
class EPurseSettingsHelper(private val activity: EPurseActivity, topUp: (View) -> Unit) {

    val view: View = LayoutInflater.from(activity).inflate(R.layout.epurse_settings, null, false)

    private val autoRechargeRow: View = view.findViewById(R.id.autoRechargeRow)!!
    private val autoRechargeState: TextView = view.findViewById(R.id.autoRechargeState)!!
    private val deleteRow: View = view.findViewById(R.id.deleteRow)!!

    init {
        view.findViewById<View>(R.id.topUpRow)!!.setOnClickListener(topUp)
    }

    /**
     * Only the label changes; the row's action is set separately.
     */
    fun updateIsEnabledLabel(isEnabled: Boolean) {
        autoRechargeState.text = activity.getTranslatedString(
            if (isEnabled) R.string.epurse_settings_auto_recharge_enabled_label else R.string.epurse_settings_auto_recharge_disabled_label
        )
    }

    fun setAutoRechargeSettingsAction(action: ((View) -> Unit)?) = bindRow(autoRechargeRow, action)

    fun setDeleteAction(action: ((View) -> Unit)?) = bindRow(deleteRow, action)

    /**
     * Null both hides the row and removes its listener, so calling again with null undoes an
     * earlier action.
     */
    private fun bindRow(row: View, action: ((View) -> Unit)?) {
        row.visibility = if (action == null) View.GONE else View.VISIBLE
        row.setOnClickListener(action)
    }
}
