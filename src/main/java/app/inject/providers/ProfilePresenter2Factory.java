/*
 * Builds a ProfilePresenter2 each time get() is called. It resolves a ProfilePresenter, an
 * AppDatabase and a PrefManager from the three stored providers and hands them to the constructor;
 * the result is typed as Object because the raw Provider interface is implemented.
 */
package app.inject.providers;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;

import javax.inject.Provider;

public final class ProfilePresenter2Factory implements Provider {
    public final Provider<ProfilePresenter> profilePresenterProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<PrefManager> prefManagerProvider;

    public ProfilePresenter2Factory(Provider<ProfilePresenter> profilePresenterProvider, Provider<AppDatabase> databaseProvider, Provider<PrefManager> prefManagerProvider) {
        this.profilePresenterProvider = profilePresenterProvider;
        this.databaseProvider = databaseProvider;
        this.prefManagerProvider = prefManagerProvider;
    }

    @Override
    public Object get() {
        ProfilePresenter profilePresenter = profilePresenterProvider.get();
        AppDatabase database = databaseProvider.get();
        PrefManager prefManager = prefManagerProvider.get();
        // Nothing is cached here, so every call yields a separate instance.
        return new ProfilePresenter2(profilePresenter, database, prefManager);
    }
}
