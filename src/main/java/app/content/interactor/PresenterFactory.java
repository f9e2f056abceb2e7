/*
 * Produces a fresh ContentInteractor per get() call from seven stored providers. The constructor
 * only records the providers; no dependency is resolved until get() runs, and every call resolves
 * all of them again.
 */
package app.content.interactor;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.network.calls.ApiRepository;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.SubscriptionRepository;
import app.content2.FireContentLoader;

import javax.inject.Provider;

/**
 * The raw Provider interface makes get() return Object, leaving the cast to ContentInteractor to
 * the caller.
 */
public final class PresenterFactory implements Provider {
  public final Provider<RemoteRepository> contentRepositoryProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<FireContentLoader> networkProvider;

  public final Provider<ApiRepository> trackerProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<SubscriptionRepository> dispatcherProvider;

  public final Provider<AvailabilityRepository> analyticsProvider;

  public PresenterFactory(Provider<RemoteRepository> contentRepositoryProvider,
      Provider<PrefManager> prefManagerProvider, Provider<FireContentLoader> networkProvider,
      Provider<ApiRepository> trackerProvider, Provider<AppDatabase> databaseProvider,
      Provider<SubscriptionRepository> dispatcherProvider,
      Provider<AvailabilityRepository> analyticsProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.networkProvider = networkProvider;
    this.trackerProvider = trackerProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object get() {
    // Arguments are resolved left to right, starting with the RemoteRepository provider and ending
    // with the AvailabilityRepository provider. If one throws, the remaining providers are not
    // queried.
    return new ContentInteractor(contentRepositoryProvider.get(), prefManagerProvider.get(), networkProvider.get(), trackerProvider.get(), databaseProvider.get(), dispatcherProvider.get(), analyticsProvider.get());
  }
}
