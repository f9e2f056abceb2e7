/*
 * Assembles a SubscriptionRepository for this package from ten injected providers. They cover
 * preferences, the content loader, the database, several network repositories, a user availability
 * check and an Android Context. Construction only keeps the providers, so dependency lookup waits
 * until get(). Each get() call resolves all ten providers in field order and returns a newly built
 * repository as a plain Object.
 */
package app.content.actions;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.ApiRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.RemoteRepository;

import javax.inject.Provider;

public final class DownloadStoreFactory implements Provider {
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<FireContentLoader> helperProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<RemoteRepository> contentRepositoryProvider;
    public final Provider<ApiRepository> apiRepositoryProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<AppServices> accountRepositoryProvider;
    /**
     * The fully qualified name is needed because the unqualified SubscriptionRepository built in
     * get() refers to a different class in this package.
     */
    public final Provider<app.network.calls.SubscriptionRepository> remoteRepositoryProvider;
    public final Provider<UserAvailabilityCheck> availabilityCheckProvider;
    public final Provider<Context> contextProvider;

    public DownloadStoreFactory(Provider<PrefManager> prefManagerProvider, Provider<FireContentLoader> helperProvider, Provider<AppDatabase> databaseProvider, Provider<RemoteRepository> contentRepositoryProvider, Provider<ApiRepository> apiRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<AppServices> accountRepositoryProvider, Provider<app.network.calls.SubscriptionRepository> remoteRepositoryProvider, Provider<UserAvailabilityCheck> availabilityCheckProvider, Provider<Context> contextProvider) {

        this.prefManagerProvider = prefManagerProvider;
        this.helperProvider = helperProvider;
        this.databaseProvider = databaseProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.availabilityCheckProvider = availabilityCheckProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The ten values are passed in declaration order, which must match the parameter order of
        // this package's SubscriptionRepository constructor. The Context comes last, and each
        // argument is whatever its provider returns on this particular call.
        return new SubscriptionRepository(prefManagerProvider.get(), helperProvider.get(), databaseProvider.get(), contentRepositoryProvider.get(), apiRepositoryProvider.get(), profileRepositoryProvider.get(), accountRepositoryProvider.get(), remoteRepositoryProvider.get(), availabilityCheckProvider.get(), contextProvider.get());
    }
}
