/*
 * Base class for static list fragments whose items open web content and record an analytics event
 * on each tap. The inner listener keeps the parent listener's click behaviour and then logs the
 * tap through the fragment's getString and trackEvent.
 */
package group.flowbird.mpp.fragments.more

import android.content.Context
import android.content.res.Resources
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.holders.ClickableListItem
import group.flowbird.mpp.listeners.OnWebViewItemClickListener

abstract class WebViewStaticListFragment : BaseStaticListFragment() {

    /**
     * Inner so it can use the enclosing fragment's resources and tracking. The URL comes from
     * either a string or a string resource, with optional PDF handling passed through to the
     * parent listener.
     */
    open inner class TrackableWebViewClickListener(context: Context, private val trackLabelResId: Int, url: String? = null,
                                              urlResId: Int = 0, isURLFormat: Boolean = false,
                                              pdfDetectedBehavior: ClickableListItem.OnItemClickListener? = null) :
            OnWebViewItemClickListener(context, url, urlResId, isURLFormat, pdfDetectedBehavior) {

        /**
         * Builds a listener for a literal URL, without a URL resource or PDF handler.
         */
        constructor(context: Context, trackLabelResId: Int, url: String? = null) : this(context, trackLabelResId, url, 0, false, null)

        /**
         * Builds a listener whose URL comes from a string resource.
         */
        constructor(context: Context, trackLabelResId: Int,
                    urlResId: Int = 0, isURLFormat: Boolean = false) : this(context, trackLabelResId, null, urlResId, isURLFormat, null)

        override fun onClick() {
            // The parent click runs first, so the event is tracked after the link has been
            // handled.
            super.onClick()
            trackLabelClick(trackLabelResId)
        }

        private fun trackLabelClick(trackLabelResId: Int) {
            try {
                // The event uses the fixed category "feature" and action "select", with the label
                // taken from the given resource.
                val trackedCategory = getString(R.string.stats_category_feature)
                val trackedAction = getString(R.string.stats_action_select)
                val trackedLabel = getString(trackLabelResId)
                trackEvent(trackedCategory, trackedAction, trackedLabel)
            } catch (e: Resources.NotFoundException) {
                // do nothing
            }
        }
    }
}
