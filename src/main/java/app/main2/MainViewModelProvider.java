/*
 * Supplies a new MainPresenterImpl on each get() call from the MainRepository and PrefManager
 * providers, resolved in that order. The raw Provider type returns the result as Object, so
 * callers cast it.
 */
package app.main2;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class MainViewModelProvider implements Provider {
    public final Provider<MainRepository> mainRepositoryProvider;
    public final Provider<PrefManager> prefManagerProvider;

    public MainViewModelProvider(Provider<MainRepository> provider, Provider<PrefManager> provider2) {
        this.mainRepositoryProvider = provider;
        this.prefManagerProvider = provider2;
    }

    @Override
    public Object get() {
        MainRepository mainRepository = this.mainRepositoryProvider.get();
        PrefManager prefManager = this.prefManagerProvider.get();
        return new MainPresenterImpl(mainRepository, prefManager);
    }
}
