/*
 * Supplies SubscriberProfileManager instances for injection. Eight providers are stored at
 * construction, either directly or through the static create method, and every get() call resolves
 * each of them once and passes the results to a new SubscriberProfileManager. The factory keeps no
 * state beyond those final provider references, so it can be called repeatedly; whether the
 * dependencies themselves are shared depends on the providers passed in. Since the raw Provider
 * type is implemented, get() returns Object and callers must cast it.
 */
package app.inject.providers;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;
import app.network.calls.SubscriptionRepository;

import app.content2.FireContentLoader;

import javax.inject.Provider;

public final class SubscriberProfileManagerFactory implements Provider {
    /**
     * Supplies the AppServices instance that becomes the first constructor argument of each built
     * manager.
     */
    public final Provider<AppServices> accountRepositoryProvider;
    public final Provider<Context> contextProvider;
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<FireContentLoader> firebaseContentRepositoryProvider;
    public final Provider<UserAvailabilityCheck> userAvailabilityCheckProvider;
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    public SubscriberProfileManagerFactory(Provider<AppServices> accountRepositoryProvider, Provider<Context> contextProvider, Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> databaseProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<FireContentLoader> firebaseContentRepositoryProvider, Provider<UserAvailabilityCheck> userAvailabilityCheckProvider, Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.contextProvider = contextProvider;
        this.prefManagerProvider = prefManagerProvider;
        this.databaseProvider = databaseProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.firebaseContentRepositoryProvider = firebaseContentRepositoryProvider;
        this.userAvailabilityCheckProvider = userAvailabilityCheckProvider;
        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    }

    /**
     * Static entry point that forwards its eight providers unchanged, and in the same order, to
     * the constructor. All eight parameters carry different type arguments, so swapping two of
     * them fails to compile instead of miswiring the manager.
     */
    public static SubscriberProfileManagerFactory create(
            Provider<AppServices> accountRepositoryProvider,
            Provider<Context> contextProvider,
            Provider<PrefManager> prefManagerProvider,
            Provider<AppDatabase> databaseProvider,
            Provider<ProfileRepository> profileRepositoryProvider,
            Provider<FireContentLoader> firebaseContentRepositoryProvider,
            Provider<UserAvailabilityCheck> userAvailabilityCheckProvider,
            Provider<SubscriptionRepository> subscriptionRepositoryProvider
    ) {
        return new SubscriberProfileManagerFactory(
                accountRepositoryProvider,
                contextProvider,
                prefManagerProvider,
                databaseProvider,
                profileRepositoryProvider,
                firebaseContentRepositoryProvider,
                userAvailabilityCheckProvider,
                subscriptionRepositoryProvider
        );
    }

    /**
     * Each provider is resolved exactly once per call, in the order its result is later passed on.
     * An exception from any of them stops the build before the manager is constructed.
     */
    @Override
    public Object get() {
        AppServices accountRepository = accountRepositoryProvider.get();
        Context context = contextProvider.get();
        PrefManager prefManager = prefManagerProvider.get();
        AppDatabase database = databaseProvider.get();
        ProfileRepository profileRepository = profileRepositoryProvider.get();
        FireContentLoader firebaseContentRepository = firebaseContentRepositoryProvider.get();
        UserAvailabilityCheck userAvailabilityCheck = userAvailabilityCheckProvider.get();
        SubscriptionRepository subscriptionRepository = subscriptionRepositoryProvider.get();

        // A fresh SubscriberProfileManager is returned per call; this factory does no caching.
        return new SubscriberProfileManager(
                accountRepository,
                context,
                prefManager,
                database,
                profileRepository,
                firebaseContentRepository,
                userAvailabilityCheck,
                subscriptionRepository
        );
    }
}
