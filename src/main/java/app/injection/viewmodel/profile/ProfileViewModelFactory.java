/*
 * Builds a SettingsRepositoryImpl on each get() from preferences, a FireContentLoader and the
 * local AppDatabase.
 */
package app.injection.viewmodel.profile;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import app.content2.FireContentLoader;

import javax.inject.Provider;

public final class ProfileViewModelFactory implements Provider<SettingsRepositoryImpl> {
    public final Provider<FireContentLoader> dataProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<PrefManager> prefProvider;

    public ProfileViewModelFactory(Provider<PrefManager> prefProvider, Provider<FireContentLoader> dataProvider, Provider<AppDatabase> databaseProvider) {
        this.prefProvider = prefProvider;
        this.dataProvider = dataProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public SettingsRepositoryImpl get() {
        // Resolution order is preferences, loader, database, the same as the constructor
        // parameters. If one provider throws, the providers after it are not called.
        return new SettingsRepositoryImpl(this.prefProvider.get(), this.dataProvider.get(), this.databaseProvider.get());
    }
}
