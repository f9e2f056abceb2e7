/*
 * Supplies SignInManager instances from nine stored providers of the same types that
 * ProfileFactory uses for LoginManager: app services, profile and subscription repositories,
 * database, preferences, content loader, availability check, SubscriberSync and Context. Nothing
 * is resolved in the constructor. Each get call looks every provider up again and constructs a new
 * manager. In this class the PrefManager provider sits fifth, between the database and the
 * FireContentLoader, both in the constructor and in the call.
 */
package app.auth.signin;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

public final class AccountFactory implements Provider<SignInManager> {
  public final Provider<AppServices> repository;

  public final Provider<ProfileRepository> settings;

  public final Provider<SubscriptionRepository> policy;

  public final Provider<AppDatabase> database;

  public final Provider<PrefManager> prefs;

  public final Provider<FireContentLoader> profileProvider;

  public final Provider<UserAvailabilityCheck> availability;

  public final Provider<app.content2.SubscriberSync> accountProvider;

  public final Provider<Context> context;

  /**
   * No argument is checked, so a null provider only shows up as a NullPointerException once get
   * calls it.
   */
  public AccountFactory(Provider<AppServices> repository,
      Provider<ProfileRepository> settings, Provider<SubscriptionRepository> policy,
      Provider<AppDatabase> database, Provider<PrefManager> prefs,
      Provider<FireContentLoader> profileProvider,
      Provider<UserAvailabilityCheck> availability,
      Provider<app.content2.SubscriberSync> accountProvider, Provider<Context> context) {
    this.repository = repository;
    this.settings = settings;
    this.policy = policy;
    this.database = database;
    this.prefs = prefs;
    this.profileProvider = profileProvider;
    this.availability = availability;
    this.accountProvider = accountProvider;
    this.context = context;
  }

  @Override public SignInManager get() {
    // Lookups happen in argument order, from repository through context, and each result goes
    // straight into the matching SignInManager parameter.
    return new SignInManager(repository.get(), settings.get(), policy.get(), database.get(), prefs.get(), profileProvider.get(), availability.get(), accountProvider.get(), context.get());
  }
}
