package group.flowbird.mpp.views

import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Supplies the brand's UiParams to views that are not injected.
 */
object UiParamsFactory {
    val instance: () -> UiParams = { UiParamsPresenter().uiParams }
}
