package app.di.session2;

import com.api.db.PrefManager;

import app.network.calls.AccountRepository;

import javax.inject.Provider;

/**
 * Each get() resolves both providers at call time and returns a fresh PairDeviceRepositoryImpl.
 * Argument order follows its constructor.
 */
public final class SessionStoreFactory implements Provider {
  public final Provider<AccountRepository> settingsProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public SessionStoreFactory(Provider<AccountRepository> settingsProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new PairDeviceRepositoryImpl(settingsProvider.get(), prefManagerProvider.get());
  }
}
