package group.flowbird.mpp.views

import android.content.Context
import group.flowbird.mpp.R
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams

/**
 * Explains the post-parking fee (FPS) shown under the duration wheel.
 */
class LegalInformationPopup(context: Context?, uiParams: UiParams) : Popup(requireNotNull(context), uiParams, R.string.general_legals) {
    init {
        setMessage(R.string.fps_legal_information_message_text)
        setPositiveButton(R.string.general_ok, null)
    }
}
