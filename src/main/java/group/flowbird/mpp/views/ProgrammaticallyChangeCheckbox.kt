package group.flowbird.mpp.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import group.flowbird.mpp.translation.model.MCheckBox

/**
 * Check box whose state changes only from code, without its change listener firing: a tap calls
 * the click listener and leaves the state to it.
 */
class ProgrammaticallyChangeCheckbox(context: Context, attrs: AttributeSet?) : MCheckBox(context, attrs) {

    private var listener: CompoundButton.OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    override fun toggle() {}

    fun setCheckedProgrammatically(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(listener)
    }
}
