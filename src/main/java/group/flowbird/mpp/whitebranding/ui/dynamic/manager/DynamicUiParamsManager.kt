/*
 * Keeps the brand UiParams, built on first use from the configuration matched to the app's package
 * name and then returned unchanged by every later call.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.manager

import android.content.Context
import group.flowbird.mpp.whitebranding.ui.dynamic.initializer.UiParamsInitializer
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Holds the brand's UiParams, read once from the brand configuration.
 */
class DynamicUiParamsManager(private val context: Context) {

    private val uiParams: UiParams by lazy {
        UiParamsInitializer(context).initUiParams(UiParamsInitializer.AppTargetType.initWithApplicationId(context.packageName))
    }

    fun retrieveUiParams(): UiParams = uiParams
}
