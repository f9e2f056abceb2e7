package app.billing.flow;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.content2.FirebaseContentRepository;
import app.network.calls.AccountRepository;
import app.network.calls.AvailabilityRepository;
import app.data.network.calls.ContentRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

/**
 * Builds a CheckoutModel from nine providers; ControllerFactory takes this type as its first
 * dependency. Every get() resolves all nine at that moment and returns a new model, so consumers
 * do not share one.
 */
public final class CoreFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<AppDatabase> databaseProvider;

  public final Provider<AvailabilityRepository> accountProvider;

  public final Provider<ContentRepository> baseProvider;

  public final Provider<FirebaseContentRepository> themeProvider;

  public final Provider<PrefManager> prefManagerProvider;

  public final Provider<ProfileRepository> repositoryProvider;

  public final Provider<AccountRepository> settingsProvider;

  public final Provider<SubscriptionRepository> userProvider;

  public CoreFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider,
      Provider<AvailabilityRepository> accountProvider,
      Provider<ContentRepository> baseProvider,
      Provider<FirebaseContentRepository> themeProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<ProfileRepository> repositoryProvider,
      Provider<AccountRepository> settingsProvider,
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
    // Arguments are positional. Their order must match the CheckoutModel constructor, which
    // differs from the ContentFlowRepository order in MainFactory.
    return new CheckoutModel(contextProvider.get(), databaseProvider.get(), accountProvider.get(), baseProvider.get(), themeProvider.get(), prefManagerProvider.get(), repositoryProvider.get(), settingsProvider.get(), userProvider.get());
  }
}
