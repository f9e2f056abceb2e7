/*
 * Builds an UpdateRepositoryImpl from preferences and app services each time get() runs, calling
 * both providers at that point rather than at construction. Preferences go first and app services
 * second, matching the constructor's parameter order.
 */
package app.di.store.factory;

import com.api.db.PrefManager;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class PrefStoreFactory implements Provider {
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<AppServices> accountRepositoryProvider;

    public PrefStoreFactory(Provider<PrefManager> prefManagerProvider, Provider<AppServices> accountRepositoryProvider) {

        this.prefManagerProvider = prefManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public Object get() {
        return new UpdateRepositoryImpl(prefManagerProvider.get(), accountRepositoryProvider.get());
    }
}
