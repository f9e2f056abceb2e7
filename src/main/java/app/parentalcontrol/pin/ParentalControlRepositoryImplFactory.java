/*
 * Builds a ParentalControlRepositoryImpl each time get() is called. Five providers stored by the
 * constructor are each resolved once, in field order, and their results go straight into a new
 * repository. Only the final provider references are kept, and the raw Provider type means get()
 * hands back an Object for callers to cast.
 */
package app.parentalcontrol.pin;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import com.app.network.calls.AppServices;
import app.network.calls.ProfileRepository;

import javax.inject.Provider;

public final class ParentalControlRepositoryImplFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<PrefManager> prefManagerProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<AppServices> accountRepositoryProvider;

    public ParentalControlRepositoryImplFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<PrefManager> prefManagerProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<AppServices> accountRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.prefManagerProvider = prefManagerProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    /**
     * A failure in any provider's get() aborts the call before the repository is constructed, so
     * no partly wired instance is returned.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        AppDatabase database = databaseProvider.get();
        PrefManager prefManager = prefManagerProvider.get();
        ProfileRepository profileRepository = profileRepositoryProvider.get();
        // The AppServices instance is passed last, matching the constructor's final parameter.
        AppServices accountRepository = accountRepositoryProvider.get();

        return new ParentalControlRepositoryImpl(context, database, prefManager, profileRepository, accountRepository);
    }
}
