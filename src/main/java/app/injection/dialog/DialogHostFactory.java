/*
 * Assembles a SplashRepositoryImpl from ten injected providers covering context, preferences, the
 * local database, several network repositories, a content loader and a user availability check.
 * The constructor only stores each provider in a field. get() resolves all of them at call time
 * and passes the results positionally, so nothing is created until the first get().
 */
package app.injection.dialog;

import android.content.Context;

import com.api.db.AppDatabase;
import com.api.db.PrefManager;
import com.api.db.UserAvailabilityCheck;

import app.content2.FireContentLoader;
import com.app.network.calls.AppServices;
import app.network.calls.AvailabilityRepository;
import app.network.calls.RemoteRepository;
import app.network.calls.DeckConfigRepository;
import app.network.calls.SubscriptionRepository;

import javax.inject.Provider;

/**
 * Supplies SplashRepositoryImpl with ten dependencies. Each get() builds a new presenter and asks
 * every provider again, so the providers decide the scoping.
 */
public final class DialogHostFactory implements Provider<SplashRepositoryImpl> {
    public final Provider<UserAvailabilityCheck> availabilityProvider;
    public final Provider<Context> contextProvider;
    public final Provider<AppDatabase> databaseProvider;
    public final Provider<AvailabilityRepository> modelProvider;
    public final Provider<SubscriptionRepository> optionsProvider;
    public final Provider<FireContentLoader> helperProvider;
    public final Provider<PrefManager> prefProvider;
    public final Provider<AppServices> sessionProvider;
    public final Provider<DeckConfigRepository> settingsProvider;
    public final Provider<RemoteRepository> userProvider;

    /**
     * Parameter order is the order get() forwards to SplashRepositoryImpl, so adding a dependency
     * means changing both together.
     */
    public DialogHostFactory(Provider<Context> contextProvider, Provider<DeckConfigRepository> settingsProvider, Provider<PrefManager> prefProvider, Provider<AppDatabase> databaseProvider, Provider<AvailabilityRepository> modelProvider, Provider<AppServices> sessionProvider, Provider<RemoteRepository> userProvider, Provider<SubscriptionRepository> optionsProvider, Provider<FireContentLoader> helperProvider, Provider<UserAvailabilityCheck> availabilityProvider) {
        // Every provider must be non-null. They are stored without checks and first dereferenced
        // in get(), so a null surfaces there rather than here.
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.prefProvider = prefProvider;
        this.databaseProvider = databaseProvider;
        this.modelProvider = modelProvider;
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.optionsProvider = optionsProvider;
        this.helperProvider = helperProvider;
        this.availabilityProvider = availabilityProvider;
    }

    @Override
    public SplashRepositoryImpl get() {
        // Java evaluates these arguments left to right, so contextProvider.get() runs first and
        // availabilityProvider.get() runs last. If any provider throws, the later providers are
        // never asked and no SplashRepositoryImpl is created.
        return new SplashRepositoryImpl(this.contextProvider.get(), this.settingsProvider.get(), this.prefProvider.get(), this.databaseProvider.get(), this.modelProvider.get(), this.sessionProvider.get(), this.userProvider.get(), this.optionsProvider.get(), this.helperProvider.get(), this.availabilityProvider.get());
    }
}
