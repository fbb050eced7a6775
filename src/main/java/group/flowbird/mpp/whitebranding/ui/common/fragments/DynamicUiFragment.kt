package group.flowbird.mpp.whitebranding.ui.common.fragments

import androidx.fragment.app.Fragment
import group.flowbird.mpp.whitebranding.FontManager
import javax.inject.Inject

/**
 * Fragment that gets the brand's font manager injected.
 */
abstract class DynamicUiFragment : Fragment() {
    @Inject
    lateinit var fontManager: FontManager
}
