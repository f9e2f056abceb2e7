package app.injection.cache.factory;

import javax.inject.Provider;

public final class CacheProviderFactory implements Provider {
  public final Provider<CheckoutRepository> cacheProvider;

  public CacheProviderFactory(Provider<CheckoutRepository> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call builds a new CheckoutPresenter over a fresh repository lookup.
   */
  @Override
  public Object get() {
    return new CheckoutPresenter(cacheProvider.get());
  }
}
