package group.flowbird.mpp.di;

import android.app.Application;

import group.flowbird.mpp.account.AccountRepository;

/**
 * In-memory state of the running app, shared through the graph: the signed-in account, the map
 * screens' state and the analytics timers.
 */
public class FlowbirdRepository {

    private final AccountRepository accountRepository;
    private final AppStateRepository appStateRepository = new AppStateRepository();
    private final AnalyticsRepository analyticsRepository = new AnalyticsRepository();

    public FlowbirdRepository(Application application) {
        accountRepository = new AccountRepository(application);
    }

    public AccountRepository getAccountRepository() {
        return accountRepository;
    }

    public AppStateRepository getAppStateRepository() {
        return appStateRepository;
    }

    public AnalyticsRepository getAnalyticsRepository() {
        return analyticsRepository;
    }
}
