package group.flowbird.mpp.views.infoMessages

import android.content.Context
import android.view.View
import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * How the parking map works; shown by itself until the user asks not to see it again, and from
 * the map's info menu item.
 */
class MapInfoMessage(context: Context?, rootScreenView: View?, uiParams: UiParams) : AbstractNotShowAgainMessage(
    context = context,
    rootScreenView = rootScreenView,
    uiParams = uiParams,
    layoutId = 0,
    preferenceKey = PREF_KEY_SHOW_MAP_EXPLANATION_MESSAGE
) {
    companion object {
        const val PREF_KEY_SHOW_MAP_EXPLANATION_MESSAGE = "com.parkeon-mpp.androidapp.preferences_show_map_explanation_message"
    }

    init {
        initMessageViews(R.string.parking_map_explanation_message_text)
    }
}
