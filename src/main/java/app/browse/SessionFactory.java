/*
 * Builds a new UpdateDownloadsCoroutine on demand from thirteen injected providers. The
 * constructor only stores the providers and fetches nothing. Each get() call asks every provider
 * for a value and constructs a fresh UpdateDownloadsCoroutine from them, so whether those values
 * are shared between calls depends on the providers themselves. The result has the type that
 * SessionHolderProvider requests through its own provider.
 */
package app.browse;

import com.api.db.UserAvailabilityCheck;

import app.content2.FireContentLoader;
import app.network.calls.ApiRepository;
import com.app.network.calls.AppServices;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.PlanRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.SessionRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
  /**
   * Field names do not follow their element types (keyProvider yields a RemoteRepository,
   * settingsProvider an AvailabilityRepository, accountProvider a SubscriptionRepository), so
   * match fields by type, not by name, when rewiring.
   */
  public final Provider<com.app.network.calls.AppServices> sessionDataProvider;

  public final Provider<com.api.db.PrefManager> prefManagerProvider;

  public final Provider<app.network.calls.SubscriptionRepository> accountProvider;

  public final Provider<app.network.calls.ApiRepository> configProvider;

  public final Provider<android.content.Context> contextProvider;

  public final Provider<com.api.db.AppDatabase> databaseProvider;

  public final Provider<SessionRepository> catalogProvider;

  public final Provider<RemoteRepository> keyProvider;

  public final Provider<ProfileRepository> profileProvider;

  public final Provider<FireContentLoader> repositoryProvider;

  public final Provider<PlanRepository> playbackProvider;

  public final Provider<AvailabilityRepository> settingsProvider;

  public final Provider<UserAvailabilityCheck> availabilityProvider;

  /**
   * The parameter order differs from the field order, so callers must pass the providers in
   * exactly this sequence. All thirteen element types are distinct, so the compiler rejects any
   * swap of two arguments.
   */
  public SessionFactory(Provider<com.api.db.AppDatabase> databaseProvider,
      Provider<com.app.network.calls.AppServices> sessionDataProvider,
      Provider<com.api.db.PrefManager> prefManagerProvider,
      Provider<FireContentLoader> repositoryProvider,
      Provider<AvailabilityRepository> settingsProvider,
      Provider<RemoteRepository> keyProvider,
      Provider<app.network.calls.SubscriptionRepository> accountProvider,
      Provider<ProfileRepository> profileProvider,
      Provider<app.network.calls.ApiRepository> configProvider,
      Provider<android.content.Context> contextProvider,
      Provider<com.api.db.UserAvailabilityCheck> availabilityProvider,
      Provider<PlanRepository> playbackProvider,
      Provider<SessionRepository> catalogProvider) {
    this.databaseProvider = databaseProvider;
    this.sessionDataProvider = sessionDataProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.keyProvider = keyProvider;
    this.accountProvider = accountProvider;
    this.profileProvider = profileProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.availabilityProvider = availabilityProvider;
    this.playbackProvider = playbackProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public Object get() {
    com.api.db.AppDatabase database = databaseProvider.get();
    AppServices sessionData = sessionDataProvider.get();
    com.api.db.PrefManager prefManager = prefManagerProvider.get();
    FireContentLoader repository = repositoryProvider.get();
    AvailabilityRepository settings = settingsProvider.get();
    RemoteRepository key = keyProvider.get();
    SubscriptionRepository account = accountProvider.get();
    ProfileRepository profile = profileProvider.get();
    ApiRepository config = configProvider.get();
    android.content.Context context = contextProvider.get();
    UserAvailabilityCheck availability = availabilityProvider.get();
    PlanRepository playback = playbackProvider.get();
    SessionRepository catalog = catalogProvider.get();
    // The argument order must match the UpdateDownloadsCoroutine constructor, which takes the
    // values in the same order as the local fetches above; each value is passed through unchanged.
    return new UpdateDownloadsCoroutine(database, sessionData, prefManager, repository, settings, key, account, profile, config, context, availability, playback, catalog);
  }
}
