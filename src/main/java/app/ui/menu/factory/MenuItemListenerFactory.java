/*
 * Each get() call builds a new WatchlistRepositoryImpl from a RemoteRepository, a
 * FireContentLoader and an AppDatabase, fetching all three from their providers only when get()
 * runs.
 */
package app.ui.menu.factory;

import app.content2.FireContentLoader;
import app.network.calls.RemoteRepository;

import javax.inject.Provider;

public final class MenuItemListenerFactory implements Provider {
  public final Provider<com.api.db.AppDatabase> databaseProvider;

  public final Provider<FireContentLoader> repositoryProvider;

  public final Provider<RemoteRepository> keyProvider;

  /**
   * The constructor takes key, repository and database, in reverse of the field order. get()
   * forwards them to WatchlistRepositoryImpl in the constructor's order.
   */
  public MenuItemListenerFactory(Provider<RemoteRepository> keyProvider,
      Provider<FireContentLoader> repositoryProvider,
      Provider<com.api.db.AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public Object get() {
    RemoteRepository key = keyProvider.get();
    FireContentLoader repository = repositoryProvider.get();
    com.api.db.AppDatabase database = databaseProvider.get();
    return new WatchlistRepositoryImpl(key, repository, database);
  }
}
