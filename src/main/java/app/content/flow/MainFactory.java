/*
 * Builds a new ContentFlowRepository on each get() from nine providers: remote, profile,
 * subscription, availability and API repositories, PrefManager, AppDatabase, a content loader and
 * an Android Context. The constructor stores the providers in final fields, and they are only
 * asked for instances inside get(). Each call therefore draws whatever its providers hand out at
 * that time.
 */
package app.content.flow;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.content2.FireContentLoader;
import app.network.calls.ApiRepository;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

public final class MainFactory implements Provider {
  public final Provider<RemoteRepository> baseProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<ProfileRepository> repositoryProvider;

  public final Provider<SubscriptionRepository> userProvider;

  public final Provider<AvailabilityRepository> accountProvider;

  public final Provider<FireContentLoader> themeProvider;

  public final Provider<ApiRepository> settingsProvider;

  public final Provider<Context> contextProvider;

  public MainFactory(Provider<RemoteRepository> baseProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> databaseProvider,
      Provider<ProfileRepository> repositoryProvider,
      Provider<SubscriptionRepository> userProvider,
      Provider<AvailabilityRepository> accountProvider,
      Provider<FireContentLoader> themeProvider,
      Provider<ApiRepository> settingsProvider, Provider<Context> contextProvider) {
    this.baseProvider = baseProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.databaseProvider = databaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.userProvider = userProvider;
    this.accountProvider = accountProvider;
    this.themeProvider = themeProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // The argument order here runs from the remote repository first to the Context last, mirroring
    // the constructor parameters and field declarations. It must match ContentFlowRepository's
    // constructor, and it differs from the order CoreFactory uses for CheckoutModel.
    return new ContentFlowRepository(baseProvider.get(), prefManagerProvider.get(),
    databaseProvider.get(), repositoryProvider.get(), userProvider.get(), accountProvider.get(), themeProvider.get(),settingsProvider.get(),contextProvider.get());
  }
}
