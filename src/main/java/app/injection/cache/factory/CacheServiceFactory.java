package app.injection.cache.factory;

import com.api.db.PrefManager;

import app.network.calls.PaymentRepository;

import javax.inject.Provider;

public final class CacheServiceFactory implements Provider {
  public final Provider<PaymentRepository> dispatcherProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public CacheServiceFactory(Provider<PaymentRepository> dispatcherProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  /**
   * Every call constructs a new RemoteRepository. Both providers are queried per call, in
   * constructor argument order: the PaymentRepository first, then PrefManager.
   */
  @Override
  public Object get() {
    return new RemoteRepository(dispatcherProvider.get(), prefManagerProvider.get());
  }
}
