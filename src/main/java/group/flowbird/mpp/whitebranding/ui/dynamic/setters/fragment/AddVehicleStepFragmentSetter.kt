/*
 * Applies branding colors to the add-vehicle step screen, which nests a header layout, an
 * add-vehicle container and a vehicle list item container. setParams casts the binding to
 * FragmentAddVehicleStepBinding and walks into each nested binding. Header texts take the main
 * text color, and buttons take the primary color with the primary button text color. The car and
 * check icons get the primaryIcon100 and success tints, and the info label uses the warning color
 * for both its texts and its background.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import android.graphics.Color

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.FragmentAddVehicleStepBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnDrawable
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView

class AddVehicleStepFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // A null binding or one of another type makes this cast throw.
        with(binding as FragmentAddVehicleStepBinding) {
            gasHeaderLayout.headerText.applyTextColor(uiParams.mainTextColor)
            gasHeaderLayout.headerMessageTextView.applyTextColor(uiParams.mainTextColor)


            /* AddVehicleContainer & its content */
            addVehicleContainer.root.setBackgroundColor(Color.TRANSPARENT)

            addVehicleContainer.floatingBottomButton.root.applyColorOnButton(uiParams.primaryColor)
            addVehicleContainer.floatingBottomButton.root.applyTextColor(uiParams.primaryButtonTextColor)


            /* VehicleListItemContainer & its content */
            itemVehicleContainer.ivVehicleCar.applyTintColorOnImageView(uiParams.primaryIcon100)
            itemVehicleContainer.ivVehicleCheck.applyTintColorOnImageView(uiParams.successColor)

            itemVehicleContainer.tvVehiclePlate.applyTextColor(uiParams.mainTextColor)
            itemVehicleContainer.tvVehicleLabel.applyTextColor(uiParams.mainTextColor)

            itemVehicleContainer.btVehicleContinue.applyColorOnButton(uiParams.primaryColor)
            itemVehicleContainer.btVehicleContinue.applyTextColor(uiParams.primaryButtonTextColor)

            itemVehicleContainer.infoLabelTitle.applyTextColor(uiParams.warningColor)
            itemVehicleContainer.infoLabelBody.applyTextColor(uiParams.warningColor)

            // The safe call skips the tint when the info label container has no background
            // drawable, instead of throwing.
            itemVehicleContainer.infoLabelContainer.background?.applyTintColorOnDrawable(uiParams.warningColor)


        }
    }
}
