package group.flowbird.mpp.activities

/**
 * Reports the screen view on each resume: the tracked screen name to both analytics and the
 * analytics screen name to Firebase; null ids are not tracked.
 */
abstract class ScreenTrackAbstractActivity : AbstractActivity() {

    open fun getAnalyticsScreenNameId(): Int? = null

    open fun getTrackScreenNameResID(): Int? = null

    override fun onResume() {
        super.onResume()
        getTrackScreenNameResID()?.let { trackScreen(it) }
        getAnalyticsScreenNameId()?.let { trackScreen(this, getString(it)) }
    }
}
