/*
 * Each get() call builds a new WatchlistPresenterImpl around a freshly provided
 * WatchlistRepository and returns it as Object.
 */
package app.ui.menu.factory;

import javax.inject.Provider;

public final class MenuItemClickFactory implements Provider {
  public final Provider<WatchlistRepository> itemProvider;

  public MenuItemClickFactory(Provider<WatchlistRepository> itemProvider) {
    this.itemProvider = itemProvider;
  }

  @Override
  public Object get() {
    WatchlistRepository item = itemProvider.get();
    return new WatchlistPresenterImpl(item);
  }
}
