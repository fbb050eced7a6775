/*
 * Pick-list field over VehicleCategoryModel entries, using each entry's title both for the list
 * rows and for the field's text after selection; a null entry gives a null title.
 */
package group.flowbird.mpp.views.viewFields

import android.content.Context
import android.util.AttributeSet
import group.flowbird.mpp.account.cars.models.VehicleCategoryModel

/**
 * Picker of a vehicle category (car, motorbike, …).
 */
class VehicleCategoryPickInputEditText(context: Context, attrs: AttributeSet) : BasePickInputEditText<VehicleCategoryModel>(context, attrs) {

    override fun getListOfTitles(listOfSelection: Array<out VehicleCategoryModel?>): Array<String?> =
        listOfSelection.map { it?.title }.toTypedArray()

    override fun setSelectedText(selectedElement: VehicleCategoryModel?) = setText(selectedElement?.title)
}
