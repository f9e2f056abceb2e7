/*
 * Wraps the database from the injected provider in a new NotificationRepository each time get() is
 * called, returned as a raw Object.
 */
package app.di.repo.factory;

import com.api.db.AppDatabase;

import javax.inject.Provider;

public final class DatabaseDaoFactory implements Provider {
    public final Provider<AppDatabase> databaseProvider;

    public DatabaseDaoFactory(Provider<AppDatabase> databaseProvider) {

        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new NotificationRepository(databaseProvider.get());
    }
}
