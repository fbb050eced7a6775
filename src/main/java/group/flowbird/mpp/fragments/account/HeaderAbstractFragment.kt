/*
 * Gives account fragments an optional header: after the view is created, the view with id
 * headerTextView shows a translated string and is made visible. If no string resource id is given,
 * it is hidden instead.
 */
package group.flowbird.mpp.fragments.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.ScreenTrackAbstractFragment
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

abstract class HeaderAbstractFragment<ScrMngT : ScreenManager>: ScreenTrackAbstractFragment<ScrMngT>() {

    @StringRes
    private var headerResId: Int? = null

    /**
     * Subclasses override this to supply the header text; a null value hides the header.
     */
    protected open val headerStringResId: Int?
        get() = headerResId

    private fun applyHeaderText(){
        val headerTextView = view?.findViewById<TextView>(R.id.headerTextView)
        headerStringResId?.let { headerResIdLocal ->
            headerTextView?.let {
                it.text = getTranslatedString(headerResIdLocal)
                it.applyTextColor(uiParams.black100)
                it.visibility = View.VISIBLE
            }
        } ?: run {
            // Runs when there is no resource id; a layout without the header view is left
            // unchanged.
            headerTextView?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so the fragment's view is already available to findViewById.
        applyHeaderText()
    }
}
