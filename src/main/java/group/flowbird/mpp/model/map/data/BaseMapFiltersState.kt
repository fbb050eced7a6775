/*
 * Base for map filter states. Subclasses supply the hiding predicate, the change and reservation
 * checks, and reset. The base injects a UiParamsPresenter when the object is built and uses it to
 * expose UI params.
 */
package group.flowbird.mpp.model.map.data

import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.model.models.BaseGoogleMapObject
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

import javax.inject.Inject

abstract class BaseMapFiltersState {

    @Inject
    lateinit var uiParamsPresenter: UiParamsPresenter

    init {
        ApplicationParkeon.rootComponent?.inject(this)
    }

    open var isParkingPressureEnabled = false

    abstract fun isChanged(): Boolean

    abstract fun isReservationsDisabled(): Boolean

    abstract val hidingPredicate: (BaseGoogleMapObject) -> Boolean

    abstract fun reset()

    fun getUiParams(): UiParams {
        // If injection did not set the field, for example because the root component is null, a
        // presenter is built directly.
        if (!::uiParamsPresenter.isInitialized) {
            uiParamsPresenter = UiParamsPresenter()
        }
        return uiParamsPresenter.getUiParams()
    }
}
