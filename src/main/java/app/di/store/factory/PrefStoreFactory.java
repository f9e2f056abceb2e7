package app.di.store.factory;

import com.api.db.PrefManager;

import app.network.calls.AccountRepository;

import javax.inject.Provider;

/**
 * Supplies an UpdateRepositoryImpl built from the preference manager, requested first, and the
 * account repository. Each get() constructs a new one.
 */
public final class PrefStoreFactory implements Provider {
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<AccountRepository> accountRepositoryProvider;

    public PrefStoreFactory(Provider<PrefManager> prefManagerProvider, Provider<AccountRepository> accountRepositoryProvider) {

        this.prefManagerProvider = prefManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public Object get() {
        return new UpdateRepositoryImpl(prefManagerProvider.get(), accountRepositoryProvider.get());
    }
}
