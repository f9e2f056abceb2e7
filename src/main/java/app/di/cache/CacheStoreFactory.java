/*
 * Each get() builds a new ChangePasswordRepositoryImpl from an Android Context, AppServices and
 * the AppDatabase, fetched from the stored providers in that order at call time. Since the class
 * implements the raw Provider type, get() returns Object and callers must cast the result.
 */
package app.di.cache;

import android.content.Context;

import com.api.db.AppDatabase;

import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class CacheStoreFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<AppServices> settingsProvider;

  public final Provider<AppDatabase> databaseProvider;

  public CacheStoreFactory(Provider<Context> contextProvider,
      Provider<AppServices> settingsProvider, Provider<AppDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    return new ChangePasswordRepositoryImpl(contextProvider.get(), settingsProvider.get(),
        databaseProvider.get());
  }
}
