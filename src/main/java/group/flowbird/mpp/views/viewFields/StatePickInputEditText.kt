/*
 * Pick-list field over USState values, where toString of each value gives both its title in the
 * list and the field's text once selected; a null element gives null text.
 */
package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.util.AttributeSet
import group.flowbird.mpp.enumeration.USState

/**
 * Picker of the US state of an address.
 */
class StatePickInputEditText(context: Context, attrs: AttributeSet) : BasePickInputEditText<USState>(context, attrs) {

    override fun getListOfTitles(listOfSelection: Array<out USState?>): Array<String?> =
        listOfSelection.map { it?.toString() }.toTypedArray()

    override fun setSelectedText(selectedElement: USState?) = setText(selectedElement?.toString())
}
