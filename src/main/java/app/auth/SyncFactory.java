/*
 * Supplies AuthPresenter instances: the constructor only stores nine providers, and each get()
 * call pulls one value from every provider and passes them to a new AuthPresenter. Nothing is
 * cached, so every call yields a distinct presenter and repeats all nine provider lookups.
 */
package app.auth;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;
import app.content2.FireContentLoader;
import app.content2.SubscriberSync;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get() is typed Object and callers must cast the result to
 * AuthPresenter.
 */
public final class SyncFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<AppServices> storageProvider;

  public final Provider<SubscriptionRepository> dispatcherProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<ProfileRepository> configProvider;

  public final Provider<FireContentLoader> networkProvider;

  public final Provider<SubscriberSync> queueProvider;

  public final Provider<UserAvailabilityCheck> availabilityProvider;

  public SyncFactory(Provider<Context> contextProvider, Provider<PrefManager> prefManagerProvider,
      Provider<AppServices> storageProvider, Provider<SubscriptionRepository> dispatcherProvider,
      Provider<AppDatabase> databaseProvider, Provider<ProfileRepository> configProvider,
      Provider<FireContentLoader> networkProvider, Provider<SubscriberSync> queueProvider,
      Provider<UserAvailabilityCheck> availabilityProvider) {
    this.contextProvider = contextProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.storageProvider = storageProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
    this.networkProvider = networkProvider;
    this.queueProvider = queueProvider;
    this.availabilityProvider = availabilityProvider;
  }

  @Override
  public Object get() {
    // Arguments are evaluated left to right, so the Context provider is queried first and the
    // availability provider last. If any provider throws, construction stops there and the later
    // providers are never read.
    return new AuthPresenter(contextProvider.get(), prefManagerProvider.get(), storageProvider.get(), dispatcherProvider.get(), databaseProvider.get(), configProvider.get(), networkProvider.get(), queueProvider.get(), availabilityProvider.get());
  }
}
