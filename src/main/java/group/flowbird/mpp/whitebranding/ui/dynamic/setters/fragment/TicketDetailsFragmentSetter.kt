/*
 * Colours ticket details in three groups. The four icons get the icon colour, the four field
 * labels get black50, and the dates, times, duration and price get the main text colour.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.setters.fragment

import androidx.viewbinding.ViewBinding
import group.flowbird.mpp.databinding.TicketDetailsBinding
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTintColorOnImageView
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.getIconColorFromUiParams

class TicketDetailsFragmentSetter : FragmentUiParamsBehaviour {
    override fun setParams(binding: ViewBinding?, uiParams: UiParams) {
        // This requires a TicketDetailsBinding; null or any other type makes the cast throw before
        // any view changes.
        binding as TicketDetailsBinding
        // The icon colour is worked out again for each of the four icons.
        listOf(binding.fromIcon, binding.toIcon, binding.durationIcon, binding.faresIcon)
            .forEach { it.applyTintColorOnImageView(getIconColorFromUiParams(uiParams)) }
        listOf(binding.ticketDetailsFromLabel, binding.ticketDetailsToLabel, binding.ticketDetailsDurationLabel, binding.ticketDetailsFaresLabel)
            .forEach { it.applyTextColor(uiParams.black50) }
        listOf(binding.fromDate, binding.fromTime, binding.toDate, binding.toTime, binding.ticketDurationTextView, binding.priceTextView)
            .forEach { it.applyTextColor(uiParams.mainTextColor) }
    }
}
