/*
 * Each get() builds a new PairDeviceRepositoryImpl from AppServices and a PrefManager, fetched
 * from the stored providers at call time and passed in that order. The class holds no other state,
 * so separate calls share only what the two providers return.
 */
package app.di.session2;

import com.api.db.PrefManager;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class SessionStoreFactory implements Provider {
  public final Provider<AppServices> settingsProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public SessionStoreFactory(Provider<AppServices> settingsProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public Object get() {
    return new PairDeviceRepositoryImpl(settingsProvider.get(), prefManagerProvider.get());
  }
}
