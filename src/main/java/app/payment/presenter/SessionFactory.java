/*
 * Builds SubscriptionViewModel objects, the type that SessionProviderFactory wraps in a
 * PaymentPresenter, from eight stored providers. Creating the factory resolves nothing. Each get()
 * call queries every provider once and passes the results to a new SubscriptionViewModel, so
 * repeated calls yield separate view models.
 */
package app.payment.presenter;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import app.network.calls.AvailabilityRepository;
import app.network.calls.PaymentRepository;
import app.network.calls.PurchaseRepository;
import app.network.calls.SubscriptionRepository;
import app.content2.FireContentLoader;

import javax.inject.Provider;

/**
 * Raw Provider, so get() is typed Object and callers cast the result to SubscriptionViewModel.
 */
public final class SessionFactory implements Provider {
  public final Provider<PaymentRepository> dispatcherProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<SubscriptionRepository> configProvider;

  public final Provider<AvailabilityRepository> analyticsProvider;

  public final Provider<PurchaseRepository> playbackConfigProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<FireContentLoader> networkProvider;

  public final Provider<UserAvailabilityCheck> availabilityProvider;

  public SessionFactory(Provider<PaymentRepository> dispatcherProvider,
      Provider<PrefManager> prefManagerProvider, Provider<SubscriptionRepository> configProvider,
      Provider<AvailabilityRepository> analyticsProvider,
      Provider<PurchaseRepository> playbackConfigProvider, Provider<AppDatabase> databaseProvider,
      Provider<FireContentLoader> networkProvider,
      Provider<UserAvailabilityCheck> availabilityProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
    this.playbackConfigProvider = playbackConfigProvider;
    this.databaseProvider = databaseProvider;
    this.networkProvider = networkProvider;
    this.availabilityProvider = availabilityProvider;
  }

  @Override
  public Object get() {
    // Arguments are evaluated left to right in constructor parameter order, the PaymentRepository
    // provider first and the UserAvailabilityCheck provider last. An exception from any provider
    // aborts the call before later providers run.
    return new SubscriptionViewModel(dispatcherProvider.get(), prefManagerProvider.get(), configProvider.get(), analyticsProvider.get(), playbackConfigProvider.get(), databaseProvider.get(), networkProvider.get(), availabilityProvider.get());
  }
}
