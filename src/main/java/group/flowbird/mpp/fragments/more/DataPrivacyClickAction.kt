/*
 * Turns an OnWebViewItemClickListener into the () -> Unit action used by the data-privacy entry.
 */
package group.flowbird.mpp.fragments.more

import group.flowbird.mpp.listeners.OnWebViewItemClickListener

internal class DataPrivacyClickAction(private val listener: OnWebViewItemClickListener) : ()->Unit{
    override fun invoke() {
        performClick()
    }

    private fun performClick() {
        listener.onClick()
    }
}
