/*
 * Callback that tells a listener which tariff the user selected on the wheel.
 */
package group.flowbird.mpp.views.circlePicker

import group.flowbird.mpp.model.Tariff

interface OnTariffChangeListener {
    fun onTariffSelected(tariff: Tariff)
}
