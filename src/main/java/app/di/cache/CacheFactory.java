/*
 * Each get() builds a new ChangePasswordPresenterImpl from a ChangePasswordRepository and the
 * AppDatabase, fetched from their providers at call time and passed in that order.
 */
package app.di.cache;

import com.api.db.AppDatabase;

import javax.inject.Provider;

public final class CacheFactory implements Provider {
  public final Provider<ChangePasswordRepository> sourceProvider;

  public final Provider<AppDatabase> databaseProvider;

  public CacheFactory(Provider<ChangePasswordRepository> sourceProvider,
      Provider<AppDatabase> databaseProvider) {
    this.sourceProvider = sourceProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    return new ChangePasswordPresenterImpl(sourceProvider.get(), databaseProvider.get());
  }
}
