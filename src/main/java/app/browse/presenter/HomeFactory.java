/*
 * Creates HomeInteractor objects on demand. Nine providers are captured at construction, and get()
 * reads each one once and hands the results to a new HomeInteractor. No instance is reused, so two
 * get() calls produce two interactors, each built from whatever the providers return at that
 * moment.
 */
package app.browse.presenter;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.network.calls.ApiRepository;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;
import app.content2.FireContentLoader;

import javax.inject.Provider;

/**
 * Raw Provider, so get() is typed Object and callers cast the result to HomeInteractor.
 */
public final class HomeFactory implements Provider {
  public final Provider<AppDatabase> databaseProvider;

  public final Provider<RemoteRepository> userProvider;

  public final Provider<ProfileRepository> configProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<SubscriptionRepository> dispatcherProvider;

  public final Provider<AvailabilityRepository> analyticsProvider;

  public final Provider<ApiRepository> trackerProvider;

  public final Provider<FireContentLoader> networkProvider;

  public final Provider<Context> contextProvider;

  public HomeFactory(Provider<AppDatabase> databaseProvider, Provider<RemoteRepository> userProvider,
      Provider<ProfileRepository> configProvider, Provider<PrefManager> prefManagerProvider,
      Provider<SubscriptionRepository> dispatcherProvider,
      Provider<AvailabilityRepository> analyticsProvider, Provider<ApiRepository> trackerProvider,
      Provider<FireContentLoader> networkProvider, Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.userProvider = userProvider;
    this.configProvider = configProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.analyticsProvider = analyticsProvider;
    this.trackerProvider = trackerProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // Providers are read left to right in the same order as the constructor parameters, database
    // first and Context last. An exception from any provider stops construction, and the providers
    // after it are not read.
    return new HomeInteractor(databaseProvider.get(), userProvider.get(), configProvider.get(), prefManagerProvider.get(), dispatcherProvider.get(), analyticsProvider.get(), trackerProvider.get(), networkProvider.get(), contextProvider.get());
  }
}
