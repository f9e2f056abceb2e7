/*
 * Creates a new ProfileSwitchRepositoryImpl on each get() call from five stored providers,
 * resolving all of them afresh every time.
 */
package app.data.offline.factory;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.network.calls.ProfileRepository;
import app.content2.FireContentLoader;

import javax.inject.Provider;

/**
 * Raw Provider type: get() returns Object, so callers cast the result to
 * ProfileSwitchRepositoryImpl.
 */
public final class OfflineStoreFactory implements Provider {
  public final Provider<AppDatabase> databaseProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<ProfileRepository> configProvider;

  public final Provider<FireContentLoader> networkProvider;

  public final Provider<Context> contextProvider;

  public OfflineStoreFactory(Provider<AppDatabase> databaseProvider,
      Provider<PrefManager> prefManagerProvider, Provider<ProfileRepository> configProvider,
      Provider<FireContentLoader> networkProvider, Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.configProvider = configProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // Providers are queried left to right, database first and Context last, matching the
    // constructor parameter order. A failing provider stops the remaining lookups, and no
    // repository is returned.
    return new ProfileSwitchRepositoryImpl(databaseProvider.get(), prefManagerProvider.get(), configProvider.get(), networkProvider.get(), contextProvider.get());
  }
}
