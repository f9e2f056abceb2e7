/*
 * Each get() builds a new LogoutRepositoryImpl from AppServices, the AppDatabase and a
 * FireContentLoader, requested from their providers in that order at call time. The argument order
 * must match the LogoutRepositoryImpl constructor, and nothing is cached between calls.
 */
package app.di.repo2;

import com.api.db.AppDatabase;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;

import javax.inject.Provider;

public final class RepoStoreFactory implements Provider {
  public final Provider<AppServices> settingsProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<FireContentLoader> themeProvider;

  public RepoStoreFactory(Provider<AppServices> settingsProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<FireContentLoader> themeProvider) {
    this.settingsProvider = settingsProvider;
    this.databaseProvider = databaseProvider;
    this.themeProvider = themeProvider;
  }

  @Override
  public Object get() {
    return new LogoutRepositoryImpl(settingsProvider.get(), databaseProvider.get(),
        themeProvider.get());
  }
}
