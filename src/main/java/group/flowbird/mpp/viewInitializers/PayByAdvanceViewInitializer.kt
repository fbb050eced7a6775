package group.flowbird.mpp.viewInitializers

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import group.flowbird.mpp.R
import group.flowbird.mpp.model.ProductList
import group.flowbird.mpp.views.BaseParkingDateTimePicker
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import java.util.Date

/**
 * "Start later": lets the user pick the start of the parking session, when the zone allows
 * paying in advance.
 */
class PayByAdvanceViewInitializer(
    view: View,
    fragmentManager: FragmentManager,
    startDate: Date,
    uiParams: UiParams,
    listener: BaseParkingDateTimePicker.ParkingDateTimePickerListener
) : BaseParkingDateTimePicker(view, fragmentManager, startDate, uiParams, listener, R.id.pay_by_advance_layout, R.id.pay_by_advance_value) {

    fun setData(productList: ProductList?) {
        layout?.isVisible = productList?.payByAdvanceActive == true
    }
}
