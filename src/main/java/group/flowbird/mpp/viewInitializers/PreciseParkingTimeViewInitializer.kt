package group.flowbird.mpp.viewInitializers

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import group.flowbird.mpp.R
import group.flowbird.mpp.model.TarifList
import group.flowbird.mpp.views.BaseParkingDateTimePicker
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import java.util.Date

/**
 * Exact end time of the session, between its start (or the paid end of the ticket being
 * extended) and the end of the last tariff step.
 */
class PreciseParkingTimeViewInitializer(
    view: View,
    fragmentManager: FragmentManager,
    startDate: Date,
    uiParams: UiParams,
    listener: BaseParkingDateTimePicker.ParkingDateTimePickerListener
) : BaseParkingDateTimePicker(view, fragmentManager, startDate, uiParams, listener, R.id.precise_time_layout, R.id.precise_time_value) {

    fun updateData(tarifList: TarifList, startDate: Date?, paidEndTime: Date?) {
        (paidEndTime ?: startDate)?.let { this.startDate = it }
        maxDate = tarifList.tarifsList?.lastOrNull()?.endingDate
        layout?.isVisible = !tarifList.tarifsList.isNullOrEmpty()
    }

    fun reset() {
        selectedDate = null
    }
}
