/*
 * Creates a ParentalControlPresenter2 on every get() call from a ParentalControlRepository and an
 * AppDatabase, each fetched once from its stored provider. Because the raw Provider interface is
 * implemented, the result is returned as an Object.
 */
package app.parentalcontrol.pin;

import com.api.db.AppDatabase;

import javax.inject.Provider;

public final class ParentalControlPresenter2Factory implements Provider {
    public final Provider<ParentalControlRepository> repositoryProvider;
    public final Provider<AppDatabase> databaseProvider;

    public ParentalControlPresenter2Factory(Provider<ParentalControlRepository> repositoryProvider, Provider<AppDatabase> databaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        ParentalControlRepository repository = repositoryProvider.get();
        AppDatabase database = databaseProvider.get();
        // Each call builds a separate presenter, and nothing is cached.
        return new ParentalControlPresenter2(repository, database);
    }
}
