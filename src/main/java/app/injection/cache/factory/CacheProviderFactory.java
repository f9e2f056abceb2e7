package app.injection.cache.factory;

import javax.inject.Provider;

public final class CacheProviderFactory implements Provider {
  public final Provider<RemoteRepository> cacheProvider;

  public CacheProviderFactory(Provider<RemoteRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call builds a new CheckoutPresenterImpl over a fresh repository lookup.
   */
  @Override
  public Object get() {
    return new CheckoutPresenterImpl(cacheProvider.get());
  }
}
