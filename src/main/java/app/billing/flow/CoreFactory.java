/*
 * Assembles a new CheckoutModel on each get() from nine injected providers: an Android Context,
 * the AppDatabase, PrefManager, a content loader, AppServices and four network repositories. The
 * constructor sets the providers once in final fields. get() asks each one for an instance only at
 * call time, so whether a dependency is shared or new depends on how its provider was bound.
 * Because the class implements the raw Provider type, get() returns Object and callers must cast
 * the result.
 */
package app.billing.flow;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

public final class CoreFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<AvailabilityRepository> accountProvider;

  public final Provider<RemoteRepository> baseProvider;

  public final Provider<FireContentLoader> themeProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<ProfileRepository> repositoryProvider;

  public final Provider<AppServices> settingsProvider;

  public final Provider<SubscriptionRepository> userProvider;

  public CoreFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider,
      Provider<AvailabilityRepository> accountProvider,
      Provider<RemoteRepository> baseProvider,
      Provider<FireContentLoader> themeProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<ProfileRepository> repositoryProvider,
      Provider<AppServices> settingsProvider,
      Provider<SubscriptionRepository> userProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.accountProvider = accountProvider;
    this.baseProvider = baseProvider;
    this.themeProvider = themeProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.userProvider = userProvider;
  }

  @Override
  public Object get() {
    // Each provider is called once per get(), in argument order from Context to the subscription
    // repository, and that order must match the CheckoutModel constructor's parameters.
    return new CheckoutModel(contextProvider.get(), databaseProvider.get(), accountProvider.get(), baseProvider.get(), themeProvider.get(), prefManagerProvider.get(), repositoryProvider.get(), settingsProvider.get(), userProvider.get());
  }
}
