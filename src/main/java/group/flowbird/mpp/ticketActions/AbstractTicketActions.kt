/*
 * Base for ticket action controllers that each bind a view to a ticket shown in a
 * TicketActionFragment. Construction injects the analytics manager and repository, then subclasses
 * implement initActionsViews, using the helpers to show or hide a view and attach its click
 * listener.
 */
package group.flowbird.mpp.ticketActions

import android.view.View
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.analytics.GATrackManager
import group.flowbird.mpp.di.FlowbirdRepository
import group.flowbird.mpp.fragments.TicketActionFragment
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import javax.inject.Inject

abstract class AbstractTicketActions(protected val ticketActionFragment: TicketActionFragment) {
    @Inject
    lateinit var gaTrackManager: GATrackManager
    @Inject
    lateinit var repository: FlowbirdRepository
    protected val uiParamsPresenter: UiParamsPresenter? by lazy { UiParamsPresenter.getInstance() }

    // Analytics manager, only available when analytics are enabled in the UI params
    protected fun getGAManager(): GATrackManager? =
        if (uiParamsPresenter?.uiParams?.isAppAnalyticsEnabled == true) gaTrackManager else null

    init {
        // Runs in the superclass constructor, before subclass properties are assigned, so injected
        // fields are ready once a subclass is built.
        ApplicationParkeon.rootComponent?.inject(this)
    }

    abstract fun initActionsViews()

    /**
     * Visibility is applied first; a view set to GONE still gets the listener.
     */
    protected fun initTicketActionView(ticketActionView: View, isVisible: Boolean, clickListener : View.OnClickListener) {
        settActionViewVisibility(ticketActionView, isVisible)
        ticketActionView.setOnClickListener(clickListener)
    }

    protected fun settActionViewVisibility(ticketActionView: View, isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden action takes no layout space.
        ticketActionView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
