/*
 * Creates a new HistoryDataSource each time the pager asks and posts it to historyLiveData, so
 * observers can reach the current source.
 */
package group.flowbird.mpp.fragments.tickets.paging.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import group.flowbird.mpp.account.AccountRepository
import group.flowbird.mpp.model.history.model.History
import kotlinx.coroutines.CoroutineScope

class HistorySourceFactory(
    private val accountRepository: AccountRepository,
    private val scope: CoroutineScope
) : DataSource.Factory<Int, History>() {
    override fun create(): DataSource<Int, History> {
        val ds = HistoryDataSource(
            accountRepository = accountRepository,
            scope = scope
        )
        // postValue delivers the value on the main thread later, so observers may see the source
        // after create has returned.
        historyLiveData.postValue(ds)
        return ds
    }

    val historyLiveData =
        MutableLiveData<HistoryDataSource>()
}
