/*
 * Supplies a new BrowsePresenter on each get() call, built from a ProfilePresenter and a
 * PrefManager pulled from the stored providers in that order. The raw Provider type returns the
 * result as Object, so callers cast it.
 */
package app.content.presenter;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class SessionViewModelProvider implements Provider {
    public final Provider<ProfilePresenter> presenterProvider;
    public final Provider<PrefManager> prefManagerProvider;

    public SessionViewModelProvider(Provider<ProfilePresenter> provider, Provider<PrefManager> provider2) {
        this.presenterProvider = provider;
        this.prefManagerProvider = provider2;
    }

    @Override
    public Object get() {
        ProfilePresenter profilePresenter = this.presenterProvider.get();
        PrefManager prefManager = this.prefManagerProvider.get();
        return new BrowsePresenter(profilePresenter, prefManager);
    }
}
