/*
 * Supplies LoginManager instances by resolving nine stored providers and passing their results to
 * the LoginManager constructor. The constructor keeps the providers unresolved, so nothing is
 * fetched until get runs. Each get call then does a fresh round of lookups and builds a new
 * manager. Here the PrefManager provider comes eighth, after the SubscriberSync provider, while
 * AccountFactory takes the same types with PrefManager fifth.
 */
package app.auth.login;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

public final class ProfileFactory implements Provider<LoginManager> {
  public final Provider<AppServices> repository;

  public final Provider<ProfileRepository> settings;

  public final Provider<SubscriptionRepository> policy;

  public final Provider<AppDatabase> database;

  public final Provider<FireContentLoader> profileProvider;

  public final Provider<UserAvailabilityCheck> availability;

  public final Provider<app.content2.SubscriberSync> accountProvider;

  public final Provider<PrefManager> prefs;

  public final Provider<Context> context;

  /**
   * None of the arguments is checked, so a null provider only fails later, with a
   * NullPointerException, when get dereferences it.
   */
  public ProfileFactory(Provider<AppServices> repository,
      Provider<ProfileRepository> settings, Provider<SubscriptionRepository> policy,
      Provider<AppDatabase> database, Provider<FireContentLoader> profileProvider,
      Provider<UserAvailabilityCheck> availability,
      Provider<app.content2.SubscriberSync> accountProvider, Provider<PrefManager> prefs,
      Provider<Context> context) {
    this.repository = repository;
    this.settings = settings;
    this.policy = policy;
    this.database = database;
    this.profileProvider = profileProvider;
    this.availability = availability;
    this.accountProvider = accountProvider;
    this.prefs = prefs;
    this.context = context;
  }

  @Override public LoginManager get() {
    // Results are passed by position, so any change to LoginManager's parameter order needs this
    // call changed to match. Lookups run left to right, from repository to context.
    return new LoginManager(repository.get(), settings.get(), policy.get(), database.get(), profileProvider.get(), availability.get(), accountProvider.get(), prefs.get(), context.get());
  }
}
