/*
 * Styles the invoice annotation screen. Both annotation titles get the black50 text colour, and
 * the confirm button gets the primary100 colour with the primary button text colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding

import group.flowbird.mpp.databinding.InvoiceAnnotationFragmentBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyColorOnButton
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class InvoiceAnnotationFragmentSetter : FragmentUiParamsBehaviour {

    override fun setParams(viewBinding: ViewBinding?, uiParams: UiParams) {

        val binding = viewBinding as InvoiceAnnotationFragmentBinding

        // Both titles use the same black50 colour, so changing one without the other makes them
        // look different.
        binding.annotationTitle1.applyTextColor(uiParams.black50)

        binding.annotationTitle2.applyTextColor(uiParams.black50)

        binding.btnComfirm.apply {
            applyColorOnButton(uiParams.primary100)
            applyTextColor(uiParams.primaryButtonTextColor)
        }
    }
}
