/*
 * Builds a new SessionsDataSource for the given ParkingSessionMode each time the pager asks, and
 * forwards its widget updates to updateWidgetData. Each new source is posted to
 * bookingLiveDataSource, so observers always get the current one.
 */
package group.flowbird.mpp.fragments.tickets.paging.active_upcoming

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import group.flowbird.mpp.account.AccountRepository
import group.flowbird.mpp.model.offstreet.models.ParkingSessionRespModel
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.rest.ParkingSessionMode
import kotlinx.coroutines.CoroutineScope

class SessionsSourceFactory(
    private val accountRepository: AccountRepository,
    private val requestMode: ParkingSessionMode,
    private val scope: CoroutineScope,
    private val updateWidgetData: (ParkingSessions) -> Unit
) : DataSource.Factory<Int, ParkingSessionRespModel>() {
    override fun create(): DataSource<Int, ParkingSessionRespModel> {
        val ds = SessionsDataSource(
            accountRepository = accountRepository,
            requestMode = requestMode,
            scope = scope
        ) {
            updateWidgetData(it)
        }
        // postValue delivers the value on the main thread later, so observers may receive the
        // source after create has returned.
        bookingLiveDataSource.postValue(ds)
        return ds
    }

    val bookingLiveDataSource =
        MutableLiveData<SessionsDataSource>()
}
