/*
 * Builds a SubscriptionRepository on demand from six injected providers: preferences, database,
 * content loader, API repository, remote repository and app services. The constructor only stores
 * the providers, and nothing is resolved until get() is called. Each get() then resolves every
 * provider once and passes the results into a fresh repository.
 */
package app.account.presenter;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.ApiRepository;
import app.network.calls.RemoteRepository;

import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<FireContentLoader> helperProvider;
    public final Provider<ApiRepository> apiRepositoryProvider;
    public final Provider<RemoteRepository> contentRepositoryProvider;
    public final Provider<AppServices> accountRepositoryProvider;

    public ServiceFactory(Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> databaseProvider, Provider<FireContentLoader> helperProvider, Provider<ApiRepository> apiRepositoryProvider, Provider<RemoteRepository> contentRepositoryProvider, Provider<AppServices> accountRepositoryProvider) {

        this.prefManagerProvider = prefManagerProvider;
        this.databaseProvider = databaseProvider;
        this.helperProvider = helperProvider;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public Object get() {
        // The six values are passed in the same order the fields are declared, and that order must
        // match the SubscriptionRepository constructor. Because Provider is raw, the result
        // reaches callers as Object.
        return new SubscriptionRepository(prefManagerProvider.get(), databaseProvider.get(), helperProvider.get(), apiRepositoryProvider.get(), contentRepositoryProvider.get(), accountRepositoryProvider.get());
    }
}
