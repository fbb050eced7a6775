/*
 * Forwards each call to a TrackableWebViewClickListener, so it can serve as a list entry's () ->
 * Unit action.
 */
package group.flowbird.mpp.fragments.more

internal class TrackableDataPolicyClickAction(private val listener: WebViewStaticListFragment.TrackableWebViewClickListener) : ()->Unit {
    override fun invoke() {
        performClick()
    }

    private fun performClick() {
        listener.onClick()
    }
}
