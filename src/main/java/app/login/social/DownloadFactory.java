/*
 * Supplies SocialLoginRepositoryImpl instances. The constructor only stores its arguments, and all
 * resolution is deferred to get(). Each get() call runs the whole lookup again and passes the
 * results, in field order, to a repository that is never reused.
 */
package app.login.social;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;
import app.content2.FireContentLoader;
import app.content2.SubscriberSync;

import javax.inject.Provider;

/**
 * Builds SocialLoginRepositoryImpl from seven providers. storageProvider yields an AccountRepository,
 * and queueProvider yields a SubscriberSync.
 */
public final class DownloadFactory implements Provider {
  public final Provider<AppServices> storageProvider;

  public final Provider<ProfileRepository> configProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<FireContentLoader> networkProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<SubscriberSync> queueProvider;

  public final Provider<Context> contextProvider;

  public DownloadFactory(Provider<AppServices> storageProvider,
      Provider<ProfileRepository> configProvider, Provider<AppDatabase> databaseProvider,
      Provider<FireContentLoader> networkProvider, Provider<PrefManager> prefManagerProvider,
      Provider<SubscriberSync> queueProvider, Provider<Context> contextProvider) {
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
    this.databaseProvider = databaseProvider;
    this.networkProvider = networkProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.queueProvider = queueProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Returns Object because the class implements the raw Provider type; callers cast the result to
   * SocialLoginRepositoryImpl.
   */
  @Override
  public Object get() {
    // Evaluation runs left to right, from the AppServices provider to the Context provider. If one
    // provider throws, those after it are never queried.
    return new SocialLoginRepositoryImpl(storageProvider.get(), configProvider.get(), databaseProvider.get(), networkProvider.get(), prefManagerProvider.get(), queueProvider.get(), contextProvider.get());
  }
}
