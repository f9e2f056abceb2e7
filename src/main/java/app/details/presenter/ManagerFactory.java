/*
 * Creates a HomePresenter from eleven injected providers: preferences, database, content loader,
 * two RemoteRepository providers, availability repository, app services, Context, a user
 * availability check, the API repository and the profile repository. The constructor just records
 * the providers. get() resolves each one in turn and passes every result positionally into a new
 * presenter, so the cost of lookup and construction is paid on each call rather than when the
 * factory is created.
 */
package app.details.presenter;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.ApiRepository;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.ProfileRepository;
import app.network.calls.RemoteRepository;

import javax.inject.Provider;

public final class ManagerFactory implements Provider {
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<FireContentLoader> helperProvider;
    public final Provider<RemoteRepository> contentRepositoryProvider;
    /**
     * This field shares its type with contentRepositoryProvider, so the compiler cannot catch the
     * two being swapped. Only their parameter position in the constructor and their argument
     * position in get() keep them apart.
     */
    public final Provider<RemoteRepository> remoteRepositoryProvider;
    public final Provider<AvailabilityRepository> availabilityRepositoryProvider;
    public final Provider<AppServices> accountRepositoryProvider;
    public final Provider<Context> contextProvider;
    public final Provider<UserAvailabilityCheck> availabilityCheckProvider;
    public final Provider<ApiRepository> apiRepositoryProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;

    public ManagerFactory(Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> databaseProvider, Provider<FireContentLoader> helperProvider, Provider<RemoteRepository> contentRepositoryProvider, Provider<RemoteRepository> remoteRepositoryProvider, Provider<AvailabilityRepository> availabilityRepositoryProvider, Provider<AppServices> accountRepositoryProvider, Provider<Context> contextProvider, Provider<UserAvailabilityCheck> availabilityCheckProvider, Provider<ApiRepository> apiRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider) {

        this.prefManagerProvider = prefManagerProvider;
        this.databaseProvider = databaseProvider;
        this.helperProvider = helperProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.availabilityRepositoryProvider = availabilityRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.contextProvider = contextProvider;
        this.availabilityCheckProvider = availabilityCheckProvider;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }

    @Override
    public Object get() {
        // Argument order follows field declaration order and must match the HomePresenter
        // constructor. With two RemoteRepository arguments, the fourth and fifth positions must
        // stay in exactly this order.
        return new HomePresenter(prefManagerProvider.get(), databaseProvider.get(), helperProvider.get(), contentRepositoryProvider.get(), remoteRepositoryProvider.get(), availabilityRepositoryProvider.get(), accountRepositoryProvider.get(), contextProvider.get(), availabilityCheckProvider.get(), apiRepositoryProvider.get(), profileRepositoryProvider.get());
    }
}
